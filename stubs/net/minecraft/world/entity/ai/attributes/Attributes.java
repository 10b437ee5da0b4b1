// Stand-in for the game's Attributes (the game cannot be had here): the four the mod sets.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

/**
 * This stub holds four attributes; the game's Attributes defines many more, such as armor.
 */
public final class Attributes {
	public static final Holder<Attribute> MAX_HEALTH = attribute("max_health", 20.0);
	public static final Holder<Attribute> ATTACK_DAMAGE = attribute("attack_damage", 2.0);
	public static final Holder<Attribute> MOVEMENT_SPEED = attribute("movement_speed", 0.7);
	public static final Holder<Attribute> FOLLOW_RANGE = attribute("follow_range", 32.0);
	public static final List<Holder<Attribute>> ALL = List.of(MAX_HEALTH, ATTACK_DAMAGE, MOVEMENT_SPEED, FOLLOW_RANGE);

	private Attributes() {
	}

	private static Holder<Attribute> attribute(String name, double defaultValue) {
		return new Holder<>(ResourceKey.create("attribute", name), new Attribute(name, defaultValue));
	}
}
