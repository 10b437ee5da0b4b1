// Stand-in for the game's BlockState (the game cannot be had here): one state per block kind.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	public boolean blocksMotion() {
		return block.solid;
	}

	/** None of the blocks here keeps a block entity. */
	public boolean hasBlockEntity() {
		return false;
	}

	public float getDestroySpeed(Level level, BlockPos pos) {
		return block.hardness;
	}

	public boolean requiresCorrectToolForDrops() {
		return block.tier >= 0;
	}

	@Override
	public String toString() {
		return block.toString();
	}
}
