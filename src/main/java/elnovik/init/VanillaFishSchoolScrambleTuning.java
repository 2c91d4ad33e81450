/*
 * Makes a school of group fish scatter away from a nearby qualifying player and then lets the
 * followers swim back to their leader. On each living update of a group fish, onLivingUpdate first
 * repairs a school whose leader fails func_70089_S(), then drives any running scramble, then any
 * return phase. Only when the ticking fish is its own leader does it look for a player and start a
 * new scramble. Four static maps keyed by entity UUID carry state between ticks: a cooldown tick
 * and a scramble count per leader, and a ScrambleState and a return deadline per fish. The leader
 * field, the group size field and the goal set are private fields reached through reflection
 * handles.
 */
package elnovik.init;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.FollowSchoolLeaderGoal;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.ai.goal.PrioritizedGoal;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.passive.fish.AbstractGroupFishEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.pathfinding.PathNavigator;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

/**
 * Makes vanilla fish groups scramble away when a player comes close.
 *
 * Each school member flees the player along its own slightly randomized escape direction,
 * then followers drift back to the leader after the scramble.
 */
@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaFishSchoolScrambleTuning {
    /**
     * Half-size of the box around the leader, or around a fish, used for the member and follower
     * searches; the player search widens it further.
     */
    private static final double SCHOOL_SCAN_RADIUS = 16.0D;
    private static final double SCRAMBLE_TRIGGER_RADIUS_SQ = 9.0D; // 3 blocks.
    /**
     * Flee targets start 4 to 6.5 blocks away (4 plus up to 2.5 random), before findWaterTarget
     * scales them down.
     */
    private static final double SCRAMBLE_MIN_DISTANCE = 4.0D;
    private static final double SCRAMBLE_RANDOM_DISTANCE = 2.5D;
    private static final double SCRAMBLE_SPEED = 2.15D;
    private static final double SCRAMBLE_IMPULSE = 0.28D;
    private static final double SCRAMBLE_SUSTAINED_IMPULSE = 0.035D;
    private static final double RETURN_SPEED = 0.55D;
    /**
     * Length of one scramble; the cooldowns below are counted after it ends, not from its start.
     */
    private static final int SCRAMBLE_DURATION_TICKS = 60;
    private static final int SCRAMBLE_COOLDOWN_TICKS = 20;
    private static final int SCRAMBLE_LONG_COOLDOWN_TICKS = 120;
    /**
     * On the fourth scramble in a row the long cooldown applies and the count starts over.
     */
    private static final int SCRAMBLES_BEFORE_LONG_COOLDOWN = 4;
    /**
     * Length of the return phase, which starts when the scramble ends.
     */
    private static final int RETURN_TO_LEADER_TICKS = 80;

    /**
     * Resolved once when the class loads; every read and write goes through the helper methods
     * near the end of the class.
     */
    private static final Field MOB_GOAL_SELECTOR_FIELD = findField(MobEntity.class, "field_70714_bg");
    private static final Field GOAL_SELECTOR_AVAILABLE_GOALS_FIELD = findField(GoalSelector.class, "field_220892_d");
    private static final Field GROUP_LEADER_FIELD = findField(AbstractGroupFishEntity.class, "field_212813_a");
    private static final Field GROUP_SIZE_FIELD = findField(AbstractGroupFishEntity.class, "field_212814_b");

    /**
     * Earliest game tick at which each leader may scramble again; a leader with no entry may
     * scramble at once.
     */
    private static final Map<UUID, Long> NEXT_SCRAMBLE_TICK_BY_LEADER = new HashMap<>();
    /**
     * Scrambles counted since the last long cooldown, per leader; the count moves with the
     * cooldown when a new leader is promoted.
     */
    private static final Map<UUID, Integer> SCRAMBLE_COUNT_BY_LEADER = new HashMap<>();
    /**
     * Per-fish scramble in progress; while an entry exists, the fish does nothing else on its
     * tick.
     */
    private static final Map<UUID, ScrambleState> ACTIVE_SCRAMBLE_BY_FISH = new HashMap<>();
    /**
     * Per-follower deadline for steering back to the leader after a scramble.
     */
    private static final Map<UUID, Long> RETURN_UNTIL_TICK_BY_FISH = new HashMap<>();
    /**
     * Shared by all leaders and worlds, so the cleanup pass runs at most once per 200 ticks across
     * the whole game.
     */
    private static long lastCleanupGameTime;

    private VanillaFishSchoolScrambleTuning() {
    }

    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        // Ignores events for any other entity and events from a world whose field_72995_K flag is
        // set, so only the other kind of world updates the shared maps.
        if (!(event.getEntityLiving() instanceof AbstractGroupFishEntity) || event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }

        AbstractGroupFishEntity fish = (AbstractGroupFishEntity) event.getEntityLiving();
        // Drops the fish's entries in all four maps, both as a fish and as a leader, before any
        // later step can read them.
        if (!fish.func_70089_S()) {
            clearFishState(fish);
            return;
        }

        // Runs before the scramble checks, so a follower whose leader has gone gets re-homed
        // before it could be taken as its own leader below.
        promoteNewLeaderIfNeeded(fish);

        // A fish in a running scramble skips the return steering and the player scan for this
        // tick.
        if (updateActiveScramble(fish)) {
            return;
        }

        updateReturnToLeader(fish);

        AbstractGroupFishEntity leader = getAliveLeaderOrSelf(fish);
        // Only a fish that is its own leader, or a lone fish, gets past this point. The player
        // scan therefore runs once per school on the leader's tick, not once for every member.
        if (leader != fish || !leader.func_70089_S()) {
            return;
        }

        List<AbstractGroupFishEntity> members = collectSchoolMembers(leader);
        long gameTime = leader.field_70170_p.func_82737_E();
        // The cleanup is throttled inside the method, so calling it on every leader tick costs
        // little.
        cleanupExpiredState(gameTime);

        if (gameTime < NEXT_SCRAMBLE_TICK_BY_LEADER.getOrDefault(leader.func_110124_au(), 0L)) {
            return;
        }

        PlayerEntity closePlayer = findClosePlayer(members, leader);
        if (closePlayer == null) {
            return;
        }

        scrambleSchool(members, leader, closePlayer, gameTime);
    }

    /**
     * Rebuilds a school whose recorded leader fails func_70089_S(). The old leader's followers
     * near this fish, plus this fish, are gathered, and the one nearest the old leader's position
     * becomes the new leader. The old leader's cooldown and scramble count move to the new leader,
     * so the school cannot scramble again early. Returns at once when the fish has no leader or
     * its leader passes the check.
     */
    private static void promoteNewLeaderIfNeeded(AbstractGroupFishEntity fish) {
        AbstractGroupFishEntity oldLeader = getGroupLeader(fish);
        if (oldLeader == null || oldLeader.func_70089_S()) {
            return;
        }

        List<AbstractGroupFishEntity> oldFollowers = collectFollowersOfDeadLeader(fish, oldLeader);
        if (oldFollowers.isEmpty()) {
            // No school left to rebuild: detach this fish from its dead leader.
            stopRunningFollowSchoolGoal(fish);
            setGroupLeader(fish, null);
            setGroupSize(fish, 1);
            return;
        }

        // Compares squared distances from func_70092_e to the old leader's coordinates; on a tie
        // the first fish in list order wins. The list is not empty here, so orElse(fish) is not
        // used in practice.
        AbstractGroupFishEntity newLeader = oldFollowers.stream()
                .min(Comparator.comparingDouble(candidate -> candidate.func_70092_e(oldLeader.func_226277_ct_(), oldLeader.func_226278_cu_(), oldLeader.func_226281_cx_())))
                .orElse(fish);

        assignLeader(newLeader, oldFollowers);

        // Moving the entry keeps the school's timing. If the old leader had no entry, the new
        // leader keeps whatever entry it already had.
        Long oldCooldown = NEXT_SCRAMBLE_TICK_BY_LEADER.remove(oldLeader.func_110124_au());
        if (oldCooldown != null) {
            NEXT_SCRAMBLE_TICK_BY_LEADER.put(newLeader.func_110124_au(), oldCooldown);
        }

        Integer oldScrambleCount = SCRAMBLE_COUNT_BY_LEADER.remove(oldLeader.func_110124_au());
        if (oldScrambleCount != null) {
            SCRAMBLE_COUNT_BY_LEADER.put(newLeader.func_110124_au(), oldScrambleCount);
        }
    }

    /**
     * Makes the given fish leaderless with a group size equal to the member count, and points
     * every other member at it with size 1. For example, five members give the leader size 5 and
     * four followers of size 1. The leader is expected to be in the list, as it is when
     * promoteNewLeaderIfNeeded calls this.
     */
    private static void assignLeader(AbstractGroupFishEntity leader, List<AbstractGroupFishEntity> members) {
        for (AbstractGroupFishEntity member : members) {
            // Must come before the leader fields are rewritten, because
            // stopRunningFollowSchoolGoal skips any fish whose leader is already null, and the new
            // leader is about to get null.
            stopRunningFollowSchoolGoal(member);
        }

        setGroupLeader(leader, null);
        setGroupSize(leader, members.size());
        for (AbstractGroupFishEntity member : members) {
            if (member != leader) {
                setGroupLeader(member, leader);
                setGroupSize(member, 1);
            }
        }
    }

    /**
     * Calls func_75251_c() on each goal entry whose func_220773_g() is true and whose wrapped goal
     * is a FollowSchoolLeaderGoal. The set is read straight from the selector through reflection.
     * A fish with no leader is left alone.
     */
    private static void stopRunningFollowSchoolGoal(AbstractGroupFishEntity fish) {
        if (getGroupLeader(fish) == null) {
            return;
        }

        GoalSelector goalSelector = getGoalSelector(fish);
        for (PrioritizedGoal prioritizedGoal : getAvailableGoals(goalSelector)) {
            if (prioritizedGoal.func_220773_g() && prioritizedGoal.func_220772_j() instanceof FollowSchoolLeaderGoal) {
                prioritizedGoal.func_75251_c();
            }
        }
    }

    /**
     * Runs one tick of a fish's scramble and returns true while it lasts, which makes the caller
     * skip everything else. The state is removed and false is returned once game time passes
     * untilTick or func_70090_H() is false. While it lasts, the path target is renewed on schedule
     * or when func_75500_f() is true, a small push along the stored direction is added, and the
     * facing is reapplied.
     */
    private static boolean updateActiveScramble(AbstractGroupFishEntity fish) {
        ScrambleState state = ACTIVE_SCRAMBLE_BY_FISH.get(fish.func_110124_au());
        if (state == null) {
            return false;
        }

        long gameTime = fish.field_70170_p.func_82737_E();
        // untilTick counts as part of the scramble: one started at tick 1000 runs through tick
        // 1060 and ends on tick 1061.
        if (gameTime > state.untilTick || !fish.func_70090_H()) {
            ACTIVE_SCRAMBLE_BY_FISH.remove(fish.func_110124_au());
            return false;
        }

        // nextPathTick starts equal to the start tick, so the first update after scrambleSchool
        // already picks a new target along the same direction.
        if (gameTime >= state.nextPathTick || fish.func_70661_as().func_75500_f()) {
            state.target = findWaterTarget(fish.field_70170_p, fish.func_213303_ch(), state.direction, fish.func_70681_au());
            fish.func_70661_as().func_75499_g();
            fish.func_70661_as().func_75492_a(state.target.field_72450_a, state.target.field_72448_b, state.target.field_72449_c, SCRAMBLE_SPEED);
            // New target every 8 to 12 ticks, since nextInt(5) gives 0 to 4. At tick 1000 with a
            // roll of 3, the next renewal is at 1011.
            state.nextPathTick = gameTime + 8L + fish.func_70681_au().nextInt(5);
        }

        // The per-tick push is 0.035 per unit of horizontal direction but only 0.010 vertically. A
        // direction of (0.8, 0.1, 0.59) adds about (0.028, 0.001, 0.0207) each tick.
        fish.func_213317_d(fish.func_213322_ci().func_72441_c(
                state.direction.field_72450_a * SCRAMBLE_SUSTAINED_IMPULSE,
                state.direction.field_72448_b * 0.010D,
                state.direction.field_72449_c * SCRAMBLE_SUSTAINED_IMPULSE));
        rotateFishToward(fish, state.direction);
        fish.field_70133_I = true;
        return true;
    }

    /**
     * Steers a follower toward its leader until its return deadline. The entry is dropped once the
     * deadline passes or when func_212802_dB() or func_70090_H() is false.
     */
    private static void updateReturnToLeader(AbstractGroupFishEntity fish) {
        Long returnUntil = RETURN_UNTIL_TICK_BY_FISH.get(fish.func_110124_au());
        if (returnUntil == null) {
            return;
        }

        long gameTime = fish.field_70170_p.func_82737_E();
        if (gameTime > returnUntil || !fish.func_212802_dB() || !fish.func_70090_H()) {
            RETURN_UNTIL_TICK_BY_FISH.remove(fish.func_110124_au());
            return;
        }

        // Issues the order again only on ticks divisible by 5, or when func_75500_f() is true.
        // Nothing is issued while the leader is null or fails func_70089_S(), but the entry stays
        // until its deadline.
        if (gameTime % 5L == 0L || fish.func_70661_as().func_75500_f()) {
            AbstractGroupFishEntity leader = getGroupLeader(fish);
            if (leader != null && leader.func_70089_S()) {
                fish.func_70661_as().func_75497_a(leader, RETURN_SPEED);
            }
        }
    }

    /**
     * A recorded leader that fails func_70089_S() counts as absent, so the fish is treated as its
     * own leader.
     */
    private static AbstractGroupFishEntity getAliveLeaderOrSelf(AbstractGroupFishEntity fish) {
        AbstractGroupFishEntity leader = getGroupLeader(fish);
        return leader != null && leader.func_70089_S() ? leader : fish;
    }

    /**
     * Gathers the leader plus each fish found within 16 blocks of the leader's box that passes
     * func_70089_S() and records this leader as its own. A follower outside the box is not
     * scrambled. If the query finds nothing, the list holds only the leader, so later steps have
     * at least one member.
     */
    private static List<AbstractGroupFishEntity> collectSchoolMembers(AbstractGroupFishEntity leader) {
        List<AbstractGroupFishEntity> members = new ArrayList<>();
        AxisAlignedBB searchBox = leader.func_174813_aQ().func_72314_b(SCHOOL_SCAN_RADIUS, SCHOOL_SCAN_RADIUS, SCHOOL_SCAN_RADIUS);
        // Querying by leader.getClass() limits the school to fish of that runtime class.
        List<AbstractGroupFishEntity> nearbyFish = leader.field_70170_p.func_175647_a(leader.getClass(), searchBox, Entity::func_70089_S);
        for (AbstractGroupFishEntity candidate : nearbyFish) {
            if (candidate == leader || getGroupLeader(candidate) == leader) {
                members.add(candidate);
            }
        }

        if (members.isEmpty()) {
            members.add(leader);
        }
        return members;
    }

    /**
     * Same search as collectSchoolMembers, but centred on the given fish and matching the dead
     * leader. There is no fallback, and the caller handles an empty list.
     */
    private static List<AbstractGroupFishEntity> collectFollowersOfDeadLeader(AbstractGroupFishEntity fish, AbstractGroupFishEntity deadLeader) {
        List<AbstractGroupFishEntity> followers = new ArrayList<>();
        AxisAlignedBB searchBox = fish.func_174813_aQ().func_72314_b(SCHOOL_SCAN_RADIUS, SCHOOL_SCAN_RADIUS, SCHOOL_SCAN_RADIUS);
        List<AbstractGroupFishEntity> nearbyFish = fish.field_70170_p.func_175647_a(fish.getClass(), searchBox, Entity::func_70089_S);
        for (AbstractGroupFishEntity candidate : nearbyFish) {
            if (candidate == fish || getGroupLeader(candidate) == deadLeader) {
                followers.add(candidate);
            }
        }
        return followers;
    }

    /**
     * Returns the player with the smallest squared distance to any member. Only pairs within 3
     * blocks (9 squared) where func_70685_l is true for that member count, and null is returned if
     * there are none. The comparison is strict, so on equal distances the earlier pair found is
     * kept.
     */
    private static PlayerEntity findClosePlayer(List<AbstractGroupFishEntity> members, AbstractGroupFishEntity leader) {
        // The box reaches 3 blocks further horizontally than the 16-block school box, so a player
        // just beyond a member near the box edge can still be found.
        AxisAlignedBB searchBox = leader.func_174813_aQ().func_72314_b(SCHOOL_SCAN_RADIUS + 3.0D, SCHOOL_SCAN_RADIUS, SCHOOL_SCAN_RADIUS + 3.0D);
        List<PlayerEntity> players = leader.field_70170_p.func_175647_a(PlayerEntity.class, searchBox, VanillaFishSchoolScrambleTuning::isValidScarePlayer);
        PlayerEntity closestPlayer = null;
        double closestDistanceSq = Double.MAX_VALUE;
        for (PlayerEntity player : players) {
            for (AbstractGroupFishEntity member : members) {
                double distanceSq = member.func_70068_e(player);
                if (distanceSq <= SCRAMBLE_TRIGGER_RADIUS_SQ && distanceSq < closestDistanceSq && member.func_70685_l(player)) {
                    closestPlayer = player;
                    closestDistanceSq = distanceSq;
                }
            }
        }
        return closestPlayer;
    }

    /**
     * A boat rider counts even when func_203005_aq() is false, through the BoatEntity check on
     * func_184187_bx().
     */
    private static boolean isValidScarePlayer(PlayerEntity player) {
        return player != null && player.func_70089_S() && !player.func_175149_v() && !player.func_184812_l_() &&
                (player.func_203005_aq() || player.func_184187_bx() instanceof BoatEntity);
    }

    /**
     * Records the leader's next allowed tick and scramble count. Then, for each member with
     * func_70090_H() true, it picks a flee direction and a water target, stores a ScrambleState
     * and starts a path at SCRAMBLE_SPEED. It also adds a one-time push and turns the fish. Only
     * followers get a return deadline.
     */
    private static void scrambleSchool(List<AbstractGroupFishEntity> members, AbstractGroupFishEntity leader, PlayerEntity player, long gameTime) {
        UUID leaderId = leader.func_110124_au();
        int scrambleCount = SCRAMBLE_COUNT_BY_LEADER.getOrDefault(leaderId, 0) + 1;
        // Counts 1 to 3 give the 20-tick cooldown. The fourth reaches the limit, uses 120 ticks
        // and stores a count of 0. At tick 1000 the next allowed tick is 1000+60+20 = 1080, or
        // 1000+60+120 = 1180 on the fourth scramble.
        boolean useLongCooldown = scrambleCount >= SCRAMBLES_BEFORE_LONG_COOLDOWN;
        int cooldownTicks = useLongCooldown ? SCRAMBLE_LONG_COOLDOWN_TICKS : SCRAMBLE_COOLDOWN_TICKS;

        NEXT_SCRAMBLE_TICK_BY_LEADER.put(leaderId, gameTime + SCRAMBLE_DURATION_TICKS + cooldownTicks);
        SCRAMBLE_COUNT_BY_LEADER.put(leaderId, useLongCooldown ? 0 : scrambleCount);
        long scrambleUntil = gameTime + SCRAMBLE_DURATION_TICKS;
        // In the same example the scramble lasts until 1060 and the return phase until 1140.
        long returnUntil = scrambleUntil + RETURN_TO_LEADER_TICKS;

        for (AbstractGroupFishEntity fish : members) {
            // Members failing func_70090_H() get no scramble state and no return deadline, but the
            // cooldown still applies to the whole school.
            if (!fish.func_70090_H()) {
                continue;
            }

            Vec3d scrambleDirection = getScrambleDirection(fish, leader, player);
            Vec3d target = findWaterTarget(fish.field_70170_p, fish.func_213303_ch(), scrambleDirection, fish.func_70681_au());
            // Passing gameTime as nextPathTick makes the next updateActiveScramble call pick a
            // target again straight away.
            ACTIVE_SCRAMBLE_BY_FISH.put(fish.func_110124_au(), new ScrambleState(scrambleDirection, target, scrambleUntil, gameTime));

            PathNavigator navigator = fish.func_70661_as();
            navigator.func_75499_g();
            navigator.func_75492_a(target.field_72450_a, target.field_72448_b, target.field_72449_c, SCRAMBLE_SPEED);
            // The one-time push is 0.28 per unit horizontally, eight times the per-tick push, and
            // 0.08 vertically.
            fish.func_213317_d(fish.func_213322_ci().func_72441_c(
                    scrambleDirection.field_72450_a * SCRAMBLE_IMPULSE,
                    scrambleDirection.field_72448_b * 0.08D,
                    scrambleDirection.field_72449_c * SCRAMBLE_IMPULSE));
            rotateFishToward(fish, scrambleDirection);
            fish.field_70133_I = true;

            if (fish != leader) {
                RETURN_UNTIL_TICK_BY_FISH.put(fish.func_110124_au(), returnUntil);
            }
        }
    }

    /**
     * Starts from the horizontal offset from the player to the fish. When func_189985_c() of that
     * offset is below 0.0001, it falls back to the offset from the player to the leader, then to a
     * random horizontal angle. The result mixes this with a sideways vector and random jitter.
     */
    private static Vec3d getScrambleDirection(AbstractGroupFishEntity fish, AbstractGroupFishEntity leader, PlayerEntity player) {
        Random random = fish.func_70681_au();
        Vec3d away = new Vec3d(fish.func_226277_ct_() - player.func_226277_ct_(), 0.0D, fish.func_226281_cx_() - player.func_226281_cx_());
        if (away.func_189985_c() < 0.0001D) {
            away = new Vec3d(leader.func_226277_ct_() - player.func_226277_ct_(), 0.0D, leader.func_226281_cx_() - player.func_226281_cx_());
        }
        if (away.func_189985_c() < 0.0001D) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            away = new Vec3d(Math.cos(angle), 0.0D, Math.sin(angle));
        }
        away = away.func_72432_b();

        double sideSign = random.nextBoolean() ? 1.0D : -1.0D;
        // The sideways vector is perpendicular to the away vector in the horizontal plane, on a
        // random side. Away (1,0,0) with sideSign +1 gives (0,0,1), and with -1 gives (0,0,-1).
        Vec3d side = new Vec3d(-away.field_72449_c * sideSign, 0.0D, away.field_72450_a * sideSign);
        // Jitter is at most ±0.175 on x and z and ±0.225 on y. This is the only source of a
        // vertical component, so school members spread both sideways and up and down.
        Vec3d jitter = new Vec3d(
                (random.nextDouble() - 0.5D) * 0.35D,
                (random.nextDouble() - 0.5D) * 0.45D,
                (random.nextDouble() - 0.5D) * 0.35D);
        return away.func_186678_a(0.85D).func_178787_e(side.func_186678_a(0.65D)).func_178787_e(jitter).func_72432_b();
    }

    /**
     * Writes the same yaw into six rotation fields of the fish, and skips directions whose
     * func_189985_c() is below 0.0001.
     */
    private static void rotateFishToward(AbstractGroupFishEntity fish, Vec3d direction) {
        if (direction.func_189985_c() < 0.0001D) {
            return;
        }

        // The angle from the x axis toward z, in degrees, minus 90. Direction (0,0,1) gives 90-90
        // = 0, and (1,0,0) gives 0-90 = -90.
        float yaw = (float)(Math.atan2(direction.field_72449_c, direction.field_72450_a) * (180.0D / Math.PI)) - 90.0F;
        fish.field_70177_z = yaw;
        fish.field_70126_B = yaw;
        fish.field_70761_aq = yaw;
        fish.field_70760_ar = yaw;
        fish.field_70759_as = yaw;
        fish.field_70758_at = yaw;
    }

    /**
     * Tries 15 candidates in order: three distance scales (1, 0.75, 0.5) times five vertical
     * offsets (level first, then alternating up and down). The first candidate whose block passes
     * isWaterAt is returned. With a base distance of 5, the horizontal reach is 5, then 3.75, then
     * 2.5 times the direction's components. If no candidate passes, a point 2.5 along the
     * direction is returned without any water check.
     */
    private static Vec3d findWaterTarget(World world, Vec3d origin, Vec3d direction, Random random) {
        double baseDistance = SCRAMBLE_MIN_DISTANCE + random.nextDouble() * SCRAMBLE_RANDOM_DISTANCE;
        double[] distanceScales = new double[] {1.0D, 0.75D, 0.5D};
        double[] yOffsets = new double[] {0.0D, 0.6D, -0.6D, 1.0D, -1.0D};
        for (double distanceScale : distanceScales) {
            for (double yOffset : yOffsets) {
                Vec3d target = origin.func_72441_c(direction.field_72450_a * baseDistance * distanceScale, direction.field_72448_b * 1.2D + yOffset, direction.field_72449_c * baseDistance * distanceScale);
                if (isWaterAt(world, target)) {
                    return target;
                }
            }
        }
        return origin.func_178787_e(direction.func_186678_a(2.5D));
    }

    /**
     * Checks the fluid state at the block containing the point against FluidTags.field_206959_a.
     */
    private static boolean isWaterAt(World world, Vec3d target) {
        return world.func_204610_c(new BlockPos(target)).func_206884_a(FluidTags.field_206959_a);
    }

    /**
     * A UUID can key both the per-fish maps and the per-leader maps, so all four are cleared.
     */
    private static void clearFishState(AbstractGroupFishEntity fish) {
        UUID fishId = fish.func_110124_au();
        ACTIVE_SCRAMBLE_BY_FISH.remove(fishId);
        RETURN_UNTIL_TICK_BY_FISH.remove(fishId);
        NEXT_SCRAMBLE_TICK_BY_LEADER.remove(fishId);
        SCRAMBLE_COUNT_BY_LEADER.remove(fishId);
    }

    /**
     * Runs at most once per 200 game ticks. It drops cooldowns that ended more than 200 ticks ago,
     * counts whose leader no longer has a cooldown entry, and fish entries past their deadlines.
     * At tick 5000 a cooldown ending at 4790 is removed and one ending at 4850 is kept. Removing a
     * count restarts that leader's cycle toward the long cooldown.
     */
    private static void cleanupExpiredState(long gameTime) {
        if (gameTime - lastCleanupGameTime < 200L) {
            return;
        }
        lastCleanupGameTime = gameTime;
        NEXT_SCRAMBLE_TICK_BY_LEADER.entrySet().removeIf(entry -> entry.getValue() < gameTime - 200L);
        // Must come after the cooldown pass, because it removes exactly the counts whose cooldown
        // entries that pass just dropped.
        SCRAMBLE_COUNT_BY_LEADER.keySet().removeIf(leaderId -> !NEXT_SCRAMBLE_TICK_BY_LEADER.containsKey(leaderId));
        ACTIVE_SCRAMBLE_BY_FISH.entrySet().removeIf(entry -> entry.getValue().untilTick < gameTime);
        RETURN_UNTIL_TICK_BY_FISH.entrySet().removeIf(entry -> entry.getValue() < gameTime);
    }

    /**
     * Like the other reflection helpers below, it wraps an IllegalAccessException in an
     * IllegalStateException that names the entity's registry name.
     */
    private static GoalSelector getGoalSelector(MobEntity mob) {
        try {
            return (GoalSelector) MOB_GOAL_SELECTOR_FIELD.get(mob);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Failed to access goal selector for " + mob.func_200600_R().getRegistryName(), exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<PrioritizedGoal> getAvailableGoals(GoalSelector goalSelector) {
        try {
            return (Set<PrioritizedGoal>) GOAL_SELECTOR_AVAILABLE_GOALS_FIELD.get(goalSelector);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Failed to access goal set for selector " + goalSelector, exception);
        }
    }

    private static AbstractGroupFishEntity getGroupLeader(AbstractGroupFishEntity fish) {
        try {
            return (AbstractGroupFishEntity) GROUP_LEADER_FIELD.get(fish);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Failed to access group leader for " + fish.func_200600_R().getRegistryName(), exception);
        }
    }

    private static void setGroupLeader(AbstractGroupFishEntity fish, AbstractGroupFishEntity leader) {
        try {
            GROUP_LEADER_FIELD.set(fish, leader);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Failed to set group leader for " + fish.func_200600_R().getRegistryName(), exception);
        }
    }

    private static void setGroupSize(AbstractGroupFishEntity fish, int groupSize) {
        try {
            // Sizes below 1 are stored as 1, so an empty member list in assignLeader still leaves
            // the leader with size 1.
            GROUP_SIZE_FIELD.setInt(fish, Math.max(1, groupSize));
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Failed to set group size for " + fish.func_200600_R().getRegistryName(), exception);
        }
    }

    /**
     * Marks the resolved field accessible once. Because the handles are static fields, any
     * exception here is raised while the class is being initialized.
     */
    private static <T> Field findField(Class<? super T> owner, String name) {
        Field field = ObfuscationReflectionHelper.findField(owner, name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Mutable per-fish scramble record. The direction and end tick are fixed at the start, while
     * the target and the next renewal tick are rewritten by updateActiveScramble.
     */
    private static class ScrambleState {
        private final Vec3d direction;
        private final long untilTick;
        private Vec3d target;
        private long nextPathTick;

        private ScrambleState(Vec3d direction, Vec3d target, long untilTick, long nextPathTick) {
            this.direction = direction;
            this.target = target;
            this.untilTick = untilTick;
            this.nextPathTick = nextPathTick;
        }
    }
}
