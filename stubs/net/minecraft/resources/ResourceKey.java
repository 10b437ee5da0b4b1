// Stand-in for the game's ResourceKey (the game cannot be had here): a registry name and a location.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier location) {
	/**
	 * The game's create takes a registry key and an identifier, not strings.
	 */
	public static <T> ResourceKey<T> create(String registry, String path) {
		return new ResourceKey<>(Identifier.withDefaultNamespace(registry), Identifier.withDefaultNamespace(path));
	}

	@Override
	public String toString() {
		return "ResourceKey[" + registry + " / " + location + "]";
	}
}
