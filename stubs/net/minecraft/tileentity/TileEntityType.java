// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tileentity;

import java.util.function.Supplier;

import com.mojang.datafixers.types.Type;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class TileEntityType<T extends TileEntity> extends ForgeRegistryEntry<TileEntityType<?>> {
	public static final TileEntityType<MobSpawnerTileEntity> MOB_SPAWNER = register("mob_spawner", TileEntityType.Builder.func_223042_a(MobSpawnerTileEntity::new, Blocks.field_150474_ac));
	public static final TileEntityType<ChestTileEntity> CHEST = register("chest", TileEntityType.Builder.func_223042_a(ChestTileEntity::new, Blocks.field_150486_ae, Blocks.field_150447_bR));
	public static final TileEntityType<ShulkerBoxTileEntity> SHULKER_BOX = register("shulker_box", TileEntityType.Builder.func_223042_a(ShulkerBoxTileEntity::new, Blocks.SHULKER_BOX));
	private final Supplier<? extends T> factory;

	private TileEntityType(Supplier<? extends T> factory) {
		this.factory = factory;
	}

	private static <T extends TileEntity> TileEntityType<T> register(String name, TileEntityType.Builder<T> builder) {
		TileEntityType<T> type = builder.func_206865_a(null);
		type.setRegistryName(new ResourceLocation(name));
		ForgeRegistries.TILE_ENTITIES.register(type);
		return type;
	}

	public T create() {
		return factory.get();
	}

	public static final class Builder<T extends TileEntity> {
		private final Supplier<? extends T> factory;

		private Builder(Supplier<? extends T> factory) {
			this.factory = factory;
		}

		/**
		 * The blocks are dropped in this stub, whereas Minecraft keeps them as the blocks this
		 * type is valid for.
		 */
		public static <T extends TileEntity> TileEntityType.Builder<T> func_223042_a(Supplier<? extends T> factory, Block... blocks) {
			return new TileEntityType.Builder<>(factory);
		}

		/**
		 * The data-fixer type is also ignored in this stub.
		 */
		public TileEntityType<T> func_206865_a(Type<?> dataFixerType) {
			return new TileEntityType<>(factory);
		}
	}
}
