// Stand-in for the game's Path (the game cannot be had here): the cells to walk, and whether they end at the target.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public record Path(List<BlockPos> nodes, boolean canReach) {
}
