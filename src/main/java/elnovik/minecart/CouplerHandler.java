/*
 * Runs the server side of joining minecarts with a coupler item: a first click on a minecart
 * stores a pending selection for that player, and a second click on another minecart creates a
 * coupler entity between them. Selections live in a static map keyed by player UUID, so a player
 * holds at most one at a time. Each tick the selection is checked again and dropped when the
 * player changes dimension, stops holding a coupler, moves too far away or the minecart goes away.
 * Crouch-clicks undo links, either on a minecart through TrainManager or on a coupler line, and
 * return coupler items to the player.
 */
package elnovik.minecart;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.entity.CustomFurnaceMinecartEntity;
import net.mcreator.asdf1234.entity.MinecartCouplerEntity;
import net.mcreator.asdf1234.item.CouplerItem;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class CouplerHandler extends Asdf1234ModElements.ModElement {
	/**
	 * Radius in blocks around the coupler line, measured from the player's eyes, within which a
	 * crouch-click can break it.
	 */
	private static final double COUPLER_BREAK_REACH = 2.0D;
	/**
	 * One entry per player UUID holding the dimension and minecart picked by that player's first
	 * click; a new selection replaces the old one because put overwrites the key.
	 */
	private static final Map<UUID, PendingMinecartSelection> PENDING_SELECTIONS = new HashMap<>();

	public CouplerHandler(Asdf1234ModElements instance) {
		super(instance, 853);

		// The @SubscribeEvent handlers below are instance methods, so this registration is what
		// makes any of them run.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Removes player's pending selection.
		clearPendingSelection(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		// Removes player's pending selection.
		clearPendingSelection(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		// Removes player's pending selection.
		clearPendingSelection(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// The client copy of the event and non-server players are skipped, and only the END phase
		// is handled, so the check runs once per tick per player.
		if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K || !(event.player instanceof ServerPlayerEntity)) {
			// Only validate the pending selection on the server at the end of the tick.
			return;
		}
		validatePendingSelection((ServerPlayerEntity) event.player);
	}

	// Runs when a player right-clicks an entity.
	@SubscribeEvent
	public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		// All later logic casts to ServerPlayerEntity and ServerWorld, so any event that can't be
		// cast is left untouched.
		if (event.getWorld().field_72995_K || !(event.getPlayer() instanceof ServerPlayerEntity) || !(event.getWorld() instanceof ServerWorld)) {
			// Makes sure called on the server and event can be converted to ServerPlayerEntity and ServerWorld.
			return;
		}
		ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
		ServerWorld world = (ServerWorld) event.getWorld();
		if (event.getTarget() instanceof MinecartCouplerEntity.CustomEntity) {
			// Only a main-hand crouch-click on a coupler line breaks it; other hands or standing
			// clicks fall through with the event left uncancelled.
			if (event.getHand() != Hand.MAIN_HAND || !player.func_225608_bj_()) {
				return;
			}
			ActionResultType result = breakCouplerLine(player, world, (MinecartCouplerEntity.CustomEntity) event.getTarget());
			// PASS means the player was out of reach or the coupler was already gone, and the
			// event stays uncancelled so other handlers can still run.
			if (result == ActionResultType.PASS) {
				return;
			}
			event.setCanceled(true);
			event.setCancellationResult(result);
			return;
		}
		// Any other entity, the off hand, or a stack that isn't a coupler leaves the event alone;
		// past this point the event is always cancelled with the handler's result.
		if (event.getHand() != Hand.MAIN_HAND || !(event.getTarget() instanceof AbstractMinecartEntity)
				|| !CouplerItem.isCouplerItem(event.getItemStack())) {
			return;
		}
		ActionResultType result = handleMinecartActivated(player, world, (AbstractMinecartEntity) event.getTarget(), event.getItemStack());
		event.setCanceled(true);
		event.setCancellationResult(result);
	}

	/**
	 * Public and static, so it can be called from outside the event handler; each path that
	 * reaches the coupler checks returns SUCCESS so the click is consumed.
	 */
	public static ActionResultType handleMinecartActivated(ServerPlayerEntity player, ServerWorld world,
			AbstractMinecartEntity clickedMinecart, ItemStack heldStack) {
		if (!CouplerItem.isCouplerItem(heldStack) || clickedMinecart == null || !clickedMinecart.func_70089_S()) {
			// Returns pass if item held is not a coupler or minecart is either invalid or not alive.
			return ActionResultType.PASS;
		}
		// Checks if player is crouching.
		if (player.func_225608_bj_()) {
			// Breaks links to minecart.
			TrainManager.RemovedLinkResult removedLinkResult = TrainManager.removeLinksForMinecart(world, clickedMinecart);
			// With nothing unlinked, no items or feedback are produced, but SUCCESS is still
			// returned below.
			if (removedLinkResult.hasRemovedLinks()) {
				// The count TrainManager reports is turned into coupler items, so one item comes
				// back for each recovered coupler.
				returnCouplersToPlayer(player, world, clickedMinecart, removedLinkResult.getRecoveredCouplerCount());
				// Other players may have picked one of these minecarts as their first cart; their
				// selections and previews are dropped so they can't finish a link to a changed
				// train.
				for (UUID minecartUuid : removedLinkResult.getAffectedMinecartUuids()) {
					// Removes pending selections of the affected minecart.
					clearPendingSelectionsForMinecart(world, minecartUuid);
				}
				playRemovedFeedback(world, clickedMinecart);
			}
			return ActionResultType.SUCCESS;
		}
		// Gets pending minecart selection for the player.
		PendingMinecartSelection pendingSelection = PENDING_SELECTIONS.get(player.func_110124_au());
		// A selection left over from another dimension counts as absent, and the clicked minecart
		// becomes the new first cart.
		if (pendingSelection == null || !((Object) pendingSelection.dimension).equals(world.func_201675_m().func_186058_p())) {
			// If there is no selection in this dimension, start a new selection from the clicked minecart.
			return startSelection(player, world, clickedMinecart);
		}
		AbstractMinecartEntity firstMinecart = resolveMinecart(world, pendingSelection.minecartUuid);
		// The stored minecart is no longer loaded or alive, so the old selection is discarded and
		// this click starts over.
		if (firstMinecart == null) {
			// Clears pending selection.
			cancelPendingSelection(player, null);
			return startSelection(player, world, clickedMinecart);
		}
		// Clicking the selected minecart a second time cancels the selection without linking
		// anything.
		if (firstMinecart == clickedMinecart) {
			// Clears pending selection.
			cancelPendingSelection(player, null);
			return ActionResultType.SUCCESS;
		}
		ResolvedCouplingOrder resolvedCouplingOrder = resolveCouplingOrder(world, firstMinecart, clickedMinecart);
		TrainManager.LinkValidationResult validationResult = TrainManager.validateLinkCreation(world,
				resolvedCouplingOrder.leaderMinecart, resolvedCouplingOrder.followerMinecart);
		// On a failed check the message is shown and the pending selection stays, so the player
		// can click a different second minecart.
		if (validationResult != TrainManager.LinkValidationResult.OK) {
			sendHotbarMessage(player, validationResult.getMessage());
			return ActionResultType.SUCCESS;
		}
		MinecartCouplerEntity.CustomEntity couplerEntity = new MinecartCouplerEntity.CustomEntity(MinecartCouplerEntity.ENTITY_TYPE, world);
		couplerEntity.configureMinecarts(resolvedCouplingOrder.leaderMinecart, resolvedCouplingOrder.followerMinecart);
		// The same flag also decides below whether an item is taken from the held stack, so the
		// coupler hands back an item on removal only when one was spent.
		couplerEntity.setReturnsCouplerItem(!player.field_71075_bZ.field_75098_d);
		// If the world refuses the spawn, nothing is consumed and the selection stays pending.
		if (!world.func_217376_c(couplerEntity)) {
			return ActionResultType.SUCCESS;
		}
		if (!player.field_71075_bZ.field_75098_d) {
			heldStack.func_190918_g(1);
		}
		clearPendingSelection(player);
		playConnectedFeedback(world, firstMinecart, clickedMinecart);
		return ActionResultType.SUCCESS;
	}

	/**
	 * Called once per server tick per player; any failed check below clears the selection and its
	 * preview.
	 */
	private static void validatePendingSelection(ServerPlayerEntity player) {
		// Fetches player's pending selection
		PendingMinecartSelection pendingSelection = PENDING_SELECTIONS.get(player.func_110124_au());
		if (pendingSelection == null || !(player.field_70170_p instanceof ServerWorld)) {
			// Makes sure player has a pending selection and is in a server world.
			return;
		}
		ServerWorld world = (ServerWorld) player.field_70170_p;
		// The stored dimension no longer matches the world the player is in, so the selection is
		// dropped without a message.
		if (!((Object) pendingSelection.dimension).equals(world.func_201675_m().func_186058_p())) {
			clearPendingSelection(player);
			return;
		}
		if (!CouplerItem.isCouplerItem(player.func_184614_ca())) {
			// Make sure player is still holding a coupler.
			cancelPendingSelection(player, null);
			return;
		}
		AbstractMinecartEntity selectedMinecart = resolveMinecart(world, pendingSelection.minecartUuid);
		if (selectedMinecart == null || !TrainManager.canStartCouplingFrom(world, selectedMinecart)) {
			cancelPendingSelection(player, null);
			return;
		}
		Vec3d previewTarget = getPreviewTarget(player);
		// The player's position is checked against the selected minecart's usable coupling side;
		// only this case tells the player why the selection was cancelled.
		if (!TrainManager.canUseCouplingSide(selectedMinecart, previewTarget)) {
			cancelPendingSelection(player,
					TrainManager.LinkValidationResult.INVALID_COUPLING_SIDE.getMessage());
			return;
		}
		double previewDistance = CouplerMath.getPreviewEdgeCouplerPos(selectedMinecart, previewTarget)
				.func_72438_d(previewTarget);
		// Distance from the minecart's preview coupler point to the preview target; the small
		// margin over 4 keeps a distance of exactly 4 from cancelling because of rounding.
		if (previewDistance > 4.000001D) {
			// Cancels selection if the player moved too far away.
			cancelPendingSelection(player, null);
		}
	}

	/**
	 * The side check comes before the source check, so a minecart that fails both shows only the
	 * side message; neither failure leaves a selection.
	 */
	private static ActionResultType startSelection(ServerPlayerEntity player, ServerWorld world, AbstractMinecartEntity minecart) {
		// Checks for coupler side.
		if (!TrainManager.canUseCouplingSide(minecart, getPreviewTarget(player))) {
			sendHotbarMessage(player, TrainManager.LinkValidationResult.INVALID_COUPLING_SIDE.getMessage());
			return ActionResultType.SUCCESS;
		}
		// Checks whether coupling can start from this minecart.
		if (!TrainManager.canStartCouplingFrom(world, minecart)) {
			sendHotbarMessage(player, TrainManager.LinkValidationResult.INVALID_SOURCE.getMessage());
			return ActionResultType.SUCCESS;
		}
		setPendingSelection(player, world, minecart);
		playSelectedFeedback(world, minecart);
		return ActionResultType.SUCCESS;
	}

	/**
	 * Point used for the side and distance checks: the player's position raised by the eye-height
	 * value minus 0.45, e.g. feet at y 64 with an eye height of 1.62 gives y 65.17.
	 */
	private static Vec3d getPreviewTarget(PlayerEntity player) {
		Vec3d playerPos = player.func_213303_ch();
		return new Vec3d(playerPos.field_72450_a, playerPos.field_72448_b + player.func_70047_e() - 0.45D, playerPos.field_72449_c);
	}

	private static void setPendingSelection(ServerPlayerEntity player, ServerWorld world, AbstractMinecartEntity minecart) {
		// Stores minecart selection for player
		PENDING_SELECTIONS.put(player.func_110124_au(),
				new PendingMinecartSelection(world.func_201675_m().func_186058_p(), minecart.func_110124_au()));
		// Show preview from minecart to player
		CouplerPreviewHandler.showPreview(player, minecart.func_145782_y());
	}

	/**
	 * Tries both directions with TrainManager's link check. If only one is valid it wins; if
	 * neither is valid the forward order is returned so the caller reports its error; if both are
	 * valid the furnace rule may pick the reverse.
	 */
	private static ResolvedCouplingOrder resolveCouplingOrder(ServerWorld world, AbstractMinecartEntity firstMinecart,
			AbstractMinecartEntity secondMinecart) {
		ResolvedCouplingOrder forwardOrder = new ResolvedCouplingOrder(firstMinecart, secondMinecart);
		ResolvedCouplingOrder reverseOrder = new ResolvedCouplingOrder(secondMinecart, firstMinecart);
		// Checks whether first->second and second->first are valid coupler links.
		boolean forwardValid = isValidCouplingOrder(world, forwardOrder);
		boolean reverseValid = isValidCouplingOrder(world, reverseOrder);
		if (forwardValid != reverseValid) {
			// Use the only valid coupler link.
			return forwardValid ? forwardOrder : reverseOrder;
		}
		// Both orders are valid here because forwardValid equals reverseValid; the clicked second
		// minecart leads only when it is a custom furnace minecart facing away from the first.
		if (reverseValid && shouldCustomFurnaceLead(world, secondMinecart, firstMinecart)) {
			// Makes sure Furnace Minecarts can lead.
			return reverseOrder;
		}
		return forwardOrder;
	}

	/**
	 * Returns true only for a custom furnace minecart whose forward vector points away from the
	 * other minecart while both are free to couple.
	 */
	private static boolean shouldCustomFurnaceLead(ServerWorld world, @Nullable AbstractMinecartEntity candidateLeaderMinecart,
			@Nullable AbstractMinecartEntity otherMinecart) {
		if (world == null || !(candidateLeaderMinecart instanceof CustomFurnaceMinecartEntity.CustomEntity) || otherMinecart == null) {
			// Only care about Furnace Minecart as lead
			return false;
		}
		if (!isLooseCouplingCandidate(world, candidateLeaderMinecart) || !isLooseCouplingCandidate(world, otherMinecart)) {
			// Ensure both carts are loose before deciding on lead
			return false;
		}
		// Request Furnace Minecart forward direction vector
		Vec3d candidateForward = ((CustomFurnaceMinecartEntity.CustomEntity) candidateLeaderMinecart).getForwardVector();
		// Vector from the candidate leader to the other minecart; its y part is dropped below so
		// only horizontal direction counts.
		Vec3d towardOtherMinecart = CouplerMath.getMinecartPos(otherMinecart).func_178788_d(CouplerMath.getMinecartPos(candidateLeaderMinecart));
		// Furnace Minecart must be in front of coupled minecart for it to lead.
		return new Vec3d(towardOtherMinecart.field_72450_a, 0.0D, towardOtherMinecart.field_72449_c).func_72430_b(candidateForward) < 0.0D;
	}

	/**
	 * A null order counts as invalid rather than throwing.
	 */
	private static boolean isValidCouplingOrder(ServerWorld world, ResolvedCouplingOrder couplingOrder) {
		return couplingOrder != null
				&& TrainManager.validateLinkCreation(world, couplingOrder.leaderMinecart,
						couplingOrder.followerMinecart) == TrainManager.LinkValidationResult.OK;
	}

	// Checks whether a minecart is free to couple in either role when deciding a coupler link order
	private static boolean isLooseCouplingCandidate(ServerWorld world, @Nullable AbstractMinecartEntity minecart) {
		// A minecart counts as loose only if it can both start a coupling and become the next
		// follower.
		return minecart != null && TrainManager.canStartCouplingFrom(world, minecart)
				&& TrainManager.canBecomeNextFollower(world, minecart);
	}

	/**
	 * Removes the player's entry first, even for non-server players. The preview is cleared only
	 * when an entry existed, and a null or empty message sends nothing.
	 */
	private static void cancelPendingSelection(PlayerEntity player, @Nullable String message) {
		boolean hadPendingSelection = PENDING_SELECTIONS.remove(player.func_110124_au()) != null;
		if (!(player instanceof ServerPlayerEntity)) {
			return;
		}
		ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
		if (hadPendingSelection) {
			// Remove the selection preview
			CouplerPreviewHandler.clearPreview(serverPlayer);
		}
		if (message != null && !message.isEmpty()) {
			// Displays message to player
			sendHotbarMessage(serverPlayer, message);
		}
	}

	/**
	 * Same as a cancel with no message; used where the selection ends without anything to report.
	 */
	private static void clearPendingSelection(PlayerEntity player) {
		cancelPendingSelection(player, null);
	}

	@Nullable
	private static AbstractMinecartEntity resolveMinecart(ServerWorld world, UUID minecartUuid) {
		if (minecartUuid == null) {
			return null;
		}
		// Looks the UUID up in this world only; a result that is not a minecart, or not alive,
		// yields null so callers treat it as gone.
		Entity entity = world.func_217461_a(minecartUuid);
		return entity instanceof AbstractMinecartEntity && entity.func_70089_S() ? (AbstractMinecartEntity) entity : null;
	}

	private static void clearPendingSelectionsForMinecart(ServerWorld world, @Nullable UUID minecartUuid) {
		if (minecartUuid == null) {
			return;
		}
		// Several players can hold the same minecart, so the whole map is scanned; removal goes
		// through the iterator so the map can be changed during the loop.
		for (Iterator<Map.Entry<UUID, PendingMinecartSelection>> iterator = PENDING_SELECTIONS.entrySet().iterator();
				iterator.hasNext();) {
			// Gets the next pending selection
			Map.Entry<UUID, PendingMinecartSelection> entry = iterator.next();
			if (!minecartUuid.equals(entry.getValue().minecartUuid)) {
				// Skip selections of other minecarts
				continue;
			}
			// Remove the entry
			iterator.remove();
			// Fetch player from server playerlist
			ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(entry.getKey());
			// The selection owner may be offline, in which case there is no preview to clear and
			// only the map entry is removed.
			if (player != null) {
				// Clear player's preview
				CouplerPreviewHandler.clearPreview(player);
			}
		}
	}

	private static void returnCouplersToPlayer(ServerPlayerEntity player, ServerWorld world,
			AbstractMinecartEntity anchorMinecart, int couplerCount) {
		// Zero or negative counts return nothing.
		if (couplerCount <= 0) {
			return;
		}
		Item couplerItem = CouplerItem.resolveItem();
		if (couplerItem == null) {
			return;
		}
		ItemStack couplerStack = new ItemStack(couplerItem, couplerCount);
		// Whatever the inventory cannot take is still held by couplerStack after this call, which
		// the check below uses to drop the rest.
		player.field_71071_by.func_70441_a(couplerStack);
		player.field_71071_by.func_70296_d();
		// Leftover couplers are dropped as an item entity at the anchor minecart's coupler
		// position instead of being lost.
		if (!couplerStack.func_190926_b()) {
			Vec3d couplerPos = CouplerMath.getCouplerPos(anchorMinecart);
			world.func_217376_c(new ItemEntity(world, couplerPos.field_72450_a, couplerPos.field_72448_b, couplerPos.field_72449_c, couplerStack));
		}
	}

	/**
	 * Runs the clears before removal so getFirstMinecartUuid and getSecondMinecartUuid are read
	 * while the coupler is still attached; the item is always returned here, whatever was set when
	 * it was placed.
	 */
	private static ActionResultType breakCouplerLine(ServerPlayerEntity player, ServerWorld world,
			MinecartCouplerEntity.CustomEntity couplerEntity) {
		if (couplerEntity == null || !couplerEntity.func_70089_S() || !isWithinCouplerBreakReach(player, couplerEntity)) {
			// Returns if player isn't near coupler, coupler isnt alive, or coupler is invalid
			return ActionResultType.PASS;
		}
		// Remove pending selections for the coupled minecarts
		clearPendingSelectionsForMinecart(world, couplerEntity.getFirstMinecartUuid());
		clearPendingSelectionsForMinecart(world, couplerEntity.getSecondMinecartUuid());
		// Get coupler position so break sound can play there
		Vec3d breakPos = couplerEntity.func_213303_ch();
		playRemovedFeedback(world, breakPos);
		couplerEntity.setReturnsCouplerItem(true);
		couplerEntity.detachAndRemove(true);
		return ActionResultType.SUCCESS;
	}

	/**
	 * Compares squared distances so no square root is needed; with a reach of 2 the limit is 4.
	 */
	private static boolean isWithinCouplerBreakReach(PlayerEntity player,
			MinecartCouplerEntity.CustomEntity couplerEntity) {
		// Gets players eye position
		Vec3d eyePos = new Vec3d(player.func_226277_ct_(), player.func_226278_cu_() + player.func_70047_e(), player.func_226281_cx_());
		Vec3d startPos = couplerEntity.getRenderStartPos();
		Vec3d endPos = couplerEntity.getRenderEndPos();
		double reachSquared = COUPLER_BREAK_REACH * COUPLER_BREAK_REACH;
		// Without both line ends known, reach falls back to a distance to the coupler entity's own
		// position.
		if (startPos == null || endPos == null) {
			// If the coupler line ends are unknown, check coupler entity position instead
			return eyePos.func_72436_e(couplerEntity.func_213303_ch()) <= reachSquared;
		}
		// Closest point on the coupler line
		Vec3d closestPoint = getClosestPointOnSegment(eyePos, startPos, endPos);
		return eyePos.func_72436_e(closestPoint) <= reachSquared;
	}

	/**
	 * Projects the point onto the segment as t = (p - start) · (end - start) / |end - start|²,
	 * clamped to 0..1; e.g. start (0,0,0), end (4,0,0), point (6,1,0) gives t = 24 / 16 = 1.5,
	 * clamped to 1, so (4,0,0).
	 */
	private static Vec3d getClosestPointOnSegment(Vec3d point, Vec3d segmentStart, Vec3d segmentEnd) {
		Vec3d segment = segmentEnd.func_178788_d(segmentStart);
		double segmentLengthSq = segment.func_189985_c();
		// A near-zero length would divide by almost zero, so the start point is used instead.
		if (segmentLengthSq <= 0.000001D) {
			// Degenerate segment, use its start
			return segmentStart;
		}
		double projection = point.func_178788_d(segmentStart).func_72430_b(segment) / segmentLengthSq;
		// Clamp the projection to the ends of the segment
		projection = MathHelper.func_151237_a(projection, 0.0D, 1.0D);
		return segmentStart.func_178787_e(segment.func_186678_a(projection));
	}

	/**
	 * Selection, connection and removal each use their own sound settings: selection is quieter
	 * and higher-pitched than connection.
	 */
	private static void playSelectedFeedback(ServerWorld world, AbstractMinecartEntity minecart) {
		playMinecartSound(world, minecart, 0.7F, 1.25F);
	}

	private static void playConnectedFeedback(ServerWorld world, AbstractMinecartEntity firstMinecart,
			AbstractMinecartEntity secondMinecart) {
		playMinecartSound(world, firstMinecart, 0.85F, 1.0F);
		playMinecartSound(world, secondMinecart, 0.85F, 1.0F);
	}

	/**
	 * Finds the minecart's coupler position, then plays the same sound and particles used when a
	 * coupler line is broken.
	 */
	private static void playRemovedFeedback(ServerWorld world, AbstractMinecartEntity minecart) {
		Vec3d couplerPos = CouplerMath.getCouplerPos(minecart);
		playRemovedFeedback(world, couplerPos);
	}

	private static void playRemovedFeedback(ServerWorld world, Vec3d couplerPos) {
		world.func_184148_a(null, couplerPos.field_72450_a, couplerPos.field_72448_b, couplerPos.field_72449_c, SoundEvents.field_187881_gQ, SoundCategory.NEUTRAL,
				0.75F, 1.0F);
		// Six particles spread 0.15 horizontally and 0.2 vertically around the coupler position.
		world.func_195598_a(ParticleTypes.field_197601_L, couplerPos.field_72450_a, couplerPos.field_72448_b, couplerPos.field_72449_c, 6, 0.15D, 0.2D, 0.15D, 0.01D);
	}

	private static void playMinecartSound(ServerWorld world, AbstractMinecartEntity minecart, float volume, float pitch) {
		Vec3d couplerPos = CouplerMath.getCouplerPos(minecart);
		world.func_184148_a(null, couplerPos.field_72450_a, couplerPos.field_72448_b, couplerPos.field_72449_c, SoundEvents.field_187891_gV, SoundCategory.NEUTRAL, volume,
				pitch);
	}

	/**
	 * The true argument sends the text to the hotbar area instead of chat, as the method name
	 * says.
	 */
	private static void sendHotbarMessage(ServerPlayerEntity player, String message) {
		player.func_146105_b(new StringTextComponent(message), true);
	}

	/**
	 * Keeps the dimension so a selection can be ignored after a dimension change, and the minecart
	 * UUID so the cart can be looked up again each tick.
	 */
	private static final class PendingMinecartSelection {
		private final DimensionType dimension;
		private final UUID minecartUuid;

		private PendingMinecartSelection(DimensionType dimension, UUID minecartUuid) {
			this.dimension = dimension;
			this.minecartUuid = minecartUuid;
		}
	}

	/**
	 * Pairs which minecart leads and which follows, as chosen by resolveCouplingOrder and passed
	 * on to TrainManager and the coupler entity.
	 */
	private static final class ResolvedCouplingOrder {
		private final AbstractMinecartEntity leaderMinecart;
		private final AbstractMinecartEntity followerMinecart;

		private ResolvedCouplingOrder(AbstractMinecartEntity leaderMinecart, AbstractMinecartEntity followerMinecart) {
			this.leaderMinecart = leaderMinecart;
			this.followerMinecart = followerMinecart;
		}
	}
}
