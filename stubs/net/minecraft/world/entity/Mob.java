// Stand-in for the game's Mob (the game cannot be had here): a target, a navigation, drop chances, and the one goal a
// zombie needs here: while idle it heads for its living target, as close as a path gets, every 10 ticks, and it
// stops when it has none.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	private final PathNavigation navigation = new PathNavigation(this);
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
	private LivingEntity target;
	private boolean canPickUpLoot;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public void setDropChance(EquipmentSlot slot, float chance) {
		dropChances.put(slot, chance);
	}

	public void setCanPickUpLoot(boolean canPickUpLoot) {
		this.canPickUpLoot = canPickUpLoot;
	}

	/**
	 * Only passes data on; the game's also adds a random follow-range bonus and picks handedness.
	 */
	public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
		return data;
	}

	@Override
	protected void aiStep() {
		if (target == null || !target.isAlive() || target.level() != level()) {
			navigation.stop();
		} else if (navigation.isDone() && tickCount % 10 == 0) {
			navigation.moveTo(navigation.createPath(target, 36), 1.0);
		}
		travel(navigation.tick());
	}
}
