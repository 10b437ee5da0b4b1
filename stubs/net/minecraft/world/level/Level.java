// Stand-in for the game's Level (the game cannot be had here): blocks kept by position over a flat terrain made
// from one block a height, a height range, one biome, a ray clip and a surface heightmap that read the blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("dimension", "overworld");
	public static final ResourceKey<Level> NETHER = ResourceKey.create("dimension", "the_nether");
	public static final ResourceKey<Level> END = ResourceKey.create("dimension", "the_end");

	/** What changed, in order, as "placed dirt at 1 64 2" or "broke stone at 1 64 2"; the launcher prints it. */
	public final List<String> blockLog = new ArrayList<>();

	private final ResourceKey<Level> dimension;
	private final int minY;
	private final int maxY;
	private final IntFunction<BlockState> terrain;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private int highestY;
	private ResourceKey<Biome> biome = Biomes.PLAINS;

	protected Level(ResourceKey<Level> dimension, int minY, int height, IntFunction<BlockState> terrain) {
		this.dimension = dimension;
		this.minY = minY;
		this.maxY = minY + height - 1;
		this.terrain = terrain;
		this.highestY = minY;
		for (int y = minY; y <= maxY; y++) {
			if (!terrain.apply(y).isAir()) {
				highestY = y;
			}
		}
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public int getMinY() {
		return minY;
	}

	public int getMaxY() {
		return maxY;
	}

	public BlockState getBlockState(BlockPos pos) {
		if (pos.getY() < minY || pos.getY() > maxY) {
			return Blocks.AIR.defaultBlockState();
		}
		BlockState changed = blocks.get(pos);
		return changed != null ? changed : terrain.apply(pos.getY());
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		if (pos.getY() < minY || pos.getY() > maxY) {
			return false;
		}
		BlockState before = getBlockState(pos);
		blocks.put(pos, state);
		highestY = Math.max(highestY, pos.getY());
		blockLog.add((state.isAir() ? "removed " + before : "placed " + state) + " at " + pos);
		return true;
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) {
			return false;
		}
		// No item drops even when dropBlock is true, unlike the game's destroyBlock.
		blocks.put(pos, Blocks.AIR.defaultBlockState());
		blockLog.add("broke " + state + " at " + pos);
		return true;
	}

	public boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}

	public FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getBlock().fluid;
	}

	/** The position above the highest block that blocks motion or holds a fluid. */
	public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		// The type is ignored, so jungle leaves count here, though the game's
		// MOTION_BLOCKING_NO_LEAVES skips leaves.
		for (int y = highestY; y >= minY; y--) {
			BlockState state = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
			if (state.blocksMotion() || state.getBlock().fluid != FluidState.EMPTY) {
				return new BlockPos(pos.getX(), y + 1, pos.getZ());
			}
		}
		return new BlockPos(pos.getX(), minY, pos.getZ());
	}

	/** Walks the ray in tenths of a block; the first block that blocks motion is hit. */
	public BlockHitResult clip(ClipContext context) {
		Vec3 delta = context.to().subtract(context.from());
		// Tenth-block samples can skip a corner the ray only grazes; the game's clip visits every
		// block crossed.
		int steps = (int) Math.ceil(Math.sqrt(delta.lengthSqr()) * 10.0);
		BlockPos last = null;
		for (int i = 0; i <= steps; i++) {
			Vec3 at = context.from().add(delta.scale(steps == 0 ? 0.0 : (double) i / steps));
			BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
			if (!pos.equals(last) && getBlockState(pos).blocksMotion()) {
				return new BlockHitResult(pos);
			}
			last = pos;
		}
		return new BlockHitResult(null);
	}

	public Holder<Biome> getBiome(BlockPos pos) {
		return new Holder<>(biome, null);
	}

	public void setBiome(ResourceKey<Biome> biome) {
		this.biome = biome;
	}
}
