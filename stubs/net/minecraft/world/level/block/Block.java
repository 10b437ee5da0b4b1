// Stand-in for the game's Block (the game cannot be had here): a block kind with its hardness, solidity and tool.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
	public final String name;
	public final float hardness;
	public final boolean solid;
	public final Item.Tool tool;
	/** The lowest tool tier that harvests it; -1 when any tool, or none, does. */
	public final int tier;
	public final FluidState fluid;
	private final BlockState defaultState = new BlockState(this);

	public Block(String name, float hardness, boolean solid, Item.Tool tool, int tier, FluidState fluid) {
		this.name = name;
		this.hardness = hardness;
		this.solid = solid;
		this.tool = tool;
		this.tier = tier;
		this.fluid = fluid;
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	@Override
	public String toString() {
		return name;
	}
}
