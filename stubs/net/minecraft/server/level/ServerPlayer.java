// Stand-in for the game's ServerPlayer (the game cannot be had here): a player with a game mode, a permission level
// and a chat that collects what the server tells it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends LivingEntity {
	public final List<String> chat = new ArrayList<>();
	private final String name;
	private final int permissionLevel;
	private GameType gameMode = GameType.SURVIVAL;

	public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
		super(EntityType.PLAYER, level);
		this.name = name;
		this.permissionLevel = permissionLevel;
	}

	public String getName() {
		return name;
	}

	@Override
	protected double getEyeHeight() {
		return 1.62;
	}

	public void setGameMode(GameType gameMode) {
		this.gameMode = gameMode;
	}

	public boolean isSpectator() {
		return gameMode == GameType.SPECTATOR;
	}

	public boolean isCreative() {
		return gameMode == GameType.CREATIVE;
	}

	public void sendSystemMessage(Component message) {
		chat.add(message.getString());
	}

	public CommandSourceStack createCommandSourceStack() {
		// The permission level is fixed when the player is made; the game reads it from the
		// operator list.
		return new CommandSourceStack((ServerLevel) level(), new PermissionSet(permissionLevel), this::sendSystemMessage, this);
	}
}
