package net.mcreator.asdf1234.block;

import elnovik.bed.CustomBedClientHooks;
import elnovik.bed.CustomSleepHooks;
import elnovik.procedures.CustomPhantomWaveManager;
import elnovik.procedures.WorldDifficultyModeHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.Asdf1234ModVariables;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.IFluidState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BedPart;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Rotation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class CustombedfootBlock extends Asdf1234ModElements.ModElement {

    private static final String LEAVE_BED_PROTOCOL_VERSION = "1";
    private static final String SLEEP_SYNC_PROTOCOL_VERSION = "1";

    public static final int MAX_USES = 5;
    public static final String REMAINING_USES_TAG = "RemainingUses";
    public static final DirectionProperty FACING = HorizontalBlock.field_185512_D;
    public static final EnumProperty<BedPart> PART = BlockStateProperties.field_208139_an;
    public static final BooleanProperty OCCUPIED = BlockStateProperties.field_208192_s;
    public static final IntegerProperty WEAR = IntegerProperty.func_177719_a("wear", 0, 4);

    private static final double MAX_SLEEP_DISTANCE = 2.0D;

    private static final VoxelShape SHAPE = VoxelShapes.func_197873_a(0.0, 0.0, 0.0, 1.0, 0.5625, 1.0);

    private static final String SLEEP_YAW_TAG = "asdf1234_custom_bed_sleep_yaw";
    private static final String SLEEP_PITCH_TAG = "asdf1234_custom_bed_sleep_pitch";
    private static final String WAKE_SYNC_TICK_TAG = "asdf1234_custom_bed_wake_sync_tick";
    private static final String FORCE_STAND_TICKS_TAG = "asdf1234_custom_bed_force_stand_ticks";

    private static final float CUSTOM_SLEEP_HITBOX_WIDTH = 0.6F;
    private static final float CUSTOM_SLEEP_HITBOX_HEIGHT = 0.6F;

    private static boolean internalRemoval = false;
    private static boolean leaveBedMessageRegistered = false;
    private static boolean sleepSyncMessageRegistered = false;
    private static Method entityRecalculateSizeMethod = null;

    private static final SimpleChannel LEAVE_BED_PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation("asdf1234", "custom_bed_leave"), () -> LEAVE_BED_PROTOCOL_VERSION, LEAVE_BED_PROTOCOL_VERSION::equals, LEAVE_BED_PROTOCOL_VERSION::equals);
    private static final SimpleChannel SLEEP_SYNC_PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation("asdf1234", "custom_bed_sleep_sync"), () -> SLEEP_SYNC_PROTOCOL_VERSION, SLEEP_SYNC_PROTOCOL_VERSION::equals, SLEEP_SYNC_PROTOCOL_VERSION::equals);

    @ObjectHolder("asdf1234:custombedfoot")
    public static final Block block = null;

    @ObjectHolder("asdf1234:custombedfoot")
    public static final TileEntityType<CustombedfootBlock.CustomTileEntity> tileEntityType = null;

    @ObjectHolder("asdf1234:custombedfoot")
    public static final Item item = null;

    public CustombedfootBlock(Asdf1234ModElements instance) {
        super(instance, 82);

        if (!leaveBedMessageRegistered) {
            LEAVE_BED_PACKET_HANDLER.registerMessage(0, LeaveCustomBedMessage.class, LeaveCustomBedMessage::buffer, LeaveCustomBedMessage::new, LeaveCustomBedMessage::handler);
            leaveBedMessageRegistered = true;
        }

        if (!sleepSyncMessageRegistered) {
            SLEEP_SYNC_PACKET_HANDLER.registerMessage(0, SyncCustomSleepStateMessage.class, SyncCustomSleepStateMessage::buffer, SyncCustomSleepStateMessage::new, SyncCustomSleepStateMessage::handler);
            sleepSyncMessageRegistered = true;
        }

        FMLJavaModLoadingContext.get().getModEventBus().register(this);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public void initElements() {
        elements.blocks.add(() -> new CustomBlock());
        elements.items.add(() -> new CustomBedItem());
    }

    @SubscribeEvent
    public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
        event.getRegistry().register(TileEntityType.Builder.<CustomTileEntity>func_223042_a(CustomTileEntity::new, block).func_206865_a(null).setRegistryName("custombedfoot"));
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        PlayerEntity player = event.player;

        tickForcedStand(player);
        tickClientSleepVisuals(player);
        tickSleepSequence(player);
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        if (event.getAmount() <= 0.0F)
            return;

        if (!(event.getEntityLiving() instanceof ServerPlayerEntity))
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);

        if (variables == null || !variables.bed_sleep_active)
            return;

        leaveCustomSleep(player);
    }

    @SubscribeEvent
    public void onPlayerStartTracking(PlayerEvent.StartTracking event) {
        if (event.getPlayer().field_70170_p.field_72995_K)
            return;

        if (!(event.getPlayer() instanceof ServerPlayerEntity))
            return;

        if (!(event.getTarget() instanceof ServerPlayerEntity))
            return;

        ServerPlayerEntity trackedPlayer = (ServerPlayerEntity) event.getTarget();
        Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(trackedPlayer);

        if (variables == null || !variables.bed_sleep_active)
            return;

        BlockPos footPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
        BlockState state = trackedPlayer.field_70170_p.func_180495_p(footPos);
        Direction direction = state.func_177230_c() == block ? state.func_177229_b(FACING) : null;

        sendSleepSyncToPlayer((ServerPlayerEntity) event.getPlayer(), trackedPlayer, true, footPos, direction);
    }

    public static boolean startSleepSequence(PlayerEntity player, World world, BlockPos pos) {
        if (!(player instanceof ServerPlayerEntity) || !(world instanceof ServerWorld))
            return true;

        BlockState state = world.func_180495_p(pos);
        if (state.func_177230_c() != block)
            return false;

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        ServerWorld serverWorld = (ServerWorld) world;

        if (!isBedMechanicEnabled(world)) {
            serverPlayer.func_146105_b(new StringTextComponent("Beds are disabled in this world."), false);
            return true;
        }

        if (isSleepForbiddenDimension(world)) {
            serverPlayer.func_146105_b(new StringTextComponent("You're not allowed to sleep here"), false);
            return true;
        }

        BlockPos footPos = getFootPos(state, pos);
        BlockState footState = world.func_180495_p(footPos);

        if (footState.func_177230_c() != block) {
            world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 35);
            return false;
        }

        BlockPos headPos = getHeadPos(footPos, footState);
        Direction direction = footState.func_177229_b(FACING);

        if (!isPlayerCloseEnoughToBed(serverPlayer, footPos, direction)) {
            serverPlayer.func_146105_b(new StringTextComponent("The bed is too far away"), false);
            return true;
        }

        int remainingUses = getRemainingUses(world, footPos);
        if (remainingUses <= 0) {
            destroyBed(serverWorld, footPos, false);
            serverPlayer.func_146105_b(new StringTextComponent("This bed is worn out."), true);
            return true;
        }

        if (world.func_72935_r()) {
            serverPlayer.func_146105_b(new StringTextComponent("You can only sleep at night."), false);
            return true;
        }

        if (isBedObstructed(world, footPos, footState)) {
            serverPlayer.func_146105_b(new StringTextComponent("The bed is obstructed"), true);
            return true;
        }

        Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(serverPlayer);
        if (variables != null && variables.bed_sleep_active)
            return true;

        ServerPlayerEntity occupant = findCustomSleepOccupant(serverWorld, footPos);
        if (occupant != null && occupant != serverPlayer) {
            serverPlayer.func_146105_b(new StringTextComponent("This bed is occupied."), true);
            return true;
        }

        if (footState.func_177229_b(OCCUPIED) && occupant == null)
            setOccupied(serverWorld, footPos, false);

        if (serverPlayer.func_184218_aH())
            serverPlayer.func_184210_p();

        double oldX = serverPlayer.func_226277_ct_();
        double oldY = serverPlayer.func_226278_cu_();
        double oldZ = serverPlayer.func_226281_cx_();

        saveSleepView(serverPlayer);
        beginCustomSleep(serverPlayer, headPos, direction);
        setOccupied(serverWorld, footPos, true);

        if (variables != null) {
            variables.bed_sleep_active = true;
            variables.bed_sleep_timer = 0.0D;
            variables.bed_sleep_stage = 0.0D;
            variables.bed_sleep_x = oldX;
            variables.bed_sleep_y = oldY;
            variables.bed_sleep_z = oldZ;
            variables.bed_block_x = footPos.func_177958_n();
            variables.bed_block_y = footPos.func_177956_o();
            variables.bed_block_z = footPos.func_177952_p();
            variables.syncPlayerVariables(serverPlayer);
        }

        syncCustomSleepVisual(serverPlayer, true, footPos, direction);
        return true;
    }

    public static void tickSleepSequence(PlayerEntity player) {
        if (!(player instanceof ServerPlayerEntity) || player.field_70170_p.field_72995_K)
            return;

        if (!(player.field_70170_p instanceof ServerWorld))
            return;

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        ServerWorld serverWorld = (ServerWorld) player.field_70170_p;
        Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(serverPlayer);

        if (variables == null || !variables.bed_sleep_active)
            return;

        BlockPos footPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
        BlockState state = serverWorld.func_180495_p(footPos);

        if (!isBedMechanicEnabled(serverWorld)) {
            if (state.func_177230_c() == block) {
                setOccupied(serverWorld, footPos, false);
                endCustomSleep(serverPlayer, variables, footPos, state.func_177229_b(FACING));
            } else
                endCustomSleep(serverPlayer, variables, null, null);

            resetSleepVariables(serverPlayer, variables, true);
            return;
        }

        if (state.func_177230_c() != block) {
            endCustomSleep(serverPlayer, variables, null, null);
            resetSleepVariables(serverPlayer, variables, true);
            return;
        }

        BlockPos headPos = getHeadPos(footPos, state);
        Direction direction = state.func_177229_b(FACING);

        maintainCustomSleep(serverPlayer, headPos, direction);

        // Timer holds at 120 until every player is ready, then the synchronized wake runs the rest
        int timer = MathHelper.func_76125_a((int) variables.bed_sleep_timer, 0, 160);
        if (timer < 120) {
            timer++;
        } else if (timer == 120) {
            if (isWakeSyncReady(serverPlayer, serverWorld)) {
                timer = 121;
                clearWakeSync(serverPlayer);
            } else if (armSynchronizedWake(serverWorld)) {
                timer = 120;
            }
        } else if (timer < 160) {
            timer++;
        }

        variables.bed_sleep_timer = timer;

        int stage = getStageForTimer(timer);
        if ((int) variables.bed_sleep_stage != stage) {
            variables.bed_sleep_stage = stage;
            variables.syncPlayerVariables(serverPlayer);
        }

        if (timer >= 160) {
            BlockState currentState = serverWorld.func_180495_p(footPos);

            if (currentState.func_177230_c() == block) {
                setOccupied(serverWorld, footPos, false);
                endCustomSleep(serverPlayer, variables, footPos, currentState.func_177229_b(FACING));

                if (getRemainingUses(serverWorld, footPos) <= 0)
                    destroyBed(serverWorld, footPos, false);
            } else
                endCustomSleep(serverPlayer, variables, null, null);

            resetSleepVariables(serverPlayer, variables, true);
        }
    }

    private static void resetSleepVariables(ServerPlayerEntity player, Asdf1234ModVariables.PlayerVariables variables, boolean sync) {
        variables.bed_sleep_active = false;
        variables.bed_sleep_timer = 0.0D;
        variables.bed_sleep_stage = 0.0D;
        variables.bed_sleep_x = 0.0D;
        variables.bed_sleep_y = 0.0D;
        variables.bed_sleep_z = 0.0D;
        clearSleepView(player);

        if (sync)
            variables.syncPlayerVariables(player);
    }

    private static void resetPhantomCounters(Asdf1234ModVariables.PlayerVariables variables) {
        variables.phantom_stage = 0.0D;
        variables.phantom_wait_nights = 0.0D;
        variables.phantom_last_night_day = -1.0D;
        variables.phantom_counted_this_night = false;
    }

    private static void beginCustomSleep(ServerPlayerEntity player, BlockPos headPos, Direction direction) {
        maintainCustomSleep(player, headPos, direction, true);
    }

    private static void maintainCustomSleep(ServerPlayerEntity player, BlockPos headPos, Direction direction) {
        maintainCustomSleep(player, headPos, direction, false);
    }

    private static void maintainCustomSleep(PlayerEntity player, BlockPos headPos, Direction direction, boolean forceTeleport) {
        double x = headPos.func_177958_n() + 0.5D;
        double y = headPos.func_177956_o() + 0.6875D;
        double z = headPos.func_177952_p() + 0.5D;
        float yaw = getCustomRenderYaw(direction);
        boolean shouldMove = forceTeleport || player.func_70092_e(x, y, z) > 0.01D;

        player.func_213317_d(new Vec3d(0.0D, 0.0D, 0.0D));
        player.field_70143_R = 0.0F;
        player.func_70031_b(false);
        player.func_204711_a(false);

        if (shouldMove) {
            if (player instanceof ServerPlayerEntity && !player.field_70170_p.field_72995_K) {
                ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
                serverPlayer.func_70107_b(x, y, z);
                serverPlayer.field_71135_a.func_147364_a(x, y, z, yaw, 0.0F);
            } else
                player.func_70107_b(x, y, z);
        }

        player.field_70177_z = yaw;
        player.field_70126_B = yaw;
        player.field_70761_aq = yaw;
        player.field_70760_ar = yaw;
        player.field_70759_as = yaw;
        player.field_70758_at = yaw;
        player.field_70125_A = 0.0F;
        player.field_70127_C = 0.0F;

        applyCustomSleepHitbox(player);
    }

    private static void endCustomSleep(PlayerEntity player, Asdf1234ModVariables.PlayerVariables variables, BlockPos footPos, Direction direction) {
        player.func_213317_d(new Vec3d(0.0D, 0.0D, 0.0D));
        player.field_70143_R = 0.0F;
        player.func_204711_a(false);
        CustomSleepHooks.setCustomSleepSizeActive(player, false);

        Vec3d wakePos = getWakePosition(player, variables, footPos, direction);
        float wakeYaw = getStoredSleepYaw(player);
        float wakePitch = getStoredSleepPitch(player);

        if (player instanceof ServerPlayerEntity && !player.field_70170_p.field_72995_K) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            serverPlayer.func_70107_b(wakePos.field_72450_a, wakePos.field_72448_b, wakePos.field_72449_c);
            serverPlayer.field_71135_a.func_147364_a(wakePos.field_72450_a, wakePos.field_72448_b, wakePos.field_72449_c, wakeYaw, wakePitch);
        } else
            player.func_70107_b(wakePos.field_72450_a, wakePos.field_72448_b, wakePos.field_72449_c);

        player.field_70177_z = wakeYaw;
        player.field_70126_B = wakeYaw;
        player.field_70761_aq = wakeYaw;
        player.field_70760_ar = wakeYaw;
        player.field_70759_as = wakeYaw;
        player.field_70758_at = wakeYaw;
        player.field_70125_A = wakePitch;
        player.field_70127_C = wakePitch;

        startForcedStand(player, 12);

        if (player instanceof ServerPlayerEntity && !player.field_70170_p.field_72995_K) {
            BlockPos syncFootPos = footPos != null ? footPos : new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
            syncCustomSleepVisual((ServerPlayerEntity) player, false, syncFootPos, direction);
        }
    }

    private static void saveSleepView(PlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();
        persistentData.func_74776_a(SLEEP_YAW_TAG, player.field_70177_z);
        persistentData.func_74776_a(SLEEP_PITCH_TAG, player.field_70125_A);
    }

    private static float getStoredSleepYaw(PlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();
        return persistentData.func_74764_b(SLEEP_YAW_TAG) ? persistentData.func_74760_g(SLEEP_YAW_TAG) : player.field_70177_z;
    }

    private static float getStoredSleepPitch(PlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();
        return persistentData.func_74764_b(SLEEP_PITCH_TAG) ? persistentData.func_74760_g(SLEEP_PITCH_TAG) : player.field_70125_A;
    }

    private static void clearSleepView(PlayerEntity player) {
        CompoundNBT persistentData = player.getPersistentData();
        persistentData.func_82580_o(SLEEP_YAW_TAG);
        persistentData.func_82580_o(SLEEP_PITCH_TAG);
        persistentData.func_82580_o(WAKE_SYNC_TICK_TAG);
    }

    private static void applyCustomSleepHitbox(PlayerEntity player) {
        if (player == null)
            return;

        CustomSleepHooks.setCustomSleepSizeActive(player, true);
        CustomSleepHooks.refreshEntitySize(player);

        double halfWidth = CUSTOM_SLEEP_HITBOX_WIDTH / 2.0D;
        player.func_174826_a(new AxisAlignedBB(player.func_226277_ct_() - halfWidth, player.func_226278_cu_(), player.func_226281_cx_() - halfWidth, player.func_226277_ct_() + halfWidth, player.func_226278_cu_() + CUSTOM_SLEEP_HITBOX_HEIGHT, player.func_226281_cx_() + halfWidth));
    }

    private static void restoreDefaultCollisionSize(Entity entity) {
        if (entity == null)
            return;

        CustomSleepHooks.setCustomSleepSizeActive(entity, false);
        CustomSleepHooks.refreshEntitySize(entity);
        forceRecalculateSize(entity);
    }

    private static void forceRecalculateSize(Entity entity) {
        Method method = getEntityRecalculateSizeMethod();

        if (method == null)
            return;

        try {
            method.invoke(entity);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static Method getEntityRecalculateSizeMethod() {
        if (entityRecalculateSizeMethod != null)
            return entityRecalculateSizeMethod;

        try {
            entityRecalculateSizeMethod = ObfuscationReflectionHelper.findMethod(Entity.class, "func_213323_x_");
            entityRecalculateSizeMethod.setAccessible(true);
        } catch (RuntimeException ignored) {
            entityRecalculateSizeMethod = null;
        }

        return entityRecalculateSizeMethod;
    }

    private static void startForcedStand(PlayerEntity player, int ticks) {
        player.func_204711_a(false);
        CustomSleepHooks.setCustomSleepSizeActive(player, false);
        restoreDefaultCollisionSize(player);
        player.getPersistentData().func_74768_a(FORCE_STAND_TICKS_TAG, Math.max(0, ticks));
    }

    private static void tickForcedStand(PlayerEntity player) {
        if (!(player instanceof ServerPlayerEntity) || player.field_70170_p.field_72995_K)
            return;

        CompoundNBT persistentData = player.getPersistentData();
        int ticks = persistentData.func_74762_e(FORCE_STAND_TICKS_TAG);

        if (ticks <= 0) {
            persistentData.func_82580_o(FORCE_STAND_TICKS_TAG);
            return;
        }

        player.func_204711_a(false);
        CustomSleepHooks.setCustomSleepSizeActive(player, false);
        restoreDefaultCollisionSize(player);

        if (ticks <= 1)
            persistentData.func_82580_o(FORCE_STAND_TICKS_TAG);
        else
            persistentData.func_74768_a(FORCE_STAND_TICKS_TAG, ticks - 1);
    }

    public static void leaveCustomSleep(ServerPlayerEntity player) {
        if (player == null)
            return;

        Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);

        if (variables == null || !variables.bed_sleep_active)
            return;

        BlockPos footPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
        BlockState state = player.field_70170_p.func_180495_p(footPos);

        if (state.func_177230_c() == block) {
            setOccupied(player.field_70170_p, footPos, false);
            endCustomSleep(player, variables, footPos, state.func_177229_b(FACING));
        } else
            endCustomSleep(player, variables, null, null);

        resetSleepVariables(player, variables, true);
    }

    private static float getCustomFacingAngle(Direction direction) {
        if (direction == null)
            return 0.0F;

        switch (direction) {
            case SOUTH:
                return 90.0F;
            case WEST:
                return 0.0F;
            case EAST:
                return 180.0F;
            case NORTH:
                return 270.0F;
            default:
                return 0.0F;
        }
    }

    public static float getCustomRenderYaw(Direction direction) {
        float yaw = 180.0F - getCustomFacingAngle(direction);

        while (yaw >= 180.0F)
            yaw -= 360.0F;

        while (yaw < -180.0F)
            yaw += 360.0F;

        return yaw;
    }

    public static float getCustomFacingAngleForRender(Direction direction) {
        return getCustomFacingAngle(direction);
    }

    public static float getCustomSleepViewYaw(Direction direction) {
        float yaw = getCustomRenderYaw(direction) + 90.0F;

        while (yaw >= 180.0F)
            yaw -= 360.0F;

        while (yaw < -180.0F)
            yaw += 360.0F;

        return yaw;
    }

    public static Vec3d getCustomSleepCameraPos(PlayerEntity player) {
        Asdf1234ModVariables.PlayerVariables variables = player == null ? null : getPlayerVariables(player);

        if (player == null || variables == null || !variables.bed_sleep_active)
            return null;

        BlockPos footPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
        BlockState state = player.field_70170_p.func_180495_p(footPos);

        if (state.func_177230_c() != block)
            return null;

        return getCustomSleepCameraPos(getHeadPos(footPos, state), state.func_177229_b(FACING));
    }

    private static Vec3d getCustomSleepCameraPos(BlockPos headPos, Direction direction) {
        return new Vec3d(headPos.func_177958_n() + 0.5D + direction.func_82601_c() * 0.08D, headPos.func_177956_o() + 0.96D, headPos.func_177952_p() + 0.5D + direction.func_82599_e() * 0.08D);
    }

    public static Vec3d getCustomSleepBodyPos(PlayerEntity player) {
        Asdf1234ModVariables.PlayerVariables variables = player == null ? null : getPlayerVariables(player);

        if (player == null || variables == null || !variables.bed_sleep_active)
            return null;

        BlockPos footPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
        BlockState state = player.field_70170_p.func_180495_p(footPos);

        if (state.func_177230_c() != block)
            return null;

        return getCustomSleepBodyPos(getHeadPos(footPos, state));
    }

    public static Vec3d getCustomSleepBodyPos(BlockPos footPos, Direction direction) {
        if (footPos == null || direction == null)
            return null;

        return getCustomSleepBodyPos(getHeadPos(footPos, direction));
    }

    private static Vec3d getCustomSleepBodyPos(BlockPos headPos) {
        return new Vec3d(headPos.func_177958_n() + 0.5D, headPos.func_177956_o() + 0.6875D, headPos.func_177952_p() + 0.5D);
    }

    public static void tickClientSleepVisuals(PlayerEntity player) {
        if (player == null || !player.field_70170_p.field_72995_K)
            return;

        Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);
        if (variables == null || !variables.bed_sleep_active)
            return;

        BlockPos footPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
        BlockState state = player.field_70170_p.func_180495_p(footPos);

        if (state.func_177230_c() != block)
            return;

        maintainCustomSleep(player, getHeadPos(footPos, state), state.func_177229_b(FACING), false);
    }

    private static Asdf1234ModVariables.PlayerVariables getPlayerVariables(PlayerEntity player) {
        return player.getCapability(Asdf1234ModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    public static boolean isCustomSleepActive(PlayerEntity player) {
        Asdf1234ModVariables.PlayerVariables variables = player == null ? null : getPlayerVariables(player);
        return variables != null && variables.bed_sleep_active;
    }

    public static void restoreDefaultSleepCollision(PlayerEntity player) {
        if (player == null)
            return;

        CustomSleepHooks.setCustomSleepSizeActive(player, false);
        player.func_204711_a(false);
        restoreDefaultCollisionSize(player);
    }

    public static void sendLeaveBedRequest() {
        LEAVE_BED_PACKET_HANDLER.sendToServer(new LeaveCustomBedMessage(true));
    }

    public static int getCustomSleepStage(PlayerEntity player) {
        Asdf1234ModVariables.PlayerVariables variables = player == null ? null : getPlayerVariables(player);
        return variables == null || !variables.bed_sleep_active ? 0 : MathHelper.func_76125_a((int) variables.bed_sleep_stage, 0, 5);
    }

    public static Direction getCustomSleepDirection(PlayerEntity player) {
        Asdf1234ModVariables.PlayerVariables variables = player == null ? null : getPlayerVariables(player);

        if (player == null || variables == null || !variables.bed_sleep_active)
            return null;

        BlockPos footPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
        BlockState state = player.field_70170_p.func_180495_p(footPos);

        return state.func_177230_c() == block ? state.func_177229_b(FACING) : null;
    }

    private static int getStageForTimer(int timer) {
        if (timer < 20)
            return 0;
        else if (timer < 40)
            return 1;
        else if (timer < 60)
            return 2;
        else if (timer < 80)
            return 3;
        else if (timer < 100)
            return 4;
        else if (timer <= 120)
            return 5;
        else if (timer < 131)
            return 4;
        else if (timer < 141)
            return 3;
        else if (timer < 151)
            return 2;
        else if (timer < 160)
            return 1;

        return 0;
    }

    private static boolean areAllRealPlayersSleeping(ServerWorld world) {
        List<ServerPlayerEntity> players = world.func_217490_a(player -> !player.func_175149_v());

        if (players.isEmpty())
            return false;

        for (ServerPlayerEntity player : players) {
            Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);

            if (variables == null || !variables.bed_sleep_active)
                return false;
        }

        return true;
    }

    private static boolean areAllRealPlayersReadyForSynchronizedSleep(ServerWorld world) {
        List<ServerPlayerEntity> players = world.func_217490_a(serverPlayer -> !serverPlayer.func_175149_v());

        if (players.isEmpty())
            return false;

        for (ServerPlayerEntity player : players) {
            Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);

            if (variables == null || !variables.bed_sleep_active || MathHelper.func_76125_a((int) variables.bed_sleep_timer, 0, 160) < 120)
                return false;
        }

        return true;
    }

    private static boolean armSynchronizedWake(ServerWorld world) {
        if (isSynchronizedWakeAlreadyArmed(world))
            return false;

        if (!areAllRealPlayersReadyForSynchronizedSleep(world))
            return false;

        long wakeSyncTick = world.func_82737_E() + 1L;
        advanceToMorning(world);
        CustomPhantomWaveManager.resetPhantomCycle(world);

        for (ServerPlayerEntity player : world.func_217490_a(serverPlayer -> !serverPlayer.func_175149_v())) {
            Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);

            if (variables == null || !variables.bed_sleep_active)
                continue;

            variables.bed_sleep_timer = 120.0D;
            variables.bed_sleep_stage = 5.0D;
            setWakeSyncTick(player, wakeSyncTick);
            consumeBedUse(world, new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z));
            resetPhantomCounters(variables);
            variables.syncPlayerVariables(player);
        }

        return true;
    }

    private static boolean isSynchronizedWakeAlreadyArmed(ServerWorld world) {
        for (ServerPlayerEntity player : world.func_217490_a(serverPlayer -> !serverPlayer.func_175149_v())) {
            if (player.getPersistentData().func_74764_b(WAKE_SYNC_TICK_TAG))
                return true;
        }

        return false;
    }

    private static boolean isWakeSyncReady(ServerPlayerEntity player, ServerWorld world) {
        CompoundNBT persistentData = player.getPersistentData();
        return persistentData.func_74764_b(WAKE_SYNC_TICK_TAG) && world.func_82737_E() >= persistentData.func_74763_f(WAKE_SYNC_TICK_TAG);
    }

    private static void setWakeSyncTick(ServerPlayerEntity player, long tick) {
        player.getPersistentData().func_74772_a(WAKE_SYNC_TICK_TAG, tick);
    }

    private static void clearWakeSync(PlayerEntity player) {
        player.getPersistentData().func_82580_o(WAKE_SYNC_TICK_TAG);
    }

    private static void advanceToMorning(ServerWorld world) {
        long nextDay = world.func_72820_D() + 24000L;
        nextDay -= nextDay % 24000L;
        world.func_72877_b(nextDay);

        if (world.func_72896_J() || world.func_72911_I()) {
            world.func_72912_H().func_76084_b(false);
            world.func_72912_H().func_76069_a(false);
            world.func_72912_H().func_76080_g(0);
            world.func_72912_H().func_76090_f(0);
            world.func_72912_H().func_176142_i(6000);
        }
    }

    private static ServerPlayerEntity findCustomSleepOccupant(ServerWorld world, BlockPos footPos) {
        for (ServerPlayerEntity player : world.func_217369_A()) {
            Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);

            if (variables == null || !variables.bed_sleep_active)
                continue;

            BlockPos playerBedPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
            if (footPos.equals(playerBedPos))
                return player;
        }

        return null;
    }

    private static void consumeBedUse(World world, BlockPos footPos) {
        int remainingUses = getRemainingUses(world, footPos);
        if (remainingUses <= 0)
            return;

        setRemainingUses(world, footPos, remainingUses - 1);
    }

    private static boolean isBedObstructed(World world, BlockPos footPos, BlockState footState) {
        BlockPos headPos = getHeadPos(footPos, footState);
        return !isWakeSpaceClear(world, footPos.func_177984_a()) || !isWakeSpaceClear(world, headPos.func_177984_a());
    }

    private static boolean isPlayerCloseEnoughToBed(PlayerEntity player, BlockPos footPos, Direction direction) {
        BlockPos playerPos = player.func_180425_c();
        BlockPos headPos = footPos.func_177972_a(direction);

        return isWithinBedRadius(playerPos, footPos) || isWithinBedRadius(playerPos, headPos);
    }

    private static boolean isWithinBedRadius(BlockPos playerPos, BlockPos bedPos) {
        return Math.abs(playerPos.func_177958_n() - bedPos.func_177958_n()) <= MAX_SLEEP_DISTANCE && Math.abs(playerPos.func_177952_p() - bedPos.func_177952_p()) <= MAX_SLEEP_DISTANCE && Math.abs(playerPos.func_177956_o() - bedPos.func_177956_o()) <= MAX_SLEEP_DISTANCE;
    }

    private static Vec3d getWakePosition(PlayerEntity player, Asdf1234ModVariables.PlayerVariables variables, BlockPos footPos, Direction direction) {
        if (footPos != null && direction != null) {
            BlockPos wakeFeetPos = findWakeFeetPos(player.field_70170_p, footPos, direction);

            if (wakeFeetPos != null)
                return getWakeVec(player.field_70170_p, wakeFeetPos);
        }

        return new Vec3d(variables.bed_sleep_x, variables.bed_sleep_y, variables.bed_sleep_z);
    }

    private static BlockPos findWakeFeetPos(World world, BlockPos footPos, Direction direction) {
        BlockPos headPos = footPos.func_177972_a(direction);
        Direction left = direction.func_176735_f();
        Direction right = direction.func_176746_e();

        List<BlockPos> candidates = new ArrayList<>();
        addWakeCandidates(candidates, headPos.func_177972_a(left), footPos.func_177972_a(left));
        addWakeCandidates(candidates, headPos.func_177972_a(right), footPos.func_177972_a(right));
        candidates.add(footPos.func_177972_a(direction.func_176734_d()));
        candidates.add(headPos.func_177972_a(direction));
        addWakeCandidates(candidates, headPos.func_177984_a(), footPos.func_177984_a());

        for (BlockPos candidate : candidates) {
            if (canWakeAt(world, candidate))
                return candidate;
        }

        return null;
    }

    private static void addWakeCandidates(List<BlockPos> candidates, BlockPos first, BlockPos second) {
        candidates.add(first);
        if (!first.equals(second))
            candidates.add(second);
    }

    private static boolean canWakeAt(World world, BlockPos feetPos) {
        BlockPos belowPos = feetPos.func_177977_b();
        BlockState belowState = world.func_180495_p(belowPos);
        boolean hasSupport = belowState.func_177230_c() == block || Block.func_220055_a(world, belowPos, Direction.UP);

        return hasSupport && isWakeSpaceClear(world, feetPos) && isWakeSpaceClear(world, feetPos.func_177984_a());
    }

    private static boolean isWakeSpaceClear(World world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        return state.func_196952_d(world, pos).func_197766_b() && world.func_204610_c(pos).func_206888_e();
    }

    private static Vec3d getWakeVec(World world, BlockPos feetPos) {
        BlockPos belowPos = feetPos.func_177977_b();
        double supportHeight = world.func_180495_p(belowPos).func_196952_d(world, belowPos).func_197758_c(Direction.Axis.Y);

        if (supportHeight <= 0.0D)
            supportHeight = 1.0D;

        return new Vec3d(feetPos.func_177958_n() + 0.5D, belowPos.func_177956_o() + supportHeight, feetPos.func_177952_p() + 0.5D);
    }

    private static void setOccupied(World world, BlockPos footPos, boolean occupied) {
        BlockState footState = world.func_180495_p(footPos);
        if (footState.func_177230_c() != block)
            return;

        BlockPos headPos = getHeadPos(footPos, footState);
        BlockState updatedFoot = footState.func_206870_a(OCCUPIED, occupied);

        if (updatedFoot != footState)
            world.func_180501_a(footPos, updatedFoot, 3);

        BlockState headState = world.func_180495_p(headPos);
        if (headState.func_177230_c() == block && headState.func_177229_b(PART) == BedPart.HEAD) {
            BlockState updatedHead = headState.func_206870_a(OCCUPIED, occupied);

            if (updatedHead != headState)
                world.func_180501_a(headPos, updatedHead, 3);
        }
    }

    private static void setRemainingUses(World world, BlockPos footPos, int remainingUses) {
        TileEntity tileEntity = world.func_175625_s(footPos);

        if (tileEntity instanceof CustomTileEntity) {
            ((CustomTileEntity) tileEntity).setRemainingUses(remainingUses);
            updateWear(world, footPos, MathHelper.func_76125_a(remainingUses, 0, MAX_USES));
        }
    }

    private static void updateWear(World world, BlockPos footPos, int remainingUses) {
        BlockState footState = world.func_180495_p(footPos);
        if (footState.func_177230_c() != block)
            return;

        int wear = getWearForRemainingUses(remainingUses);
        BlockState updatedFoot = footState.func_206870_a(WEAR, wear);

        if (updatedFoot != footState) {
            world.func_180501_a(footPos, updatedFoot, 3);
            footState = updatedFoot;
        }

        BlockPos headPos = getHeadPos(footPos, footState);
        BlockState headState = world.func_180495_p(headPos);

        if (headState.func_177230_c() == block && headState.func_177229_b(PART) == BedPart.HEAD) {
            BlockState updatedHead = headState.func_206870_a(WEAR, wear);

            if (updatedHead != headState)
                world.func_180501_a(headPos, updatedHead, 3);
        }
    }

    public static int getRemainingUses(IBlockReader world, BlockPos pos) {
        TileEntity tileEntity = world.func_175625_s(pos);

        if (tileEntity instanceof CustomTileEntity)
            return ((CustomTileEntity) tileEntity).getRemainingUses();

        return MAX_USES;
    }

    public static int getRemainingUses(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();

        if (nbt != null && nbt.func_74764_b(REMAINING_USES_TAG))
            return MathHelper.func_76125_a(nbt.func_74762_e(REMAINING_USES_TAG), 0, MAX_USES);

        return MAX_USES;
    }

    public static void setRemainingUses(ItemStack stack, int remainingUses) {
        int clampedUses = MathHelper.func_76125_a(remainingUses, 0, MAX_USES);

        if (clampedUses >= MAX_USES) {
            if (stack.func_77942_o()) {
                stack.func_77978_p().func_82580_o(REMAINING_USES_TAG);

                if (stack.func_77978_p().isEmpty())
                    stack.func_77982_d(null);
            }

            return;
        }

        stack.func_196082_o().func_74768_a(REMAINING_USES_TAG, clampedUses);
    }

    public static ItemStack createBedStack(int remainingUses) {
        if (item == null || remainingUses <= 0)
            return ItemStack.field_190927_a;

        ItemStack stack = new ItemStack(item);
        setRemainingUses(stack, remainingUses);
        return stack;
    }

    public static int getWearForRemainingUses(int remainingUses) {
        return MathHelper.func_76125_a(5 - MathHelper.func_76125_a(remainingUses, 0, 5), 0, 4);
    }

    private static boolean canSupport(IWorldReader world, BlockPos pos) {
        return Block.func_220055_a(world, pos.func_177977_b(), Direction.UP);
    }

    private static boolean canReplace(World world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        return (state.isAir(world, pos) || state.func_185904_a().func_76222_j()) && world.func_204610_c(pos).func_206888_e();
    }

    private static BlockPos getFootPos(BlockState state, BlockPos pos) {
        return state.func_177229_b(PART) == BedPart.FOOT ? pos : pos.func_177972_a(state.func_177229_b(FACING).func_176734_d());
    }

    private static boolean isSleepForbiddenDimension(World world) {
        String dimensionKey = DimensionType.func_212678_a(world.field_73011_w.func_186058_p()).toString();
        return "minecraft:the_nether".equals(dimensionKey) || "minecraft:the_end".equals(dimensionKey);
    }

    private static boolean isBedMechanicEnabled(World world) {
        if (world instanceof ServerWorld)
            return WorldDifficultyModeHandler.areBedsEnabled(((ServerWorld) world).func_73046_m());

        return true;
    }

    private static BlockPos getHeadPos(BlockPos footPos, BlockState state) {
        return footPos.func_177972_a(state.func_177229_b(FACING));
    }

    private static BlockPos getHeadPos(BlockPos footPos, Direction direction) {
        return footPos.func_177972_a(direction);
    }

    private static void syncCustomSleepVisual(ServerPlayerEntity player, boolean active, BlockPos footPos, Direction direction) {
        if (player == null)
            return;

        SLEEP_SYNC_PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new SyncCustomSleepStateMessage(player.func_145782_y(), active, footPos, direction));
    }

    private static void sendSleepSyncToPlayer(ServerPlayerEntity receiver, ServerPlayerEntity sleepingPlayer, boolean active, BlockPos footPos, Direction direction) {
        if (receiver == null || sleepingPlayer == null)
            return;

        SLEEP_SYNC_PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> receiver), new SyncCustomSleepStateMessage(sleepingPlayer.func_145782_y(), active, footPos, direction));
    }

    private static void destroyBed(World world, BlockPos pos, boolean dropItem) {
        if (internalRemoval)
            return;

        BlockState state = world.func_180495_p(pos);
        if (state.func_177230_c() != block)
            return;

        BlockPos footPos = getFootPos(state, pos);
        BlockState footState = world.func_180495_p(footPos);

        if (footState.func_177230_c() != block)
            return;

        BlockPos headPos = getHeadPos(footPos, footState);
        int remainingUses = getRemainingUses(world, footPos);

        setOccupied(world, footPos, false);
        wakeSleepingPlayersForBed(world, footPos, footState.func_177229_b(FACING));

        internalRemoval = true;
        try {
            if (dropItem && remainingUses > 0)
                Block.func_180635_a(world, footPos, createBedStack(remainingUses));

            world.func_180501_a(headPos, Blocks.field_150350_a.func_176223_P(), 35);
            world.func_180501_a(footPos, Blocks.field_150350_a.func_176223_P(), 35);
            world.func_184133_a(null, footPos, SoundEvents.field_187881_gQ, SoundCategory.BLOCKS, 1.0F, 1.0F);
        } finally {
            internalRemoval = false;
        }
    }

    private static void wakeSleepingPlayersForBed(World world, BlockPos footPos, Direction direction) {
        if (!(world instanceof ServerWorld))
            return;

        for (ServerPlayerEntity player : ((ServerWorld) world).func_217369_A()) {
            Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);

            if (variables == null || !variables.bed_sleep_active)
                continue;

            BlockPos playerBedPos = new BlockPos(variables.bed_block_x, variables.bed_block_y, variables.bed_block_z);
            if (!footPos.equals(playerBedPos))
                continue;

            endCustomSleep(player, variables, footPos, direction);
            resetSleepVariables(player, variables, true);
        }
    }

    public static class CustomBlock extends Block {

        public CustomBlock() {
            super(Block.Properties.func_200945_a(Material.field_151575_d).func_200947_a(SoundType.field_185848_a).func_200948_a(1.0f, 2.0f).func_226896_b_());
            this.setRegistryName("custombedfoot");
            this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(FACING, Direction.NORTH).func_206870_a(PART, BedPart.FOOT).func_206870_a(OCCUPIED, false).func_206870_a(WEAR, 0));
        }

        @Override
        public BlockRenderType func_149645_b(BlockState state) {
            return BlockRenderType.MODEL;
        }

        @Override
        public boolean func_220081_d(BlockState state, IBlockReader world, BlockPos pos) {
            return false;
        }

        @Override
        public boolean func_229869_c_(BlockState state, IBlockReader world, BlockPos pos) {
            return false;
        }

        @Override
        public boolean func_229870_f_(BlockState state, IBlockReader world, BlockPos pos) {
            return false;
        }

        @Override
        public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
            return true;
        }

        @Override
        public int func_200011_d(BlockState state, IBlockReader world, BlockPos pos) {
            return 0;
        }

        @Override
        public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
            return SHAPE;
        }

        @Override
        protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
            builder.func_206894_a(FACING, PART, OCCUPIED, WEAR);
        }

        @Override
        public BlockState func_185499_a(BlockState state, Rotation rotation) {
            return state.func_206870_a(FACING, rotation.func_185831_a(state.func_177229_b(FACING)));
        }

        @Override
        public BlockState func_185471_a(BlockState state, Mirror mirror) {
            return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(FACING)));
        }

        @Override
        public boolean hasTileEntity(BlockState state) {
            return state.func_177229_b(PART) == BedPart.FOOT;
        }

        @Override
        public TileEntity createTileEntity(BlockState state, IBlockReader world) {
            return state.func_177229_b(PART) == BedPart.FOOT ? new CustomTileEntity() : null;
        }

        @Override
        public boolean removedByPlayer(BlockState state, World world, BlockPos pos, PlayerEntity player, boolean willHarvest, IFluidState fluid) {
            if (world.field_72995_K)
                return super.removedByPlayer(state, world, pos, player, willHarvest, fluid);

            destroyBed(world, getFootPos(state, pos), !player.func_184812_l_());
            return true;
        }

        @Override
        public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
            if (state.func_177230_c() != newState.func_177230_c() && !internalRemoval) {
                BlockPos counterpartPos = state.func_177229_b(PART) == BedPart.FOOT ? pos.func_177972_a(state.func_177229_b(FACING)) : pos.func_177972_a(state.func_177229_b(FACING).func_176734_d());
                BlockState counterpartState = world.func_180495_p(counterpartPos);

                if (counterpartState.func_177230_c() == this) {
                    internalRemoval = true;
                    try {
                        world.func_180501_a(counterpartPos, Blocks.field_150350_a.func_176223_P(), 35);
                    } finally {
                        internalRemoval = false;
                    }
                }
            }

            super.func_196243_a(state, world, pos, newState, isMoving);
        }

        @Override
        public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
            return Collections.emptyList();
        }

        @Override
        public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand handIn, BlockRayTraceResult hit) {
            if (handIn != Hand.MAIN_HAND)
                return ActionResultType.PASS;

            if (world.field_72995_K)
                return ActionResultType.SUCCESS;

            if (!isBedMechanicEnabled(world)) {
                player.func_146105_b(new StringTextComponent("Beds are disabled in this world."), false);
                return ActionResultType.SUCCESS;
            }

            startSleepSequence(player, world, pos);
            return ActionResultType.SUCCESS;
        }

        @Override
        public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
            if (facing == Direction.DOWN && !canSupport(world, currentPos)) {
                if (world instanceof World && !((World) world).field_72995_K)
                    destroyBed((World) world, currentPos, true);

                return Blocks.field_150350_a.func_176223_P();
            }

            Direction pairDirection = state.func_177229_b(PART) == BedPart.FOOT ? state.func_177229_b(FACING) : state.func_177229_b(FACING).func_176734_d();

            if (facing == pairDirection) {
                if (facingState.func_177230_c() == this && facingState.func_177229_b(PART) != state.func_177229_b(PART))
                    return state.func_206870_a(OCCUPIED, facingState.func_177229_b(OCCUPIED)).func_206870_a(WEAR, facingState.func_177229_b(WEAR));
                else
                    return Blocks.field_150350_a.func_176223_P();
            }

            return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
        }

        @Override
        public ItemStack func_185473_a(IBlockReader world, BlockPos pos, BlockState state) {
            return createBedStack(getRemainingUses(world, getFootPos(state, pos)));
        }
    }

    public static class CustomTileEntity extends TileEntity {

        private int remainingUses = MAX_USES;

        public CustomTileEntity() {
            super(tileEntityType);
        }

        public int getRemainingUses() {
            return MathHelper.func_76125_a(remainingUses, 0, MAX_USES);
        }

        public void setRemainingUses(int remainingUses) {
            this.remainingUses = MathHelper.func_76125_a(remainingUses, 0, MAX_USES);
            func_70296_d();

            if (field_145850_b != null) {
                BlockState state = field_145850_b.func_180495_p(field_174879_c);
                field_145850_b.func_184138_a(field_174879_c, state, state, 3);
            }
        }

        @Override
        public void func_145839_a(CompoundNBT compound) {
            super.func_145839_a(compound);
            remainingUses = MathHelper.func_76125_a(compound.func_74762_e(REMAINING_USES_TAG), 0, MAX_USES);

            if (!compound.func_74764_b(REMAINING_USES_TAG))
                remainingUses = MAX_USES;
        }

        @Override
        public CompoundNBT func_189515_b(CompoundNBT compound) {
            super.func_189515_b(compound);
            compound.func_74768_a(REMAINING_USES_TAG, getRemainingUses());
            return compound;
        }

        @Override
        public CompoundNBT func_189517_E_() {
            return func_189515_b(new CompoundNBT());
        }

        @Override
        public SUpdateTileEntityPacket func_189518_D_() {
            return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
        }

        @Override
        public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
            func_145839_a(pkt.func_148857_g());
        }
    }

    public static class CustomBedItem extends Item {

        public CustomBedItem() {
            super(new Item.Properties().func_200916_a(ItemGroup.field_78031_c).func_200917_a(1));
            this.setRegistryName("custombedfoot");
        }

        @Override
        public ActionResultType func_195939_a(ItemUseContext context) {
            World world = context.func_195991_k();
            PlayerEntity player = context.func_195999_j();
            ItemStack stack = context.func_195996_i();

            if (!world.field_72995_K && !isBedMechanicEnabled(world)) {
                if (player != null)
                    player.func_146105_b(new StringTextComponent("Beds are disabled in this world."), false);

                return ActionResultType.FAIL;
            }

            BlockItemUseContext blockContext = new BlockItemUseContext(context);
            BlockPos clickedPos = context.func_195995_a();
            BlockPos footPos = world.func_180495_p(clickedPos).func_185904_a().func_76222_j() ? clickedPos : clickedPos.func_177972_a(context.func_196000_l());
            Direction direction = blockContext.func_195992_f();
            BlockPos headPos = footPos.func_177972_a(direction);

            if (player != null && (!player.func_175151_a(footPos, context.func_196000_l(), stack) || !player.func_175151_a(headPos, context.func_196000_l(), stack)))
                return ActionResultType.FAIL;

            int remainingUses = getRemainingUses(stack);
            if (remainingUses <= 0 || !canReplace(world, footPos) || !canReplace(world, headPos) || !canSupport(world, footPos) || !canSupport(world, headPos))
                return ActionResultType.FAIL;

            if (world.field_72995_K)
                return ActionResultType.SUCCESS;

            int wear = getWearForRemainingUses(remainingUses);
            BlockState footState = block.func_176223_P().func_206870_a(FACING, direction).func_206870_a(PART, BedPart.FOOT).func_206870_a(OCCUPIED, false).func_206870_a(WEAR, wear);
            BlockState headState = block.func_176223_P().func_206870_a(FACING, direction).func_206870_a(PART, BedPart.HEAD).func_206870_a(OCCUPIED, false).func_206870_a(WEAR, wear);

            world.func_180501_a(footPos, footState, 11);
            world.func_180501_a(headPos, headState, 11);

            TileEntity tileEntity = world.func_175625_s(footPos);
            if (tileEntity instanceof CustomTileEntity)
                ((CustomTileEntity) tileEntity).setRemainingUses(remainingUses);

            world.func_184133_a(null, footPos, SoundEvents.field_187891_gV, SoundCategory.BLOCKS, 1.0F, 1.0F);

            if (player == null || !player.field_71075_bZ.field_75098_d)
                stack.func_190918_g(1);

            return ActionResultType.SUCCESS;
        }

        @Override
        public ITextComponent func_200295_i(ItemStack stack) {
            return new StringTextComponent("Bed");
        }
    }

    public static class LeaveCustomBedMessage {

        private final boolean leaveRequested;

        public LeaveCustomBedMessage(PacketBuffer buffer) {
            this.leaveRequested = buffer.readBoolean();
        }

        public LeaveCustomBedMessage() {
            this(true);
        }

        public LeaveCustomBedMessage(boolean leaveRequested) {
            this.leaveRequested = leaveRequested;
        }

        public static void buffer(LeaveCustomBedMessage message, PacketBuffer buffer) {
            buffer.writeBoolean(message.leaveRequested);
        }

        public static void handler(LeaveCustomBedMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayerEntity player = context.getSender();

                if (player != null && message.leaveRequested)
                    leaveCustomSleep(player);
            });

            context.setPacketHandled(true);
        }
    }

    public static class SyncCustomSleepStateMessage {

        private final int entityId;
        private final boolean active;
        private final BlockPos footPos;
        private final Direction direction;

        public SyncCustomSleepStateMessage(PacketBuffer buffer) {
            this.entityId = buffer.readInt();
            this.active = buffer.readBoolean();
            this.footPos = buffer.func_179259_c();
            this.direction = buffer.readBoolean() ? Direction.func_82600_a(buffer.func_150792_a()) : null;
        }

        public SyncCustomSleepStateMessage(int entityId, boolean active, BlockPos footPos, Direction direction) {
            this.entityId = entityId;
            this.active = active;
            this.footPos = footPos == null ? BlockPos.field_177992_a : footPos;
            this.direction = direction;
        }

        public static void buffer(SyncCustomSleepStateMessage message, PacketBuffer buffer) {
            buffer.writeInt(message.entityId);
            buffer.writeBoolean(message.active);
            buffer.func_179255_a(message.footPos);
            buffer.writeBoolean(message.direction != null);

            if (message.direction != null)
                buffer.func_150787_b(message.direction.func_176745_a());
        }

        public static void handler(SyncCustomSleepStateMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                if (!context.getDirection().getReceptionSide().isServer())
                    CustomBedClientHooks.applySleepSync(message.entityId, message.active, message.footPos, message.direction);
            });

            context.setPacketHandled(true);
        }
    }
}
