// Stand-in for the game's Registry (the game cannot be had here): values looked up by identifier.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
	private final Map<Identifier, T> values;

	public Registry(Map<Identifier, T> values) {
		this.values = values;
	}

	public T getValue(Identifier id) {
		return values.get(id);
	}
}
