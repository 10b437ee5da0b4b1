// Stand-in for the game's Blocks (the game cannot be had here): the blocks the mod and the stand-in world use,
// with the game's published hardness (stone 1.5, dirt 0.5, obsidian 50, bedrock unbreakable) and the tool each suits.
package net.minecraft.world.level.block;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.FluidState;

/**
 * Each block here carries its tool kind and the tier it needs as fields; in the game these come
 * from block tags such as mineable/pickaxe and needs_diamond_tool, and the game has far more
 * blocks.
 */
public final class Blocks {
	public static final Block AIR = block("air", 0.0f, false, Item.Tool.NONE, -1);
	public static final Block WATER = new Block("water", 100.0f, false, Item.Tool.NONE, -1, new FluidState(FluidTags.WATER));
	public static final Block BEDROCK = block("bedrock", -1.0f, true, Item.Tool.NONE, -1);
	public static final Block STONE = block("stone", 1.5f, true, Item.Tool.PICKAXE, 0);
	public static final Block COBBLESTONE = block("cobblestone", 2.0f, true, Item.Tool.PICKAXE, 0);
	public static final Block DEEPSLATE = block("deepslate", 3.0f, true, Item.Tool.PICKAXE, 0);
	public static final Block ANDESITE = block("andesite", 1.5f, true, Item.Tool.PICKAXE, 0);
	public static final Block DIORITE = block("diorite", 1.5f, true, Item.Tool.PICKAXE, 0);
	public static final Block GRANITE = block("granite", 1.5f, true, Item.Tool.PICKAXE, 0);
	public static final Block SANDSTONE = block("sandstone", 0.8f, true, Item.Tool.PICKAXE, 0);
	public static final Block RED_SANDSTONE = block("red_sandstone", 0.8f, true, Item.Tool.PICKAXE, 0);
	public static final Block OBSIDIAN = block("obsidian", 50f, true, Item.Tool.PICKAXE, 3);
	public static final Block CRYING_OBSIDIAN = block("crying_obsidian", 50f, true, Item.Tool.PICKAXE, 3);
	public static final Block NETHERRACK = block("netherrack", 0.4f, true, Item.Tool.PICKAXE, 0);
	public static final Block BLACKSTONE = block("blackstone", 1.5f, true, Item.Tool.PICKAXE, 0);
	public static final Block BASALT = block("basalt", 1.25f, true, Item.Tool.PICKAXE, 0);
	public static final Block POLISHED_BASALT = block("polished_basalt", 1.25f, true, Item.Tool.PICKAXE, 0);
	public static final Block NETHER_BRICKS = block("nether_bricks", 2.0f, true, Item.Tool.PICKAXE, 0);
	public static final Block RED_NETHER_BRICKS = block("red_nether_bricks", 2.0f, true, Item.Tool.PICKAXE, 0);
	public static final Block CRIMSON_NYLIUM = block("crimson_nylium", 0.4f, true, Item.Tool.PICKAXE, 0);
	public static final Block WARPED_NYLIUM = block("warped_nylium", 0.4f, true, Item.Tool.PICKAXE, 0);
	public static final Block END_STONE = block("end_stone", 3.0f, true, Item.Tool.PICKAXE, 0);
	public static final Block END_STONE_BRICKS = block("end_stone_bricks", 3.0f, true, Item.Tool.PICKAXE, 0);
	public static final Block PURPUR_BLOCK = block("purpur_block", 1.5f, true, Item.Tool.PICKAXE, 0);
	public static final Block ANVIL = block("anvil", 5.0f, true, Item.Tool.PICKAXE, 0);
	public static final Block ICE = block("ice", 0.5f, true, Item.Tool.PICKAXE, -1);
	public static final Block PACKED_ICE = block("packed_ice", 0.5f, true, Item.Tool.PICKAXE, -1);
	public static final Block DIRT = block("dirt", 0.5f, true, Item.Tool.SHOVEL, -1);
	public static final Block COARSE_DIRT = block("coarse_dirt", 0.5f, true, Item.Tool.SHOVEL, -1);
	public static final Block GRASS_BLOCK = block("grass_block", 0.6f, true, Item.Tool.SHOVEL, -1);
	public static final Block PODZOL = block("podzol", 0.5f, true, Item.Tool.SHOVEL, -1);
	public static final Block MYCELIUM = block("mycelium", 0.6f, true, Item.Tool.SHOVEL, -1);
	public static final Block SAND = block("sand", 0.5f, true, Item.Tool.SHOVEL, -1);
	public static final Block RED_SAND = block("red_sand", 0.5f, true, Item.Tool.SHOVEL, -1);
	public static final Block GRAVEL = block("gravel", 0.6f, true, Item.Tool.SHOVEL, -1);
	public static final Block SOUL_SOIL = block("soul_soil", 0.5f, true, Item.Tool.SHOVEL, -1);
	public static final Block SNOW_BLOCK = block("snow_block", 0.2f, true, Item.Tool.SHOVEL, 0);
	public static final Block POWDER_SNOW = block("powder_snow", 0.25f, false, Item.Tool.SHOVEL, -1);
	public static final Block OAK_LOG = block("oak_log", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block SPRUCE_LOG = block("spruce_log", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block BIRCH_LOG = block("birch_log", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block JUNGLE_LOG = block("jungle_log", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block ACACIA_LOG = block("acacia_log", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block DARK_OAK_LOG = block("dark_oak_log", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block MANGROVE_LOG = block("mangrove_log", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block CHERRY_LOG = block("cherry_log", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block OAK_PLANKS = block("oak_planks", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block SPRUCE_PLANKS = block("spruce_planks", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block BIRCH_PLANKS = block("birch_planks", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block JUNGLE_PLANKS = block("jungle_planks", 2.0f, true, Item.Tool.AXE, -1);
	public static final Block MANGROVE_PLANKS = block("mangrove_planks", 2.0f, true, Item.Tool.AXE, -1);
	/**
	 * A sword breaks bamboo at once in the game; here bamboo suits only axes, so a sword mines it
	 * at speed 1.
	 */
	public static final Block BAMBOO = block("bamboo", 1.0f, true, Item.Tool.AXE, -1);
	/**
	 * In the game, shears and swords also mine leaves faster; here only a hoe beats speed 1 on
	 * them.
	 */
	public static final Block JUNGLE_LEAVES = block("jungle_leaves", 0.2f, true, Item.Tool.HOE, -1);

	private Blocks() {
	}

	private static Block block(String name, float hardness, boolean solid, Item.Tool tool, int tier) {
		return new Block(name, hardness, solid, tool, tier, FluidState.EMPTY);
	}
}
