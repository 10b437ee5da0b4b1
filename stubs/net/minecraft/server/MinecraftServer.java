// Stand-in for the game's server (the game cannot be had here): a flat overworld (grass at y=64 over dirt and stone),
// a Nether (netherrack to y=63 under a bedrock roof) and an End (end stone to y=63), each with a seeded random so
// that a run repeats. One tick ticks each level and fires END_LEVEL_TICK for it, then END_SERVER_TICK; stop fires
// SERVER_STOPPED.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final Commands commands;

	public MinecraftServer(long seed, boolean dedicated) {
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, -64, 384, y -> (y == -64 ? Blocks.BEDROCK
			: y < 60 ? Blocks.STONE : y < 64 ? Blocks.DIRT : y == 64 ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState(), seed));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, 0, 128, y -> (y == 0 || y == 127 ? Blocks.BEDROCK
			: y < 64 ? Blocks.NETHERRACK : Blocks.AIR).defaultBlockState(), seed + 1));
		levels.put(Level.END, new ServerLevel(this, Level.END, 0, 256, y -> (y < 64 ? Blocks.END_STONE : Blocks.AIR).defaultBlockState(), seed + 2));
		this.commands = new Commands(dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public ServerLevel overworld() {
		return getLevel(Level.OVERWORLD);
	}

	public Commands getCommands() {
		return commands;
	}

	/** A survival player standing on the surface at x and z in the given level. */
	public ServerPlayer addPlayer(ServerLevel level, String name, int permissionLevel, double x, double z) {
		ServerPlayer player = new ServerPlayer(level, name, permissionLevel);
		BlockPos feet = BlockPos.containing(x, level.getMinY() + 1, z);
		while (!level.getBlockState(feet.below()).blocksMotion() || !level.isEmptyBlock(feet) || !level.isEmptyBlock(feet.above())) {
			feet = feet.above();
		}
		player.snapTo(x, feet.getY(), z, 0.0f, 0.0f);
		level.addFreshEntity(player);
		return player;
	}

	public void tick() {
		for (ServerLevel level : getAllLevels()) {
			level.tick();
			ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
		}
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public void stop() {
		// Only fires SERVER_STOPPED; the game first fires SERVER_STOPPING, then saves and closes
		// its levels.
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
