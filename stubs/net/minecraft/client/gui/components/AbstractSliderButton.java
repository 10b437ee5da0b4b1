// Stand-in for the game's AbstractSliderButton (the game cannot be had here): a click at an x inside it sets the
// value from 0 to 1 along its track and, when the value changed, calls applyValue; the label then follows.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	@Override
	public void onClick(double mouseX, double mouseY) {
		double old = value;
		value = Math.max(0.0, Math.min(1.0, (mouseX - (getX() + 4)) / (getWidth() - 8)));
		if (old != value) {
			applyValue();
		}
		updateMessage();
	}
}
