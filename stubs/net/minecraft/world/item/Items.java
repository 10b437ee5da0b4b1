// Stand-in for the game's Items (the game cannot be had here): the items the mod hands out, with the game's
// published tool speeds (wood 2, stone 4, iron 6, diamond 8, netherite 9) and tiers.
package net.minecraft.world.item;

/**
 * Only these items exist in this stub; the game's Items has far more, golden tools among them with
 * their speed of 12.
 */
public final class Items {
	public static final Item AIR = item("air");
	public static final Item ZOMBIE_HEAD = item("zombie_head");
	/**
	 * Swords get a tier speed like other tools here, but no block in this stub names SWORD as its
	 * tool, so a sword always mines at 1; in the game, swords mine cobwebs at 15 and some plants
	 * at 1.5.
	 */
	public static final Item WOODEN_SWORD = tool("wooden", Item.Tool.SWORD, 2, 0);
	public static final Item STONE_SWORD = tool("stone", Item.Tool.SWORD, 4, 1);
	public static final Item IRON_SWORD = tool("iron", Item.Tool.SWORD, 6, 2);
	public static final Item DIAMOND_SWORD = tool("diamond", Item.Tool.SWORD, 8, 3);
	public static final Item NETHERITE_SWORD = tool("netherite", Item.Tool.SWORD, 9, 4);
	public static final Item WOODEN_AXE = tool("wooden", Item.Tool.AXE, 2, 0);
	public static final Item STONE_AXE = tool("stone", Item.Tool.AXE, 4, 1);
	public static final Item IRON_AXE = tool("iron", Item.Tool.AXE, 6, 2);
	public static final Item DIAMOND_AXE = tool("diamond", Item.Tool.AXE, 8, 3);
	public static final Item NETHERITE_AXE = tool("netherite", Item.Tool.AXE, 9, 4);
	public static final Item WOODEN_PICKAXE = tool("wooden", Item.Tool.PICKAXE, 2, 0);
	public static final Item STONE_PICKAXE = tool("stone", Item.Tool.PICKAXE, 4, 1);
	public static final Item IRON_PICKAXE = tool("iron", Item.Tool.PICKAXE, 6, 2);
	public static final Item DIAMOND_PICKAXE = tool("diamond", Item.Tool.PICKAXE, 8, 3);
	public static final Item NETHERITE_PICKAXE = tool("netherite", Item.Tool.PICKAXE, 9, 4);
	public static final Item WOODEN_HOE = tool("wooden", Item.Tool.HOE, 2, 0);
	public static final Item STONE_HOE = tool("stone", Item.Tool.HOE, 4, 1);
	public static final Item IRON_HOE = tool("iron", Item.Tool.HOE, 6, 2);
	public static final Item DIAMOND_HOE = tool("diamond", Item.Tool.HOE, 8, 3);
	public static final Item NETHERITE_HOE = tool("netherite", Item.Tool.HOE, 9, 4);
	public static final Item WOODEN_SHOVEL = tool("wooden", Item.Tool.SHOVEL, 2, 0);
	public static final Item STONE_SHOVEL = tool("stone", Item.Tool.SHOVEL, 4, 1);
	public static final Item IRON_SHOVEL = tool("iron", Item.Tool.SHOVEL, 6, 2);
	public static final Item DIAMOND_SHOVEL = tool("diamond", Item.Tool.SHOVEL, 8, 3);
	public static final Item NETHERITE_SHOVEL = tool("netherite", Item.Tool.SHOVEL, 9, 4);
	public static final Item WOODEN_SPEAR = tool("wooden", Item.Tool.SPEAR, 2, 0);
	public static final Item STONE_SPEAR = tool("stone", Item.Tool.SPEAR, 4, 1);
	public static final Item IRON_SPEAR = tool("iron", Item.Tool.SPEAR, 6, 2);
	public static final Item DIAMOND_SPEAR = tool("diamond", Item.Tool.SPEAR, 8, 3);
	public static final Item NETHERITE_SPEAR = tool("netherite", Item.Tool.SPEAR, 9, 4);
	public static final Item LEATHER_HELMET = item("leather_helmet");
	public static final Item GOLDEN_HELMET = item("golden_helmet");
	public static final Item CHAINMAIL_HELMET = item("chainmail_helmet");
	public static final Item IRON_HELMET = item("iron_helmet");
	public static final Item DIAMOND_HELMET = item("diamond_helmet");
	public static final Item NETHERITE_HELMET = item("netherite_helmet");
	public static final Item LEATHER_CHESTPLATE = item("leather_chestplate");
	public static final Item GOLDEN_CHESTPLATE = item("golden_chestplate");
	public static final Item CHAINMAIL_CHESTPLATE = item("chainmail_chestplate");
	public static final Item IRON_CHESTPLATE = item("iron_chestplate");
	public static final Item DIAMOND_CHESTPLATE = item("diamond_chestplate");
	public static final Item NETHERITE_CHESTPLATE = item("netherite_chestplate");
	public static final Item LEATHER_LEGGINGS = item("leather_leggings");
	public static final Item GOLDEN_LEGGINGS = item("golden_leggings");
	public static final Item CHAINMAIL_LEGGINGS = item("chainmail_leggings");
	public static final Item IRON_LEGGINGS = item("iron_leggings");
	public static final Item DIAMOND_LEGGINGS = item("diamond_leggings");
	public static final Item NETHERITE_LEGGINGS = item("netherite_leggings");
	public static final Item LEATHER_BOOTS = item("leather_boots");
	public static final Item GOLDEN_BOOTS = item("golden_boots");
	public static final Item CHAINMAIL_BOOTS = item("chainmail_boots");
	public static final Item IRON_BOOTS = item("iron_boots");
	public static final Item DIAMOND_BOOTS = item("diamond_boots");
	public static final Item NETHERITE_BOOTS = item("netherite_boots");

	private Items() {
	}

	private static Item item(String name) {
		return new Item(name, Item.Tool.NONE, 1.0f, 0);
	}

	private static Item tool(String material, Item.Tool tool, float speed, int tier) {
		return new Item(material + "_" + tool.name().toLowerCase(java.util.Locale.ROOT), tool, speed, tier);
	}
}
