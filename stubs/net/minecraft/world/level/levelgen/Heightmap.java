// Stand-in for the game's Heightmap (the game cannot be had here): Level.getHeightmapPos does the reading.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
	public enum Types {
		/**
		 * The game defines more heightmap types than this one.
		 */
		MOTION_BLOCKING_NO_LEAVES
	}

	private Heightmap() {
	}
}
