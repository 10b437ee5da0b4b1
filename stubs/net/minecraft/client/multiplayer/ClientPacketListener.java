// Stand-in for the game's client connection (the game cannot be had here): a typed command goes to the server the
// client is on, which runs it with the client's player as the source.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
	private final MinecraftServer server;
	private final ServerPlayer player;

	public ClientPacketListener(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	public void sendCommand(String command) {
		// Runs at once here; the game sends a packet.
		server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
	}
}
