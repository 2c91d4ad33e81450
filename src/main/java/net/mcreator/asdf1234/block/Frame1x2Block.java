/*
 * Registers a one by two wall frame block, with its block item and its tile entity type, as a mod
 * element with `sortid` 224. The constructor joins the mod bus for the tile entity registry event.
 * `initElements` queues suppliers for the block and the item, and these read the `@ObjectHolder`
 * field only once the block registry has filled it. The block and tile entity both receive the 1,
 * 2 dimension pair.
 */
package net.mcreator.asdf1234.block;

import elnovik.painting.frame.AbstractFrameTileEntity;
import elnovik.painting.frame.AbstractWallFrameBlock;
import elnovik.util.ClientOnlyHooks;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class Frame1x2Block extends Asdf1234ModElements.ModElement {
  /**
   * One id serves two registries: blocks fill `block` and tile entity types fill `tileEntityType`.
   */
  @ObjectHolder("asdf1234:frame1x2")
  public static final Block block = null;
  @ObjectHolder("asdf1234:frame1x2")
  public static final TileEntityType<CustomTileEntity> tileEntityType = null;

  public Frame1x2Block(Asdf1234ModElements instance) {
    super(instance, 224);
    FMLJavaModLoadingContext.get().getModEventBus().register(this);
  }

  @Override
  public void initElements() {
    elements.blocks.add(CustomBlock::new);
    Item.Properties properties = new Item.Properties().func_200916_a(ItemGroup.field_78031_c);
    // The properties are handed over before the item supplier captures them, so the item is built
    // with whatever state they hold at that point.
    ClientOnlyHooks.configureItemProperties("configureFrameItemProperties", properties);
    // `block` is still null when this line runs; it is read only when the item registry invokes
    // the supplier.
    elements.items.add(() -> new BlockItem(block, properties).setRegistryName(block.getRegistryName()));
  }

  @SubscribeEvent
  public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
    // The builder binds the type to this one block and passes no data fixer type.
    event.getRegistry().register(TileEntityType.Builder.func_223042_a(CustomTileEntity::new, block).func_206865_a(null).setRegistryName("frame1x2"));
  }

  public static class CustomBlock extends AbstractWallFrameBlock {
    public CustomBlock() {
      // The 1, 2 pair must match the values the tile entity passes at construction.
      super(1, 2, Properties.func_200945_a(Material.field_151575_d).func_200947_a(SoundType.field_185848_a).func_200948_a(0.8f, 1f).func_226896_b_());
      setRegistryName("frame1x2");
    }

    @Override
    protected AbstractFrameTileEntity createFrameTileEntity() {
      return new CustomTileEntity();
    }
  }

  /**
   * Unlike the 1x1 frame, no slot-0 helper methods are added here; callers use the inherited
   * indexed methods.
   */
  public static class CustomTileEntity extends AbstractFrameTileEntity {
    public CustomTileEntity() {
      super(tileEntityType, 1, 2);
    }
  }
}
