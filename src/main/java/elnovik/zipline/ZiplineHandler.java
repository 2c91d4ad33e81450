/*
 * Runs the server side of ziplines: linking two anchor blocks with rope, unlinking them with a
 * rope refund, mounting a player onto the cable they look at, and keeping cable entities in place.
 * A player's first anchor click is stored in PENDING_LINKS under their UUID. That selection is
 * rechecked every player tick and used up by a click on a second anchor, which runs length, space,
 * angle, line and rope checks before writing the link into both anchor tile entities and spawning
 * a cable entity. The link state lives only in the anchor tiles: cable, mount-node and ride
 * entities loaded from a save are removed when they join, and cables are rebuilt from the tiles
 * every CABLE_SYNC_INTERVAL world ticks. Clicks with an empty hand or a trolley item test every
 * linked pair for the nearest rope in view and spawn a ride entity for the player.
 */
package elnovik.zipline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.mcreator.asdf1234.entity.ZiplineCableEntity;
import net.mcreator.asdf1234.entity.ZiplineMountNodeEntity;
import net.mcreator.asdf1234.entity.ZiplineRideEntity;
import net.mcreator.asdf1234.item.RopeItem;
import net.mcreator.asdf1234.item.ZiplineTrolleyItem;
import net.minecraft.block.BlockState;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Asdf1234ModElements.ModElement.Tag
public class ZiplineHandler extends Asdf1234ModElements.ModElement {
	/**
	 * Registry name used as a fallback match in isRopeItem and as the lookup key in
	 * resolveRopeItem.
	 */
	private static final ResourceLocation ROPE_ITEM_ID = new ResourceLocation("asdf1234", "rope");
	/**
	 * Static map from player UUID to the first anchor that player picked, shared by every world
	 * and every handler instance; it holds at most one entry per player because put replaces the
	 * old one.
	 */
	private static final Map<UUID, PendingAnchorSelection> PENDING_LINKS = new HashMap<>();
	/**
	 * Distance of 1/16 block that hasClearLine moves past an anchor hit; it is also the squared
	 * end tolerance there.
	 */
	private static final double RAYTRACE_IGNORE_STEP = 1.0D / 16.0D;
	/**
	 * 12/16 = 0.75 blocks: how far a block hit may lie from the rope hit in hasViewToHit when the
	 * block is the one that was clicked.
	 */
	private static final double VIEW_BLOCK_TOLERANCE = RAYTRACE_IGNORE_STEP * 12.0D;
	/**
	 * The lowest 1.0 block of the hanging player box may overlap blocks; only the part above it
	 * must be free.
	 */
	private static final double MAX_ALLOWED_MOUNT_EMBED_DEPTH = 1.0D;
	/**
	 * Keeps boxes that touch exactly on a whole-block boundary from counting the next block, both
	 * in the clearance box and in hasNoCollisionInBox.
	 */
	private static final double MOUNT_CHECK_EPSILON = 1.0E-4D;
	private static final int MAX_RAYTRACE_PASSES = 16;
	private static final int CABLE_SYNC_INTERVAL = 20;
	private static final String MESSAGE_NOT_ENOUGH_ROPE = "Not enough rope";
	private static final String MESSAGE_NOT_ENOUGH_SPACE = "Not enough space";
	private static final String MESSAGE_TOO_LONG = "Zipline is too long";
	private static final String MESSAGE_TOO_STEEP = "Zipline is too steep";

	public ZiplineHandler(Asdf1234ModElements instance) {
		super(instance, 239);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Drops the pending selection and its preview, so a player who logs back in does not keep
		// a stale first anchor.
		clearPendingLink(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		clearPendingLink(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		clearPendingLink(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Acts only in the END phase on a non-remote world; the instanceof check below then makes
		// the ServerPlayerEntity cast safe.
		if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K)
			return;
		if (!(event.player instanceof ServerPlayerEntity))
			return;
		validatePendingLink((ServerPlayerEntity) event.player);
	}

	@SubscribeEvent
	public void onWorldTick(TickEvent.WorldTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.world.field_72995_K)
			return;
		if (!(event.world instanceof ServerWorld))
			return;
		ServerWorld world = (ServerWorld) event.world;
		// Runs the full tile-entity scan only when func_82737_E() is a multiple of 20 rather than
		// on every tick; with a value of 40 it runs, with 41 it returns.
		if (world.func_82737_E() % CABLE_SYNC_INTERVAL != 0L)
			return;

		syncCableEntities(world);
	}

	@SubscribeEvent
	public void onEntityJoinWorld(EntityJoinWorldEvent event) {
		if (event.getWorld().field_72995_K)
			return;

		// Cable and mount-node entities loaded from a save are removed at once because the anchor
		// tiles are the source of truth: syncCableEntities spawns a fresh cable for each mutually
		// linked pair within CABLE_SYNC_INTERVAL ticks.
		if (event.getEntity() instanceof ZiplineCableEntity.CustomEntity) {
			if (((ZiplineCableEntity.CustomEntity) event.getEntity()).wasRestoredFromSave()) {
				event.getEntity().func_70106_y();
				return;
			}
		}

		if (event.getEntity() instanceof ZiplineMountNodeEntity.CustomEntity) {
			if (((ZiplineMountNodeEntity.CustomEntity) event.getEntity()).wasRestoredFromSave()) {
				event.getEntity().func_70106_y();
				return;
			}
		}

		if (!(event.getEntity() instanceof ZiplineRideEntity.CustomEntity))
			return;
		// Ride entities restored from a save are removed as well, so nobody reloads onto a stale
		// ride that has no mount.
		if (((ZiplineRideEntity.CustomEntity) event.getEntity()).wasRestoredFromSave()) {
			event.getEntity().func_70106_y();
		}
	}

	@SubscribeEvent
	public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		// Only main-hand events are handled, so a single click is not processed twice when the
		// event fires once per hand.
		if (event.getWorld().field_72995_K || event.getHand() != Hand.MAIN_HAND)
			return;
		if (!(event.getPlayer() instanceof ServerPlayerEntity))
			return;

		ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
		// No mount is tried while either player-state check is true; func_225608_bj_ is also the
		// flag that handleAnchorActivated uses for its unlink and select branches.
		if (player.func_184218_aH() || player.func_225608_bj_())
			return;
		// Only an empty hand or a trolley item goes on to the mount attempt; any other held item
		// leaves the event untouched.
		if (!event.getItemStack().func_190926_b() && !ZiplineTrolleyItem.isTrolleyItem(event.getItemStack()))
			return;

		// With no clicked block, allowedBlockPos is null, so any block between the eye and the
		// rope blocks the mount in hasViewToHit.
		if (tryMountLookedZipline(player, (ServerWorld) event.getWorld(), null)) {
			event.setCanceled(true);
			event.setCancellationResult(ActionResultType.SUCCESS);
		}
	}

	@SubscribeEvent
	public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		if (event.getWorld().field_72995_K || event.getHand() != Hand.MAIN_HAND)
			return;
		if (!(event.getPlayer() instanceof ServerPlayerEntity))
			return;

		ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
		// Anchor blocks are kept out of the mount attempt so that clicking an anchor always
		// reaches the linking logic below.
		boolean clickedAnchor = event.getWorld().func_180495_p(event.getPos()).func_177230_c() == ZiplineAnchorBlock.block;

		// The clicked position is passed as allowedBlockPos, so a rope that runs just over or
		// along the clicked block can still be hit when the block hit lies within 0.75 blocks of
		// the rope hit.
		if (!player.func_184218_aH() && !player.func_225608_bj_() && !clickedAnchor && (event.getItemStack().func_190926_b() || ZiplineTrolleyItem.isTrolleyItem(event.getItemStack())) && tryMountLookedZipline(player, (ServerWorld) event.getWorld(), event.getPos())) {
			event.setCanceled(true);
			event.setCancellationResult(ActionResultType.SUCCESS);
			return;
		}

		// Past this point the event is cancelled only for an anchor tile clicked with rope; other
		// blocks and items keep their normal handling.
		TileEntity tileEntity = event.getWorld().func_175625_s(event.getPos());
		if (!(tileEntity instanceof ZiplineAnchorBlock.CustomTileEntity))
			return;
		if (!isRopeItem(event.getItemStack()))
			return;

		ActionResultType result = handleAnchorActivated((ServerPlayerEntity) event.getPlayer(), (ServerWorld) event.getWorld(), event.getPos(), (ZiplineAnchorBlock.CustomTileEntity) tileEntity, event.getItemStack());
		event.setCanceled(true);
		event.setCancellationResult(result);
	}

	public static void debugAnchorBlockActivated(ServerPlayerEntity player, BlockPos pos, ItemStack heldStack) {
	}

	/**
	 * Decides what an anchor click does: without rope, a func_225608_bj_ click unlinks a linked
	 * anchor; with rope and func_225608_bj_, it unlinks a linked anchor or selects an unlinked
	 * one; with rope alone, it either completes a link from the pending anchor or selects this
	 * anchor. Every path returns SUCCESS, so the click is always consumed and failures are
	 * reported only through hotbar messages.
	 */
	public static ActionResultType handleAnchorActivated(ServerPlayerEntity player, ServerWorld world, BlockPos pos, ZiplineAnchorBlock.CustomTileEntity anchorTile, ItemStack heldStack) {
		PendingAnchorSelection pendingSelection = PENDING_LINKS.get(player.func_110124_au());

		if (!isRopeItem(heldStack)) {
			if (player.func_225608_bj_() && anchorTile.hasLinkedAnchor()) {
				unlinkAnchor(world, pos, anchorTile, true);
				playRemovedFeedback(world, pos);
			}
			return ActionResultType.SUCCESS;
		}

		// This branch checks neither the pending selection nor the rope count; selecting replaces
		// any earlier pending anchor.
		if (player.func_225608_bj_()) {
			if (anchorTile.hasLinkedAnchor()) {
				unlinkAnchor(world, pos, anchorTile, true);
				playRemovedFeedback(world, pos);
			} else {
				if (!hasRequiredAnchorAirBelow(world, pos)) {
					sendHotbarMessage(player, MESSAGE_NOT_ENOUGH_SPACE);
					return ActionResultType.SUCCESS;
				}

				setPendingLink(player, world, pos);
				playSelectedFeedback(world, pos);
			}
			return ActionResultType.SUCCESS;
		}

		// A link is attempted only when the pending anchor is in the same dimension and is a
		// different block; clicking the pending anchor again falls through and selects it once
		// more.
		if (pendingSelection != null && pendingSelection.dimension.equals(world.func_201675_m().func_186058_p()) && !pendingSelection.anchorPos.equals(pos)) {
			BlockPos startPos = pendingSelection.anchorPos;
			ZiplineAnchorBlock.CustomTileEntity startTile = getAnchorTile(world, startPos);
			// The first anchor was removed or replaced since it was picked, so the selection is
			// dropped without a message.
			if (startTile == null) {
				cancelPendingLink(player, null);
				return ActionResultType.SUCCESS;
			}

			if (startTile.hasLinkedAnchor() || anchorTile.hasLinkedAnchor()) {
				sendHotbarMessage(player, "Both anchors must be unlinked before connecting them.");
				return ActionResultType.SUCCESS;
			}

			// The checks run in a set order and each stops at its first failure, so rope is
			// counted and removed only after length, space, angle and clear-line checks all pass.
			double ziplineLength = ZiplineMath.getZiplineLength(world, startPos, pos);
			// 64.0 is the hard limit when linking; validatePendingLink allows 64.000001 for the
			// preview point.
			if (ziplineLength > 64.0D) {
				sendHotbarMessage(player, MESSAGE_TOO_LONG);
				return ActionResultType.SUCCESS;
			}

			if (!hasRequiredAnchorAirBelow(world, startPos) || !hasRequiredAnchorAirBelow(world, pos)) {
				sendHotbarMessage(player, MESSAGE_NOT_ENOUGH_SPACE);
				return ActionResultType.SUCCESS;
			}

			if (!ZiplineMath.isZiplineAngleAllowed(world, startPos, pos)) {
				sendHotbarMessage(player, MESSAGE_TOO_STEEP);
				return ActionResultType.SUCCESS;
			}

			if (!hasClearLine(world, startPos, pos, player)) {
				sendHotbarMessage(player, "The zipline path is blocked.");
				return ActionResultType.SUCCESS;
			}

			int requiredRope = ZiplineMath.getRequiredRope(world, startPos, pos);
			int ropeCount = countRope(player);
			// When field_75098_d is set, rope is neither required nor removed, yet requiredRope is
			// still stored as the cost and is refunded on unlink.
			if (!player.field_71075_bZ.field_75098_d && ropeCount < requiredRope) {
				sendHotbarMessage(player, MESSAGE_NOT_ENOUGH_ROPE);
				return ActionResultType.SUCCESS;
			}

			if (!player.field_71075_bZ.field_75098_d)
				removeRope(player, requiredRope);

			// The selection is cleared before the link is written so the preview is removed even
			// if a later step throws.
			clearPendingLink(player);
			// Both tiles store the other's position and the same rope cost; unlinkAnchor relies on
			// this mutual link and refunds the cost once.
			startTile.setLinkedAnchor(pos, requiredRope);
			anchorTile.setLinkedAnchor(startPos, requiredRope);
			ensureCableEntity(world, startPos, pos);
			playConnectedFeedback(world, startPos, pos);
			return ActionResultType.SUCCESS;
		}

		// A plain rope click on an anchor that is already linked clears any pending selection
		// instead of starting a new one.
		if (anchorTile.hasLinkedAnchor()) {
			clearPendingLink(player);
			sendHotbarMessage(player, "Both anchors must be unlinked before connecting them.");
			return ActionResultType.SUCCESS;
		}

		if (!hasRequiredAnchorAirBelow(world, pos)) {
			sendHotbarMessage(player, MESSAGE_NOT_ENOUGH_SPACE);
			return ActionResultType.SUCCESS;
		}

		setPendingLink(player, world, pos);
		playSelectedFeedback(world, pos);
		return ActionResultType.SUCCESS;
	}

	/**
	 * Unlinks with a refund and then clears selections that point at this anchor; unlinkAnchor
	 * returns early when the anchor has no link, so this second call still clears selections on an
	 * unlinked anchor.
	 */
	public static void handleAnchorRemoved(ServerWorld world, BlockPos pos, ZiplineAnchorBlock.CustomTileEntity tileEntity) {
		unlinkAnchor(world, pos, tileEntity, true);
		clearPendingLinksForAnchor(world, pos);
	}

	/**
	 * Called every server player tick for players with a pending selection; it cancels the
	 * selection once linking could no longer succeed, and the message tells the player why for the
	 * space, length and rope cases.
	 */
	private static void validatePendingLink(ServerPlayerEntity player) {
		PendingAnchorSelection pendingSelection = PENDING_LINKS.get(player.func_110124_au());
		if (pendingSelection == null || !(player.field_70170_p instanceof ServerWorld))
			return;

		ServerWorld world = (ServerWorld) player.field_70170_p;
		// A selection from another dimension is dropped silently, since its position means nothing
		// in this world.
		if (!pendingSelection.dimension.equals(world.func_201675_m().func_186058_p())) {
			clearPendingLink(player);
			return;
		}

		// Switching the main hand away from rope cancels the selection, so the selection is only
		// kept while the player is ready to link.
		if (!isRopeItem(player.func_184614_ca())) {
			cancelPendingLink(player, null);
			return;
		}

		ZiplineAnchorBlock.CustomTileEntity startTile = getAnchorTile(world, pendingSelection.anchorPos);
		if (startTile == null) {
			cancelPendingLink(player, null);
			return;
		}

		if (startTile.hasLinkedAnchor()) {
			cancelPendingLink(player, null);
			return;
		}

		if (!hasRequiredAnchorAirBelow(world, pendingSelection.anchorPos)) {
			cancelPendingLink(player, MESSAGE_NOT_ENOUGH_SPACE);
			return;
		}

		// Measure from the selected anchor to a point just below the player's eyes.
		Vec3d previewTarget = getPendingPreviewLengthTarget(player);
		double previewLength = ZiplineMath.getZiplineLength(world, pendingSelection.anchorPos, previewTarget);
		// The preview point follows the player, so walking more than 64 blocks of zipline length
		// away cancels the selection; the tiny extra 0.000001 keeps a point exactly at 64 from
		// cancelling through rounding.
		if (previewLength > 64.000001D) {
			cancelPendingLink(player, MESSAGE_TOO_LONG);
			return;
		}

		// Rope is counted against the cost to the player's current preview point, not to any
		// anchor; field_75098_d skips this check the same way linking does.
		int requiredRope = ZiplineMath.getRequiredRope(world, pendingSelection.anchorPos, previewTarget);
		if (!player.field_71075_bZ.field_75098_d && countRope(player) < requiredRope) {
			cancelPendingLink(player, MESSAGE_NOT_ENOUGH_ROPE);
		}
	}

	/**
	 * The target point is the player's position raised by func_70047_e() minus 0.45; with an eye
	 * height of 1.62 it lies 1.17 blocks above the feet.
	 */
	private static Vec3d getPendingPreviewLengthTarget(PlayerEntity player) {
		Vec3d playerPos = player.func_213303_ch();
		return new Vec3d(playerPos.field_72450_a, playerPos.field_72448_b + (double) player.func_70047_e() - 0.45D, playerPos.field_72449_c);
	}

	/**
	 * Replaces any earlier selection for this player and then asks ZiplinePreviewHandler to show a
	 * preview from the anchor.
	 */
	private static void setPendingLink(ServerPlayerEntity player, ServerWorld world, BlockPos anchorPos) {
		PENDING_LINKS.put(player.func_110124_au(), new PendingAnchorSelection(world.func_201675_m().func_186058_p(), anchorPos.func_185334_h()));
		ZiplinePreviewHandler.showPreview(player, anchorPos);
	}

	private static void cancelPendingLink(PlayerEntity player, @Nullable String message) {
		// The preview is cleared only if an entry existed, but a non-empty message is sent either
		// way; a null or empty message sends nothing.
		boolean hadPendingLink = PENDING_LINKS.remove(player.func_110124_au()) != null;
		if (!(player instanceof ServerPlayerEntity))
			return;

		ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
		if (hadPendingLink)
			ZiplinePreviewHandler.clearPreview(serverPlayer);
		if (message != null && !message.isEmpty())
			sendHotbarMessage(serverPlayer, message);
	}

	/**
	 * Reads the partner position and rope cost before clearing, since clearLinkedAnchor on this
	 * tile may wipe them. The partner is cleared only if it still points back to pos, so a partner
	 * that has been relinked elsewhere is left alone. It is cleared directly rather than through
	 * this method, so the rope is refunded once, not twice.
	 */
	private static void unlinkAnchor(ServerWorld world, BlockPos pos, ZiplineAnchorBlock.CustomTileEntity anchorTile, boolean refundRope) {
		if (!anchorTile.hasLinkedAnchor())
			return;

		BlockPos linkedPos = anchorTile.getLinkedPos();
		int ropeCost = anchorTile.getRopeCost();

		anchorTile.clearLinkedAnchor();
		ZiplineAnchorBlock.CustomTileEntity linkedTile = getAnchorTile(world, linkedPos);
		if (linkedTile != null && pos.equals(linkedTile.getLinkedPos()))
			linkedTile.clearLinkedAnchor();

		// Entities and pending selections at both ends are cleared after the tiles, so a selection
		// on either anchor cannot reuse the old pair.
		removeRideEntities(world, pos, linkedPos);
		removeCableEntities(world, pos, linkedPos);
		clearPendingLinksForAnchor(world, pos);
		clearPendingLinksForAnchor(world, linkedPos);

		if (refundRope && ropeCost > 0) {
			ItemStack ropeStack = createRopeStack(ropeCost);
			if (!ropeStack.func_190926_b()) {
				// The refund drops as one item entity centred above the anchor block, 1.1 blocks
				// above its base, with count equal to the stored cost.
				ItemEntity ropeDrop = new ItemEntity(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.1D, pos.func_177952_p() + 0.5D, ropeStack);
				world.func_217376_c(ropeDrop);
			}
		}
	}

	private static void removeRideEntities(World world, BlockPos firstAnchorPos, BlockPos secondAnchorPos) {
		Vec3d firstAttachPos = ZiplineMath.getAnchorAttachPos(world, firstAnchorPos);
		Vec3d secondAttachPos = ZiplineMath.getAnchorAttachPos(world, secondAnchorPos);
		// The search box spans both attach points, grown by 2 blocks on every side; only ride
		// entities whose anchors match this pair are removed.
		AxisAlignedBB cableBounds = new AxisAlignedBB(firstAttachPos, secondAttachPos).func_186662_g(2.0D);
		List<ZiplineRideEntity.CustomEntity> ziplineEntities = world.func_175647_a(ZiplineRideEntity.CustomEntity.class, cableBounds, entity -> entity.matchesAnchors(firstAnchorPos, secondAnchorPos));
		for (ZiplineRideEntity.CustomEntity ziplineEntity : ziplineEntities)
			ziplineEntity.func_70106_y();
	}

	private static void removeCableEntities(World world, BlockPos firstAnchorPos, BlockPos secondAnchorPos) {
		Vec3d firstAttachPos = ZiplineMath.getAnchorAttachPos(world, firstAnchorPos);
		Vec3d secondAttachPos = ZiplineMath.getAnchorAttachPos(world, secondAnchorPos);
		// Grown by 3 blocks, one more than for rides, and used for both cable and mount-node
		// entities of this pair.
		AxisAlignedBB cableBounds = new AxisAlignedBB(firstAttachPos, secondAttachPos).func_186662_g(3.0D);
		List<ZiplineCableEntity.CustomEntity> cableEntities = world.func_175647_a(ZiplineCableEntity.CustomEntity.class, cableBounds, entity -> entity.matchesAnchors(firstAnchorPos, secondAnchorPos));
		for (ZiplineCableEntity.CustomEntity cableEntity : cableEntities)
			cableEntity.func_70106_y();

		List<ZiplineMountNodeEntity.CustomEntity> mountNodes = world.func_175647_a(ZiplineMountNodeEntity.CustomEntity.class, cableBounds, entity -> entity.matchesAnchors(firstAnchorPos, secondAnchorPos));
		for (ZiplineMountNodeEntity.CustomEntity mountNode : mountNodes)
			mountNode.func_70106_y();
	}

	private static void syncCableEntities(ServerWorld world) {
		// Iterates a copy of field_147482_g so that changes to the live list during entity spawns
		// cannot disturb the loop.
		List<TileEntity> loadedTileEntities = new ArrayList<>(world.field_147482_g);
		for (TileEntity tileEntity : loadedTileEntities) {
			if (!(tileEntity instanceof ZiplineAnchorBlock.CustomTileEntity))
				continue;

			ZiplineAnchorBlock.CustomTileEntity anchorTile = (ZiplineAnchorBlock.CustomTileEntity) tileEntity;
			// Only anchors with a link for which ZiplineMath.isPrimaryAnchor holds are used, and
			// the partner must point back; a one-sided link gets no cable.
			if (!anchorTile.hasLinkedAnchor() || !ZiplineMath.isPrimaryAnchor(anchorTile.func_174877_v(), anchorTile.getLinkedPos()))
				continue;

			ZiplineAnchorBlock.CustomTileEntity linkedTile = getAnchorTile(world, anchorTile.getLinkedPos());
			if (linkedTile == null || !anchorTile.func_174877_v().equals(linkedTile.getLinkedPos()))
				continue;

			ensureCableEntity(world, anchorTile.func_174877_v(), anchorTile.getLinkedPos());
		}
	}

	/**
	 * Keeps exactly one matching cable entity for the pair: if any already exist in the box, the
	 * first is kept and the rest are removed; if none exist, a new one is configured with the pair
	 * and spawned.
	 */
	private static void ensureCableEntity(ServerWorld world, BlockPos firstAnchorPos, BlockPos secondAnchorPos) {
		Vec3d firstAttachPos = ZiplineMath.getAnchorAttachPos(world, firstAnchorPos);
		Vec3d secondAttachPos = ZiplineMath.getAnchorAttachPos(world, secondAnchorPos);
		AxisAlignedBB cableBounds = new AxisAlignedBB(firstAttachPos, secondAttachPos).func_186662_g(3.0D);
		List<ZiplineCableEntity.CustomEntity> cableEntities = world.func_175647_a(ZiplineCableEntity.CustomEntity.class, cableBounds, entity -> entity.matchesAnchors(firstAnchorPos, secondAnchorPos));
		if (!cableEntities.isEmpty()) {
			for (int index = 1; index < cableEntities.size(); index++)
				cableEntities.get(index).func_70106_y();
			return;
		}

		ZiplineCableEntity.CustomEntity cableEntity = new ZiplineCableEntity.CustomEntity(ZiplineCableEntity.ENTITY_TYPE, world);
		cableEntity.configureRoute(firstAnchorPos, secondAnchorPos);
		world.func_217376_c(cableEntity);
	}

	/**
	 * Returns true only if a rope is in view and the mount succeeded; callers cancel the click on
	 * true.
	 */
	private static boolean tryMountLookedZipline(ServerPlayerEntity player, ServerWorld world, @Nullable BlockPos allowedBlockPos) {
		ZiplineTarget lookedTarget = findLookedZipline(player, world, allowedBlockPos);
		if (lookedTarget == null)
			return false;

		return tryMountSpecificZipline(player, world, lookedTarget.firstAnchorPos, lookedTarget.secondAnchorPos, lookedTarget.segmentProgress);
	}

	/**
	 * Requires a trolley in the main hand, checks room for the player's box at the hanging point,
	 * then spawns a ride entity and mounts the player on it; if spawning fails it returns false,
	 * and if mounting fails the new ride is removed so no empty ride is left behind.
	 */
	public static boolean tryMountSpecificZipline(ServerPlayerEntity player, ServerWorld world, BlockPos firstAnchorPos, BlockPos secondAnchorPos, double segmentProgress) {
		if (!ZiplineTrolleyItem.isTrolleyItem(player.func_184614_ca()))
			return false;

		Vec3d hangingFeetPos = ZiplineMath.getHangingFeetPos(world, firstAnchorPos, secondAnchorPos, segmentProgress);
		if (!canMountAtHangingPos(world, player, hangingFeetPos)) {
			sendHotbarMessage(player, "Not enough space to hang under this zipline.");
			return false;
		}

		ZiplineRideEntity.CustomEntity ziplineRideEntity = new ZiplineRideEntity.CustomEntity(ZiplineRideEntity.ENTITY_TYPE, world);
		ziplineRideEntity.configureRoute(firstAnchorPos, secondAnchorPos, segmentProgress);
		if (!world.func_217376_c(ziplineRideEntity))
			return false;

		boolean mounted = player.func_184205_a(ziplineRideEntity, true);
		if (!mounted)
			ziplineRideEntity.func_70106_y();

		return mounted;
	}

	@Nullable
	private static ZiplineTarget findLookedZipline(PlayerEntity player, World world, @Nullable BlockPos allowedBlockPos) {
		Vec3d eyePos = player.func_174824_e(1.0F);
		Vec3d lookVec = player.func_70676_i(1.0F).func_72432_b();

		ZiplineTarget bestTarget = null;
		// Iterate over a copy of the loaded tile entity list.
		List<TileEntity> loadedTileEntities = new ArrayList<>(world.field_147482_g);
		for (Iterator<TileEntity> tileEntityIterator = loadedTileEntities.iterator(); tileEntityIterator.hasNext();) {
			TileEntity tileEntity = tileEntityIterator.next();
			if (!(tileEntity instanceof ZiplineAnchorBlock.CustomTileEntity))
				continue;

			ZiplineAnchorBlock.CustomTileEntity anchorTile = (ZiplineAnchorBlock.CustomTileEntity) tileEntity;
			// Only anchors for which isPrimaryAnchor holds are tested, with their partner as the
			// other end, matching syncCableEntities.
			if (!anchorTile.hasLinkedAnchor() || !ZiplineMath.isPrimaryAnchor(anchorTile.func_174877_v(), anchorTile.getLinkedPos()))
				continue;

			ZiplineAnchorBlock.CustomTileEntity linkedTile = getAnchorTile(world, anchorTile.getLinkedPos());
			if (linkedTile == null || !anchorTile.func_174877_v().equals(linkedTile.getLinkedPos()))
				continue;

			Vec3d startAttachPos = ZiplineMath.getAnchorAttachPos(world, anchorTile.func_174877_v());
			Vec3d endAttachPos = ZiplineMath.getAnchorAttachPos(world, anchorTile.getLinkedPos());
			ZiplineMath.RopeHit ropeHit = ZiplineMath.rayTraceZipline(eyePos, lookVec, 4.0D, startAttachPos, endAttachPos, 0.35D);
			if (ropeHit == null || !hasViewToHit(world, player, eyePos, ropeHit.getHitPos(), allowedBlockPos))
				continue;

			if (bestTarget == null || ropeHit.getRayDistance() < bestTarget.rayDistance || ropeHit.getRayDistance() == bestTarget.rayDistance && ropeHit.getDistanceFromRay() < bestTarget.distanceFromRay) {
				bestTarget = new ZiplineTarget(anchorTile.func_174877_v(), anchorTile.getLinkedPos(), ropeHit.getSegmentProgress(), ropeHit.getRayDistance(), ropeHit.getDistanceFromRay());
			}
		}

		return bestTarget;
	}

	/**
	 * A block ray from the eye to the rope hit that misses means the rope is in view. A block hit
	 * is accepted only on the allowed block and only if it lies within VIEW_BLOCK_TOLERANCE of the
	 * rope point, comparing squares: 0.75² = 0.5625, so a hit 0.7 away (0.49) passes and one 0.8
	 * away (0.64) fails.
	 */
	private static boolean hasViewToHit(World world, PlayerEntity player, Vec3d eyePos, Vec3d hitPos, @Nullable BlockPos allowedBlockPos) {
		BlockRayTraceResult viewHit = world.func_217299_a(new RayTraceContext(eyePos, hitPos, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, player));
		if (viewHit.func_216346_c() == RayTraceResult.Type.MISS)
			return true;

		return allowedBlockPos != null && allowedBlockPos.equals(viewHit.func_216350_a()) && viewHit.func_216347_e().func_72436_e(hitPos) <= VIEW_BLOCK_TOLERANCE * VIEW_BLOCK_TOLERANCE;
	}

	/**
	 * Ray-traces between the two attach points and passes through the two anchor blocks
	 * themselves. Each anchor hit moves the start 1/16 block past the hit and traces again, for at
	 * most MAX_RAYTRACE_PASSES passes. Any other block, a segment of length 1.0E-6 or less, or
	 * running out of passes gives false.
	 */
	private static boolean hasClearLine(World world, BlockPos firstAnchorPos, BlockPos secondAnchorPos, PlayerEntity collisionEntity) {
		Vec3d segmentStart = ZiplineMath.getAnchorAttachPos(world, firstAnchorPos);
		Vec3d segmentEnd = ZiplineMath.getAnchorAttachPos(world, secondAnchorPos);
		Vec3d segmentDirection = segmentEnd.func_178788_d(segmentStart);
		double segmentLength = segmentDirection.func_72433_c();
		if (segmentLength <= 1.0E-6D)
			return false;

		Vec3d stepDirection = segmentDirection.func_186678_a(1.0D / segmentLength);
		Vec3d currentStart = segmentStart;
		for (int pass = 0; pass < MAX_RAYTRACE_PASSES; pass++) {
			BlockRayTraceResult cableHit = world.func_217299_a(new RayTraceContext(currentStart, segmentEnd, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, collisionEntity));
			if (cableHit.func_216346_c() == RayTraceResult.Type.MISS)
				return true;

			BlockPos hitPos = cableHit.func_216350_a();
			if (!hitPos.equals(firstAnchorPos) && !hitPos.equals(secondAnchorPos))
				return false;

			Vec3d advancedStart = cableHit.func_216347_e().func_178787_e(stepDirection.func_186678_a(RAYTRACE_IGNORE_STEP));
			// Once the moved start is within 1/16 block of the end, nothing is left to test, so
			// the line counts as clear.
			if (advancedStart.func_72436_e(segmentEnd) <= RAYTRACE_IGNORE_STEP * RAYTRACE_IGNORE_STEP) {
				return true;
			}

			currentStart = advancedStart;
		}

		return false;
	}

	/**
	 * Builds the player's box at the hanging feet position and allows its lowest
	 * MAX_ALLOWED_MOUNT_EMBED_DEPTH to overlap blocks. With feet at y = 60.2 and height 1.8, only
	 * y 61.2001 to 62.0 must be free.
	 */
	private static boolean canMountAtHangingPos(ServerWorld world, ServerPlayerEntity player, Vec3d hangingFeetPos) {
		double halfWidth = player.func_213311_cf() * 0.5D;
		AxisAlignedBB playerBounds = new AxisAlignedBB(
				hangingFeetPos.field_72450_a - halfWidth,
				hangingFeetPos.field_72448_b,
				hangingFeetPos.field_72449_c - halfWidth,
				hangingFeetPos.field_72450_a + halfWidth,
				hangingFeetPos.field_72448_b + (double) player.func_213302_cg(),
				hangingFeetPos.field_72449_c + halfWidth);

		// A player no taller than 1.0 is fully inside the allowed overlap, so there is nothing to
		// test.
		if (playerBounds.field_72337_e <= playerBounds.field_72338_b + MAX_ALLOWED_MOUNT_EMBED_DEPTH)
			return true;

		AxisAlignedBB requiredClearance = new AxisAlignedBB(
				playerBounds.field_72340_a,
				playerBounds.field_72338_b + MAX_ALLOWED_MOUNT_EMBED_DEPTH + MOUNT_CHECK_EPSILON,
				playerBounds.field_72339_c,
				playerBounds.field_72336_d,
				playerBounds.field_72337_e,
				playerBounds.field_72334_f);

		return hasNoCollisionInBox(world, player, requiredClearance);
	}

	private static boolean hasRequiredAnchorAirBelow(World world, BlockPos anchorPos) {
		// Needs the block directly below the anchor to pass func_175623_d; a null world or
		// position gives false.
		return anchorPos != null && world != null && world.func_175623_d(anchorPos.func_177977_b());
	}

	/**
	 * Visits every block cell the box touches and checks each part of its collision shape, offset
	 * to that cell, for overlap. The epsilon on the max bounds stops a box ending at y = 62.0 from
	 * also visiting cell 62, since floor(61.9999) is 61.
	 */
	private static boolean hasNoCollisionInBox(World world, PlayerEntity player, AxisAlignedBB bounds) {
		ISelectionContext selectionContext = ISelectionContext.func_216374_a(player);
		int minX = MathHelper.func_76128_c(bounds.field_72340_a);
		int maxX = MathHelper.func_76128_c(bounds.field_72336_d - MOUNT_CHECK_EPSILON);
		int minY = MathHelper.func_76128_c(bounds.field_72338_b);
		int maxY = MathHelper.func_76128_c(bounds.field_72337_e - MOUNT_CHECK_EPSILON);
		int minZ = MathHelper.func_76128_c(bounds.field_72339_c);
		int maxZ = MathHelper.func_76128_c(bounds.field_72334_f - MOUNT_CHECK_EPSILON);

		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					BlockPos currentPos = new BlockPos(x, y, z);
					BlockState state = world.func_180495_p(currentPos);
					VoxelShape collisionShape = state.func_215685_b(world, currentPos, selectionContext);
					if (collisionShape.func_197766_b())
						continue;

					// A block counts only if one of its shape boxes truly overlaps the box; a
					// partial shape in the cell that misses it does not block.
					for (AxisAlignedBB collisionBox : collisionShape.func_197756_d()) {
						if (collisionBox.func_186670_a(currentPos).func_72326_a(bounds))
							return false;
					}
				}
			}
		}

		return true;
	}

	private static void playSelectedFeedback(ServerWorld world, BlockPos pos) {
		playAnchorSound(world, pos, 0.75F, 1.25F);
	}

	private static void playConnectedFeedback(ServerWorld world, BlockPos firstAnchorPos, BlockPos secondAnchorPos) {
		playAnchorSound(world, firstAnchorPos, 0.85F, 1.0F);
		playAnchorSound(world, secondAnchorPos, 0.85F, 1.0F);
	}

	private static void playRemovedFeedback(ServerWorld world, BlockPos pos) {
		world.func_184133_a(null, pos, SoundEvents.field_187881_gQ, SoundCategory.BLOCKS, 0.75F, 1.0F);
		world.func_195598_a(ParticleTypes.field_197601_L, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.05D, pos.func_177952_p() + 0.5D, 6, 0.15D, 0.2D, 0.15D, 0.01D);
	}

	private static void playAnchorSound(ServerWorld world, BlockPos pos, float volume, float pitch) {
		world.func_184133_a(null, pos, SoundEvents.field_187891_gV, SoundCategory.BLOCKS, volume, pitch);
	}

	private static void spawnAnchorParticles(ServerWorld world, BlockPos pos, int count) {
		world.func_195598_a(ParticleTypes.field_197632_y, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.05D, pos.func_177952_p() + 0.5D, count, 0.15D, 0.2D, 0.15D, 0.01D);
	}

	@Nullable
	private static ZiplineAnchorBlock.CustomTileEntity getAnchorTile(World world, BlockPos pos) {
		if (pos == null)
			return null;

		TileEntity tileEntity = world.func_175625_s(pos);
		return tileEntity instanceof ZiplineAnchorBlock.CustomTileEntity ? (ZiplineAnchorBlock.CustomTileEntity) tileEntity : null;
	}

	/**
	 * Adds up rope in field_70462_a and field_184439_c; the armor list is not counted.
	 */
	private static int countRope(PlayerEntity player) {
		int total = 0;
		for (ItemStack stack : player.field_71071_by.field_70462_a) {
			if (isRopeItem(stack))
				total += stack.func_190916_E();
		}
		for (ItemStack stack : player.field_71071_by.field_184439_c) {
			if (isRopeItem(stack))
				total += stack.func_190916_E();
		}
		return total;
	}

	/**
	 * Takes rope from field_70462_a first and then from field_184439_c, in list order, then calls
	 * func_75142_b on field_71069_bz.
	 */
	private static void removeRope(PlayerEntity player, int amount) {
		int remaining = amount;
		remaining = removeRopeFromList(player.field_71071_by.field_70462_a, remaining);
		if (remaining > 0)
			removeRopeFromList(player.field_71071_by.field_184439_c, remaining);
		player.field_71069_bz.func_75142_b();
	}

	/**
	 * Shrinks rope stacks in order until the amount is met and returns what is still owed. For an
	 * amount of 10 with stacks of 4 and 8, it takes 4 and then 6, leaving 2 in the second stack,
	 * and returns 0.
	 */
	private static int removeRopeFromList(List<ItemStack> stacks, int amount) {
		int remaining = amount;
		for (ItemStack stack : stacks) {
			if (remaining <= 0)
				break;
			if (!isRopeItem(stack))
				continue;

			int taken = Math.min(remaining, stack.func_190916_E());
			stack.func_190918_g(taken);
			remaining -= taken;
		}
		return remaining;
	}

	private static void clearPendingLinksForAnchor(ServerWorld world, BlockPos anchorPos) {
		// Uses the iterator's remove so entries can be deleted while iterating the map; every
		// player whose selection points at this anchor is cleared, in any dimension.
		Iterator<Map.Entry<UUID, PendingAnchorSelection>> iterator = PENDING_LINKS.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, PendingAnchorSelection> entry = iterator.next();
			if (!entry.getValue().anchorPos.equals(anchorPos))
				continue;

			iterator.remove();
			// The UUID may belong to a player who is no longer on the server, so a null result
			// only skips the preview clearing.
			ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(entry.getKey());
			if (player != null)
				ZiplinePreviewHandler.clearPreview(player);
		}
	}

	private static void clearPendingLink(PlayerEntity player) {
		cancelPendingLink(player, null);
	}

	/**
	 * Matches the resolved rope item by identity, falling back to the registry name
	 * "asdf1234:rope"; null or func_190926_b stacks are never rope.
	 */
	private static boolean isRopeItem(ItemStack stack) {
		if (stack == null || stack.func_190926_b())
			return false;

		Item ropeItem = resolveRopeItem();
		if (ropeItem != null && stack.func_77973_b() == ropeItem)
			return true;

		ResourceLocation registryName = stack.func_77973_b().getRegistryName();
		return ROPE_ITEM_ID.equals(registryName);
	}

	@Nullable
	private static Item resolveRopeItem() {
		if (RopeItem.block != null)
			return RopeItem.block;

		return ForgeRegistries.ITEMS.getValue(ROPE_ITEM_ID);
	}

	private static ItemStack createRopeStack(int count) {
		Item ropeItem = resolveRopeItem();
		// Returns ItemStack.field_190927_a instead of a stack when no rope item resolves or the
		// count is zero or less.
		return ropeItem == null || count <= 0 ? ItemStack.field_190927_a : new ItemStack(ropeItem, count);
	}

	private static void sendHotbarMessage(ServerPlayerEntity player, String message) {
		// The true flag sends the text as a status-bar message rather than a chat message.
		player.func_146105_b(new StringTextComponent(message), true);
	}

	/**
	 * One player's first anchor choice; the dimension is stored so that a position from another
	 * dimension is never treated as an anchor in this one.
	 */
	private static final class PendingAnchorSelection {
		private final DimensionType dimension;
		private final BlockPos anchorPos;

		private PendingAnchorSelection(DimensionType dimension, BlockPos anchorPos) {
			this.dimension = dimension;
			this.anchorPos = anchorPos;
		}
	}

	/**
	 * The best rope hit found by findLookedZipline: the primary and partner anchor, where along
	 * the segment the hit lies, and the two distances used to rank hits.
	 */
	private static final class ZiplineTarget {
		private final BlockPos firstAnchorPos;
		private final BlockPos secondAnchorPos;
		private final double segmentProgress;
		private final double rayDistance;
		private final double distanceFromRay;

		private ZiplineTarget(BlockPos firstAnchorPos, BlockPos secondAnchorPos, double segmentProgress, double rayDistance, double distanceFromRay) {
			this.firstAnchorPos = firstAnchorPos;
			this.secondAnchorPos = secondAnchorPos;
			this.segmentProgress = segmentProgress;
			this.rayDistance = rayDistance;
			this.distanceFromRay = distanceFromRay;
		}
	}
}
