// Stand-in for the game's TagKey (the game cannot be had here): a named group of values.
package net.minecraft.tags;

public record TagKey<T>(String name) {
}
