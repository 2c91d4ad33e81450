// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
	public static final Item AIR = register(new BlockItem(Blocks.field_150350_a, new Item.Properties()));
	public static final Item field_204840_eX = register("phantom_membrane", new Item(new Item.Properties()));

	static {
		register(new BlockItem(Blocks.field_150366_p, new Item.Properties()));
		register(new BlockItem(Blocks.field_150352_o, new Item.Properties()));
	}

	private static Item register(BlockItem item) {
		return register(item.func_179223_d(), item);
	}

	private static Item register(Block block, Item item) {
		ForgeRegistries.ITEMS.register(item.setRegistryName(block.getRegistryName()));
		return item;
	}

	private static Item register(String name, Item item) {
		ForgeRegistries.ITEMS.register(item.setRegistryName(new ResourceLocation(name)));
		return item;
	}
}
