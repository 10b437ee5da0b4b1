// Stand-in for the game's EquipmentSlot (the game cannot be had here).
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND,
	FEET,
	LEGS,
	CHEST,
	HEAD
}
