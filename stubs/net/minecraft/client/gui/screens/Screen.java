// Stand-in for the game's Screen (the game cannot be had here): a title, a size, its widgets, and a click that
// presses the visible, active widget under it. Nothing is drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	public int width;
	public int height;
	protected Minecraft minecraft;
	protected final Component title;
	private final List<AbstractWidget> children = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	public List<AbstractWidget> children() {
		return children;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.width = width;
		this.height = height;
		children.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public void onClose() {
		minecraft.setScreenAndShow(null);
	}

	public boolean mouseClicked(double mouseX, double mouseY) {
		for (AbstractWidget widget : new ArrayList<>(children)) {
			// No focus change or click sound here, unlike the game.
			if (widget.active && widget.isMouseOver(mouseX, mouseY)) {
				widget.onClick(mouseX, mouseY);
				return true;
			}
		}
		return false;
	}
}
