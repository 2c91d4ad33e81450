/*
 * Runs coupled minecarts as trains on the server side. Each tick it gathers every live coupler
 * entity into link snapshots and builds a directed graph of leader-to-follower links. It turns
 * each valid chain of loaded carts into a TrainState, with the leader at index 0. At tick start,
 * followers are frozen and a slow leader is kept from rolling back into its train. At tick end,
 * the leader's rail position is pushed onto its path history and each follower is placed on that
 * history at its summed coupling spacing. Static maps keyed by cart UUID, dimension or direction
 * key carry state between ticks, and the public methods serve the coupling and leader-selection
 * code.
 */
package elnovik.minecart;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.entity.CustomFurnaceMinecartEntity;
import net.mcreator.asdf1234.entity.MinecartCouplerEntity;
import net.mcreator.asdf1234.entity.TrainFollowerPickupEntity;
import net.mcreator.asdf1234.entity.TrainMinecartBlockerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Registers itself on the Forge event bus in the constructor so both tick handlers fire. All train
 * state sits in static fields, so every instance reads and writes the same maps.
 */
@Asdf1234ModElements.ModElement.Tag
public class TrainManager extends Asdf1234ModElements.ModElement {
    /**
     * Upper bound on carts per train. validateLinkCreation checks it against the sum of both train
     * sizes. buildLoadedTrains and setTrainLeader reject any chain longer than this.
     */
    public static final int MAX_TRAIN_SIZE = 4;
    private static final double STILL_DIRECTION_THRESHOLD = 0.015;
    /**
     * A train counts as stopped when no cart's horizontal speed exceeds this. Leader changes,
     * player-based orientation swaps and initial history seeding only happen while stopped. Held
     * followers are released once the leader's shared speed goes above it.
     */
    private static final double TRAIN_STOP_SPEED_THRESHOLD = 0.02;
    /**
     * The push guard only acts when the leader's horizontal speed is at most 0.08; the code
     * compares squared speed against 0.0064.
     */
    private static final double LEADER_PUSH_GUARD_MAX_SPEED = 0.08;
    private static final double ENDPOINT_CONTROL_MAX_SPEED = 0.12;
    private static final double ENDPOINT_CONTROL_THRESHOLD = 0.005;
    private static final double ENDPOINT_CONTROL_SCORE_MARGIN = 0.002;
    /**
     * Target outward speed at full rider input. Input is clamped to 0..1, so an input of 0.5
     * targets 0.07.
     */
    private static final double ENDPOINT_LAUNCH_SPEED = 0.14;
    private static final double ENDPOINT_LAUNCH_CURRENT_SPEED_LIMIT = 0.18;
    /**
     * Upper cap on the shared speed stored in history samples; negative forward speed is stored as
     * 0.
     */
    private static final double MAX_SHARED_SPEED = 0.8;
    /**
     * Maximum summed chord length of real samples kept in a path history after each update.
     */
    private static final double PATH_HISTORY_MAX_DISTANCE = 12.0;
    /**
     * Two rail positions closer than 1/32 block count as one point. Callers compare squared
     * distance against 1/1024.
     */
    private static final double PATH_HISTORY_POINT_MERGE_TOLERANCE = 1.0 / 32.0;
    /**
     * If the dot product of the new and previous head directions is at or below -0.2 (about 101.5
     * degrees apart), the older real samples are discarded.
     */
    private static final double PATH_HISTORY_REVERSE_RESET_DOT = -0.2;
    /**
     * Floor for the follower-to-front distance. The effective minimum is the larger of this and
     * 0.45 times the sum of both carts' func_213311_cf values.
     */
    private static final double MIN_FOLLOWER_DIRECT_DISTANCE = 0.9;
    /**
     * A candidate sample more than 0.05 blocks ahead of the front cart, measured along its forward
     * direction, is rejected.
     */
    private static final double FRONT_AHEAD_TOLERANCE = 0.05;
    private static final double LEADER_REVERSE_SNAP_TOLERANCE = 1.0 / 16.0;
    private static final double LEADER_REVERSE_GUARD_SEARCH_DISTANCE = 2.5;
    /**
     * How far the rail-distance search from the previous leader head may reach before the new
     * snapped position counts as discontinuous.
     */
    private static final double LEADER_RAIL_CONTINUITY_SEARCH_DISTANCE = 2.5;
    /**
     * The seeded tail steps back 0.125 blocks at a time for up to 8 blocks. On straight track that
     * gives at most 64 fake samples.
     */
    private static final double INITIAL_FAKE_HISTORY_STEP_DISTANCE = 0.125;
    private static final double INITIAL_FAKE_HISTORY_BACK_DISTANCE = 8.0;
    /**
     * Grace value written to the coupler after each successful follower placement.
     */
    private static final int LINK_RECOVERY_GRACE_TICKS = 6;
    /**
     * Value written to field_70144_Y on every train cart. DEFAULT_COLLISION_REDUCTION is written
     * back when a cart leaves all trains.
     */
    private static final float TRAIN_COLLISION_REDUCTION = 1.0F;
    private static final float DEFAULT_COLLISION_REDUCTION = 0.0F;
    /**
     * For a train cart, the collision search box is replaced by a box 0.0002 wide at y -2048 over
     * the cart's x and z, so a search with it lies far below the cart.
     */
    private static final double DISABLED_TRAIN_COLLISION_SCAN_Y = -2048.0D;
    private static final double MINIMAL_TRAIN_COLLISION_SCAN_RADIUS = 0.0001;
    /**
     * The smoothed corner factor moves 55% toward a rising raw value but only 20% toward a falling
     * one. A raw value of at least 0.26 refills a six-tick corner grace counter.
     */
    private static final double VISUAL_CORNER_RISE_RATE = 0.55;
    private static final double VISUAL_CORNER_FALL_RATE = 0.20;
    private static final double VISUAL_CORNER_ENTER_THRESHOLD = 0.26;
    private static final int VISUAL_CORNER_GRACE_TICKS = 6;
    /**
     * Squared length or distance at or below this counts as zero. For normalizeOrFallback, that
     * means a length up to 0.001.
     */
    private static final double VECTOR_EPSILON = 1.0E-6;
    private static final double CUSTOM_FURNACE_FRONT_COUPLING_TOLERANCE = 0.05;
    /**
     * Unit +Z, used whenever a direction cannot be normalized.
     */
    private static final Vec3d FALLBACK_DIRECTION = new Vec3d(0.0D, 0.0D, 1.0D);
    private static final Map<String, Boolean> LAST_DIRECTION_TOWARD_END = new HashMap<>();
    /**
     * Per train, keyed by direction key: whether the runtime order is the reverse of the coupler
     * graph order. It is reset to FALSE once the couplers have been rebuilt to match the runtime
     * order.
     */
    private static final Map<String, Boolean> ACTIVE_TRAIN_REVERSED_BY_DIRECTION_KEY = new HashMap<>();
    /**
     * Per train flag: while TRUE, followers stay frozen until the leader's shared speed passes
     * TRAIN_STOP_SPEED_THRESHOLD, which clears it.
     */
    private static final Map<String, Boolean> HOLD_FOLLOWERS_UNTIL_LEADER_MOVES_BY_DIRECTION_KEY = new HashMap<>();
    /**
     * Path histories per cart UUID. Followers are positioned only from the leader's entry.
     */
    private static final Map<UUID, PathHistory> PATH_HISTORIES = new HashMap<>();
    /**
     * Per dimension: UUIDs of every cart in a loaded train as of the last
     * updateTrainCollisionState. Used to restore defaults on carts that dropped out, and read by
     * isTrainMinecart.
     */
    private static final Map<DimensionType, Set<UUID>> TRAIN_COLLISION_DISABLED_BY_DIMENSION = new HashMap<>();
    /**
     * Per dimension: UUIDs of every non-leader train cart from the last update; read by
     * isRuntimeFollowerMinecart.
     */
    private static final Map<DimensionType, Set<UUID>> RUNTIME_FOLLOWER_UUIDS_BY_DIMENSION = new HashMap<>();
    /**
     * Reflective handle resolved once at class load; null when the declared field is not found by
     * that name.
     */
    @Nullable
    private static final Field MINECART_CAN_BE_PUSHED_FIELD = resolveMinecartCanBePushedField();

    public TrainManager(Asdf1234ModElements instance) {
        super(instance, 854);
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Installs the train collision handler once during common setup.
     */
    @Override
    public void init(FMLCommonSetupEvent event) {
        TrainMinecartCollisionHandler.install();
    }

    /**
     * Acts only on a ServerWorld whose field_72995_K flag is false. The START phase runs before
     * the world updates its entities, so followers are frozen and the leader guarded first. The
     * END phase runs afterwards and moves followers onto the leader's path. Both phases rebuild
     * trains from the current couplers.
     */
    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.world.field_72995_K || !(event.world instanceof ServerWorld))
            return;
        ServerWorld world = (ServerWorld) event.world;
        if (event.phase == TickEvent.Phase.START) {
            prepareWorld(world);
            return;
        }
        if (event.phase == TickEvent.Phase.END)
            tickWorld(world);
    }

    /**
     * When a player rides a follower cart, this zeroes the player's two input fields and the
     * cart's motion at tick start. Only the leader then responds to riding input. Followers are
     * recognised from the set written by the last updateTrainCollisionState.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START)
            return;
        if (event.player.field_70170_p.field_72995_K)
            return;
        PlayerEntity player = event.player;
        if (!(player.func_184187_bx() instanceof AbstractMinecartEntity))
            return;
        AbstractMinecartEntity riddenMinecart = (AbstractMinecartEntity) player.func_184187_bx();
        if (!isFollowerMinecart(riddenMinecart))
            return;
        player.field_191988_bg = 0.0F;
        player.field_70702_br = 0.0F;
        riddenMinecart.func_213317_d(Vec3d.field_186680_a);
        riddenMinecart.field_70133_I = true;
    }

    /**
     * A cart can be picked as a coupling end when it has at most one link, which excludes middle
     * carts with two, and is not the head of a coupled chain.
     */
    public static boolean canSelectCouplingEnd(ServerWorld world, AbstractMinecartEntity minecart) {
        return getAdjacentLinkCount(world, minecart) <= 1 && !isCoupledTrainLeaderEnd(world, minecart);
    }

    /**
     * Counts coupler links touching the cart in a graph rebuilt from every coupler in the world on
     * each call. A cart with no couplers gives 0.
     */
    public static int getAdjacentLinkCount(ServerWorld world, AbstractMinecartEntity minecart) {
        if (minecart == null || !minecart.func_70089_S())
            return 0;
        return getUuidGraph(world).getDegree(minecart.func_110124_au());
    }

    /**
     * Breadth-first search over links, ignoring direction, starting from the first cart. The same
     * instance passed twice returns true even if uncoupled. An uncoupled first cart yields an
     * empty set and so false.
     */
    public static boolean areInSameTrain(ServerWorld world, AbstractMinecartEntity firstMinecart,
            AbstractMinecartEntity secondMinecart) {
        if (firstMinecart == null || secondMinecart == null)
            return false;
        if (firstMinecart == secondMinecart)
            return true;
        UuidGraph graph = getUuidGraph(world);
        Set<UUID> connectedMinecarts = collectConnectedMinecartUuids(graph, firstMinecart.func_110124_au());
        return connectedMinecarts.contains(secondMinecart.func_110124_au());
    }

    /**
     * Gives 1 for a loose cart, because the connected set is empty when the cart is not in the
     * graph. Otherwise it gives the component size; null or a cart failing func_70089_S gives 0.
     */
    public static int getTrainSize(ServerWorld world, AbstractMinecartEntity minecart) {
        if (minecart == null || !minecart.func_70089_S())
            return 0;
        Set<UUID> connectedMinecarts = collectConnectedMinecartUuids(getUuidGraph(world), minecart.func_110124_au());
        return connectedMinecarts.isEmpty() ? 1 : connectedMinecarts.size();
    }

    /**
     * Checks run in a fixed order and the first failing one is returned. For example, a loose
     * source and a loose target give a combined size of 1 + 1 = 2, which yields OK. A three-cart
     * train joined to a two-cart train gives 5 > 4, which yields TRAIN_TOO_LONG. Each helper
     * rebuilds the link graph itself.
     */
    public static LinkValidationResult validateLinkCreation(ServerWorld world, AbstractMinecartEntity firstMinecart,
            AbstractMinecartEntity secondMinecart) {
        if (firstMinecart == null || secondMinecart == null || !firstMinecart.func_70089_S()
                || !secondMinecart.func_70089_S())
            return LinkValidationResult.INVALID_CART;
        if (firstMinecart == secondMinecart)
            return LinkValidationResult.SAME_CART;
        if (!CouplerMath.canLink(firstMinecart, secondMinecart))
            return LinkValidationResult.TOO_FAR;
        // Each cart must accept the other cart's position on its side. Only custom furnace carts
        // ever refuse, and only toward their front.
        if (!canUseCouplingSide(firstMinecart, CouplerMath.getMinecartPos(secondMinecart))
                || !canUseCouplingSide(secondMinecart, CouplerMath.getMinecartPos(firstMinecart)))
            return LinkValidationResult.INVALID_COUPLING_SIDE;
        if (!canStartCouplingFrom(world, firstMinecart))
            return LinkValidationResult.INVALID_SOURCE;
        if (!canBecomeNextFollower(world, secondMinecart))
            return LinkValidationResult.TARGET_NOT_FREE;
        if (isDirectlyLinked(firstMinecart, secondMinecart))
            return LinkValidationResult.ALREADY_LINKED;
        if (areInSameTrain(world, firstMinecart, secondMinecart))
            return LinkValidationResult.SAME_TRAIN;
        int combinedSize = getTrainSize(world, firstMinecart) + getTrainSize(world, secondMinecart);
        return combinedSize > MAX_TRAIN_SIZE ? LinkValidationResult.TRAIN_TOO_LONG : LinkValidationResult.OK;
    }

    /**
     * A new link may start only from a loose cart or from the chain's tail (one incoming, no
     * outgoing link), so chains grow at the follower end.
     */
    public static boolean canStartCouplingFrom(ServerWorld world, AbstractMinecartEntity minecart) {
        if (world == null || minecart == null || !minecart.func_70089_S())
            return false;
        UUID minecartUuid = minecart.func_110124_au();
        if (minecartUuid == null)
            return false;
        UuidGraph graph = getUuidGraph(world);
        if (!graph.contains(minecartUuid))
            return true;
        return graph.getIncomingCount(minecartUuid) == 1 && graph.getOutgoingCount(minecartUuid) == 0;
    }

    public static boolean canUseCouplingSide(@Nullable AbstractMinecartEntity minecart, @Nullable Vec3d targetPos) {
        return !isFrontSideCouplingRestricted(minecart, targetPos);
    }

    /**
     * The target must be loose, or have no incoming and at most one outgoing link while not being
     * a leader end. A cart present in the graph always has at least one link, so only carts with
     * no couplers pass.
     */
    public static boolean canBecomeNextFollower(ServerWorld world, AbstractMinecartEntity minecart) {
        if (world == null || minecart == null || !minecart.func_70089_S())
            return false;
        UUID minecartUuid = minecart.func_110124_au();
        if (minecartUuid == null)
            return false;
        UuidGraph graph = getUuidGraph(world);
        if (!graph.contains(minecartUuid))
            return true;
        if (isCoupledTrainLeaderEnd(graph, minecartUuid))
            return false;
        return graph.getIncomingCount(minecartUuid) == 0 && graph.getOutgoingCount(minecartUuid) <= 1;
    }

    private static boolean isCoupledTrainLeaderEnd(ServerWorld world, @Nullable AbstractMinecartEntity minecart) {
        if (world == null || minecart == null || !minecart.func_70089_S())
            return false;
        UUID minecartUuid = minecart.func_110124_au();
        return minecartUuid != null && isCoupledTrainLeaderEnd(getUuidGraph(world), minecartUuid);
    }

    /**
     * A leader end has no incoming link and at least one outgoing link. A cart absent from the
     * graph is never a leader end.
     */
    private static boolean isCoupledTrainLeaderEnd(UuidGraph graph, @Nullable UUID minecartUuid) {
        return minecartUuid != null && graph.contains(minecartUuid) && graph.getIncomingCount(minecartUuid) == 0
                && graph.getOutgoingCount(minecartUuid) > 0;
    }

    /**
     * Finds couplers within 8 blocks of the cart's bounding box that reference it. Each one found
     * is removed; the result counts those flagged to return their item and collects both end
     * UUIDs. A coupler farther out is not found.
     */
    public static RemovedLinkResult removeLinksForMinecart(ServerWorld world, AbstractMinecartEntity minecart) {
        RemovedLinkResult result = new RemovedLinkResult();
        if (world == null || minecart == null || !minecart.func_70089_S())
            return result;
        for (MinecartCouplerEntity.CustomEntity linkEntity : getLinksForMinecart(world, minecart)) {
            result.removed = true;
            if (linkEntity.shouldReturnCouplerItem()) {
                result.recoveredCouplerCount++;
            }
            result.affectedMinecartUuids.add(linkEntity.getFirstMinecartUuid());
            result.affectedMinecartUuids.add(linkEntity.getSecondMinecartUuid());
            linkEntity.detachAndRemove(false);
        }
        return result;
    }

    /**
     * Only the tail of a valid, stopped, fully loaded chain can become leader. The chain is
     * reversed and fresh couplers are spawned with swapped roles. The reversed flag is set to
     * FALSE because the new couplers already encode the new order. The new leader's history is
     * then reseeded and followers are held. Example: for chain A→B→C with C requested, index 2 is
     * last, so the runtime order becomes C, B, A, with couplers C→B and B→A replacing the old
     * ones.
     */
    public static LeaderSelectionResult setTrainLeader(ServerWorld world, AbstractMinecartEntity desiredLeaderMinecart) {
        if (world == null || desiredLeaderMinecart == null || !desiredLeaderMinecart.func_70089_S())
            return LeaderSelectionResult.INVALID_CART;
        UUID desiredLeaderUuid = desiredLeaderMinecart.func_110124_au();
        if (desiredLeaderUuid == null)
            return LeaderSelectionResult.INVALID_CART;

        UuidGraph graph = getUuidGraph(world);
        if (!graph.contains(desiredLeaderUuid))
            return LeaderSelectionResult.NOT_IN_TRAIN;

        Set<UUID> componentMinecartUuids = collectConnectedMinecartUuids(graph, desiredLeaderUuid);
        // Fewer than two carts, or any cart with two incoming or two outgoing links, is not a
        // simple chain.
        if (componentMinecartUuids.size() < 2 || graph.hasDirectedBranch(componentMinecartUuids))
            return LeaderSelectionResult.INVALID_TRAIN;

        // A chain has exactly one cart with no incoming link. A directed cycle has none, so it
        // fails here.
        List<UUID> leaderRoots = graph.getLeaderRoots(componentMinecartUuids);
        if (leaderRoots.size() != 1)
            return LeaderSelectionResult.INVALID_TRAIN;

        // The walk from the root must reach every cart in the component, fit MAX_TRAIN_SIZE and
        // end on a proper tail.
        OrderedComponent orderedComponent = orderDirectedComponent(graph, leaderRoots.get(0));
        if (orderedComponent == null || orderedComponent.minecartUuids.size() != componentMinecartUuids.size()
                || orderedComponent.minecartUuids.size() > MAX_TRAIN_SIZE
                || !graph.isTailFollower(orderedComponent.minecartsLastUuid()))
            return LeaderSelectionResult.INVALID_TRAIN;

        int desiredLeaderIndex = orderedComponent.minecartUuids.indexOf(desiredLeaderUuid);
        if (desiredLeaderIndex < 0)
            return LeaderSelectionResult.INVALID_TRAIN;
        // Middle carts are refused outright, and the current head needs no change.
        if (desiredLeaderIndex != 0 && desiredLeaderIndex != orderedComponent.minecartUuids.size() - 1)
            return LeaderSelectionResult.NOT_TRAIN_END;
        if (desiredLeaderIndex == 0)
            return LeaderSelectionResult.ALREADY_LEADER;

        // An unloaded cart anywhere in the chain aborts, since couplers cannot be rebuilt for it.
        List<AbstractMinecartEntity> loadedMinecarts = new ArrayList<>();
        for (UUID minecartUuid : orderedComponent.minecartUuids) {
            AbstractMinecartEntity minecart = resolveMinecart(world, minecartUuid);
            if (minecart == null) {
                return LeaderSelectionResult.INVALID_TRAIN;
            }
            loadedMinecarts.add(minecart);
        }
        // If any cart moves faster than 0.02 horizontally, the swap is refused.
        if (computeMaxHorizontalSpeed(loadedMinecarts) > TRAIN_STOP_SPEED_THRESHOLD)
            return LeaderSelectionResult.TRAIN_MOVING;

        List<AbstractMinecartEntity> runtimeMinecarts = new ArrayList<>(loadedMinecarts);
        List<LinkSnapshot> runtimeLinks = new ArrayList<>(orderedComponent.links);
        Collections.reverse(runtimeMinecarts);
        Collections.reverse(runtimeLinks);
        List<LinkSnapshot> rewrittenRuntimeLinks = rewriteTrainLinksForRuntimeOrder(world, runtimeMinecarts,
                runtimeLinks);
        if (rewrittenRuntimeLinks == null)
            return LeaderSelectionResult.INVALID_TRAIN;

        // The direction key is the same for both orientations of the chain, so the flags stored
        // under it survive the reversal.
        String directionKey = buildDirectionKey(orderedComponent.minecartUuids);
        // FALSE because the rebuilt couplers already start at the new leader, so buildLoadedTrains
        // must not reverse the lists again.
        ACTIVE_TRAIN_REVERSED_BY_DIRECTION_KEY.put(directionKey, Boolean.FALSE);
        // The old history traced the previous leader's path. The new leader needs a backward tail
        // along its own track for followers to sample.
        seedLeaderHistoryForRuntimeOrder(runtimeMinecarts);
        HOLD_FOLLOWERS_UNTIL_LEADER_MOVES_BY_DIRECTION_KEY.put(directionKey, Boolean.TRUE);
        return LeaderSelectionResult.OK;
    }

    /**
     * Collision between two minecarts is skipped whenever either one was in a train at the last
     * collision-state update. Non-minecart entities are never skipped here.
     */
    public static boolean shouldIgnoreMinecartCollision(AbstractMinecartEntity minecart, Entity otherEntity) {
        if (minecart == null || otherEntity == null || !(otherEntity instanceof AbstractMinecartEntity))
            return false;
        AbstractMinecartEntity otherMinecart = (AbstractMinecartEntity) otherEntity;
        return isTrainMinecart(minecart) || isTrainMinecart(otherMinecart);
    }

    /**
     * Only carts in the train set get the collapsed box; any other cart, or a null argument, gets
     * the original box back unchanged.
     */
    public static AxisAlignedBB adjustMinecartCollisionSearchBox(@Nullable AbstractMinecartEntity minecart,
            @Nullable AxisAlignedBB currentCollisionSearchBox) {
        if (minecart == null || currentCollisionSearchBox == null || !isTrainMinecart(minecart))
            return currentCollisionSearchBox;

        return new AxisAlignedBB(minecart.func_226277_ct_(), DISABLED_TRAIN_COLLISION_SCAN_Y,
                minecart.func_226281_cx_(), minecart.func_226277_ct_(), DISABLED_TRAIN_COLLISION_SCAN_Y,
                minecart.func_226281_cx_()).func_186662_g(MINIMAL_TRAIN_COLLISION_SCAN_RADIUS);
    }

    /**
     * Looks for a live coupler matching the pair within 8 blocks of the first cart's bounding box.
     * Null carts, the same cart twice or a missing UUID all give false.
     */
    public static boolean isDirectlyLinked(AbstractMinecartEntity firstMinecart, AbstractMinecartEntity secondMinecart) {
        if (firstMinecart == null || secondMinecart == null || firstMinecart == secondMinecart)
            return false;
        UUID firstMinecartUuid = firstMinecart.func_110124_au();
        UUID secondMinecartUuid = secondMinecart.func_110124_au();
        if (firstMinecartUuid == null || secondMinecartUuid == null)
            return false;
        AxisAlignedBB searchBounds = firstMinecart.func_174813_aQ().func_186662_g(8.0);
        List<MinecartCouplerEntity.CustomEntity> couplerEntities = firstMinecart.field_70170_p
                .func_175647_a(MinecartCouplerEntity.CustomEntity.class, searchBounds,
                        entity -> entity.func_70089_S()
                                && entity.matchesMinecartPair(firstMinecartUuid, secondMinecartUuid));
        return !couplerEntities.isEmpty();
    }

    /**
     * Uses the same 8-block search radius around the cart's bounding box as isDirectlyLinked.
     */
    public static List<MinecartCouplerEntity.CustomEntity> getLinksForMinecart(ServerWorld world,
            AbstractMinecartEntity minecart) {
        if (world == null || minecart == null || !minecart.func_70089_S())
            return Collections.emptyList();
        AxisAlignedBB searchBounds = minecart.func_174813_aQ().func_186662_g(8.0);
        return world.func_175647_a(MinecartCouplerEntity.CustomEntity.class, searchBounds,
                entity -> entity.func_70089_S() && entity.matchesMinecart(minecart.func_110124_au()));
    }

    /**
     * The order matters. Histories are cleaned before trains are rebuilt, so
     * ensureInitialStoppedTrainHistorySeeded sees histories of carts that are no longer linked as
     * gone. The collision sets are refreshed before any train moves.
     */
    private static void tickWorld(ServerWorld world) {
        List<LinkSnapshot> linkSnapshots = collectLinkSnapshots(world);
        cleanupPathHistories(world, linkSnapshots);
        List<TrainState> trainStates = buildLoadedTrains(world, linkSnapshots);
        updateTrainCollisionState(world, trainStates);
        for (TrainState trainState : trainStates) {
            tickTrain(trainState);
        }
    }

    /**
     * Building trains here may already detach malformed components and rebuild couplers for a new
     * orientation. The END phase then works on the result.
     */
    private static void prepareWorld(ServerWorld world) {
        List<LinkSnapshot> linkSnapshots = collectLinkSnapshots(world);
        List<TrainState> trainStates = buildLoadedTrains(world, linkSnapshots);
        updateTrainCollisionState(world, trainStates);
        for (TrainState trainState : trainStates) {
            applyLeaderPushGuard(trainState);
            prepareTrainFollowers(trainState);
        }
    }

    /**
     * The leader's rail position is snapped first, and the tick is abandoned if no rail direction
     * can be resolved there. The forward direction is taken from the first follower. Rider input
     * is applied, then the shared speed is recorded with the leader's new history sample.
     * Followers are then either kept frozen or placed one by one behind the leader.
     */
    private static void tickTrain(TrainState trainState) {
        AbstractMinecartEntity leaderMinecart = trainState.minecarts.get(0);
        AbstractMinecartEntity firstFollowerMinecart = trainState.minecarts.size() > 1 ? trainState.minecarts.get(1)
                : null;
        Vec3d leaderRailPos = resolveStableLeaderRailPos(leaderMinecart);
        if (!canSimulateKinematicFollower(leaderMinecart, leaderRailPos))
            return;

        // Evaluates to -1 for a lone cart, which makes the follower loop below do nothing.
        int nextFollowerIndex = trainState.minecarts.size() > 1 ? 1 : -1;
        Vec3d leaderForwardDirection = resolveLeaderForwardDirection(leaderMinecart, firstFollowerMinecart,
                leaderRailPos);
        applyLeaderForwardInputControl(trainState);
        // Computed again after the input control step, which can change the leader's motion before
        // the shared speed is derived.
        leaderForwardDirection = resolveLeaderForwardDirection(leaderMinecart, firstFollowerMinecart, leaderRailPos);
        double sharedSpeed = computeSharedSpeed(leaderMinecart, leaderForwardDirection);
        // The back distance passed here is the summed spacing from the leader to the last cart.
        updateMinecartPathHistory(leaderMinecart, leaderRailPos, leaderForwardDirection, sharedSpeed,
                computeDistanceFromLeader(trainState, trainState.minecarts.size() - 1));
        // While the hold flag is set, followers are frozen in place and no history is sampled.
        // This keeps a freshly seeded or reversed train from jumping before the leader actually
        // moves.
        if (shouldHoldFollowersUntilLeaderMoves(trainState, sharedSpeed)) {
            prepareTrainFollowers(trainState);
            return;
        }

        AbstractMinecartEntity frontMinecart = leaderMinecart;
        Vec3d frontRailPos = leaderRailPos;
        Vec3d frontForwardDirection = leaderForwardDirection;
        double frontSpeed = sharedSpeed;

        // Walks followers in runtime order. The link at index i - 1 couples cart i to the cart in
        // front of it.
        for (int followerIndex = nextFollowerIndex; followerIndex >= 1
                && followerIndex < trainState.minecarts.size(); followerIndex++) {
            int linkIndex = followerIndex - 1;
            LinkSnapshot linkSnapshot = trainState.links.get(linkIndex);
            AbstractMinecartEntity followerMinecart = trainState.minecarts.get(followerIndex);
            double distanceFromLeader = computeDistanceFromLeader(trainState, followerIndex);

            // Every follower is sampled from the leader's history at its cumulative spacing from
            // the leader. The front cart's position is used only to reject samples that are too
            // close or ahead of it.
            FollowerPlacement placement = resolveFollowerPlacement(linkSnapshot, leaderMinecart, leaderRailPos,
                    leaderForwardDirection, sharedSpeed, frontMinecart, frontRailPos, frontForwardDirection, frontSpeed,
                    followerMinecart, distanceFromLeader);
            // A dead coupler stops the loop here. A null placement with a live coupler passes this
            // check and stops at the next one, leaving the remaining followers where they are.
            if (!applyFollowerPlacement(linkSnapshot, followerMinecart, frontForwardDirection, placement))
                break;
            if (placement == null)
                break;

            // The required distance passed for this follower is its spacing to the next cart, or 0
            // for the tail.
            updateMinecartPathHistory(followerMinecart, placement.railPos, placement.forwardDirection,
                    placement.sampledSpeed, computeRequiredHistoryDistance(trainState, followerIndex));
            // The placed follower becomes the front for the next follower's closeness and ahead
            // checks.
            frontMinecart = followerMinecart;
            frontRailPos = placement.railPos;
            frontForwardDirection = placement.forwardDirection;
            frontSpeed = placement.sampledSpeed;
        }
    }

    /**
     * The position, direction and speed come from the leader history. The direct centre spacing
     * between front and follower is carried along as distanceFromFront. Returns null when the
     * history is missing or empty, or when no sample passes the placement checks.
     */
    @Nullable
    private static FollowerPlacement resolveFollowerPlacement(LinkSnapshot linkSnapshot,
            AbstractMinecartEntity leaderMinecart, Vec3d leaderRailPos, Vec3d leaderForwardDirection,
            double leaderSpeed, AbstractMinecartEntity frontMinecart, Vec3d frontRailPos, Vec3d frontForwardDirection,
            double frontSpeed, AbstractMinecartEntity followerMinecart, double distanceFromLeader) {
        double directSpacing = CouplerMath.getTargetCenterSpacing(frontMinecart, followerMinecart);
        PathHistory leaderHistory = PATH_HISTORIES.get(leaderMinecart.func_110124_au());
        PathHistorySample historySample = samplePathHistoryAtDistance(leaderHistory, distanceFromLeader, frontMinecart,
                followerMinecart, frontRailPos, frontForwardDirection);
        if (historySample == null)
            return null;

        return new FollowerPlacement(historySample.railPos, historySample.forwardDirection, directSpacing,
                historySample.speed);
    }

    /**
     * On success, the coupler's stress counters are reset, its visual corner state updated and the
     * spacing stored. The follower is then moved straight to the sampled rail position with zero
     * motion, so it has no momentum of its own and is driven purely by placement each tick.
     */
    private static boolean applyFollowerPlacement(LinkSnapshot linkSnapshot, AbstractMinecartEntity followerMinecart,
            Vec3d frontForwardDirection, @Nullable FollowerPlacement placement) {
        if (linkSnapshot == null || linkSnapshot.linkEntity == null || !linkSnapshot.linkEntity.func_70089_S())
            return false;

        if (placement == null) {
            return handlePlacementFailure(linkSnapshot.linkEntity);
        }

        markPlacementSuccess(linkSnapshot.linkEntity);
        updateVisualLinkState(linkSnapshot.linkEntity, frontForwardDirection, placement.forwardDirection);
        linkSnapshot.linkEntity.setLastResolvedRailDistance(placement.distanceFromFront);

        Vec3d previousFollowerPos = CouplerMath.getMinecartPos(followerMinecart);
        Vec3d followerMotion = Vec3d.field_186680_a;
        CouplerMath.applyMinecartState(followerMinecart, previousFollowerPos, placement.railPos, followerMotion);
        followerMinecart.field_70143_R = 0.0F;

        syncPassengers(followerMinecart);
        return true;
    }

    /**
     * Every cart after index 0 is frozen; the leader is left free to move.
     */
    private static void prepareTrainFollowers(TrainState trainState) {
        for (int followerIndex = 1; followerIndex < trainState.minecarts.size(); followerIndex++) {
            freezeFollowerMinecart(trainState.minecarts.get(followerIndex));
        }
    }

    /**
     * Zeroes motion, sets field_70133_I, zeroes field_70143_R and repositions passengers, matching
     * what a successful placement writes.
     */
    private static void freezeFollowerMinecart(@Nullable AbstractMinecartEntity followerMinecart) {
        if (followerMinecart == null || !followerMinecart.func_70089_S())
            return;
        followerMinecart.func_213317_d(Vec3d.field_186680_a);
        followerMinecart.field_70133_I = true;
        followerMinecart.field_70143_R = 0.0F;
        syncPassengers(followerMinecart);
    }

    /**
     * Runs at tick start. When the leader is slow (at most 0.08) and moving toward its first
     * follower, the inward horizontal component is removed. Faster motion is left alone. Example:
     * outward (1, 0, 0) with motion (-0.05, y, 0.01) gives a dot product of -0.05, so the motion
     * becomes (0, y, 0.01).
     */
    private static void applyLeaderPushGuard(TrainState trainState) {
        if (trainState == null || trainState.minecarts.size() < 2)
            return;

        AbstractMinecartEntity leaderMinecart = trainState.minecarts.get(0);
        AbstractMinecartEntity firstFollowerMinecart = trainState.minecarts.get(1);
        if (leaderMinecart == null || firstFollowerMinecart == null || !leaderMinecart.func_70089_S()
                || !firstFollowerMinecart.func_70089_S()) {
            return;
        }

        Vec3d lockedForwardDirection = resolveEndpointOutwardDirection(leaderMinecart, firstFollowerMinecart);
        Vec3d horizontalMotion = horizontal(leaderMinecart.func_213322_ci());
        if (horizontalMotion.func_189985_c() > LEADER_PUSH_GUARD_MAX_SPEED * LEADER_PUSH_GUARD_MAX_SPEED)
            return;

        double signedForwardSpeed = horizontalMotion
                .func_72430_b(normalizeOrFallback(horizontal(lockedForwardDirection), FALLBACK_DIRECTION));
        if (signedForwardSpeed >= -VECTOR_EPSILON)
            return;

        clampLeaderAgainstInwardMotion(leaderMinecart, lockedForwardDirection);
    }

    /**
     * Acts only while the leader's first passenger is a player with positive input. Inward motion
     * is removed first, then forward speed is raised to 0.14 times the clamped input. Example:
     * input 1 with a current forward speed of 0.05 adds 0.09 along the outward direction. This
     * never slows a leader that is already at or above the target.
     */
    private static void applyLeaderForwardInputControl(TrainState trainState) {
        if (trainState == null || trainState.minecarts.size() < 2)
            return;

        AbstractMinecartEntity leaderMinecart = trainState.minecarts.get(0);
        AbstractMinecartEntity firstFollowerMinecart = trainState.minecarts.get(1);
        if (leaderMinecart == null || firstFollowerMinecart == null || !leaderMinecart.func_70089_S()
                || !firstFollowerMinecart.func_70089_S()) {
            return;
        }

        double inputStrength = getLeaderForwardInputStrength(leaderMinecart);
        if (inputStrength <= 0.0)
            return;

        Vec3d outwardDirection = resolveEndpointOutwardDirection(leaderMinecart, firstFollowerMinecart);
        clampLeaderAgainstInwardMotion(leaderMinecart, outwardDirection);

        Vec3d currentMotion = leaderMinecart.func_213322_ci();
        Vec3d horizontalForward = normalizeOrFallback(horizontal(outwardDirection), FALLBACK_DIRECTION);
        double currentForwardSpeed = horizontal(currentMotion).func_72430_b(horizontalForward);
        double targetForwardSpeed = ENDPOINT_LAUNCH_SPEED * MathHelper.func_151237_a(inputStrength, 0.0, 1.0);
        if (currentForwardSpeed >= targetForwardSpeed - VECTOR_EPSILON)
            return;

        double extraSpeed = targetForwardSpeed - currentForwardSpeed;
        Vec3d boostedMotion = currentMotion
                .func_178787_e(horizontalForward.func_186678_a(extraSpeed));
        leaderMinecart.func_213317_d(boostedMotion);
        leaderMinecart.field_70133_I = true;
    }

    private static boolean handlePlacementFailure(MinecartCouplerEntity.CustomEntity linkEntity) {
        if (linkEntity == null || !linkEntity.func_70089_S()) {
            return false;
        }

        return true;
    }

    /**
     * A successful placement refills the recovery grace to 6 and zeroes the invalid-path and
     * stress tick counters on the coupler.
     */
    private static void markPlacementSuccess(MinecartCouplerEntity.CustomEntity linkEntity) {
        linkEntity.setRecoveryGraceTicks(LINK_RECOVERY_GRACE_TICKS);
        linkEntity.setInvalidRailPathTicks(0);
        linkEntity.setCouplingStressTicks(0);
    }

    /**
     * The corner factor is smoothed exponentially, rising faster than it falls. Example: previous
     * 0.1 and raw 0.5 rise at rate 0.55, giving 0.1 + 0.4 × 0.55 = 0.32. The grace counter is set
     * to 6 whenever the raw value reaches 0.26, and otherwise counts down by one per call to 0.
     */
    private static void updateVisualLinkState(MinecartCouplerEntity.CustomEntity linkEntity,
            Vec3d frontForwardDirection, Vec3d followerForwardDirection) {
        double previousCornerFactor = linkEntity.getSmoothedCornerFactor();
        double rawCornerFactor = computeCurveFactor(frontForwardDirection, followerForwardDirection);
        double smoothingRate = rawCornerFactor > previousCornerFactor ? VISUAL_CORNER_RISE_RATE
                : VISUAL_CORNER_FALL_RATE;
        double smoothedCornerFactor = previousCornerFactor
                + (rawCornerFactor - previousCornerFactor) * smoothingRate;

        int cornerGraceTicks = linkEntity.getCornerGraceTicks();
        if (rawCornerFactor >= VISUAL_CORNER_ENTER_THRESHOLD) {
            cornerGraceTicks = VISUAL_CORNER_GRACE_TICKS;
        } else if (cornerGraceTicks > 0) {
            cornerGraceTicks--;
        }

        linkEntity.setSmoothedCornerFactor(smoothedCornerFactor);
        linkEntity.setCornerGraceTicks(cornerGraceTicks);
    }

    /**
     * Iterates a copy of the passenger list while each passenger is repositioned and its
     * field_70143_R zeroed.
     */
    private static void syncPassengers(AbstractMinecartEntity minecart) {
        for (Entity passenger : new ArrayList<>(minecart.func_184188_bt())) {
            minecart.func_184232_k(passenger);
            passenger.field_70143_R = 0.0F;
        }
    }

    @Nullable
    private static EndpointDriveInput resolveLeaderDriveInput(TrainState trainState) {
        if (trainState.minecarts.size() < 2 || computeMaxHorizontalSpeed(trainState) > ENDPOINT_CONTROL_MAX_SPEED)
            return null;

        double leaderIntent = computeEndpointDriveIntent(trainState.minecarts.get(0), trainState.minecarts.get(1));
        return leaderIntent >= ENDPOINT_CONTROL_THRESHOLD ? new EndpointDriveInput(false, leaderIntent) : null;
    }

    private static void applyLeaderLaunchAssist(@Nullable EndpointDriveInput endpointDriveInput,
            AbstractMinecartEntity leaderMinecart, Vec3d leaderForwardDirection) {
        if (endpointDriveInput == null)
            return;

        Vec3d currentMotion = leaderMinecart.func_213322_ci();
        Vec3d horizontalForward = normalizeOrFallback(horizontal(leaderForwardDirection), FALLBACK_DIRECTION);
        double currentForwardSpeed = horizontal(currentMotion).func_72430_b(horizontalForward);
        if (currentForwardSpeed >= ENDPOINT_LAUNCH_CURRENT_SPEED_LIMIT)
            return;

        double targetForwardSpeed = Math.min(ENDPOINT_LAUNCH_SPEED,
                Math.max(currentForwardSpeed, endpointDriveInput.intentStrength));
        double extraSpeed = targetForwardSpeed - currentForwardSpeed;
        if (extraSpeed <= VECTOR_EPSILON)
            return;

        Vec3d boostedMotion = currentMotion
                .func_178787_e(horizontalForward.func_186678_a(extraSpeed));
        leaderMinecart.func_213317_d(boostedMotion);
        leaderMinecart.field_70133_I = true;
    }

    /**
     * Projects the leader's full motion onto its forward direction, floors it at 0 and caps it at
     * 0.8. Example: motion (0.3, 0, 0.4) with forward (0, 0, 1) gives 0.4, and the same motion
     * with forward (0, 0, -1) gives 0.
     */
    private static double computeSharedSpeed(AbstractMinecartEntity leaderMinecart, Vec3d leaderForwardDirection) {
        double signedSpeed = leaderMinecart.func_213322_ci().func_72430_b(leaderForwardDirection);
        return Math.min(MAX_SHARED_SPEED, Math.max(0.0D, signedSpeed));
    }

    private static boolean isLeaderForwardInputActive(@Nullable AbstractMinecartEntity leaderMinecart) {
        return getLeaderForwardInputStrength(leaderMinecart) > 0.0;
    }

    /**
     * Only the first passenger counts, and only if it is a player. Its field_191988_bg is floored
     * at 0, so negative input reads as no input.
     */
    private static double getLeaderForwardInputStrength(@Nullable AbstractMinecartEntity leaderMinecart) {
        if (leaderMinecart == null || leaderMinecart.func_184188_bt().isEmpty())
            return 0.0;
        Entity passenger = leaderMinecart.func_184188_bt().get(0);
        return passenger instanceof PlayerEntity ? Math.max(0.0, ((PlayerEntity) passenger).field_191988_bg) : 0.0;
    }

    /**
     * Answers from the follower set written at the last collision-state update for the cart's
     * dimension, so it reflects the latest START or END phase, not live graph state.
     */
    public static boolean isRuntimeFollowerMinecart(@Nullable AbstractMinecartEntity minecart) {
        if (minecart == null || !minecart.func_70089_S()) {
            return false;
        }
        UUID minecartUuid = minecart.func_110124_au();
        if (minecartUuid == null) {
            return false;
        }
        DimensionType dimension = minecart.field_70170_p.func_201675_m().func_186058_p();
        return RUNTIME_FOLLOWER_UUIDS_BY_DIMENSION.getOrDefault(dimension, Collections.emptySet()).contains(minecartUuid);
    }

    /**
     * Answers from the same per-dimension snapshot, covering leaders as well as followers.
     */
    public static boolean isTrainMinecart(@Nullable AbstractMinecartEntity minecart) {
        if (minecart == null || !minecart.func_70089_S()) {
            return false;
        }
        UUID minecartUuid = minecart.func_110124_au();
        if (minecartUuid == null) {
            return false;
        }
        DimensionType dimension = minecart.field_70170_p.func_201675_m().func_186058_p();
        return TRAIN_COLLISION_DISABLED_BY_DIMENSION.getOrDefault(dimension, Collections.emptySet()).contains(minecartUuid);
    }

    private static boolean isFollowerMinecart(@Nullable AbstractMinecartEntity minecart) {
        return isRuntimeFollowerMinecart(minecart);
    }

    /**
     * With a live first follower, the direction is the track direction at the leader, flipped to
     * point away from that follower. Without one, it is the plain horizontal track direction,
     * whose sign simply follows the track. A zero track direction falls back to +Z.
     */
    private static Vec3d resolveLeaderForwardDirection(AbstractMinecartEntity leaderMinecart,
            @Nullable AbstractMinecartEntity firstFollowerMinecart, @Nullable Vec3d leaderRailPos) {
        if (leaderMinecart == null)
            return FALLBACK_DIRECTION;
        if (firstFollowerMinecart == null || !firstFollowerMinecart.func_70089_S()) {
            Vec3d fallbackTrackDirection = leaderRailPos != null
                    ? CouplerMath.getTrackDirectionAt(leaderMinecart, leaderRailPos)
                    : CouplerMath.getTrackDirection(leaderMinecart);
            return normalizeOrFallback(horizontal(fallbackTrackDirection), FALLBACK_DIRECTION);
        }
        return resolveEndpointOutwardDirection(leaderMinecart, leaderRailPos, firstFollowerMinecart);
    }

    /**
     * A rail position at which CouplerMath can resolve a direction is required before any follower
     * is moved.
     */
    private static boolean canSimulateKinematicFollower(AbstractMinecartEntity minecart, @Nullable Vec3d railPos) {
        if (minecart == null || !minecart.func_70089_S() || railPos == null)
            return false;
        return CouplerMath.canResolveRailDirectionAt(minecart, railPos);
    }

    private static Vec3d clampLeaderReverseDisplacement(AbstractMinecartEntity leaderMinecart, Vec3d leaderRailPos,
            Vec3d leaderForwardDirection) {
        if (leaderMinecart == null || leaderRailPos == null)
            return leaderRailPos;
        PathHistory leaderHistory = PATH_HISTORIES.get(leaderMinecart.func_110124_au());
        PathSample previousHead = getNewestRealPathSample(leaderHistory);
        if (previousHead == null)
            return leaderRailPos;

        CouplerMath.RailDistanceEstimate reverseEstimate = CouplerMath.estimateRailDistance(leaderMinecart,
                previousHead.railPos, leaderRailPos, -1.0, leaderForwardDirection, null,
                LEADER_REVERSE_GUARD_SEARCH_DISTANCE);
        if (reverseEstimate == null || reverseEstimate.directionSign >= 0.0
                || reverseEstimate.distance <= LEADER_REVERSE_SNAP_TOLERANCE)
            return leaderRailPos;

        Vec3d previousMinecartPos = CouplerMath.getMinecartPos(leaderMinecart);
        double allowedForwardSpeed = Math.max(0.0,
                leaderMinecart.func_213322_ci().func_72430_b(leaderForwardDirection));
        Vec3d correctedMotion = leaderForwardDirection.func_186678_a(allowedForwardSpeed);
        CouplerMath.applyMinecartState(leaderMinecart, previousMinecartPos, previousHead.railPos, correctedMotion);
        leaderMinecart.field_70143_R = 0.0F;
        syncPassengers(leaderMinecart);
        return previousHead.railPos;
    }

    /**
     * Drops the history of any cart that is no longer in a link snapshot but can still be found in
     * the world. Histories of carts that cannot be found are kept, so a train that unloads and
     * reloads still has its path.
     */
    private static void cleanupPathHistories(ServerWorld world, List<LinkSnapshot> linkSnapshots) {
        Set<UUID> activeMinecartUuids = new HashSet<>();
        for (LinkSnapshot linkSnapshot : linkSnapshots) {
            activeMinecartUuids.add(linkSnapshot.firstMinecartUuid);
            activeMinecartUuids.add(linkSnapshot.secondMinecartUuid);
        }
        PATH_HISTORIES.keySet().removeIf(minecartUuid -> !activeMinecartUuids.contains(minecartUuid) && world.func_217461_a(minecartUuid) != null);
    }

    /**
     * Marks every train cart as unpushable with collision reduction 1.0 and makes sure its blocker
     * entity exists; followers also get a pickup entity. Carts in last update's set but absent now
     * are restored to the defaults, but only if they can still be resolved. Both per-dimension
     * sets are then replaced wholesale.
     */
    private static void updateTrainCollisionState(ServerWorld world, List<TrainState> trainStates) {
        DimensionType dimension = world.func_201675_m().func_186058_p();
        Set<UUID> previousMinecartUuids = TRAIN_COLLISION_DISABLED_BY_DIMENSION.getOrDefault(dimension,
                Collections.emptySet());
        Set<UUID> currentMinecartUuids = new HashSet<>();
        Set<UUID> currentFollowerUuids = new HashSet<>();

        for (TrainState trainState : trainStates) {
            for (int index = 0; index < trainState.minecarts.size(); index++) {
                AbstractMinecartEntity minecart = trainState.minecarts.get(index);
                currentMinecartUuids.add(minecart.func_110124_au());
                setMinecartPushSuppressed(minecart, true);
                setMinecartCollisionReduction(minecart, TRAIN_COLLISION_REDUCTION);
                TrainMinecartBlockerEntity.ensureForTrainCart(world, minecart);
                if (index > 0) {
                    currentFollowerUuids.add(minecart.func_110124_au());
                    TrainFollowerPickupEntity.ensureForFollower(world, minecart);
                }
            }
        }

        for (UUID minecartUuid : previousMinecartUuids) {
            if (currentMinecartUuids.contains(minecartUuid))
                continue;
            AbstractMinecartEntity minecart = resolveMinecart(world, minecartUuid);
            if (minecart == null)
                continue;
            setMinecartPushSuppressed(minecart, false);
            setMinecartCollisionReduction(minecart, DEFAULT_COLLISION_REDUCTION);
        }

        TRAIN_COLLISION_DISABLED_BY_DIMENSION.put(dimension, currentMinecartUuids);
        RUNTIME_FOLLOWER_UUIDS_BY_DIMENSION.put(dimension, currentFollowerUuids);
    }

    /**
     * The reflected field holds the opposite of the suppressed flag. When the field was not found
     * or access fails, nothing changes.
     */
    private static void setMinecartPushSuppressed(@Nullable AbstractMinecartEntity minecart, boolean suppressed) {
        if (minecart == null || MINECART_CAN_BE_PUSHED_FIELD == null)
            return;
        try {
            MINECART_CAN_BE_PUSHED_FIELD.setBoolean(minecart, !suppressed);
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * Writes field_70144_Y directly; null is ignored.
     */
    private static void setMinecartCollisionReduction(@Nullable AbstractMinecartEntity minecart, float collisionReduction) {
        if (minecart == null)
            return;
        minecart.field_70144_Y = collisionReduction;
    }

    /**
     * Looked up by its declared name on AbstractMinecartEntity. A null result turns push
     * suppression into a no-op for the rest of the run.
     */
    @Nullable
    private static Field resolveMinecartCanBePushedField() {
        try {
            Field field = AbstractMinecartEntity.class.getDeclaredField("canBePushed");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException exception) {
            return null;
        }
    }

    /**
     * Returns the spacing between the cart at frontIndex and the one after it. Example: in a
     * three-cart train, index 1 gives the spacing between carts 1 and 2, while index 2 has no next
     * cart and gives 0.
     */
    private static double computeRequiredHistoryDistance(TrainState trainState, int frontIndex) {
        int followerIndex = frontIndex + 1;
        if (followerIndex < 0 || followerIndex >= trainState.minecarts.size())
            return 0.0;
        return CouplerMath.getTargetCenterSpacing(trainState.minecarts.get(frontIndex),
                trainState.minecarts.get(followerIndex));
    }

    /**
     * Sums the target centre spacings along the chain up to followerIndex. Example: spacings of
     * 1.5 and 1.6 give 1.5 for index 1 and 3.1 for index 2. Index 0, an out-of-range index or a
     * null train gives 0.
     */
    private static double computeDistanceFromLeader(TrainState trainState, int followerIndex) {
        if (trainState == null || followerIndex <= 0 || followerIndex >= trainState.minecarts.size())
            return 0.0;
        double totalDistance = 0.0;
        for (int index = 1; index <= followerIndex; index++) {
            totalDistance += CouplerMath.getTargetCenterSpacing(trainState.minecarts.get(index - 1),
                    trainState.minecarts.get(index));
        }
        return totalDistance;
    }

    /**
     * Snaps the leader to the rail with a zero advance and returns null if that fails. If the
     * previous head reaches the snapped point within 2.5 blocks of rail, the snap is used.
     * Otherwise the snap counts as a jump: the leader is advanced from the previous head by its
     * horizontal motion along the previous forward direction, or stays at the previous head when
     * that step is about zero or the advance fails.
     */
    @Nullable
    private static Vec3d resolveStableLeaderRailPos(AbstractMinecartEntity leaderMinecart) {
        Vec3d snappedRailPos = CouplerMath.advanceAlongRail(leaderMinecart,
                CouplerMath.getMinecartPos(leaderMinecart), 0.0);
        if (snappedRailPos == null)
            return null;

        PathHistory leaderHistory = PATH_HISTORIES.get(leaderMinecart.func_110124_au());
        PathSample previousHead = getNewestRealPathSample(leaderHistory);
        if (previousHead == null)
            return snappedRailPos;

        CouplerMath.RailDistanceEstimate continuityEstimate = CouplerMath.estimateRailDistance(leaderMinecart,
                previousHead.railPos, snappedRailPos, previousHead.forwardDirection, null,
                LEADER_RAIL_CONTINUITY_SEARCH_DISTANCE);
        if (continuityEstimate != null)
            return snappedRailPos;

        Vec3d previousForward = normalizeOrFallback(previousHead.forwardDirection, FALLBACK_DIRECTION);
        double signedStep = horizontal(leaderMinecart.func_213322_ci()).func_72430_b(horizontal(previousForward));
        if (Math.abs(signedStep) <= VECTOR_EPSILON)
            return previousHead.railPos;

        Vec3d continuedRailPos = CouplerMath.advanceAlongRail(leaderMinecart, previousHead.railPos, signedStep);
        return continuedRailPos != null ? continuedRailPos : previousHead.railPos;
    }

    /**
     * Rebuilds the real samples newest first, starting with the current one. If it lies within
     * 1/32 block of the old head, the old head is replaced by skipping index 0. If the direction
     * flipped, older samples are dropped. Otherwise all older samples follow, with near-duplicates
     * merged. The list is then trimmed to 12 blocks. The fake tail is left untouched.
     */
    private static void updateMinecartPathHistory(AbstractMinecartEntity minecart, Vec3d railPos, Vec3d forwardDirection,
            double speed, double requiredBackDistance) {
        UUID minecartUuid = minecart.func_110124_au();
        if (minecartUuid == null)
            return;
        PathHistory history = PATH_HISTORIES.computeIfAbsent(minecartUuid, ignored -> new PathHistory());
        List<PathSample> rebuiltSamples = new ArrayList<>();
        PathSample currentSample = new PathSample(railPos, normalizeOrFallback(forwardDirection, FALLBACK_DIRECTION),
                speed);
        rebuiltSamples.add(currentSample);

        if (!history.realSamples.isEmpty()) {
            PathSample previousHead = history.realSamples.get(0);
            double mergeToleranceSq = PATH_HISTORY_POINT_MERGE_TOLERANCE * PATH_HISTORY_POINT_MERGE_TOLERANCE;
            if (currentSample.railPos.func_72436_e(previousHead.railPos) <= mergeToleranceSq) {
                appendPathSamples(rebuiltSamples, history.realSamples, 1);
            } else if (currentSample.forwardDirection.func_72430_b(previousHead.forwardDirection) <= PATH_HISTORY_REVERSE_RESET_DOT) {
                // Reset the path history when the minecart reverses direction.
            } else {
                appendPathSamples(rebuiltSamples, history.realSamples, 0);
            }
        }

        trimPathHistory(rebuiltSamples, PATH_HISTORY_MAX_DISTANCE);
        history.realSamples.clear();
        history.realSamples.addAll(rebuiltSamples);
    }

    /**
     * Copies samples from startIndex onward, merging each one that lands within tolerance of the
     * last sample already in the destination.
     */
    private static void appendPathSamples(List<PathSample> destinationSamples, List<PathSample> sourceSamples,
            int startIndex) {
        for (int index = startIndex; index < sourceSamples.size(); index++) {
            appendPathSampleIfDistinct(destinationSamples, sourceSamples.get(index));
        }
    }

    /**
     * A null sample is ignored, and a sample within 1/32 block of the last kept sample is dropped.
     * Merging is checked only against the list's end.
     */
    private static void appendPathSampleIfDistinct(List<PathSample> pathSamples, PathSample sample) {
        if (sample == null)
            return;

        if (pathSamples.isEmpty()) {
            pathSamples.add(sample);
            return;
        }

        PathSample lastSample = pathSamples.get(pathSamples.size() - 1);
        double mergeToleranceSq = PATH_HISTORY_POINT_MERGE_TOLERANCE * PATH_HISTORY_POINT_MERGE_TOLERANCE;
        if (lastSample.railPos.func_72436_e(sample.railPos) <= mergeToleranceSq)
            return;

        pathSamples.add(sample);
    }

    /**
     * The newest sample is always kept. Older ones are kept while the cumulative chord length
     * stays within the maximum. Example: segments of 5, 5 and 3 with a maximum of 12 give
     * cumulative lengths 5, 10 and 13, so three samples are kept and the fourth is removed.
     */
    private static void trimPathHistory(List<PathSample> pathSamples, double maxDistance) {
        if (pathSamples.size() <= 1)
            return;
        double accumulatedDistance = 0.0;
        int keepCount = 1;
        for (int index = 1; index < pathSamples.size(); index++) {
            accumulatedDistance += pathSamples.get(index - 1).railPos.func_72438_d(pathSamples.get(index).railPos);
            if (accumulatedDistance > maxDistance + VECTOR_EPSILON) {
                break;
            }
            keepCount = index + 1;
        }
        while (pathSamples.size() > keepCount) {
            pathSamples.remove(pathSamples.size() - 1);
        }
    }

    /**
     * Walks real samples then the fake tail, summing chord lengths. It returns the first older
     * sample whose cumulative distance reaches the target and passes the placement checks. There
     * is no interpolation, so a follower sits on a sample point. Example: samples every 0.5 with a
     * target of 1.2 give sums 0.5, 1.0 and 1.5, so the sample at 1.5 is chosen if valid, else a
     * later one.
     */
    @Nullable
    private static PathHistorySample samplePathHistoryAtDistance(@Nullable PathHistory pathHistory, double distanceFromHead,
            AbstractMinecartEntity frontMinecart, AbstractMinecartEntity followerMinecart,
            Vec3d frontRailPos, Vec3d frontForwardDirection) {
        List<PathSample> combinedSamples = buildCombinedPathSamples(pathHistory);
        if (combinedSamples.isEmpty())
            return null;

        PathSample newestSample = combinedSamples.get(0);
        // A zero distance means the newest sample itself, subject to the same checks.
        if (distanceFromHead <= VECTOR_EPSILON) {
            return isValidHistoryPlacement(frontMinecart, followerMinecart, frontRailPos, frontForwardDirection,
                    newestSample.railPos)
                            ? new PathHistorySample(newestSample.railPos, newestSample.forwardDirection,
                                    newestSample.speed, 0.0)
                            : null;
        }

        // With a single sample there is no segment to measure along, so any positive distance
        // fails.
        if (combinedSamples.size() == 1) {
            return null;
        }

        double accumulatedDistance = 0.0;
        for (int index = 1; index < combinedSamples.size(); index++) {
            PathSample newerSample = combinedSamples.get(index - 1);
            PathSample olderSample = combinedSamples.get(index);
            double segmentDistance = newerSample.railPos.func_72438_d(olderSample.railPos);
            // Coincident points add nothing to the distance and are skipped.
            if (segmentDistance <= VECTOR_EPSILON)
                continue;

            accumulatedDistance += segmentDistance;
            if (accumulatedDistance + VECTOR_EPSILON < distanceFromHead)
                continue;

            if (isValidHistoryPlacement(frontMinecart, followerMinecart, frontRailPos, frontForwardDirection,
                    olderSample.railPos)) {
                return new PathHistorySample(olderSample.railPos, olderSample.forwardDirection, olderSample.speed,
                        accumulatedDistance);
            }
        }

        return null;
    }

    /**
     * A candidate is accepted only if it is neither too close to the front cart nor ahead of it.
     */
    private static boolean isValidHistoryPlacement(AbstractMinecartEntity frontMinecart,
            AbstractMinecartEntity followerMinecart, Vec3d frontRailPos, Vec3d frontForwardDirection,
            Vec3d candidateRailPos) {
        return candidateRailPos != null
                && !isPlacementTooClose(frontMinecart, followerMinecart, frontRailPos, candidateRailPos)
                && !isPlacementAheadOfFront(frontRailPos, frontForwardDirection, candidateRailPos);
    }

    /**
     * The minimum is the larger of 0.9 and 0.45 times the summed func_213311_cf values of both
     * carts. Example: values of 1.0 each give 0.9, while values of 1.5 each give 1.35. A null
     * argument never counts as too close.
     */
    private static boolean isPlacementTooClose(AbstractMinecartEntity frontMinecart,
            AbstractMinecartEntity followerMinecart, Vec3d frontRailPos, Vec3d followerRailPos) {
        if (frontMinecart == null || followerMinecart == null || frontRailPos == null || followerRailPos == null)
            return false;
        double minimumSafeDistance = Math.max(MIN_FOLLOWER_DIRECT_DISTANCE,
                (frontMinecart.func_213311_cf() + followerMinecart.func_213311_cf()) * 0.45);
        return frontRailPos.func_72438_d(followerRailPos) + VECTOR_EPSILON < minimumSafeDistance;
    }

    /**
     * Projects the horizontal offset from front to candidate onto the front's horizontal forward
     * direction. A positive result above 0.05 means the candidate lies ahead of the front.
     */
    private static boolean isPlacementAheadOfFront(Vec3d frontRailPos, Vec3d frontForwardDirection,
            Vec3d followerRailPos) {
        if (frontRailPos == null || frontForwardDirection == null || followerRailPos == null)
            return false;
        Vec3d offset = horizontal(followerRailPos.func_178788_d(frontRailPos));
        Vec3d forward = normalizeOrFallback(horizontal(frontForwardDirection), FALLBACK_DIRECTION);
        return offset.func_72430_b(forward) > FRONT_AHEAD_TOLERANCE;
    }

    @Nullable
    private static Vec3d movePlacementAwayFromFront(AbstractMinecartEntity frontMinecart, Vec3d frontRailPos,
            Vec3d currentPlacement, double centerSpacing, double trailingOffsetSign) {
        if (frontMinecart == null || frontRailPos == null || currentPlacement == null)
            return null;

        double safeSpacing = Math.max(centerSpacing, 1.0);
        return CouplerMath.advanceAlongRail(frontMinecart, frontRailPos, safeSpacing * trailingOffsetSign);
    }

    /**
     * Gives 1 minus the absolute cosine of the angle between the two directions, so parallel or
     * opposite directions give 0 and perpendicular ones give 1. Example: 60 degrees gives 1 - 0.5
     * = 0.5. A near-zero vector gives 0.
     */
    private static double computeCurveFactor(Vec3d firstDirection, Vec3d secondDirection) {
        if (firstDirection.func_189985_c() <= VECTOR_EPSILON || secondDirection.func_189985_c() <= VECTOR_EPSILON)
            return 0.0;
        double alignment = Math.abs(normalizeOrFallback(firstDirection, FALLBACK_DIRECTION)
                .func_72430_b(normalizeOrFallback(secondDirection, FALLBACK_DIRECTION)));
        return 1.0 - MathHelper.func_151237_a(alignment, 0.0, 1.0);
    }

    private static boolean determineDirectionTowardEnd(TrainState trainState,
            @Nullable EndpointDriveInput endpointDriveInput) {
        Vec3d forwardAxis = Vec3d.field_186680_a;
        for (int index = 0; index < trainState.minecarts.size() - 1; index++) {
            Vec3d segment = horizontal(CouplerMath.getMinecartPos(trainState.minecarts.get(index + 1))
                    .func_178788_d(CouplerMath.getMinecartPos(trainState.minecarts.get(index))));
            if (segment.func_189985_c() > VECTOR_EPSILON) {
                forwardAxis = forwardAxis.func_178787_e(segment.func_72432_b());
            }
        }
        if (forwardAxis.func_189985_c() <= VECTOR_EPSILON) {
            Vec3d startToEnd = horizontal(CouplerMath.getMinecartPos(trainState.minecarts.get(trainState.minecarts.size() - 1))
                    .func_178788_d(CouplerMath.getMinecartPos(trainState.minecarts.get(0))));
            if (startToEnd.func_189985_c() > VECTOR_EPSILON) {
                forwardAxis = startToEnd.func_72432_b();
            }
        }

        if (endpointDriveInput != null) {
            return endpointDriveInput.movingTowardEnd;
        }

        Boolean lastKnownDirection = LAST_DIRECTION_TOWARD_END.get(trainState.directionKey);
        if (lastKnownDirection != null)
            return lastKnownDirection;
        if (forwardAxis.func_189985_c() <= VECTOR_EPSILON)
            return true;

        Vec3d normalizedAxis = forwardAxis.func_72432_b();
        double signedMotion = 0.0;
        for (AbstractMinecartEntity minecart : trainState.minecarts) {
            signedMotion += horizontal(minecart.func_213322_ci()).func_72430_b(normalizedAxis);
        }
        if (Math.abs(signedMotion) <= STILL_DIRECTION_THRESHOLD)
            return true;
        return signedMotion > 0.0;
    }

    @Nullable
    private static EndpointDriveInput resolveEndpointDriveInput(TrainState trainState) {
        if (trainState.minecarts.size() < 2 || computeMaxHorizontalSpeed(trainState) > ENDPOINT_CONTROL_MAX_SPEED)
            return null;

        int lastIndex = trainState.minecarts.size() - 1;
        double startIntent = computeEndpointDriveIntent(trainState.minecarts.get(0), trainState.minecarts.get(1));
        double endIntent = computeEndpointDriveIntent(trainState.minecarts.get(lastIndex),
                trainState.minecarts.get(lastIndex - 1));
        if (startIntent < ENDPOINT_CONTROL_THRESHOLD && endIntent < ENDPOINT_CONTROL_THRESHOLD)
            return null;
        if (startIntent > endIntent + ENDPOINT_CONTROL_SCORE_MARGIN)
            return new EndpointDriveInput(false, startIntent);
        if (endIntent > startIntent + ENDPOINT_CONTROL_SCORE_MARGIN)
            return new EndpointDriveInput(true, endIntent);
        return null;
    }

    private static double computeEndpointDriveIntent(AbstractMinecartEntity endpointMinecart,
            AbstractMinecartEntity adjacentMinecart) {
        if (endpointMinecart == null || adjacentMinecart == null || endpointMinecart.func_184188_bt().isEmpty())
            return 0.0;
        Entity passenger = endpointMinecart.func_184188_bt().get(0);
        if (!(passenger instanceof PlayerEntity))
            return 0.0;
        Vec3d outwardDirection = resolveEndpointOutwardDirection(endpointMinecart, adjacentMinecart);
        PlayerEntity player = (PlayerEntity) passenger;
        double controlIntent = Math.max(0.0D, player.field_191988_bg);
        double minecartIntent = horizontal(endpointMinecart.func_213322_ci()).func_72430_b(outwardDirection);
        double passengerIntent = horizontal(passenger.func_213322_ci()).func_72430_b(outwardDirection);
        return Math.max(0.0, Math.max(controlIntent, Math.max(minecartIntent, passengerIntent)));
    }

    /**
     * Snaps the endpoint to the rail first. If the snap fails, the null position makes the
     * overload use the cart's own track direction.
     */
    private static Vec3d resolveEndpointOutwardDirection(AbstractMinecartEntity endpointMinecart,
            AbstractMinecartEntity adjacentMinecart) {
        Vec3d endpointRailPos = CouplerMath.advanceAlongRail(endpointMinecart,
                CouplerMath.getMinecartPos(endpointMinecart), 0.0);
        return resolveEndpointOutwardDirection(endpointMinecart, endpointRailPos, adjacentMinecart);
    }

    /**
     * Takes the horizontal track direction and flips it if it points toward the neighbour.
     * Example: endpoint at (0, 0, 0) and neighbour at (0, 0, -1.5) give away (0, 0, 1), so a track
     * direction of (0, 0, -1) is flipped to (0, 0, 1). A zero track direction gives the away
     * vector, and a zero away vector gives +Z.
     */
    private static Vec3d resolveEndpointOutwardDirection(AbstractMinecartEntity endpointMinecart,
            @Nullable Vec3d endpointRailPos, AbstractMinecartEntity adjacentMinecart) {
        Vec3d awayFromNeighbor = horizontal(CouplerMath.getMinecartPos(endpointMinecart)
                .func_178788_d(CouplerMath.getMinecartPos(adjacentMinecart)));
        Vec3d fallbackDirection = normalizeOrFallback(awayFromNeighbor, FALLBACK_DIRECTION);
        Vec3d trackDirection = endpointRailPos != null
                ? horizontal(CouplerMath.getTrackDirectionAt(endpointMinecart, endpointRailPos))
                : horizontal(CouplerMath.getTrackDirection(endpointMinecart));
        trackDirection = normalizeOrFallback(trackDirection, fallbackDirection);
        if (trackDirection.func_72430_b(fallbackDirection) < 0.0) {
            trackDirection = trackDirection.func_186678_a(-1.0);
        }
        return normalizeOrFallback(trackDirection, fallbackDirection);
    }

    private static void applyEndpointLaunchAssist(@Nullable EndpointDriveInput endpointDriveInput,
            boolean movingTowardEnd, AbstractMinecartEntity leaderMinecart, Vec3d leaderForwardDirection) {
        if (endpointDriveInput == null || endpointDriveInput.movingTowardEnd != movingTowardEnd)
            return;
        Vec3d currentMotion = leaderMinecart.func_213322_ci();
        Vec3d horizontalForward = normalizeOrFallback(horizontal(leaderForwardDirection), FALLBACK_DIRECTION);
        double currentForwardSpeed = horizontal(currentMotion).func_72430_b(horizontalForward);
        if (currentForwardSpeed >= ENDPOINT_LAUNCH_CURRENT_SPEED_LIMIT)
            return;
        double targetForwardSpeed = Math.min(ENDPOINT_LAUNCH_SPEED,
                Math.max(currentForwardSpeed, endpointDriveInput.intentStrength));
        double extraSpeed = targetForwardSpeed - currentForwardSpeed;
        if (extraSpeed <= VECTOR_EPSILON)
            return;
        Vec3d boostedMotion = currentMotion
                .func_178787_e(horizontalForward.func_186678_a(extraSpeed));
        leaderMinecart.func_213317_d(boostedMotion);
        leaderMinecart.field_70133_I = true;
    }

    /**
     * Subtracts the inward part of the horizontal motion and keeps the vertical component. Motion
     * that is outward, or inward by less than the epsilon, is left as it is.
     */
    private static void clampLeaderAgainstInwardMotion(AbstractMinecartEntity leaderMinecart,
            Vec3d leaderForwardDirection) {
        Vec3d currentMotion = leaderMinecart.func_213322_ci();
        Vec3d horizontalForward = normalizeOrFallback(horizontal(leaderForwardDirection), FALLBACK_DIRECTION);
        Vec3d horizontalMotion = horizontal(currentMotion);
        double signedForwardSpeed = horizontalMotion.func_72430_b(horizontalForward);
        if (signedForwardSpeed >= -VECTOR_EPSILON)
            return;
        Vec3d clampedHorizontalMotion = horizontalMotion.func_178788_d(horizontalForward.func_186678_a(signedForwardSpeed));
        leaderMinecart.func_213293_j(clampedHorizontalMotion.field_72450_a, currentMotion.field_72448_b,
                clampedHorizontalMotion.field_72449_c);
        leaderMinecart.field_70133_I = true;
    }

    /**
     * Visits carts in string order of UUID so results are repeatable, handling each component
     * once. Branching, rootless, cyclic, over-long or badly tailed components have every coupler
     * detached. A component with any unloaded cart is skipped without detaching, so it survives
     * until it is fully loaded.
     */
    private static List<TrainState> buildLoadedTrains(ServerWorld world, List<LinkSnapshot> linkSnapshots) {
        UuidGraph graph = new UuidGraph(linkSnapshots);
        List<TrainState> trainStates = new ArrayList<>();
        Set<UUID> visitedMinecarts = new HashSet<>();

        for (UUID startMinecartUuid : getSortedUuids(graph.getMinecartUuids())) {
            if (!visitedMinecarts.add(startMinecartUuid))
                continue;

            Set<UUID> componentMinecartUuids = collectConnectedMinecartUuids(graph, startMinecartUuid);
            visitedMinecarts.addAll(componentMinecartUuids);
            if (componentMinecartUuids.size() <= 1)
                continue;

            if (graph.hasDirectedBranch(componentMinecartUuids)) {
                detachAll(componentMinecartUuids, graph);
                continue;
            }

            List<UUID> leaderRoots = graph.getLeaderRoots(componentMinecartUuids);
            if (leaderRoots.size() != 1) {
                detachAll(componentMinecartUuids, graph);
                continue;
            }

            OrderedComponent orderedComponent = orderDirectedComponent(graph, leaderRoots.get(0));
            if (orderedComponent == null || orderedComponent.minecartUuids.size() != componentMinecartUuids.size()
                    || orderedComponent.minecartUuids.size() > MAX_TRAIN_SIZE
                    || !graph.isTailFollower(orderedComponent.minecartsLastUuid())) {
                detachAll(componentMinecartUuids, graph);
                continue;
            }

            List<AbstractMinecartEntity> loadedMinecarts = new ArrayList<>();
            boolean allMinecartsLoaded = true;
            for (UUID minecartUuid : orderedComponent.minecartUuids) {
                AbstractMinecartEntity minecart = resolveMinecart(world, minecartUuid);
                if (minecart == null) {
                    allMinecartsLoaded = false;
                    break;
                }
                loadedMinecarts.add(minecart);
            }

            if (!allMinecartsLoaded)
                continue;

            // The orientation flag for the train is read before resolveRuntimeTrainReversed may
            // overwrite it, so a change can be detected.
            String directionKey = buildDirectionKey(orderedComponent.minecartUuids);
            boolean previousRuntimeReversed = ACTIVE_TRAIN_REVERSED_BY_DIRECTION_KEY.getOrDefault(directionKey,
                    Boolean.FALSE);
            boolean reverseRuntimeOrder = resolveRuntimeTrainReversed(directionKey, loadedMinecarts);
            List<AbstractMinecartEntity> runtimeMinecarts = new ArrayList<>(loadedMinecarts);
            List<LinkSnapshot> runtimeLinks = new ArrayList<>(orderedComponent.links);
            if (reverseRuntimeOrder) {
                Collections.reverse(runtimeMinecarts);
                Collections.reverse(runtimeLinks);
            }
            // When the orientation changed, couplers are rebuilt to start at the new head and the
            // flag returns to FALSE. The leader history is reseeded and followers are held. If the
            // rebuild fails, the flag keeps the reversed value, and later ticks keep reversing the
            // lists without rebuilding again.
            if (reverseRuntimeOrder != previousRuntimeReversed) {
                List<LinkSnapshot> rewrittenRuntimeLinks = rewriteTrainLinksForRuntimeOrder(world, runtimeMinecarts,
                        runtimeLinks);
                if (rewrittenRuntimeLinks != null) {
                    runtimeLinks = rewrittenRuntimeLinks;
                    ACTIVE_TRAIN_REVERSED_BY_DIRECTION_KEY.put(directionKey, Boolean.FALSE);
                }
                seedLeaderHistoryForRuntimeOrder(runtimeMinecarts);
                HOLD_FOLLOWERS_UNTIL_LEADER_MOVES_BY_DIRECTION_KEY.put(directionKey, Boolean.TRUE);
            }
            // A stopped train with no history anywhere, for example one just coupled or loaded,
            // gets a seeded tail so followers have something to sample.
            ensureInitialStoppedTrainHistorySeeded(runtimeMinecarts);
            trainStates.add(new TrainState(runtimeMinecarts, runtimeLinks, directionKey));
        }

        return trainStates;
    }

    /**
     * Player position decides orientation only while the train is stopped. A player on the last
     * cart alone reverses the train, and one on the first cart alone restores it. Players on both
     * ends or neither keep the stored value, as does any moving train. The result is always stored
     * back.
     */
    private static boolean resolveRuntimeTrainReversed(String directionKey,
            List<AbstractMinecartEntity> canonicalMinecarts) {
        boolean reversed = ACTIVE_TRAIN_REVERSED_BY_DIRECTION_KEY.getOrDefault(directionKey,
                Boolean.FALSE);
        if (canonicalMinecarts == null || canonicalMinecarts.size() < 2) {
            ACTIVE_TRAIN_REVERSED_BY_DIRECTION_KEY.put(directionKey, reversed);
            return reversed;
        }
        if (computeMaxHorizontalSpeed(canonicalMinecarts) <= TRAIN_STOP_SPEED_THRESHOLD) {
            AbstractMinecartEntity firstEndpointMinecart = canonicalMinecarts.get(0);
            AbstractMinecartEntity lastEndpointMinecart = canonicalMinecarts.get(canonicalMinecarts.size() - 1);
            boolean firstHasPlayer = hasPlayerPassenger(firstEndpointMinecart);
            boolean lastHasPlayer = hasPlayerPassenger(lastEndpointMinecart);
            if (lastHasPlayer && !firstHasPlayer) {
                reversed = true;
            } else if (firstHasPlayer && !lastHasPlayer) {
                reversed = false;
            }
        }
        ACTIVE_TRAIN_REVERSED_BY_DIRECTION_KEY.put(directionKey, reversed);
        return reversed;
    }

    /**
     * Clears both sample lists, then stores one real sample at the leader's snapped position, or
     * its raw position when snapping fails. The fake tail is then built by stepping backward along
     * the rail, opposite the forward direction. The tail reaches up to 8 blocks and stops early
     * when the rail ends or a step makes no progress. Each fake sample's direction points toward
     * the newer sample.
     */
    private static void seedLeaderHistoryForRuntimeOrder(List<AbstractMinecartEntity> runtimeMinecarts) {
        if (runtimeMinecarts == null || runtimeMinecarts.isEmpty())
            return;

        AbstractMinecartEntity leaderMinecart = runtimeMinecarts.get(0);
        UUID leaderMinecartUuid = leaderMinecart.func_110124_au();
        if (leaderMinecartUuid == null)
            return;

        Vec3d leaderRailPos = CouplerMath.advanceAlongRail(leaderMinecart,
                CouplerMath.getMinecartPos(leaderMinecart), 0.0);
        if (leaderRailPos == null) {
            leaderRailPos = CouplerMath.getMinecartPos(leaderMinecart);
        }

        AbstractMinecartEntity firstFollowerMinecart = runtimeMinecarts.size() > 1 ? runtimeMinecarts.get(1) : null;
        Vec3d leaderForwardDirection = resolveLeaderForwardDirection(leaderMinecart, firstFollowerMinecart,
                leaderRailPos);
        PathHistory leaderHistory = PATH_HISTORIES.computeIfAbsent(leaderMinecartUuid, ignored -> new PathHistory());
        leaderHistory.realSamples.clear();
        leaderHistory.fakeTailSamples.clear();
        appendPathSampleIfDistinct(leaderHistory.realSamples,
                new PathSample(leaderRailPos, normalizeOrFallback(leaderForwardDirection, FALLBACK_DIRECTION), 0.0));

        double targetSeedDistance = Math.min(PATH_HISTORY_MAX_DISTANCE, INITIAL_FAKE_HISTORY_BACK_DISTANCE);
        Vec3d currentRailPos = leaderRailPos;
        Vec3d currentForwardDirection = leaderForwardDirection;
        double seededDistance = 0.0;
        // Progress counts the actual chord length of each step, which can be shorter than
        // requested, so more steps may be taken on bends.
        while (seededDistance + VECTOR_EPSILON < targetSeedDistance) {
            double requestedStep = Math.min(INITIAL_FAKE_HISTORY_STEP_DISTANCE, targetSeedDistance - seededDistance);
            Vec3d olderRailPos = advanceAlongRailTowardDirection(leaderMinecart, currentRailPos,
                    currentForwardDirection.func_186678_a(-1.0), requestedStep);
            if (olderRailPos == null)
                break;

            double actualStepDistance = currentRailPos.func_72438_d(olderRailPos);
            if (actualStepDistance <= VECTOR_EPSILON)
                break;

            Vec3d olderForwardDirection = normalizeOrFallback(currentRailPos.func_178788_d(olderRailPos),
                    currentForwardDirection);
            appendPathSampleIfDistinct(leaderHistory.fakeTailSamples,
                    new PathSample(olderRailPos, olderForwardDirection, 0.0));
            currentRailPos = olderRailPos;
            currentForwardDirection = olderForwardDirection;
            seededDistance += actualStepDistance;
        }
    }

    /**
     * Spawns one new coupler per adjacent pair, with the runtime front cart as first, and copies
     * each old coupler's return-item flag. Any dead cart or failed spawn removes the couplers
     * spawned so far and returns null with the old ones intact. Old couplers are removed only
     * after every new one exists. The result holds snapshots of the new couplers in runtime order.
     */
    @Nullable
    private static List<LinkSnapshot> rewriteTrainLinksForRuntimeOrder(ServerWorld world,
            List<AbstractMinecartEntity> runtimeMinecarts, List<LinkSnapshot> runtimeLinks) {
        if (world == null || runtimeMinecarts == null || runtimeLinks == null || runtimeMinecarts.size() < 2
                || runtimeLinks.size() != runtimeMinecarts.size() - 1)
            return null;

        List<LinkSnapshot> rewrittenLinks = new ArrayList<>();
        List<MinecartCouplerEntity.CustomEntity> spawnedCouplers = new ArrayList<>();
        for (int index = 0; index < runtimeLinks.size(); index++) {
            AbstractMinecartEntity leaderMinecart = runtimeMinecarts.get(index);
            AbstractMinecartEntity followerMinecart = runtimeMinecarts.get(index + 1);
            if (leaderMinecart == null || followerMinecart == null || !leaderMinecart.func_70089_S()
                    || !followerMinecart.func_70089_S()) {
                removeCouplers(spawnedCouplers);
                return null;
            }

            MinecartCouplerEntity.CustomEntity couplerEntity = new MinecartCouplerEntity.CustomEntity(
                    MinecartCouplerEntity.ENTITY_TYPE, world);
            couplerEntity.configureMinecarts(leaderMinecart, followerMinecart);
            couplerEntity.setReturnsCouplerItem(runtimeLinks.get(index) != null
                    && runtimeLinks.get(index).linkEntity != null
                    && runtimeLinks.get(index).linkEntity.shouldReturnCouplerItem());
            if (!world.func_217376_c(couplerEntity)) {
                removeCouplers(spawnedCouplers);
                return null;
            }
            spawnedCouplers.add(couplerEntity);
            rewrittenLinks.add(new LinkSnapshot(couplerEntity, leaderMinecart.func_110124_au(),
                    followerMinecart.func_110124_au()));
        }

        for (LinkSnapshot linkSnapshot : runtimeLinks) {
            if (linkSnapshot == null || linkSnapshot.linkEntity == null || !linkSnapshot.linkEntity.func_70089_S())
                continue;
            linkSnapshot.linkEntity.detachAndRemove(false);
        }

        return rewrittenLinks;
    }

    /**
     * Undoes a partial rebuild; couplers already gone are skipped.
     */
    private static void removeCouplers(List<MinecartCouplerEntity.CustomEntity> couplerEntities) {
        for (MinecartCouplerEntity.CustomEntity couplerEntity : couplerEntities) {
            if (couplerEntity == null || !couplerEntity.func_70089_S())
                continue;
            couplerEntity.detachAndRemove(false);
        }
    }

    /**
     * Seeds only trains of at least two carts that are stopped and whose carts have no history
     * samples at all.
     */
    private static void ensureInitialStoppedTrainHistorySeeded(List<AbstractMinecartEntity> runtimeMinecarts) {
        if (runtimeMinecarts == null || runtimeMinecarts.size() < 2)
            return;
        if (computeMaxHorizontalSpeed(runtimeMinecarts) > TRAIN_STOP_SPEED_THRESHOLD)
            return;
        if (!areAllTrainHistoriesEmpty(runtimeMinecarts))
            return;

        seedLeaderHistoryForRuntimeOrder(runtimeMinecarts);
    }

    /**
     * A cart with no history entry counts as empty; any real or fake sample on any cart makes the
     * result false.
     */
    private static boolean areAllTrainHistoriesEmpty(List<AbstractMinecartEntity> minecarts) {
        for (AbstractMinecartEntity minecart : minecarts) {
            if (minecart == null)
                continue;
            UUID minecartUuid = minecart.func_110124_au();
            if (minecartUuid == null)
                continue;
            PathHistory pathHistory = PATH_HISTORIES.get(minecartUuid);
            if (pathHistory == null)
                continue;
            if (!pathHistory.realSamples.isEmpty() || !pathHistory.fakeTailSamples.isEmpty())
                return false;
        }
        return true;
    }

    /**
     * Real samples are kept newest first, so the head is at index 0.
     */
    @Nullable
    private static PathSample getNewestRealPathSample(@Nullable PathHistory pathHistory) {
        return pathHistory != null && !pathHistory.realSamples.isEmpty() ? pathHistory.realSamples.get(0) : null;
    }

    /**
     * Real samples newest first, followed by the older fake tail. When there is no fake tail, the
     * history's own real list is returned instead of a copy.
     */
    private static List<PathSample> buildCombinedPathSamples(@Nullable PathHistory pathHistory) {
        if (pathHistory == null)
            return Collections.emptyList();
        if (pathHistory.fakeTailSamples.isEmpty())
            return pathHistory.realSamples;

        List<PathSample> combinedSamples = new ArrayList<>(
                pathHistory.realSamples.size() + pathHistory.fakeTailSamples.size());
        combinedSamples.addAll(pathHistory.realSamples);
        combinedSamples.addAll(pathHistory.fakeTailSamples);
        return combinedSamples;
    }

    /**
     * Tries the rail in both directions and returns the candidate whose horizontal displacement
     * lines up better with the desired direction. Ties go to the positive step. If one side fails,
     * the other is returned; if both fail, the result is null.
     */
    @Nullable
    private static Vec3d advanceAlongRailTowardDirection(AbstractMinecartEntity minecart, Vec3d startRailPos,
            Vec3d desiredDirection, double distance) {
        Vec3d positiveCandidate = CouplerMath.advanceAlongRail(minecart, startRailPos, distance);
        Vec3d negativeCandidate = CouplerMath.advanceAlongRail(minecart, startRailPos, -distance);
        if (positiveCandidate == null)
            return negativeCandidate;
        if (negativeCandidate == null)
            return positiveCandidate;

        Vec3d normalizedDesiredDirection = normalizeOrFallback(horizontal(desiredDirection), FALLBACK_DIRECTION);
        double positiveScore = horizontal(positiveCandidate.func_178788_d(startRailPos))
                .func_72430_b(normalizedDesiredDirection);
        double negativeScore = horizontal(negativeCandidate.func_178788_d(startRailPos))
                .func_72430_b(normalizedDesiredDirection);
        return positiveScore >= negativeScore ? positiveCandidate : negativeCandidate;
    }

    /**
     * Once the leader's shared speed exceeds 0.02, the flag is cleared for good and followers
     * follow normally until the next reseed.
     */
    private static boolean shouldHoldFollowersUntilLeaderMoves(TrainState trainState, double leaderSharedSpeed) {
        if (trainState == null)
            return false;
        boolean holdFollowers = HOLD_FOLLOWERS_UNTIL_LEADER_MOVES_BY_DIRECTION_KEY
                .getOrDefault(trainState.directionKey, Boolean.FALSE);
        if (!holdFollowers)
            return false;
        if (leaderSharedSpeed > TRAIN_STOP_SPEED_THRESHOLD) {
            HOLD_FOLLOWERS_UNTIL_LEADER_MOVES_BY_DIRECTION_KEY.put(trainState.directionKey, Boolean.FALSE);
            return false;
        }
        return true;
    }

    /**
     * Each snapshot appears in both of its carts' adjacency lists. The LinkedHashSet compares
     * snapshots by identity, so each coupler is removed once.
     */
    private static void detachAll(Set<UUID> componentMinecartUuids, UuidGraph graph) {
        Set<LinkSnapshot> removedLinks = new LinkedHashSet<>();
        for (UUID minecartUuid : componentMinecartUuids) {
            removedLinks.addAll(graph.getLinks(minecartUuid));
        }
        for (LinkSnapshot linkSnapshot : removedLinks) {
            linkSnapshot.linkEntity.detachAndRemove();
        }
    }

    /**
     * Follows the first outgoing link from the root until a cart has none. Returns null if a cart
     * is revisited, which means the links form a cycle.
     */
    @Nullable
    private static OrderedComponent orderDirectedComponent(UuidGraph graph, UUID startMinecartUuid) {
        List<UUID> orderedMinecarts = new ArrayList<>();
        List<LinkSnapshot> orderedLinks = new ArrayList<>();
        Set<UUID> visitedMinecarts = new HashSet<>();
        UUID currentMinecartUuid = startMinecartUuid;

        while (currentMinecartUuid != null) {
            if (!visitedMinecarts.add(currentMinecartUuid))
                return null;
            orderedMinecarts.add(currentMinecartUuid);
            LinkSnapshot nextLink = graph.getOutgoingLink(currentMinecartUuid);
            UUID nextMinecartUuid = nextLink != null ? nextLink.getFollowerUuid() : null;
            if (nextLink == null || nextMinecartUuid == null)
                break;
            orderedLinks.add(nextLink);
            currentMinecartUuid = nextMinecartUuid;
        }

        return new OrderedComponent(orderedMinecarts, orderedLinks);
    }

    /**
     * Breadth-first search that ignores link direction. The LinkedHashSet keeps discovery order,
     * and a start cart absent from the graph gives an empty set.
     */
    private static Set<UUID> collectConnectedMinecartUuids(UuidGraph graph, UUID startMinecartUuid) {
        if (startMinecartUuid == null || !graph.contains(startMinecartUuid))
            return Collections.emptySet();

        Set<UUID> connectedMinecarts = new LinkedHashSet<>();
        Deque<UUID> pendingMinecarts = new ArrayDeque<>();
        pendingMinecarts.add(startMinecartUuid);

        while (!pendingMinecarts.isEmpty()) {
            UUID currentMinecartUuid = pendingMinecarts.removeFirst();
            if (!connectedMinecarts.add(currentMinecartUuid))
                continue;
            for (LinkSnapshot linkSnapshot : graph.getLinks(currentMinecartUuid)) {
                UUID linkedMinecartUuid = linkSnapshot.getOther(currentMinecartUuid);
                if (linkedMinecartUuid != null && !connectedMinecarts.contains(linkedMinecartUuid)) {
                    pendingMinecarts.addLast(linkedMinecartUuid);
                }
            }
        }

        return connectedMinecarts;
    }

    /**
     * A fresh graph is built from all couplers on every call; nothing is cached between calls.
     */
    private static UuidGraph getUuidGraph(ServerWorld world) {
        return new UuidGraph(collectLinkSnapshots(world));
    }

    /**
     * Removes couplers with a missing end, two equal ends, or ends resolving to one entity. A
     * repeat of an already seen pair, in either order, is also removed. Which duplicate survives
     * depends on the order the world streams its entities.
     */
    private static List<LinkSnapshot> collectLinkSnapshots(ServerWorld world) {
        List<MinecartCouplerEntity.CustomEntity> couplerEntities = world.getEntities()
                .filter(entity -> entity instanceof MinecartCouplerEntity.CustomEntity && entity.func_70089_S())
                .map(entity -> (MinecartCouplerEntity.CustomEntity) entity).collect(Collectors.toList());

        List<LinkSnapshot> linkSnapshots = new ArrayList<>();
        Set<String> seenPairs = new HashSet<>();
        for (MinecartCouplerEntity.CustomEntity couplerEntity : couplerEntities) {
            UUID firstMinecartUuid = couplerEntity.getFirstMinecartUuid();
            UUID secondMinecartUuid = couplerEntity.getSecondMinecartUuid();
            if (firstMinecartUuid == null || secondMinecartUuid == null || firstMinecartUuid.equals(secondMinecartUuid)) {
                couplerEntity.detachAndRemove(false);
                continue;
            }

            AbstractMinecartEntity firstMinecart = resolveMinecart(world, firstMinecartUuid);
            AbstractMinecartEntity secondMinecart = resolveMinecart(world, secondMinecartUuid);
            if (firstMinecart != null && firstMinecart == secondMinecart) {
                couplerEntity.detachAndRemove();
                continue;
            }

            String pairKey = buildPairKey(firstMinecartUuid, secondMinecartUuid);
            if (!seenPairs.add(pairKey)) {
                couplerEntity.detachAndRemove(false);
                continue;
            }
            linkSnapshots.add(new LinkSnapshot(couplerEntity, firstMinecartUuid, secondMinecartUuid));
        }
        return linkSnapshots;
    }

    /**
     * Only a live AbstractMinecartEntity is returned; any other entity, or none, gives null.
     */
    @Nullable
    private static AbstractMinecartEntity resolveMinecart(ServerWorld world, UUID minecartUuid) {
        if (world == null || minecartUuid == null)
            return null;
        Entity entity = world.func_217461_a(minecartUuid);
        return entity instanceof AbstractMinecartEntity && entity.func_70089_S() ? (AbstractMinecartEntity) entity
                : null;
    }

    /**
     * The two UUID strings are sorted first, so A|B and B|A produce the same key.
     */
    private static String buildPairKey(UUID firstMinecartUuid, UUID secondMinecartUuid) {
        String firstValue = firstMinecartUuid.toString();
        String secondValue = secondMinecartUuid.toString();
        return firstValue.compareTo(secondValue) <= 0 ? firstValue + "|" + secondValue
                : secondValue + "|" + firstValue;
    }

    /**
     * Joins the UUIDs in order and in reverse and keeps the lexicographically smaller result.
     * A|B|C and C|B|A therefore map to one key, so the same train keeps its flags in either
     * orientation.
     */
    private static String buildDirectionKey(List<UUID> orderedMinecartUuids) {
        String forwardKey = buildOrderedUuidKey(orderedMinecartUuids);
        List<UUID> reversedMinecartUuids = new ArrayList<>(orderedMinecartUuids);
        Collections.reverse(reversedMinecartUuids);
        String reverseKey = buildOrderedUuidKey(reversedMinecartUuids);
        return forwardKey.compareTo(reverseKey) <= 0 ? forwardKey : reverseKey;
    }

    private static Vec3d horizontal(Vec3d vector) {
        return new Vec3d(vector.field_72450_a, 0.0, vector.field_72449_c);
    }

    private static double computeMaxHorizontalSpeed(TrainState trainState) {
        return computeMaxHorizontalSpeed(trainState != null ? trainState.minecarts : Collections.emptyList());
    }

    /**
     * An empty list gives 0.
     */
    private static double computeMaxHorizontalSpeed(List<AbstractMinecartEntity> minecarts) {
        double maxHorizontalSpeed = 0.0;
        for (AbstractMinecartEntity minecart : minecarts) {
            maxHorizontalSpeed = Math.max(maxHorizontalSpeed, horizontal(minecart.func_213322_ci()).func_72433_c());
        }
        return maxHorizontalSpeed;
    }

    /**
     * Any passenger counts here, not just the first one that getLeaderForwardInputStrength reads.
     */
    private static boolean hasPlayerPassenger(@Nullable AbstractMinecartEntity minecart) {
        if (minecart == null)
            return false;
        for (Entity passenger : minecart.func_184188_bt()) {
            if (passenger instanceof PlayerEntity)
                return true;
        }
        return false;
    }

    private static String buildOrderedUuidKey(List<UUID> orderedMinecartUuids) {
        StringBuilder builder = new StringBuilder();
        for (UUID minecartUuid : orderedMinecartUuids) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(minecartUuid);
        }
        return builder.toString();
    }

    /**
     * Sorted by string form, matching the order getLeaderRoots uses, so train iteration order is
     * stable between ticks.
     */
    private static List<UUID> getSortedUuids(Set<UUID> minecartUuids) {
        List<UUID> sortedMinecartUuids = new ArrayList<>(minecartUuids);
        sortedMinecartUuids.sort(Comparator.comparing(UUID::toString));
        return sortedMinecartUuids;
    }

    private static Vec3d normalizeOrFallback(Vec3d vector, Vec3d fallback) {
        if (vector == null || vector.func_189985_c() <= VECTOR_EPSILON)
            return fallback;
        return vector.func_72432_b();
    }

    /**
     * Only custom furnace carts are restricted. Coupling is blocked when the horizontal offset to
     * the target has a dot product above 0.05 with the cart's getForwardVector. Example: forward
     * (1, 0, 0) with a target one block ahead gives 1, which is blocked; a target directly beside
     * it gives 0, which is allowed.
     */
    private static boolean isFrontSideCouplingRestricted(@Nullable AbstractMinecartEntity minecart,
            @Nullable Vec3d targetPos) {
        if (!(minecart instanceof CustomFurnaceMinecartEntity.CustomEntity) || targetPos == null)
            return false;

        Vec3d couplingOffset = new Vec3d(targetPos.field_72450_a - minecart.func_226277_ct_(), 0.0,
                targetPos.field_72449_c - minecart.func_226281_cx_());
        if (couplingOffset.func_189985_c() <= VECTOR_EPSILON)
            return false;

        Vec3d forwardVector = ((CustomFurnaceMinecartEntity.CustomEntity) minecart).getForwardVector();
        return couplingOffset.func_72430_b(forwardVector) > CUSTOM_FURNACE_FRONT_COUPLING_TOLERANCE;
    }

    /**
     * Outcome of validateLinkCreation. Each value except OK carries a message for the player.
     */
    public enum LinkValidationResult {
        OK(null), INVALID_CART("Minecart could not be linked."), SAME_CART("Pick a different minecart."),
        TOO_FAR("Too far away."), INVALID_COUPLING_SIDE("This minecart can only be coupled from the back."),
        INVALID_SOURCE("Start from a loose minecart or from the last follower."),
        TARGET_NOT_FREE("This minecart cannot be coupled."), NOT_TRAIN_END("Only train ends can be coupled."),
        ALREADY_LINKED("Those minecarts are already linked."),
        SAME_TRAIN("You cannot connect the same train into a loop."),
        TRAIN_TOO_LONG("Train length is limited to " + MAX_TRAIN_SIZE + " minecarts.");

        private final String message;

        LinkValidationResult(@Nullable String message) {
            this.message = message;
        }

        @Nullable
        public String getMessage() {
            return this.message;
        }
    }

    /**
     * Filled in by removeLinksForMinecart; the affected set keeps insertion order and holds each
     * UUID once.
     */
    public static final class RemovedLinkResult {
        private boolean removed;
        private int recoveredCouplerCount;
        private final Set<UUID> affectedMinecartUuids = new LinkedHashSet<>();

        public boolean hasRemovedLinks() {
            return this.removed;
        }

        public Set<UUID> getAffectedMinecartUuids() {
            return this.affectedMinecartUuids;
        }

        public int getRecoveredCouplerCount() {
            return this.recoveredCouplerCount;
        }
    }

    /**
     * OK, ALREADY_LEADER and NOT_IN_TRAIN have no message; the others explain the refusal.
     */
    public enum LeaderSelectionResult {
        OK(null), ALREADY_LEADER(null), NOT_IN_TRAIN(null), INVALID_CART("This minecart cannot become a train leader."),
        INVALID_TRAIN("That train could not be reordered."), NOT_TRAIN_END("Only a train end can become the leader."),
        TRAIN_MOVING("Stop the train before changing the leader.");

        private final String message;

        LeaderSelectionResult(@Nullable String message) {
            this.message = message;
        }

        @Nullable
        public String getMessage() {
            return this.message;
        }
    }

    /**
     * The rail position, direction and speed come from the chosen leader-history sample.
     * distanceFromFront is the direct centre spacing, not the distance along the history.
     */
    private static final class FollowerPlacement {
        private final Vec3d railPos;
        private final Vec3d forwardDirection;
        private final double distanceFromFront;
        private final double sampledSpeed;

        private FollowerPlacement(Vec3d railPos, Vec3d forwardDirection, double distanceFromFront,
                double sampledSpeed) {
            this.railPos = railPos;
            this.forwardDirection = forwardDirection;
            this.distanceFromFront = distanceFromFront;
            this.sampledSpeed = sampledSpeed;
        }
    }

    /**
     * Carts in runtime order with the leader at index 0. Link i joins cart i to cart i + 1, and
     * the direction key is shared by both orientations.
     */
    private static final class TrainState {
        private final List<AbstractMinecartEntity> minecarts;
        private final List<LinkSnapshot> links;
        private final String directionKey;

        private TrainState(List<AbstractMinecartEntity> minecarts, List<LinkSnapshot> links, String directionKey) {
            this.minecarts = minecarts;
            this.links = links;
            this.directionKey = directionKey;
        }
    }

    /**
     * Real samples are rebuilt on every update, newest first. The fake tail is written only by
     * seeding and extends the path behind the oldest real sample.
     */
    private static final class PathHistory {
        private final List<PathSample> realSamples = new ArrayList<>();
        private final List<PathSample> fakeTailSamples = new ArrayList<>();
    }

    private static final class PathSample {
        private final Vec3d railPos;
        private final Vec3d forwardDirection;
        private final double speed;

        private PathSample(Vec3d railPos, Vec3d forwardDirection, double speed) {
            this.railPos = railPos;
            this.forwardDirection = forwardDirection;
            this.speed = speed;
        }
    }

    /**
     * distanceFromHead is the summed chord length from the newest sample to this one.
     */
    private static final class PathHistorySample {
        private final Vec3d railPos;
        private final Vec3d forwardDirection;
        private final double speed;
        private final double distanceFromHead;

        private PathHistorySample(Vec3d railPos, Vec3d forwardDirection, double speed, double distanceFromHead) {
            this.railPos = railPos;
            this.forwardDirection = forwardDirection;
            this.speed = speed;
            this.distanceFromHead = distanceFromHead;
        }
    }

    private static final class EndpointDriveInput {
        private final boolean movingTowardEnd;
        private final double intentStrength;

        private EndpointDriveInput(boolean movingTowardEnd, double intentStrength) {
            this.movingTowardEnd = movingTowardEnd;
            this.intentStrength = intentStrength;
        }
    }

    /**
     * UUIDs from root to tail, with links[i] joining minecartUuids[i] to minecartUuids[i + 1].
     */
    private static final class OrderedComponent {
        private final List<UUID> minecartUuids;
        private final List<LinkSnapshot> links;

        private OrderedComponent(List<UUID> minecartUuids, List<LinkSnapshot> links) {
            this.minecartUuids = minecartUuids;
            this.links = links;
        }

        @Nullable
        private UUID minecartsLastUuid() {
            // Null only for an empty walk.
            return minecartUuids.isEmpty() ? null : minecartUuids.get(minecartUuids.size() - 1);
        }
    }

    /**
     * Directed link read from a coupler: the first UUID is the leading side and the second the
     * following side. Equality is by identity.
     */
    private static final class LinkSnapshot {
        private final MinecartCouplerEntity.CustomEntity linkEntity;
        private final UUID firstMinecartUuid;
        private final UUID secondMinecartUuid;

        private LinkSnapshot(MinecartCouplerEntity.CustomEntity linkEntity, UUID firstMinecartUuid,
                UUID secondMinecartUuid) {
            this.linkEntity = linkEntity;
            this.firstMinecartUuid = firstMinecartUuid;
            this.secondMinecartUuid = secondMinecartUuid;
        }

        /**
         * Null when the UUID is neither end of this link.
         */
        @Nullable
        private UUID getOther(UUID minecartUuid) {
            if (this.firstMinecartUuid.equals(minecartUuid))
                return this.secondMinecartUuid;
            if (this.secondMinecartUuid.equals(minecartUuid))
                return this.firstMinecartUuid;
            return null;
        }

        private UUID getLeaderUuid() {
            return this.firstMinecartUuid;
        }

        private UUID getFollowerUuid() {
            return this.secondMinecartUuid;
        }
    }

    /**
     * Built from one list of snapshots. adjacency holds every link per cart regardless of
     * direction; outgoing is keyed by the leading cart and incoming by the following cart.
     */
    private static final class UuidGraph {
        private final Map<UUID, List<LinkSnapshot>> adjacency = new HashMap<>();
        private final Map<UUID, List<LinkSnapshot>> incoming = new HashMap<>();
        private final Map<UUID, List<LinkSnapshot>> outgoing = new HashMap<>();

        private UuidGraph(List<LinkSnapshot> linkSnapshots) {
            for (LinkSnapshot linkSnapshot : linkSnapshots) {
                this.adjacency.computeIfAbsent(linkSnapshot.firstMinecartUuid, ignored -> new ArrayList<>())
                        .add(linkSnapshot);
                this.adjacency.computeIfAbsent(linkSnapshot.secondMinecartUuid, ignored -> new ArrayList<>())
                        .add(linkSnapshot);
                this.outgoing.computeIfAbsent(linkSnapshot.getLeaderUuid(), ignored -> new ArrayList<>())
                        .add(linkSnapshot);
                this.incoming.computeIfAbsent(linkSnapshot.getFollowerUuid(), ignored -> new ArrayList<>())
                        .add(linkSnapshot);
            }
        }

        private boolean contains(UUID minecartUuid) {
            return this.adjacency.containsKey(minecartUuid);
        }

        private int getDegree(UUID minecartUuid) {
            return getLinks(minecartUuid).size();
        }

        /**
         * Any cart with two incoming or two outgoing links makes the component a branch rather
         * than a chain.
         */
        private boolean hasDirectedBranch(Set<UUID> componentMinecartUuids) {
            for (UUID minecartUuid : componentMinecartUuids) {
                if (getIncomingCount(minecartUuid) > 1 || getOutgoingCount(minecartUuid) > 1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Roots are sorted by UUID string, so the choice is repeatable when there are several.
         */
        private List<UUID> getLeaderRoots(Set<UUID> componentMinecartUuids) {
            List<UUID> roots = new ArrayList<>();
            for (UUID minecartUuid : componentMinecartUuids) {
                if (getIncomingCount(minecartUuid) == 0) {
                    roots.add(minecartUuid);
                }
            }
            roots.sort(Comparator.comparing(UUID::toString));
            return roots;
        }

        private List<LinkSnapshot> getLinks(UUID minecartUuid) {
            return this.adjacency.getOrDefault(minecartUuid, Collections.emptyList());
        }

        private int getIncomingCount(UUID minecartUuid) {
            return this.incoming.getOrDefault(minecartUuid, Collections.emptyList()).size();
        }

        private int getOutgoingCount(UUID minecartUuid) {
            return this.outgoing.getOrDefault(minecartUuid, Collections.emptyList()).size();
        }

        /**
         * In a branch-free component a cart has at most one outgoing link, so index 0 is the only
         * one.
         */
        @Nullable
        private LinkSnapshot getOutgoingLink(UUID minecartUuid) {
            List<LinkSnapshot> outgoingLinks = this.outgoing.getOrDefault(minecartUuid, Collections.emptyList());
            return outgoingLinks.isEmpty() ? null : outgoingLinks.get(0);
        }

        /**
         * A tail has exactly one incoming and no outgoing link.
         */
        private boolean isTailFollower(@Nullable UUID minecartUuid) {
            return minecartUuid != null && getIncomingCount(minecartUuid) == 1 && getOutgoingCount(minecartUuid) == 0;
        }

        /**
         * Returns the live key set of the adjacency map, so every linked cart appears once.
         */
        private Set<UUID> getMinecartUuids() {
            return this.adjacency.keySet();
        }
    }
}
