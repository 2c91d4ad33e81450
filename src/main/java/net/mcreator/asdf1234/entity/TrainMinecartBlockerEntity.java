/*
 * Keeps one invisible, non-colliding helper entity wrapped around each train minecart and uses it
 * to stop other minecarts from running into that cart. ensureForTrainCart finds or spawns the
 * helper and binds it to the cart's UUID. On each server tick the helper looks the cart up again,
 * snaps its position and box to the cart, and gathers nearby carts that are not train carts. For
 * each of those, applyBlockerResponse measures the along-rail distance through CouplerMath, strips
 * motion aimed at the train cart, damps what is left, and moves a cart that is already too close
 * back to just outside the stop gap. The helper removes itself once its cart is gone or is no
 * longer a train cart.
 */
package net.mcreator.asdf1234.entity;

import elnovik.minecart.CouplerMath;
import elnovik.minecart.TrainManager;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class TrainMinecartBlockerEntity extends Asdf1234ModElements.ModElement {
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();

	private static final String TRAIN_CART_UUID_TAG = "TrainCartUuid";
	/**
	 * Added on each horizontal side of the train cart's box to form the helper's own box; the
	 * vertical extent stays the cart's.
	 */
	private static final double BLOCKER_HITBOX_GROWTH = 0.12D;
	/**
	 * Further horizontal growth of the helper box when searching for loose carts, so a cart is
	 * caught up to 0.12 + 0.35 = 0.47 beyond the train cart's box.
	 */
	private static final double BLOCKER_DETECTION_GROWTH = 0.35D;
	/**
	 * Growth around the train cart's box within which existing helpers for that cart are searched.
	 */
	private static final double EXISTING_BLOCKER_SEARCH_RADIUS = 1.5D;
	private static final double MAX_BLOCK_SEARCH_DISTANCE = 2.5D;
	/**
	 * Slack added to the half-width sum in getStopGap.
	 */
	private static final double STOP_GAP_MARGIN = 0.06D;
	/**
	 * Extra distance beyond the stop gap, used both to decide that a cart is too close and to
	 * choose where it is put back.
	 */
	private static final double SNAPBACK_EXTRA_GAP = 0.02D;
	/**
	 * Factor applied to a blocked cart's horizontal motion on each contact tick.
	 */
	private static final double CONTACT_DAMPING = 0.85D;
	/**
	 * Threshold below which squared lengths and dot products count as zero.
	 */
	private static final double MOTION_EPSILON = 1.0E-6D;

	public TrainMinecartBlockerEntity(Asdf1234ModElements instance) {
		super(instance, 858);
	}

	/**
	 * Builds the type with a 0.2 by 0.2 size, tracking range 32 and update interval 5, and uses
	 * the packet constructor as the client factory so a client can create the entity from a spawn
	 * message.
	 */
	private static EntityType<CustomEntity> createEntityType() {
		EntityType<CustomEntity> entityType = EntityType.Builder
				.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MISC).setShouldReceiveVelocityUpdates(false)
				.setTrackingRange(32).setUpdateInterval(5).setCustomClientFactory(CustomEntity::new).func_220321_a(0.2F, 0.2F).func_200706_c()
				.func_200705_b().func_206830_a("train_minecart_blocker");
		entityType.setRegistryName("train_minecart_blocker");
		return entityType;
	}

	@Override
	public void initElements() {
		elements.entities.add(() -> ENTITY_TYPE);
	}

	/**
	 * Server-side entry point that returns without change for a null world or cart, a cart that is
	 * not alive, a cart TrainManager does not treat as a train cart, or a cart without a UUID.
	 * Helpers are matched by their stored UUID, not by position, inside the cart's box grown by
	 * 1.5.
	 */
	public static void ensureForTrainCart(ServerWorld world, AbstractMinecartEntity trainMinecart) {
		if (world == null || trainMinecart == null || !trainMinecart.func_70089_S() || !TrainManager.isTrainMinecart(trainMinecart)) {
			return;
		}
		UUID trainCartUuid = trainMinecart.func_110124_au();
		if (trainCartUuid == null) {
			return;
		}
		AxisAlignedBB searchBounds = trainMinecart.func_174813_aQ().func_186662_g(EXISTING_BLOCKER_SEARCH_RADIUS);
		List<CustomEntity> blockers = world.<CustomEntity>func_175647_a(CustomEntity.class, searchBounds,
				entity -> entity.func_70089_S() && entity.matchesTrainCart(trainCartUuid));
		// The first live match is kept and re-bound so it snaps to the cart at once, and every
		// further match is removed, so repeated calls leave one helper per cart within the search
		// box.
		CustomEntity keptBlocker = null;
		for (CustomEntity blocker : blockers) {
			if (keptBlocker == null) {
				keptBlocker = blocker;
				blocker.attachToTrainCart(trainMinecart);
			} else {
				blocker.func_70106_y();
			}
		}
		if (keptBlocker != null) {
			return;
		}
		// No helper was found, so this attaches before adding, and the new entity enters the world
		// already placed on the cart.
		CustomEntity blocker = new CustomEntity(ENTITY_TYPE, world);
		blocker.attachToTrainCart(trainMinecart);
		world.func_217376_c(blocker);
	}

	/**
	 * The helper entity itself; its only saved state is the UUID of the cart it follows, which
	 * stays null until attachToTrainCart or a load sets it.
	 */
	public static class CustomEntity extends Entity {
		@Nullable
		private UUID trainCartUuid;

		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		/**
		 * Both constructors end here; the flags set here are set again on every tick.
		 */
		public CustomEntity(EntityType<? extends CustomEntity> type, World world) {
			super(type, world);
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);
			this.field_70158_ak = true;
		}

		public void attachToTrainCart(AbstractMinecartEntity trainMinecart) {
			this.trainCartUuid = trainMinecart.func_110124_au();
			this.updateToTrainCart(trainMinecart);
		}

		/**
		 * A null candidate never matches, and no candidate matches while this helper holds no
		 * UUID.
		 */
		public boolean matchesTrainCart(@Nullable UUID candidateTrainCartUuid) {
			return candidateTrainCartUuid != null && candidateTrainCartUuid.equals(this.trainCartUuid);
		}

		@Override
		protected void func_70088_a() {
		}

		@Override
		protected void func_70037_a(CompoundNBT compound) {
			// A save without the tag leaves the helper unbound, and its first server tick then
			// removes it.
			this.trainCartUuid = compound.func_186855_b(TRAIN_CART_UUID_TAG) ? compound.func_186857_a(TRAIN_CART_UUID_TAG) : null;
		}

		@Override
		protected void func_213281_b(CompoundNBT compound) {
			if (this.trainCartUuid != null) {
				compound.func_186854_a(TRAIN_CART_UUID_TAG, this.trainCartUuid);
			}
		}

		@Override
		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		@Override
		public void func_70071_h_() {
			super.func_70071_h_();
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);
			// Client copies only refresh the flags; finding the cart, following it and blocking
			// all run on the server.
			if (this.field_70170_p.field_72995_K) {
				return;
			}
			AbstractMinecartEntity trainMinecart = this.resolveTrainMinecart();
			if (trainMinecart == null || !TrainManager.isTrainMinecart(trainMinecart)) {
				this.func_70106_y();
				return;
			}
			this.updateToTrainCart(trainMinecart);
			this.blockLooseMinecarts(trainMinecart);
		}

		@Override
		public boolean func_70104_M() {
			return false;
		}

		@Override
		public boolean func_70067_L() {
			return false;
		}

		@Override
		protected boolean func_225502_at_() {
			return false;
		}

		private void updateToTrainCart(AbstractMinecartEntity trainMinecart) {
			AxisAlignedBB trainCartBox = trainMinecart.func_174813_aQ()
					.func_72314_b(BLOCKER_HITBOX_GROWTH, 0.0D, BLOCKER_HITBOX_GROWTH);
			// Centres the helper on the cart at half the cart's height, then replaces the box that
			// positioning produced with the cart's box grown by 0.12 horizontally; without the
			// second call the box would keep the helper's own 0.2 size.
			this.func_70107_b(
					trainMinecart.func_226277_ct_(),
					trainMinecart.func_226278_cu_() + trainMinecart.func_213302_cg() * 0.5D,
					trainMinecart.func_226281_cx_());
			this.func_174826_a(trainCartBox);
		}

		private void blockLooseMinecarts(AbstractMinecartEntity trainMinecart) {
			List<AbstractMinecartEntity> looseMinecarts = this.field_70170_p.<AbstractMinecartEntity>func_175647_a(
					AbstractMinecartEntity.class,
					this.func_174813_aQ().func_72314_b(BLOCKER_DETECTION_GROWTH, 0.0D, BLOCKER_DETECTION_GROWTH),
					entity -> this.canBlockLooseMinecart(entity, trainMinecart));
			for (AbstractMinecartEntity looseMinecart : looseMinecarts) {
				this.applyBlockerResponse(trainMinecart, looseMinecart);
			}
		}

		/**
		 * Accepts any live minecart that is neither the followed cart nor a train cart, so carts
		 * of other trains are never pushed here.
		 */
		private boolean canBlockLooseMinecart(@Nullable AbstractMinecartEntity looseMinecart, AbstractMinecartEntity trainMinecart) {
			return looseMinecart != null
					&& looseMinecart.func_70089_S()
					&& looseMinecart != trainMinecart
					&& !TrainManager.isTrainMinecart(looseMinecart);
		}

		/**
		 * Both carts are projected onto the rail with zero advance; if either projection fails, or
		 * no estimate is found within 2.5 along the rail from the train cart, nothing changes.
		 */
		private void applyBlockerResponse(AbstractMinecartEntity trainMinecart, AbstractMinecartEntity looseMinecart) {
			Vec3d trainRailPos = CouplerMath.advanceAlongRail(trainMinecart, CouplerMath.getMinecartPos(trainMinecart), 0.0D);
			Vec3d looseRailPos = CouplerMath.advanceAlongRail(looseMinecart, CouplerMath.getMinecartPos(looseMinecart), 0.0D);
			if (trainRailPos == null || looseRailPos == null) {
				return;
			}
			CouplerMath.RailDistanceEstimate railDistanceEstimate = CouplerMath.estimateRailDistance(
					trainMinecart,
					trainRailPos,
					looseRailPos,
					MAX_BLOCK_SEARCH_DISTANCE);
			if (railDistanceEstimate == null) {
				return;
			}
			// A zero signed distance counts as the positive side.
			double signedRailDistance = railDistanceEstimate.distance * railDistanceEstimate.directionSign;
			double separationSign = signedRailDistance >= 0.0D ? 1.0D : -1.0D;
			Vec3d separationDirection = railDistanceEstimate.closestPos.func_178788_d(trainRailPos);
			Vec3d horizontalSeparationDirection = this.normalizeHorizontal(separationDirection);
			// Carts on top of each other: fall back to the track direction at the train cart
			if (horizontalSeparationDirection.func_189985_c() <= MOTION_EPSILON) {
				Vec3d fallbackDirection = CouplerMath.getTrackDirectionAt(trainMinecart, trainRailPos).func_186678_a(separationSign);
				horizontalSeparationDirection = this.normalizeHorizontal(fallbackDirection);
			}
			if (horizontalSeparationDirection.func_189985_c() <= MOTION_EPSILON) {
				return;
			}
			double stopGap = this.getStopGap(trainMinecart, looseMinecart);
			Vec3d looseMotion = looseMinecart.func_213322_ci();
			Vec3d looseHorizontalMotion = this.horizontal(looseMotion);
			// separationDirection points from the train cart toward the loose cart, so a negative
			// dot product means motion toward the train cart. Example: direction (1, 0, 0) and
			// motion (-0.3, 0, 0.1) give -0.3, so the cart is approaching.
			double motionAlongSeparation = looseHorizontalMotion.func_72430_b(horizontalSeparationDirection);
			boolean movingTowardTrain = motionAlongSeparation < -MOTION_EPSILON;
			boolean insideSnapbackGap = Math.abs(signedRailDistance) < stopGap + SNAPBACK_EXTRA_GAP - MOTION_EPSILON;
			// A cart outside the snapback distance that is not approaching is left alone, even
			// though it is inside the detection box.
			if (!insideSnapbackGap && !movingTowardTrain) {
				return;
			}
			// Remove the motion component toward the train and dampen what is left
			Vec3d correctedHorizontalMotion = looseHorizontalMotion;
			// Continuing the example, subtracting -0.3 times (1, 0, 0) leaves (0, 0, 0.1), and
			// damping then gives (0, 0, 0.085); vertical motion is copied unchanged.
			if (movingTowardTrain) {
				correctedHorizontalMotion = correctedHorizontalMotion.func_178788_d(
						horizontalSeparationDirection.func_186678_a(motionAlongSeparation));
			}
			correctedHorizontalMotion = correctedHorizontalMotion.func_186678_a(CONTACT_DAMPING);
			Vec3d correctedMotion = new Vec3d(correctedHorizontalMotion.field_72450_a, looseMotion.field_72448_b, correctedHorizontalMotion.field_72449_c);
			// Outside the snapback distance only the velocity is replaced, and the
			// changed-velocity flag is set so the new motion is sent on.
			if (!insideSnapbackGap) {
				looseMinecart.func_213317_d(correctedMotion);
				looseMinecart.field_70133_I = true;
				return;
			}
			// Too close: move the loose cart back along the rail to just outside the stop gap
			double targetRailDistance = separationSign * (stopGap + SNAPBACK_EXTRA_GAP);
			Vec3d correctedRailPos = CouplerMath.advanceAlongRail(trainMinecart, trainRailPos, targetRailDistance);
			// If the rail cannot be followed that far, the cart only gets the corrected velocity
			// and stays where it is.
			if (correctedRailPos == null) {
				looseMinecart.func_213317_d(correctedMotion);
				looseMinecart.field_70133_I = true;
				return;
			}
			Vec3d previousLoosePos = CouplerMath.getMinecartPos(looseMinecart);
			CouplerMath.applyMinecartState(looseMinecart, previousLoosePos, correctedRailPos, correctedMotion);
			// Fall distance is reset after the move.
			looseMinecart.field_70143_R = 0.0F;
		}

		/**
		 * Half of each cart's width plus the margin, so the gap grows with cart size.
		 */
		private double getStopGap(AbstractMinecartEntity trainMinecart, AbstractMinecartEntity looseMinecart) {
			return (trainMinecart.func_213311_cf() + looseMinecart.func_213311_cf()) * 0.5D + STOP_GAP_MARGIN;
		}

		private Vec3d horizontal(Vec3d vector) {
			return new Vec3d(vector.field_72450_a, 0.0D, vector.field_72449_c);
		}

		/**
		 * Returns the zero vector for a vertical or zero-length input; callers test for it to
		 * detect a missing direction.
		 */
		private Vec3d normalizeHorizontal(Vec3d vector) {
			Vec3d horizontalVector = this.horizontal(vector);
			return horizontalVector.func_189985_c() > MOTION_EPSILON ? horizontalVector.func_72432_b() : Vec3d.field_186680_a;
		}

		@Nullable
		private AbstractMinecartEntity resolveTrainMinecart() {
			// The UUID lookup only runs on a server world, and any entity that is not a minecart
			// also yields null, which makes the tick remove the helper.
			if (!(this.field_70170_p instanceof ServerWorld) || this.trainCartUuid == null) {
				return null;
			}
			Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.trainCartUuid);
			return entity instanceof AbstractMinecartEntity ? (AbstractMinecartEntity) entity : null;
		}
	}
}
