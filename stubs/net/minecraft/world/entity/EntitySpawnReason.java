// Stand-in for the game's EntitySpawnReason (the game cannot be had here).
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	EVENT
}
