// Stand-in for the game's ItemStack (the game cannot be had here): one item, and how fast it mines.
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR);

	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	public boolean is(Item other) {
		return item == other;
	}

	public boolean isEmpty() {
		return item == Items.AIR;
	}

	/** A tool's speed on the blocks it suits, 1 on everything else. */
	public float getDestroySpeed(BlockState state) {
		return item.tool != Item.Tool.NONE && item.tool == state.getBlock().tool ? item.speed : 1.0f;
	}

	public boolean isCorrectToolForDrops(BlockState state) {
		return item.tool == state.getBlock().tool && item.tier >= state.getBlock().tier;
	}

	@Override
	public String toString() {
		return item.toString();
	}
}
