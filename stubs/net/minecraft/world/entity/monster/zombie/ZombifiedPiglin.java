// Stand-in for the game's ZombifiedPiglin (the game cannot be had here): a zombie that never burns in the sun.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie {
	public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
		super(type, level);
	}

	@Override
	public boolean isSunSensitive() {
		return false;
	}
}
