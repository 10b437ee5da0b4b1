// Stand-in for the game's Component (the game cannot be had here): chat and label text, plain.
package net.minecraft.network.chat;

public record Component(String getString) {
	public static Component literal(String text) {
		return new Component(text);
	}

	public static Component empty() {
		return new Component("");
	}
}
