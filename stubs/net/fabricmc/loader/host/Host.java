// Part of the stand-in launcher (the game and its loader cannot be had here): plays the host inside the launcher's
// class loader. It calls the mod's entrypoints, starts the stand-in server with one survival player and the client
// on its title screen, then reads lines from standard input until they end and prints what a player would see.
package net.fabricmc.loader.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.zombie.Zombie;

public final class Host {
	private static final String HELP = "Type: /<command>, tick <n>, join, leave, pause, click <label>, slide <label> <0..1>";

	private final MinecraftServer server;
	private final ServerPlayer player;
	private final Minecraft client;
	private final boolean integrated;

	private Host(MinecraftServer server, ServerPlayer player, Minecraft client, boolean integrated) {
		this.server = server;
		this.player = player;
		this.client = client;
		this.integrated = integrated;
	}

	public static void run(String mainEntrypoint, String clientEntrypoint, String[] args) throws Exception {
		List<String> options = Arrays.asList(args);
		boolean dedicated = options.contains("--dedicated");
		boolean remote = options.contains("--remote");
		((ModInitializer) Class.forName(mainEntrypoint).getConstructor().newInstance()).onInitialize();
		// In singleplayer this is the integrated server; with --remote or --dedicated, a dedicated one.
		MinecraftServer server = new MinecraftServer(1L, dedicated || remote);
		ServerPlayer player = server.addPlayer(server.overworld(), "Player", 4, 0.5, 0.5);
		Minecraft client = null;
		System.out.println((dedicated ? "Dedicated server" : remote ? "Remote server" : "Singleplayer world")
			+ " ready; Player stands at " + player.blockPosition() + ". " + HELP);
		if (!dedicated) {
			((ClientModInitializer) Class.forName(clientEntrypoint).getConstructor().newInstance()).onInitializeClient();
			client = new Minecraft();
			client.setScreenAndShow(new TitleScreen());
		}
		Host host = new Host(server, player, client, !dedicated && !remote);
		host.printScreen();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			System.out.println("> " + line);
			host.handle(line.trim());
		}
		server.stop();
	}

	private void handle(String line) {
		String[] words = line.split(" +");
		if (line.startsWith("/")) {
			command(line.substring(1));
		} else if (words[0].equals("tick") && words.length == 2 && words[1].matches("\\d+")) {
			tick(Integer.parseInt(words[1]));
		} else if (client == null && !line.isEmpty()) {
			System.out.println("A dedicated server has no screens. " + HELP);
		} else if (line.equals("join")) {
			client.joinWorld(server, player, integrated);
			printScreen();
		} else if (line.equals("leave")) {
			client.leaveWorld();
			printScreen();
		} else if (line.equals("pause") && client.player != null) {
			client.setScreenAndShow(new PauseScreen());
			printScreen();
		} else if (words[0].equals("click") && words.length > 1) {
			press(line.substring(6), -1.0);
		} else if (words[0].equals("slide") && words.length > 2 && words[words.length - 1].matches("[01](\\.\\d+)?")) {
			press(line.substring(6, line.lastIndexOf(' ')), Double.parseDouble(words[words.length - 1]));
		} else if (!line.isEmpty()) {
			System.out.println(HELP);
		}
	}

	private void command(String command) {
		if (client == null) {
			server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
		} else if (client.getConnection() != null) {
			client.getConnection().sendCommand(command);
		} else {
			System.out.println("Not in a world: type join first.");
		}
		printChat();
	}

	private void printChat() {
		player.chat.forEach(message -> System.out.println("  [chat] " + message));
		player.chat.clear();
	}

	private void tick(int ticks) {
		ServerLevel level = (ServerLevel) player.level();
		level.blockLog.clear();
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		long time = level.getOverworldClockTime();
		System.out.println("Game time " + level.getGameTime() + ", day " + (time / 24000L + 1L) + (level.isDarkOutside() ? ", night" : ", daytime")
			+ "; Player at " + player.blockPosition() + " in " + level.dimension().location());
		for (Entity entity : level.getAllEntities()) {
			if (entity instanceof Zombie zombie && zombie.distanceToSqr(player) <= 48.0 * 48.0) {
				StringJoiner armour = new StringJoiner(" ");
				for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
					if (!zombie.getItemBySlot(slot).isEmpty()) {
						armour.add(zombie.getItemBySlot(slot).toString());
					}
				}
				System.out.println(String.format(Locale.ROOT, "  %s at %.1f %.1f %.1f, health %.1f/%.1f, hand %s, armour [%s], %s, %s, tags %s",
					zombie.getType(), zombie.getX(), zombie.getY(), zombie.getZ(), zombie.getHealth(), zombie.getMaxHealth(),
					zombie.getMainHandItem(), armour, zombie.isOnFire() ? "on fire" : "not burning",
					zombie.getTarget() == null ? "no target" : "chasing " + ((ServerPlayer) zombie.getTarget()).getName(), zombie.entityTags()));
			}
		}
		level.blockLog.forEach(change -> System.out.println("  [block] " + change));
		printChat();
	}

	private void press(String label, double sliderValue) {
		for (AbstractWidget widget : client.screen == null ? List.<AbstractWidget>of() : client.screen.children()) {
			if (widget.visible && widget.getMessage().getString().contains(label)) {
				double x = sliderValue < 0.0 ? widget.getX() + widget.getWidth() / 2.0 : widget.getX() + 4 + sliderValue * (widget.getWidth() - 8);
				if (!client.screen.mouseClicked(x, widget.getY() + widget.getHeight() / 2.0)) {
					System.out.println("That widget is inactive.");
				}
				printChat();
				printScreen();
				return;
			}
		}
		System.out.println("No visible widget holds \"" + label + "\".");
	}

	private void printScreen() {
		if (client == null) {
			return;
		}
		if (client.screen == null) {
			System.out.println("Screen: none (playing)");
			return;
		}
		System.out.println("Screen: " + client.screen.getTitle().getString());
		for (AbstractWidget widget : client.screen.children()) {
			if (widget.visible) {
				System.out.println("  [" + widget.getMessage().getString() + "]" + (widget.active ? "" : " (inactive)"));
			}
		}
	}
}
