// Stand-in for the game's AttributeInstance (the game cannot be had here): one entity's base value, no modifiers.
package net.minecraft.world.entity.ai.attributes;

public final class AttributeInstance {
	private double baseValue;

	public AttributeInstance(double baseValue) {
		this.baseValue = baseValue;
	}

	public void setBaseValue(double value) {
		this.baseValue = value;
	}

	/**
	 * The game adds modifiers to this; here none exist.
	 */
	public double getValue() {
		return baseValue;
	}
}
