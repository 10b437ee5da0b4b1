// Stand-in for the game's FluidState (the game cannot be had here): no fluid, or water.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(TagKey<FluidState> tag) {
	public static final FluidState EMPTY = new FluidState(null);

	/**
	 * Here a state matches only its single tag, while game fluids can carry many tags.
	 */
	public boolean is(TagKey<FluidState> other) {
		return other.equals(tag);
	}
}
