// Stand-in for the game's pause screen (the game cannot be had here): "Back to Game" closes it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
	public PauseScreen() {
		super(Component.literal("Game Menu"));
	}

	@Override
	protected void init() {
		// Only this button here; the game's pause menu has more.
		addRenderableWidget(Button.builder(Component.literal("Back to Game"), button -> onClose())
			.bounds(width / 2 - 102, height / 4 + 24, 204, 20).build());
	}
}
