// Stand-in for the game's BlockHitResult (the game cannot be had here): a ray clip's block, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public final class BlockHitResult extends HitResult {
	private final BlockPos pos;

	public BlockHitResult(BlockPos pos) {
		this.pos = pos;
	}

	@Override
	public Type getType() {
		// Here a null position means a miss, while the game's misses still carry a block position.
		return pos == null ? Type.MISS : Type.BLOCK;
	}

	public BlockPos getBlockPos() {
		return pos;
	}
}
