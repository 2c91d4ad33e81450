/*
 * Defines a block that registers itself on the server with MobSpawnBlockerManager, together with a
 * target position, and deregisters when it is replaced by a different block. Its tile entity
 * stores the target as three int tags and falls back to the block's own position until a target is
 * set. The tile sends the same compound to clients through its update packet. A main-hand click
 * lets only creative players open an editor through MobSpawnBlockerNetworking showing the current
 * target; other players get a status message instead. The block drops itself when its loot table
 * yields nothing.
 */
package net.mcreator.asdf1234.block;

import elnovik.spawnblocker.MobSpawnBlockerManager;
import elnovik.spawnblocker.MobSpawnBlockerNetworking;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class MobSpawnBlockerBlock extends Asdf1234ModElements.ModElement {
  @ObjectHolder("asdf1234:mob_spawn_blocker")
  public static final Block block = null;
  @ObjectHolder("asdf1234:mob_spawn_blocker")
  public static final TileEntityType<CustomTileEntity> tileEntityType = null;

  public MobSpawnBlockerBlock(Asdf1234ModElements instance) {
    super(instance, 209);
    FMLJavaModLoadingContext.get().getModEventBus().register(this);
  }

  @Override
  public void initElements() {
    elements.blocks.add(CustomBlock::new);
    elements.items.add(() -> new BlockItem(block, new Item.Properties()).setRegistryName(block.getRegistryName()));
  }

  @SubscribeEvent
  public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
    event.getRegistry().register(TileEntityType.Builder.func_223042_a(CustomTileEntity::new, block).func_206865_a(null).setRegistryName("mob_spawn_blocker"));
  }

  public static class CustomBlock extends Block {

    public CustomBlock() {
      super(Properties.func_200945_a(Material.field_151573_f)
              .func_200947_a(SoundType.field_185852_e)
              .func_200948_a(5f, 6f));
      setRegistryName("mob_spawn_blocker");
    }

    @Override
    public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
      List<ItemStack> dropsOriginal = super.func_220076_a(state, builder);

      // A loot table that yields anything wins; a single copy of the block is used only when the
      // list comes back empty.
      if (!dropsOriginal.isEmpty()) {
        return dropsOriginal;
      }
      return Collections.singletonList(new ItemStack(this));
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
      return true;
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
      return new CustomTileEntity();
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
      super.func_180633_a(world, pos, state, placer, stack);
      // Manager registration happens only on a ServerWorld; on the client, placement ends after
      // the base call.
      if (world.field_72995_K || !(world instanceof ServerWorld)) {
        return;
      }

      TileEntity tileEntity = world.func_175625_s(pos);
      if (!(tileEntity instanceof CustomTileEntity)) {
        return;
      }

      CustomTileEntity blockerTile = (CustomTileEntity)tileEntity;
      // A target already stored on the tile is kept; otherwise pos itself becomes the target, so a
      // block placed at (10, 64, -3) targets (10, 64, -3).
      if (!blockerTile.hasStoredTarget()) {
        blockerTile.setTargetPos(pos);
      }
      // getTargetPos is read after the possible set, so the manager always receives a target that
      // is now stored on the tile.
      MobSpawnBlockerManager.registerOrUpdateBlock((ServerWorld)world, pos, blockerTile.getTargetPos());
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
      // Off-hand clicks return SUCCESS without running any of the checks below.
      if (hand != Hand.MAIN_HAND) {
        return ActionResultType.SUCCESS;
      }

      // Clients stop here; the creative check, the message and the editor all run on the server
      // side.
      if (world.field_72995_K) {
        return ActionResultType.SUCCESS;
      }

      // Players who are not creative only get the message, and the editor is not opened.
      if (!player.func_184812_l_()) {
        player.func_146105_b(new StringTextComponent("Only creative players can edit this block"), true);
        return ActionResultType.SUCCESS;
      }

      TileEntity tileEntity = world.func_175625_s(pos);
      // The editor opens only when both the tile and the player have the expected types; otherwise
      // the click still returns SUCCESS with no effect.
      if ((tileEntity instanceof CustomTileEntity) && (player instanceof ServerPlayerEntity)) {
        MobSpawnBlockerNetworking.openEditor(
          (ServerPlayerEntity)player,
          pos,
          ((CustomTileEntity)tileEntity).getTargetPos()
        );
      }

      return ActionResultType.SUCCESS;
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
      // State changes that keep the same block skip both the manager removal and the super call,
      // so the registration stays; only a change to a different block removes the entry.
      if (state.func_177230_c() != newState.func_177230_c()) {
        if (!world.field_72995_K && world instanceof ServerWorld) {
          MobSpawnBlockerManager.removeBlock((ServerWorld) world, pos);
        }

        super.func_196243_a(state, world, pos, newState, isMoving);
      }
    }
  }

  public static class CustomTileEntity extends TileEntity {
    private static final String TARGET_X_TAG = "TargetX";
    private static final String TARGET_Y_TAG = "TargetY";
    private static final String TARGET_Z_TAG = "TargetZ";

    /**
     * A separate flag is needed because the coordinates alone cannot tell an unset target from a
     * real target at (0, 0, 0).
     */
    private boolean hasStoredTarget;
    private int targetX;
    private int targetY;
    private int targetZ;

    public CustomTileEntity() {
      super(tileEntityType);
    }

    public boolean hasStoredTarget() {
      return this.hasStoredTarget;
    }

    public BlockPos getTargetPos() {
      // Without a stored target this returns the tile's own field_174879_c.
      return this.hasStoredTarget ?
        new BlockPos(this.targetX, this.targetY, this.targetZ) :
        this.field_174879_c;
    }

    public void setTargetPos(BlockPos targetPos) {
      this.targetX = targetPos.func_177958_n();
      this.targetY = targetPos.func_177956_o();
      this.targetZ = targetPos.func_177952_p();
      this.hasStoredTarget = true;
      // As with the light tile, the tile is flagged and, when field_145850_b is set, the current
      // state is passed to func_184138_a as both the old and the new state.
      this.func_70296_d();
      if (this.field_145850_b != null) {
        BlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
        this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
      }
    }

    @Override
    public void func_145839_a(CompoundNBT compound) {
      super.func_145839_a(compound);
      // 99 matches any numeric tag type
      this.hasStoredTarget =
        compound.func_150297_b(TARGET_X_TAG, 99) &&
        compound.func_150297_b(TARGET_Y_TAG, 99) &&
        compound.func_150297_b(TARGET_Z_TAG, 99);

      if (this.hasStoredTarget) {
        this.targetX = compound.func_74762_e(TARGET_X_TAG);
        this.targetY = compound.func_74762_e(TARGET_Y_TAG);
        this.targetZ = compound.func_74762_e(TARGET_Z_TAG);
      }
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT compound) {
      super.func_189515_b(compound);
      // Saves the result of getTargetPos, so a tile with no stored target still writes its own
      // position, and reading that compound back sets hasStoredTarget to true.
      BlockPos targetPos = this.getTargetPos();
      compound.func_74768_a(TARGET_X_TAG, targetPos.func_177958_n());
      compound.func_74768_a(TARGET_Y_TAG, targetPos.func_177956_o());
      compound.func_74768_a(TARGET_Z_TAG, targetPos.func_177952_p());
      return compound;
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
      // The packet carries the same three target tags that func_189515_b writes, and onDataPacket
      // applies them through func_145839_a.
      return new SUpdateTileEntityPacket(this.field_174879_c, 0, this.func_189517_E_());
    }

    @Override
    public CompoundNBT func_189517_E_() {
      return this.func_189515_b(new CompoundNBT());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
      this.func_145839_a(pkt.func_148857_g());
    }
  }
}
