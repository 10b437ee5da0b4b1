// Stand-in for the game's Biomes (the game cannot be had here).
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceKey;

public final class Biomes {
	public static final ResourceKey<Biome> PLAINS = ResourceKey.create("worldgen/biome", "plains");
	public static final ResourceKey<Biome> DESERT = ResourceKey.create("worldgen/biome", "desert");

	private Biomes() {
	}
}
