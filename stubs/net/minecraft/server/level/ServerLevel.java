// Stand-in for the game's ServerLevel (the game cannot be had here): a level with its entities, game time, clock and
// seeded random. One tick advances the game time and the clock by one, then ticks every entity.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final RandomSource random;
	private final Map<UUID, Entity> entities = new LinkedHashMap<>();
	private final Map<Integer, BlockPos> breaking = new HashMap<>();
	private long gameTime;
	private long dayTime;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height, IntFunction<BlockState> terrain, long seed) {
		super(dimension, minY, height, terrain);
		this.server = server;
		this.random = RandomSource.create(seed);
	}

	public long getGameTime() {
		return gameTime;
	}

	public void setDayTime(long dayTime) {
		this.dayTime = dayTime;
	}

	public long getOverworldClockTime() {
		return server.overworld().dayTime;
	}

	/** Night runs from 13000 to 23000 on the overworld clock's 24000-tick day. */
	public boolean isDarkOutside() {
		// Judged by the clock in every level; the game is never dark where time is fixed, as in
		// the Nether, and counts rain.
		long time = getOverworldClockTime() % 24000L;
		return time >= 13000L && time < 23000L;
	}

	public RandomSource getRandom() {
		return random;
	}

	public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
		return new DifficultyInstance();
	}

	public List<ServerPlayer> players() {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity entity : entities.values()) {
			if (entity instanceof ServerPlayer player) {
				players.add(player);
			}
		}
		return players;
	}

	public boolean addFreshEntity(Entity entity) {
		entity.setLevel(this);
		entities.put(entity.getUUID(), entity);
		return true;
	}

	public Entity getEntity(UUID id) {
		return entities.get(id);
	}

	public Iterable<Entity> getAllEntities() {
		return new ArrayList<>(entities.values());
	}

	/** Stages 0 to 9 show a breaker's crack on a block; any other stage clears it. */
	public void destroyBlockProgress(int breakerId, BlockPos pos, int stage) {
		if (stage >= 0 && stage < 10) {
			breaking.put(breakerId, pos);
		} else {
			breaking.remove(breakerId);
		}
	}

	public BlockPos getBreakingPos(int breakerId) {
		return breaking.get(breakerId);
	}

	public void tick() {
		gameTime++;
		dayTime++;
		for (Entity entity : getAllEntities()) {
			if (entity.level() == this) {
				entity.tick();
			}
		}
		entities.values().removeIf(entity -> entity.isRemoved() || entity.level() != this);
	}
}
