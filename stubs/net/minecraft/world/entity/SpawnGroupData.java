// Stand-in for the game's SpawnGroupData (the game cannot be had here).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
