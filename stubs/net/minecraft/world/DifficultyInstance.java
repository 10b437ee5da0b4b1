// Stand-in for the game's DifficultyInstance (the game cannot be had here): handed to finalizeSpawn, read by none.
package net.minecraft.world;

public final class DifficultyInstance {
}
