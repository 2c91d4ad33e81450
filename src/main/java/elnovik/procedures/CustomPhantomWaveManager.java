/*
 * Replaces natural phantom spawning with a wave schedule shared by all players and saved once for
 * the server. On each end-of-tick of a server world, a boolean game rule is switched off. Phantom
 * progress only advances in the overworld, and there it counts at most one night per in-game day,
 * during the window from 13000 to 14000 ticks. When the count reaches the current stage's required
 * number of nights, every non-spectator player gets a wave of phantoms spawned above them and the
 * stage moves on. Natural phantom spawns are denied or canceled, and membrane drops are rerolled
 * by looting level. Stage and required nights share one double in PhantomCycleData, which is
 * seeded once from older per-player variables.
 */
package elnovik.procedures;

import java.util.List;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModVariables;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ILivingEntityData;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.monster.PhantomEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CustomPhantomWaveManager {

    private static final int FIRST_WAVE_STAGE = 0;
    private static final int SECOND_WAVE_STAGE = 1;
    private static final int THIRD_WAVE_STAGE = 2;
    private static final int FOURTH_WAVE_STAGE = 3;
    /**
     * Indexed by stage: 5, 4, 3 and then 1 phantom for each player.
     */
    private static final int[] WAVE_PHANTOM_COUNTS = {5, 4, 3, 1};

    private static final float OPTIONAL_FOURTH_WAVE_CHANCE = 0.50F;
    /**
     * The night only counts within this 1000-tick window of the 24000-tick day. If no
     * non-spectator player is present for the whole window, that night is skipped.
     */
    private static final long NIGHT_COUNT_START = 13000L;
    private static final long NIGHT_COUNT_END = 14000L;

    private CustomPhantomWaveManager() {
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the end phase on the server side is handled, so the night logic runs once per world
        // tick.
        if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld) || event.world.func_201670_d()) {
            return;
        }

        ServerWorld world = (ServerWorld) event.world;
        enforceNoInsomnia(world);
        processNightProgress(world);
    }

    @SubscribeEvent
    public static void onCheckSpawn(LivingSpawnEvent.CheckSpawn event) {
        if (event.getWorld().func_201670_d() || !(event.getWorld() instanceof ServerWorld)) {
            return;
        }

        // Only natural spawns are denied. The waves below pass MOB_SUMMONED when they set up their
        // phantoms, so they do not match this filter.
        if (event.getEntityLiving().func_200600_R() == EntityType.field_203097_aH && event.getSpawnReason() == SpawnReason.NATURAL) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onSpecialSpawn(LivingSpawnEvent.SpecialSpawn event) {
        if (event.getWorld().func_201670_d() || !(event.getWorld() instanceof ServerWorld)) {
            return;
        }

        if (event.getEntityLiving().func_200600_R() == EntityType.field_203097_aH && event.getSpawnReason() == SpawnReason.NATURAL) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntityLiving().func_200600_R() != EntityType.field_203097_aH) {
            return;
        }

        // Replace the regular membrane drops with the custom roll below.
        event.getDrops().removeIf(drop -> drop.func_92059_d().func_77973_b() == Items.field_204840_eX);

        // The rolled stack is added at the dying entity's position, in its world.
        int dropCount = getCustomPhantomMembraneCount(event);
        if (dropCount > 0) {
            event.getDrops().add(new ItemEntity(
                    event.getEntityLiving().field_70170_p,
                    event.getEntityLiving().func_226277_ct_(),
                    event.getEntityLiving().func_226278_cu_(),
                    event.getEntityLiving().func_226281_cx_(),
                    new ItemStack(Items.field_204840_eX, dropCount)
            ));
        }
    }

    private static int getCustomPhantomMembraneCount(LivingDropsEvent event) {
        float roll = event.getEntityLiving().field_70170_p.field_73012_v.nextFloat();

        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) {
            // Kills not caused by a player: 75% chance of one membrane.
            return roll < 0.75F ? 1 : 0;
        }

        // Clamping to 0..3 makes any looting level above III roll like level III.
        int lootingLevel = MathHelper.func_76125_a(event.getLootingLevel(), 0, 3);

        if (lootingLevel <= 0) {
            return roll < 0.75F ? 1 : 0;
        }

        if (lootingLevel == 1) {
            // Low luck reward without adding a guaranteed baseline phantom membrane.
            return roll < 0.90F ? 1 : 0;
        }

        if (lootingLevel == 2) {
            if (roll >= 0.90F) {
                return 0;
            }

            return event.getEntityLiving().field_70170_p.field_73012_v.nextBoolean() ? 1 : 2;
        }

        // Looting III: always drops, with a 60% chance of two membranes.
        return event.getEntityLiving().field_70170_p.field_73012_v.nextFloat() < 0.40F ? 1 : 2;
    }

    public static void enforceNoInsomnia(ServerWorld world) {
        // Setting the rule needs the server instance, so the method does nothing if it is missing.
        if (world == null || world.func_73046_m() == null) {
            return;
        }

        // The rule is only rewritten while it is true, so this runs every tick without setting it
        // again and again.
        if (world.func_82736_K().func_223586_b(GameRules.field_226682_y_)) {
            world.func_82736_K().func_223585_a(GameRules.field_226682_y_)
                    .func_223570_a(false, world.func_73046_m());
        }
    }

    private static boolean isPhantomCycleAllowed(ServerWorld world) {
        // Peaceful difficulty turns the whole cycle off, and processNightProgress then resets it.
        return world != null && world.func_175659_aa() != Difficulty.PEACEFUL;
    }

    public static void resetPhantomCycle(ServerWorld world) {
        if (world == null || world.func_73046_m() == null) {
            return;
        }

        resetPhantomCounters(PhantomCycleData.get(world));
    }

    private static void processNightProgress(ServerWorld world) {
        // Only the overworld advances the cycle. Other dimensions still read the same data through
        // PhantomCycleData.get, but never count nights.
        if (!isPrimaryPhantomCycleWorld(world)) {
            return;
        }

        PhantomCycleData data = PhantomCycleData.get(world);

        // While beds are reported disabled or the difficulty is peaceful, the counters are held at
        // their reset values every tick.
        if (!WorldDifficultyModeHandler.areBedsEnabled(world.func_73046_m()) || !isPhantomCycleAllowed(world)) {
            resetPhantomCounters(data);
            return;
        }

        long dayTime = world.func_72820_D();
        // floorMod and floorDiv keep the split correct even for negative day times. For example, a
        // day time of 61000 gives day 2 at time 13000, which is inside the counting window.
        long timeOfDay = Math.floorMod(dayTime, 24000L);
        long dayIndex = Math.floorDiv(dayTime, 24000L);

        if (timeOfDay < NIGHT_COUNT_START || timeOfDay >= NIGHT_COUNT_END) {
            // Leaving the window clears the per-night flag. The real guard against counting twice
            // is phantomLastNightDay, which is checked below.
            if (data.phantomCountedThisNight) {
                data.phantomCountedThisNight = false;
                data.func_76185_a();
            }
            return;
        }

        List<ServerPlayerEntity> targets = world.func_217490_a(player -> !player.func_175149_v());
        if (targets.isEmpty()) {
            return;
        }

        // This has to run after the player list is known, because the seed values come from the
        // players' own capability data.
        ensureInitializedFromLegacyPlayerData(data, targets);

        // The same day was already handled. The flag is only set again if it is missing, which
        // keeps later ticks in the window from counting the night again.
        if ((long) data.phantomLastNightDay == dayIndex) {
            if (data.phantomCountedThisNight) {
                return;
            }

            data.phantomCountedThisNight = true;
            data.func_76185_a();
            return;
        }

        int stage = getCurrentStage(data);
        // A freshly reset stage of 0.0 decodes to 0 required nights, which is not valid. So the
        // first night after a reset rolls 5 or 6 nights and encodes them into phantomStage.
        if (!hasValidRequiredNights(data, stage)) {
            setStageAndRequiredNights(data, stage, rollRequiredNights(world, stage));
        }

        int requiredDays = getRequiredNights(data, stage);
        int phantomCount = WAVE_PHANTOM_COUNTS[stage];

        data.phantomLastNightDay = dayIndex;
        data.phantomCountedThisNight = true;
        // Math.max stops a negative stored count from delaying the wave.
        data.phantomWaitNights = Math.max(0D, data.phantomWaitNights) + 1D;

        // Example: stage 0.6 needs 6 nights, so on the sixth counted night every target gets 5
        // phantoms and the wait count starts over at zero.
        if (MathHelper.func_76128_c(data.phantomWaitNights) >= requiredDays) {
            data.phantomWaitNights = 0D;
            // The next stage and its night count are stored before spawning, so the cycle moves on
            // even if some phantoms fail to spawn.
            setNextStageAfterTriggeredWave(world, data, stage);

            int spawnedPhantoms = 0;
            for (ServerPlayerEntity target : targets) {
                int spawnedForTarget = spawnWave(world, target, phantomCount);
                spawnedPhantoms += spawnedForTarget;

                // The warning only goes to players for whom at least one phantom was spawned.
                if (spawnedForTarget > 0) {
                    target.func_146105_b(new StringTextComponent("The phantoms are coming."), false);
                }
            }

            Asdf1234Mod.LOGGER.info(
                    "[CustomPhantomWave] Shared wave {} triggered on day {} for {} player(s). Spawned {}/{} phantoms.",
                    stage + 1,
                    dayIndex,
                    targets.size(),
                    spawnedPhantoms,
                    phantomCount * targets.size()
            );
        }

        // Marked dirty on every counted night, whether or not a wave fired, so the new wait count
        // and last day are saved.
        data.func_76185_a();
    }

    private static boolean isPrimaryPhantomCycleWorld(ServerWorld world) {
        return world.func_201675_m().func_186058_p() == DimensionType.field_223227_a_;
    }

    private static void ensureInitializedFromLegacyPlayerData(PhantomCycleData data, List<ServerPlayerEntity> players) {
        if (data.initialized) {
            return;
        }

        for (ServerPlayerEntity player : players) {
            Asdf1234ModVariables.PlayerVariables variables = getPlayerVariables(player);
            if (variables == null) {
                continue;
            }

            // The first player whose variables differ from the defaults supplies the whole shared
            // state. If all of them are at the defaults, the shared data keeps its own defaults
            // and is still marked as initialized.
            if (!isDefaultLegacyCycle(variables)) {
                data.phantomStage = variables.phantom_stage;
                data.phantomWaitNights = variables.phantom_wait_nights;
                data.phantomLastNightDay = variables.phantom_last_night_day;
                data.phantomCountedThisNight = variables.phantom_counted_this_night;
                break;
            }
        }

        data.initialized = true;
        data.func_76185_a();
    }

    private static boolean isDefaultLegacyCycle(Asdf1234ModVariables.PlayerVariables variables) {
        // These defaults match the values resetPhantomCounters writes.
        return variables.phantom_stage == 0D
                && variables.phantom_wait_nights == 0D
                && variables.phantom_last_night_day == -1D
                && !variables.phantom_counted_this_night;
    }

    private static int getCurrentStage(PhantomCycleData data) {
        // Clamping keeps the stage a valid index into WAVE_PHANTOM_COUNTS, even if the stored
        // value is out of range.
        return MathHelper.func_76125_a((int) data.phantomStage, FIRST_WAVE_STAGE, FOURTH_WAVE_STAGE);
    }

    private static boolean hasValidRequiredNights(PhantomCycleData data, int stage) {
        int requiredNights = getRequiredNights(data, stage);

        switch (stage) {
            case FIRST_WAVE_STAGE:
                // Each allowed set matches exactly what rollRequiredNights can return for that
                // stage.
                return requiredNights == 5 || requiredNights == 6;
            case SECOND_WAVE_STAGE:
                return requiredNights == 3 || requiredNights == 4;
            case THIRD_WAVE_STAGE:
                return requiredNights == 1 || requiredNights == 2;
            case FOURTH_WAVE_STAGE:
                return requiredNights == 1;
            default:
                return false;
        }
    }

    // The stage is stored in the integer part, the required night count in the first decimal.
    private static int getRequiredNights(PhantomCycleData data, int stage) {
        // Example: a stored 1.3 gives stage 1 and (0.3 * 10) + 0.5 = 3.5, which floors to 3.
        // Adding 0.5 absorbs rounding errors such as 2.9999. If the stored stage differs from the
        // one asked for, the result is 0, which is never valid.
        double stageData = data.phantomStage;
        int encodedStage = MathHelper.func_76125_a((int) stageData, FIRST_WAVE_STAGE, FOURTH_WAVE_STAGE);

        if (encodedStage != stage) {
            return 0;
        }

        return MathHelper.func_76128_c((stageData - encodedStage) * 10D + 0.5D);
    }

    private static int rollRequiredNights(ServerWorld world, int stage) {
        // The wait shrinks as the stages go on: 5–6 nights, then 3–4, then 1–2, then exactly 1.
        switch (stage) {
            case SECOND_WAVE_STAGE:
                return 3 + world.field_73012_v.nextInt(2);
            case THIRD_WAVE_STAGE:
                return 1 + world.field_73012_v.nextInt(2);
            case FOURTH_WAVE_STAGE:
                return 1;
            case FIRST_WAVE_STAGE:
            default:
                return 5 + world.field_73012_v.nextInt(2);
        }
    }

    private static void setNextStageAfterTriggeredWave(ServerWorld world, PhantomCycleData data, int currentStage) {
        int nextStage;
        if (currentStage == FIRST_WAVE_STAGE) {
            nextStage = SECOND_WAVE_STAGE;
        } else if (currentStage == SECOND_WAVE_STAGE) {
            nextStage = THIRD_WAVE_STAGE;
        } else if (currentStage == THIRD_WAVE_STAGE) {
            // After the third wave there is an even chance of a one-phantom fourth wave. Otherwise
            // the cycle goes straight back to the first stage.
            nextStage = world.field_73012_v.nextFloat() < OPTIONAL_FOURTH_WAVE_CHANCE ? FOURTH_WAVE_STAGE : FIRST_WAVE_STAGE;
        } else {
            nextStage = FIRST_WAVE_STAGE;
        }

        data.phantomStage = nextStage;
        setStageAndRequiredNights(data, nextStage, rollRequiredNights(world, nextStage));
    }

    private static void setStageAndRequiredNights(PhantomCycleData data, int stage, int requiredNights) {
        // Clamping to 0..9 keeps the night count in the single decimal digit that
        // getRequiredNights reads. For example, stage 2 with 2 nights is stored as 2.2.
        data.phantomStage = stage + (MathHelper.func_76125_a(requiredNights, 0, 9) / 10D);
    }

    private static int spawnWave(ServerWorld world, ServerPlayerEntity player, int phantomCount) {
        int spawnedPhantoms = 0;

        for (int i = 0; i < phantomCount; i++) {
            // Each phantom gets its own random position, so a wave is spread around the player.
            BlockPos spawnPos = getSpawnPos(world, player);
            PhantomEntity phantom = EntityType.field_203097_aH.func_200721_a(world);

            // A phantom that could not be created is skipped and does not count toward the
            // returned total.
            if (phantom == null) {
                continue;
            }

            phantom.func_70012_b(
                    spawnPos.func_177958_n() + 0.5D,
                    spawnPos.func_177956_o(),
                    spawnPos.func_177952_p() + 0.5D,
                    world.field_73012_v.nextFloat() * 360.0F,
                    0.0F
            );

            phantom.func_213386_a(world, world.func_175649_E(spawnPos), SpawnReason.MOB_SUMMONED, (ILivingEntityData) null, (CompoundNBT) null);
            phantom.func_70624_b(player);
            world.func_217376_c(phantom);
            spawnedPhantoms++;
        }

        return spawnedPhantoms;
    }

    private static BlockPos getSpawnPos(ServerWorld world, ServerPlayerEntity player) {
        // X and Z are offset by a whole number from -10 to 10 blocks from the player.
        int x = MathHelper.func_76128_c(player.func_226277_ct_() + (world.field_73012_v.nextInt(21) - 10));
        int z = MathHelper.func_76128_c(player.func_226281_cx_() + (world.field_73012_v.nextInt(21) - 10));
        int surfaceY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, x, z);
        int playerY = MathHelper.func_76128_c(player.func_226278_cu_()) + 25 + world.field_73012_v.nextInt(11);
        // The higher of two heights is used: 20–25 blocks above the surface, or 25–35 above the
        // player. Example: a player at y 64 over ground at 70 gets a height between 90 and 99.
        int y = Math.max(surfaceY + 20 + world.field_73012_v.nextInt(6), playerY);
        return new BlockPos(x, y, z);
    }

    private static void resetPhantomCounters(PhantomCycleData data) {
        // The early return keeps this from marking the data dirty on every tick while the cycle is
        // held at reset.
        if (data.phantomStage == 0D
                && data.phantomWaitNights == 0D
                && data.phantomLastNightDay == -1D
                && !data.phantomCountedThisNight
                && data.initialized) {
            return;
        }

        data.phantomStage = 0D;
        data.phantomWaitNights = 0D;
        data.phantomLastNightDay = -1D;
        data.phantomCountedThisNight = false;
        data.initialized = true;
        data.func_76185_a();
    }

    private static Asdf1234ModVariables.PlayerVariables getPlayerVariables(PlayerEntity player) {
        // A player without the capability gives null, and the seeding loop skips that player.
        return player.getCapability(Asdf1234ModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    private static final class PhantomCycleData extends WorldSavedData {

        private static final String DATA_NAME = "asdf1234_phantom_cycle";

        private double phantomStage = 0D;
        private double phantomWaitNights = 0D;
        /**
         * -1 means no night has been counted yet, so day 0 does not look as if it was already
         * counted.
         */
        private double phantomLastNightDay = -1D;
        private boolean phantomCountedThisNight = false;
        private boolean initialized = false;

        private PhantomCycleData() {
            super(DATA_NAME);
        }

        private PhantomCycleData(String name) {
            super(name);
        }

        @Override
        public void func_76184_a(CompoundNBT nbt) {
            this.phantomStage = nbt.func_74769_h("phantom_stage");
            this.phantomWaitNights = nbt.func_74769_h("phantom_wait_nights");
            // A missing key reads as -1 instead of 0, for the same reason as the field default.
            this.phantomLastNightDay = nbt.func_74764_b("phantom_last_night_day")
                    ? nbt.func_74769_h("phantom_last_night_day")
                    : -1D;
            this.phantomCountedThisNight = nbt.func_74767_n("phantom_counted_this_night");
            this.initialized = nbt.func_74767_n("initialized");
        }

        @Override
        public CompoundNBT func_189551_b(CompoundNBT nbt) {
            nbt.func_74780_a("phantom_stage", this.phantomStage);
            nbt.func_74780_a("phantom_wait_nights", this.phantomWaitNights);
            nbt.func_74780_a("phantom_last_night_day", this.phantomLastNightDay);
            nbt.func_74757_a("phantom_counted_this_night", this.phantomCountedThisNight);
            nbt.func_74757_a("initialized", this.initialized);
            return nbt;
        }

        private static PhantomCycleData get(ServerWorld world) {
            ServerWorld overworld = world.func_73046_m().func_71218_a(DimensionType.field_223227_a_);

            // fall back to the given world if the overworld is not loaded
            ServerWorld storageWorld = overworld != null ? overworld : world;
            DimensionSavedDataManager storage = storageWorld.func_217481_x();
            return storage.func_215752_a(PhantomCycleData::new, DATA_NAME);
        }
    }
}
