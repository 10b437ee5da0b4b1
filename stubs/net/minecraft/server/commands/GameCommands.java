// Stand-in for the few game commands needed to try the mod out (the game cannot be had here): /setblock, /fill,
// /tp and /item replace entity @s armor.head with <item>, for gamemasters.
package net.minecraft.server.commands;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import java.util.Locale;
import java.util.function.UnaryOperator;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class GameCommands {
	private GameCommands() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(gamemaster("setblock").then(position("", z -> z.then(argument("block", StringArgumentType.word())
			.executes(ctx -> fill(ctx, position(ctx, ""), position(ctx, "")))))));
		dispatcher.register(gamemaster("fill").then(position("1", z -> z.then(position("2", z2 -> z2.then(argument("block", StringArgumentType.word())
			.executes(ctx -> fill(ctx, position(ctx, "1"), position(ctx, "2")))))))));
		dispatcher.register(gamemaster("tp").then(position("", z -> z.executes(GameCommands::teleport))));
		dispatcher.register(gamemaster("item").then(literal("replace").then(literal("entity").then(literal("@s")
			.then(literal("armor.head").then(literal("with").then(argument("item", StringArgumentType.word())
				.executes(GameCommands::replaceHead))))))));
	}

	private static ArgumentBuilder<CommandSourceStack, ?> gamemaster(String name) {
		return literal(name).requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER));
	}

	/** The x, y and z arguments, with the z node finished by the caller. */
	private static ArgumentBuilder<CommandSourceStack, ?> position(String suffix,
			UnaryOperator<ArgumentBuilder<CommandSourceStack, ?>> finishZ) {
		return argument("x" + suffix, IntegerArgumentType.integer(-30000000, 30000000))
			.then(argument("y" + suffix, IntegerArgumentType.integer(-64, 319))
				.then(finishZ.apply(argument("z" + suffix, IntegerArgumentType.integer(-30000000, 30000000)))));
	}

	private static BlockPos position(CommandContext<CommandSourceStack> ctx, String suffix) {
		return new BlockPos(IntegerArgumentType.getInteger(ctx, "x" + suffix), IntegerArgumentType.getInteger(ctx, "y" + suffix),
			IntegerArgumentType.getInteger(ctx, "z" + suffix));
	}

	private static Object named(Class<?> constants, String name) {
		try {
			// Looks a name up as an upper-cased field of the constants class, so a namespaced id
			// or a block state, which the game's commands accept, is not accepted here.
			return constants.getField(name.toUpperCase(Locale.ROOT)).get(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private static int fill(CommandContext<CommandSourceStack> ctx, BlockPos from, BlockPos to) {
		String name = StringArgumentType.getString(ctx, "block");
		if (!(named(Blocks.class, name) instanceof Block block)) {
			ctx.getSource().sendFailure(Component.literal("Unknown block: " + name));
			return 0;
		}
		// This fill has no size limit, unlike the game's /fill, which refuses an area of too many
		// blocks.
		int count = 0;
		for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++) {
			for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++) {
				for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++) {
					ctx.getSource().getLevel().setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
					// Counts every position, even where the block was already the same; the game
					// counts only blocks that changed.
					count++;
				}
			}
		}
		int placed = count;
		ctx.getSource().sendSuccess(() -> Component.literal("Set " + placed + " block(s) to " + block), true);
		return placed;
	}

	private static int teleport(CommandContext<CommandSourceStack> ctx) {
		BlockPos pos = position(ctx, "");
		ctx.getSource().getEntity().snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f);
		ctx.getSource().sendSuccess(() -> Component.literal("Teleported to " + pos), true);
		return 1;
	}

	private static int replaceHead(CommandContext<CommandSourceStack> ctx) {
		String name = StringArgumentType.getString(ctx, "item");
		if (!(named(Items.class, name) instanceof Item item) || !(ctx.getSource().getEntity() instanceof LivingEntity wearer)) {
			ctx.getSource().sendFailure(Component.literal("Unknown item, or no one to wear it: " + name));
			return 0;
		}
		wearer.setItemSlot(EquipmentSlot.HEAD, new ItemStack(item));
		ctx.getSource().sendSuccess(() -> Component.literal("Now wearing " + item + " on the head"), true);
		return 1;
	}
}
