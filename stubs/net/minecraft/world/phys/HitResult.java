// Stand-in for the game's HitResult (the game cannot be had here): what a ray clip hit.
package net.minecraft.world.phys;

public abstract class HitResult {
	public enum Type {
		MISS,
		/**
		 * The game also has an ENTITY type, which this stub lacks.
		 */
		BLOCK
	}

	public abstract Type getType();
}
