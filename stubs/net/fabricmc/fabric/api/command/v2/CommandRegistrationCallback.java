// Stand-in for the Fabric API's CommandRegistrationCallback (the API cannot be had here); Commands fires it when a
// server makes its dispatcher. The registry access is not modelled and is handed on as null.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public interface CommandRegistrationCallback {
	Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess, environment) ->
		listeners.forEach(l -> l.register(dispatcher, registryAccess, environment)));

	void register(CommandDispatcher<CommandSourceStack> dispatcher, Object registryAccess, Commands.CommandSelection environment);
}
