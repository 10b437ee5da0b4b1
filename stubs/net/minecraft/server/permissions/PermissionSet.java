// Stand-in for the game's PermissionSet (the game cannot be had here): what a command source holds.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
	public boolean hasPermission(Permission permission) {
		return level >= permission.level();
	}
}
