// Stand-in for the game's BuiltInRegistries (the game cannot be had here): the entity types the mod spawns.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
	/**
	 * Two types only; the game registers all of them.
	 */
	public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Map.of(
		Identifier.withDefaultNamespace("zombie"), EntityType.ZOMBIE,
		Identifier.withDefaultNamespace("zombified_piglin"), EntityType.ZOMBIFIED_PIGLIN));

	private BuiltInRegistries() {
	}
}
