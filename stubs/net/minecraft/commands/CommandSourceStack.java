// Stand-in for the game's CommandSourceStack (the game cannot be had here): who runs a command, where, with which
// permissions, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
	private final ServerLevel level;
	private final PermissionSet permissions;
	private final Consumer<Component> output;
	private final Entity entity;

	public CommandSourceStack(ServerLevel level, PermissionSet permissions, Consumer<Component> output, Entity entity) {
		this.level = level;
		this.permissions = permissions;
		this.output = output;
		this.entity = entity;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public PermissionSet permissions() {
		return permissions;
	}

	public Entity getEntity() {
		return entity;
	}

	/**
	 * broadcastToAdmins is ignored here; the game may also tell operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		output.accept(message.get());
	}

	public void sendFailure(Component message) {
		output.accept(message);
	}
}
