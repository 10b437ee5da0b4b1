/*
 * Builds a command source at the server's overworld with a chosen permission level and runs a
 * command string through the server's dispatcher. It returns the feedback lines joined by
 * newlines, or an empty string when none were sent. resetSettings issues seven such commands, and
 * any refusal propagates as a CommandSyntaxException.
 */
package zombie.mod_mc;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;

/** Runs commands on a stand-in server the way the host does, and puts the mod's static settings back to defaults. */
final class TestHost {
	/**
	 * Level 2 passes the /zombiehorde requirement where level 0 fails, as CommandsTest shows, and
	 * run uses it by default.
	 */
	static final int GAMEMASTER = 2;

	private TestHost() {
	}

	static String run(MinecraftServer server, int permissionLevel, String command) throws CommandSyntaxException {
		List<String> output = new ArrayList<>();
		CommandSourceStack source = new CommandSourceStack(server.overworld(), new PermissionSet(permissionLevel), message -> output.add(message.getString()), null);
		server.getCommands().getDispatcher().execute(command, source);
		return String.join("\n", output);
	}

	static String run(MinecraftServer server, String command) throws CommandSyntaxException {
		return run(server, GAMEMASTER, command);
	}

	static void resetSettings(MinecraftServer server) throws CommandSyntaxException {
		for (String setting : new String[] {"enabled true", "strength 0", "hardmode false", "otherdimensions true",
			"dayscaling speed 0", "variantweights reset", "day clear"}) {
			run(server, "zombiehorde " + setting);
		}
	}
}
