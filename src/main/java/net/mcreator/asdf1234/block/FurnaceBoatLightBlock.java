/*
 * Maintains an invisible light block that has no shape and records the UUID of whoever placed it.
 * placeLight either reclaims an existing light that has no owner or the same owner, or fills a
 * spot whose state passes func_196958_f and stamps the owner on the new tile entity. clearLight
 * removes the block only when isOwnedBy confirms that owner. CustomTileEntity keeps the owner
 * under the "OwnerUuid" tag and sends that same compound in its update tag and packet, so the
 * receiving side reads the owner through func_145839_a as well.
 */
package net.mcreator.asdf1234.block;

import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class FurnaceBoatLightBlock extends Asdf1234ModElements.ModElement {
  @ObjectHolder("asdf1234:furnace_boat_light")
  public static final Block block = null;
  @ObjectHolder("asdf1234:furnace_boat_light")
  public static final TileEntityType<CustomTileEntity> tileEntityType = null;

  public FurnaceBoatLightBlock(Asdf1234ModElements instance) {
    super(instance, 248);
    FMLJavaModLoadingContext.get().getModEventBus().register(this);
  }

  @Override
  public void initElements() {
    elements.blocks.add(CustomBlock::new);
  }

  @SubscribeEvent
  public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
    event.getRegistry().register(TileEntityType.Builder.func_223042_a(CustomTileEntity::new, block).func_206865_a(null).setRegistryName("furnace_boat_light"));
  }

  /**
   * Returns true only when the light at pos ends up owned by ownerUuid. For example, if the light
   * belongs to UUID A, a call with UUID B changes nothing and returns false, while a light with no
   * owner is taken over by B.
   */
  public static boolean placeLight(World world, BlockPos pos, UUID ownerUuid) {
    BlockState currentState = world.func_180495_p(pos);
    if (currentState.func_177230_c() == block) {
      TileEntity tileEntity = world.func_175625_s(pos);
      if (tileEntity instanceof CustomTileEntity) {
        CustomTileEntity lightTile = (CustomTileEntity)tileEntity;
        if (!lightTile.hasOwner() || lightTile.isOwnedBy(ownerUuid)) {
          lightTile.setOwner(ownerUuid);
          return true;
        }
      }
      // The block matches, but its tile is missing or belongs to another UUID, so nothing is
      // changed.
      return false;
    }
    // Any other block is left in place; only a state that passes func_196958_f is replaced.
    if (!currentState.func_196958_f()) {
      return false;
    }
    if (!world.func_180501_a(pos, block.func_176223_P(), 3)) {
      return false;
    }
    // The tile is looked up again after placing the block; if it is not a CustomTileEntity, the
    // block just placed is removed again so that no ownerless light is left behind.
    TileEntity tileEntity = world.func_175625_s(pos);
    if (tileEntity instanceof CustomTileEntity) {
      ((CustomTileEntity)tileEntity).setOwner(ownerUuid);
      return true;
    }
    world.func_217377_a(pos, false);
    return false;
  }

  public static void clearLight(World world, BlockPos pos, UUID ownerUuid) {
    // Does nothing when the block is absent or owned by a different UUID, so one owner cannot
    // remove another owner's light.
    if (!isOwnedBy(world, pos, ownerUuid)) {
      return;
    }
    world.func_217377_a(pos, false);
  }

  public static boolean isOwnedBy(World world, BlockPos pos, UUID ownerUuid) {
    // Checks the block before the tile entity, so a different block at pos yields false whatever
    // tile it carries.
    if (world.func_180495_p(pos).func_177230_c() != block) {
      return false;
    }
    TileEntity tileEntity = world.func_175625_s(pos);
    return tileEntity instanceof CustomTileEntity && ((CustomTileEntity)tileEntity).isOwnedBy(ownerUuid);
  }

  public static class CustomBlock extends Block {
    private static final VoxelShape EMPTY_SHAPE = VoxelShapes.func_197880_a();

    public CustomBlock() {
      super(Properties.func_200945_a(Material.field_151594_q).func_200942_a().func_200947_a(SoundType.field_185854_g).func_200951_a(13).func_200943_b(0).func_226896_b_()
          .func_222380_e());
      setRegistryName("furnace_boat_light");
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
      // INVISIBLE means no model is drawn for this block.
      return BlockRenderType.INVISIBLE;
    }

    @Override
    public boolean func_220081_d(BlockState state, IBlockReader worldIn, BlockPos pos) {
      return false;
    }

    public boolean func_229869_c_(BlockState state, IBlockReader worldIn, BlockPos pos) {
      return false;
    }

    public boolean func_229870_f_(BlockState state, IBlockReader worldIn, BlockPos pos) {
      return false;
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
      return true;
    }

    @Override
    public int func_200011_d(BlockState state, IBlockReader worldIn, BlockPos pos) {
      return 0;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
      // This method and the two shape methods below all return EMPTY_SHAPE, so no shape query
      // gives the block any volume.
      return EMPTY_SHAPE;
    }

    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
      return EMPTY_SHAPE;
    }

    @Override
    public VoxelShape func_199600_g(BlockState state, IBlockReader world, BlockPos pos) {
      return EMPTY_SHAPE;
    }

    /**
     * No state properties are declared, so the block has exactly one state.
     */
    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
      return true;
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
      return new CustomTileEntity();
    }
  }

  public static class CustomTileEntity extends TileEntity {
    private static final String OWNER_UUID_TAG = "OwnerUuid";

    /**
     * Stays null until setOwner is called or an OwnerUuid tag is read; hasOwner reports exactly
     * this.
     */
    @Nullable
    private UUID ownerUuid;

    public CustomTileEntity() {
      super(tileEntityType);
    }

    public boolean hasOwner() {
      return ownerUuid != null;
    }

    public boolean isOwnedBy(UUID ownerUuid) {
      // The argument is the receiver of equals, so it must be non-null, while a null stored owner
      // simply yields false.
      return ownerUuid.equals(this.ownerUuid);
    }

    public void setOwner(UUID ownerUuid) {
      this.ownerUuid = ownerUuid;
      func_70296_d();
      // field_145850_b can be null on a tile that is not yet attached, in which case the state is
      // not sent to func_184138_a; when it is set, the current state is passed as both the old and
      // the new state.
      if (field_145850_b != null) {
        BlockState state = field_145850_b.func_180495_p(field_174879_c);
        field_145850_b.func_184138_a(field_174879_c, state, state, 3);
      }
    }

    @Override
    public void func_145839_a(CompoundNBT compound) {
      super.func_145839_a(compound);
      // A missing tag resets the owner to null instead of keeping an earlier value.
      ownerUuid = compound.func_186855_b(OWNER_UUID_TAG) ? compound.func_186857_a(OWNER_UUID_TAG) : null;
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {
      super.func_189515_b(compound);
      // An unowned light writes no tag, which func_145839_a reads back as null, so a save and load
      // round trip keeps the unowned case.
      if (ownerUuid != null) {
        compound.func_186854_a(OWNER_UUID_TAG, ownerUuid);
      }
      return compound;
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
      // The packet carries the full saved compound, and onDataPacket feeds it back through
      // func_145839_a, so the receiver gets the same owner, including null.
      return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public CompoundNBT func_189517_E_() {
      return func_189515_b(new CompoundNBT());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
      func_145839_a(pkt.func_148857_g());
    }
  }
}
