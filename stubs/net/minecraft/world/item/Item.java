// Stand-in for the game's Item (the game cannot be had here): a name, and for tools their kind, speed and tier.
package net.minecraft.world.item;

public class Item {
	/** The kind of tool an item is, and the kind a block is mined fastest with. */
	public enum Tool {
		NONE,
		PICKAXE,
		AXE,
		SHOVEL,
		HOE,
		SWORD,
		SPEAR
	}

	private final String name;
	final Tool tool;
	final float speed;
	final int tier;

	public Item(String name, Tool tool, float speed, int tier) {
		this.name = name;
		this.tool = tool;
		this.speed = speed;
		this.tier = tier;
	}

	@Override
	public String toString() {
		return name;
	}
}
