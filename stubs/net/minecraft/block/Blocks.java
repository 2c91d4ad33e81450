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

	private static Block register(String name, Block block) {
		ForgeRegistries.BLOCKS.register(block.setRegistryName(new ResourceLocation(name)));
		return block;
	}
}
