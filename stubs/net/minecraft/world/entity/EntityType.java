// Stand-in for the game's EntityType (the game cannot be had here): a name and how to make one.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
	public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new);
	public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = new EntityType<>("zombified_piglin", ZombifiedPiglin::new);
	public static final EntityType<Entity> PLAYER = new EntityType<>("player", null);

	private final String name;
	private final BiFunction<EntityType<T>, Level, T> factory;

	private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory) {
		this.name = name;
		this.factory = factory;
	}

	public T create(Level level, EntitySpawnReason reason) {
		// On PLAYER the null factory makes this throw NullPointerException; the game's player type
		// gives null instead.
		return factory.apply(this, level);
	}

	@Override
	public String toString() {
		return name;
	}
}
