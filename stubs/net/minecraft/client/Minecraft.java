// Stand-in for the game's client (the game cannot be had here): the open screen at a fixed scaled window size, and
// the world the client is in: none, a singleplayer world on an integrated server, or a remote server. Its player is
// the server's player object, since both run in one process.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
	public static final int SCALED_WIDTH = 427;
	public static final int SCALED_HEIGHT = 240;

	public ServerPlayer player;
	public Screen screen;
	private MinecraftServer singleplayerServer;
	private ClientPacketListener connection;

	public void setScreenAndShow(Screen screen) {
		// Unlike the game's setScreen, the old screen gets no removed() call and null never turns
		// into a title screen.
		this.screen = screen;
		if (screen != null) {
			screen.init(this, SCALED_WIDTH, SCALED_HEIGHT);
			ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, SCALED_WIDTH, SCALED_HEIGHT);
		}
	}

	public MinecraftServer getSingleplayerServer() {
		return singleplayerServer;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	/** Enters the server's world as the player; integrated means a singleplayer world. */
	public void joinWorld(MinecraftServer server, ServerPlayer player, boolean integrated) {
		this.singleplayerServer = integrated ? server : null;
		this.player = player;
		this.connection = new ClientPacketListener(server, player);
		setScreenAndShow(null);
	}

	public void leaveWorld() {
		singleplayerServer = null;
		player = null;
		connection = null;
		setScreenAndShow(new TitleScreen());
	}
}
