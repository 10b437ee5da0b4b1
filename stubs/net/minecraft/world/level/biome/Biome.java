// Stand-in for the game's Biome (the game cannot be had here): only its keys are used.
package net.minecraft.world.level.biome;

public final class Biome {
	private Biome() {
	}
}
