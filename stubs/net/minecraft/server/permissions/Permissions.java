// Stand-in for the game's Permissions (the game cannot be had here).
package net.minecraft.server.permissions;

public final class Permissions {
	public static final Permission COMMANDS_GAMEMASTER = new Permission(2);

	private Permissions() {
	}
}
