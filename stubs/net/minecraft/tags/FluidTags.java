// Stand-in for the game's FluidTags (the game cannot be had here).
package net.minecraft.tags;

import net.minecraft.world.level.material.FluidState;

public final class FluidTags {
	public static final TagKey<FluidState> WATER = new TagKey<>("water");

	private FluidTags() {
	}
}
