/*
 * Registers a block, its block item and a tile entity type that share the id
 * "asdf1234:spawnpointblock", and links placing and removing that block to SpawnpointManager on
 * the server. When a server player places the block, the tile entity stores the placer's UUID and
 * the manager registers the position. When the block is replaced by a different block, the stored
 * owner, or null, is passed to the manager before the tile entity can go away. The tile entity
 * saves the owner to NBT and reads it back under one key.
 */
package net.mcreator.asdf1234.block;

import elnovik.spawn.SpawnpointManager;

import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class SpawnpointblockBlock extends Asdf1234ModElements.ModElement {
  /**
   * The registry injects this value, and it is null until then, so the item supplier at the next
   * method only works after the block has been registered.
   */
  @ObjectHolder("asdf1234:spawnpointblock")
  public static final Block block = null;
  @ObjectHolder("asdf1234:spawnpointblock")
  public static final TileEntityType<CustomTileEntity> tileEntityType = null;

  public SpawnpointblockBlock(Asdf1234ModElements instance) {
    super(instance, 205);
    // Registering on the mod event bus is what lets registerTileEntity receive the tile entity
    // registry event.
    FMLJavaModLoadingContext.get().getModEventBus().register(this);
  }

  @Override
  public void initElements() {
    elements.blocks.add(CustomBlock::new);
    // The item reuses the block's registry name, so block and item share one id.
    elements.items.add(() -> new BlockItem(block, new Item.Properties().func_200916_a(ItemGroup.field_78031_c)).setRegistryName(block.getRegistryName()));
  }

  @SubscribeEvent
  public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
    // The type builds CustomTileEntity instances for this block only, and its name matches the
    // block's, which is why both ObjectHolder fields use the same id.
    event.getRegistry().register(TileEntityType.Builder.func_223042_a(CustomTileEntity::new, block).func_206865_a(null).setRegistryName("spawnpointblock"));
  }

  public static class CustomBlock extends Block {

    public CustomBlock() {
      super(Properties.func_200945_a(Material.field_151576_e)
              .func_200947_a(SoundType.field_185851_d)
              .func_200948_a(1.5f, 6f)
              .func_226896_b_());
      setRegistryName("spawnpointblock");
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
      // Always true, so every placed block gets the CustomTileEntity that the placement and
      // removal hooks read.
      return true;
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
      return new CustomTileEntity();
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
      super.func_180633_a(world, pos, state, placer, stack);
      // Only server-side placements by a server player go further, so a null or non-player placer
      // leaves the block with no owner and unregistered with the manager.
      if (world.field_72995_K || !(world instanceof ServerWorld) || !(placer instanceof ServerPlayerEntity)) {
        return;
      }

      TileEntity tileEntity = world.func_175625_s(pos);
      // A missing or foreign tile entity just skips the owner, but the manager is still told about
      // the placement.
      if (tileEntity instanceof CustomTileEntity) {
        ((CustomTileEntity) tileEntity).setOwner(placer.func_110124_au());
      }
      SpawnpointManager.registerPlacedSpawnpoint((ServerPlayerEntity) placer, (ServerWorld) world, pos);
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
      // Comparing block types ignores state changes within this same block, so only a real removal
      // or replacement notifies the manager; the tile entity is read before the super call, which
      // may remove it.
      if (state.func_177230_c() != newState.func_177230_c() && !world.field_72995_K && world instanceof ServerWorld) {
        TileEntity tileEntity = world.func_175625_s(pos);
        // The owner is null when there is no tile entity or none was ever set, and the manager
        // receives that null.
        UUID ownerUuid = tileEntity instanceof CustomTileEntity ? ((CustomTileEntity) tileEntity).getOwner() : null;
        SpawnpointManager.handleSpawnpointRemoved((ServerWorld) world, pos, ownerUuid);
      }

      super.func_196243_a(state, world, pos, newState, isMoving);
    }
  }

  public static class CustomTileEntity extends TileEntity {
    private static final String OWNER_UUID_TAG = "OwnerUuid";

    @Nullable
    private UUID ownerUuid;

    public CustomTileEntity() {
      super(tileEntityType);
    }

    @Nullable
    public UUID getOwner() {
      return ownerUuid;
    }

    public void setOwner(UUID ownerUuid) {
      this.ownerUuid = ownerUuid;
      // Marking the tile entity as changed is what makes the new owner get saved.
      func_70296_d();
    }

    @Override
    public void func_145839_a(CompoundNBT compound) {
      super.func_145839_a(compound);
      // If the key is missing, the owner is reset to null instead of keeping an earlier value.
      ownerUuid = compound.func_186855_b(OWNER_UUID_TAG) ? compound.func_186857_a(OWNER_UUID_TAG) : null;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {
      super.func_189515_b(compound);
      // A null owner writes no key, and reading then gives null again, so both sides agree.
      if (ownerUuid != null) {
        compound.func_186854_a(OWNER_UUID_TAG, ownerUuid);
      }
      return compound;
    }
  }
}
