// Stand-in for the game's Zombie (the game cannot be had here): a zombie's attributes, and catching fire in daylight
// under open sky while isSunSensitive() says so. travel and isSunSensitive are declared here for the mixin.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class Zombie extends Mob {
	public Zombie(EntityType<? extends Zombie> type, Level level) {
		super(type, level);
		getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.23);
		getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(3.0);
		getAttribute(Attributes.FOLLOW_RANGE).setBaseValue(35.0);
	}

	@Override
	public void travel(Vec3 input) {
		super.travel(input);
	}

	public boolean isSunSensitive() {
		return true;
	}

	@Override
	protected void aiStep() {
		// The game lets a worn helmet take the sun damage instead; this stub ignores helmets.
		if (level() instanceof ServerLevel world && world.dimension().equals(Level.OVERWORLD) && !world.isDarkOutside()
			&& !isInWater() && world.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockPosition()).getY() <= getBlockY()
			&& isSunSensitive()) {
			setRemainingFireTicks(160);
		}
		super.aiStep();
	}
}
