// Stand-in for the game's Attribute (the game cannot be had here): a named value with its default.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
