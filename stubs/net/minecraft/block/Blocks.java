// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
	public static final Block field_150350_a = register("air", new Block(Block.Properties.func_200945_a(Material.field_151579_a)));
	public static final Block field_150348_b = register("stone", new Block(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_150474_ac = register("spawner", new SpawnerBlock(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_150366_p = register("iron_ore", new Block(new Block.Properties()));
	public static final Block field_150352_o = register("gold_ore", new Block(new Block.Properties()));
	public static final Block field_150423_aK = register("pumpkin", new Block(new Block.Properties()));
	public static final Block field_150440_ba = register("melon", new Block(new Block.Properties()));
	public static final Block field_196711_ds = register("attached_pumpkin_stem", new Block(new Block.Properties()));
	public static final Block field_196713_dt = register("attached_melon_stem", new Block(new Block.Properties()));
	public static final Block field_150393_bb = register("pumpkin_stem", new Block(new Block.Properties()));
	public static final Block field_150394_bc = register("melon_stem", new Block(new Block.Properties()));
	public static final Block field_150388_bm = register("nether_wart", new NetherWartBlock(new Block.Properties()));
	public static final Block field_222434_lW = register("sweet_berry_bush", new SweetBerryBushBlock(new Block.Properties()));
	public static final Block field_196658_i = register("grass_block", new Block(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_150365_q = register("coal_ore", new Block(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_150369_x = register("lapis_ore", new Block(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_150412_bA = register("emerald_ore", new Block(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_150450_ax = register("redstone_ore", new Block(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_150482_ag = register("diamond_ore", new Block(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_196766_fg = register("nether_quartz_ore", new Block(Block.Properties.func_200945_a(Material.field_151576_e)));
	public static final Block field_196617_K = register("oak_log", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196618_L = register("spruce_log", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196619_M = register("birch_log", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196620_N = register("jungle_log", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196621_O = register("acacia_log", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196623_P = register("dark_oak_log", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196626_Q = register("oak_wood", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196629_R = register("spruce_wood", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196631_S = register("birch_wood", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196634_T = register("jungle_wood", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196637_U = register("acacia_wood", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_196639_V = register("dark_oak_wood", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));
	public static final Block field_150349_c = register("grass", new Block(Block.Properties.func_200945_a(Material.field_151594_q).func_200942_a()));
	public static final Block field_196554_aH = register("fern", new Block(Block.Properties.func_200945_a(Material.field_151594_q).func_200942_a()));
	public static final Block field_196605_bc = register("dandelion", new Block(Block.Properties.func_200945_a(Material.field_151594_q).func_200942_a()));
	public static final Block field_196606_bd = register("poppy", new Block(Block.Properties.func_200945_a(Material.field_151594_q).func_200942_a()));
	public static final Block field_196674_t = register("oak_sapling", new Block(Block.Properties.func_200945_a(Material.field_151594_q).func_200942_a()));
	public static final Block field_196676_v = register("birch_sapling", new Block(Block.Properties.func_200945_a(Material.field_151594_q).func_200942_a()));
	public static final Block WHITE_WOOL = register("white_wool", new Block(Block.Properties.func_200945_a(Material.field_151575_d)));

	private static Block register(String name, Block block) {
		ForgeRegistries.BLOCKS.register(block.setRegistryName(new ResourceLocation(name)));
		return block;
	}
}
