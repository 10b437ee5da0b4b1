// Stand-in for the game's Permission (the game cannot be had here): the permission level a command asks for.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
