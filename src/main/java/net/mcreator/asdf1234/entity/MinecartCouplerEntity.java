/*
 * Keeps a coupling between two minecarts as a registered entity, storing a leader and a follower
 * by UUID. On each call of its func_70071_h_, CustomEntity looks up both carts, first by cached
 * entity id and, on a ServerWorld, also by UUID, and removes itself once either is missing or both
 * resolve to the same entity. While both exist, it picks the track side each end attaches on,
 * holding a side for a few calls after a switch. It then moves itself to the midpoint of the two
 * ends and sizes its box to span them. Previous and current endpoints are kept so render code can
 * interpolate, while the stress, grace and rail-distance counters are only stored and clamped here
 * for other code to drive.
 */
package net.mcreator.asdf1234.entity;

import elnovik.minecart.CouplerMath;

import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.CouplerItem;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class MinecartCouplerEntity extends Asdf1234ModElements.ModElement {
	/**
	 * Built once when the class initialises; the same instance is handed to the registry supplier
	 * and used by the client spawn constructor.
	 */
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();

	public MinecartCouplerEntity(Asdf1234ModElements instance) {
		super(instance, 851);
	}

	/**
	 * Uses the CustomEntity constructors as both the normal and the client factory, with no
	 * velocity updates, a tracking range of 128 and an update interval of 1. The same string is
	 * given to the builder and as the registry name.
	 */
	private static EntityType<CustomEntity> createEntityType() {
		EntityType<CustomEntity> entityType = EntityType.Builder
				.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MISC)
				.setShouldReceiveVelocityUpdates(false).setTrackingRange(128).setUpdateInterval(1)
				.setCustomClientFactory(CustomEntity::new).func_220321_a(0.25f, 0.25f).func_200705_b()
				.func_206830_a("minecart_coupler");
		entityType.setRegistryName("minecart_coupler");
		return entityType;
	}

	@Override
	public void initElements() {
		// The cast fixes the lambda's type to a supplier of a wildcard entity type so it fits the
		// shared entity list.
		elements.entities.add((Supplier<EntityType<?>>) () -> ENTITY_TYPE);
	}

	/**
	 * Persistent state is the two UUIDs, the spacing sign and the item-return flag. Entity ids are
	 * lookup caches, and every transient field is reset when state is read from NBT or spawn data.
	 */
	public static class CustomEntity extends Entity implements IEntityAdditionalSpawnData {
		/**
		 * Padding added around the span between the ends when setting the box; also the half-size
		 * of the small cube used when no endpoints are known.
		 */
		private static final double INTERACTION_RADIUS = 0.15D;
		/**
		 * The key strings are the saved format: a compound without the UUID keys reads back null
		 * UUIDs, and such a coupler finds no carts and removes itself where the removal check
		 * allows.
		 */
		private static final String LEADER_UUID_TAG = "LeaderUuid";
		private static final String FOLLOWER_UUID_TAG = "FollowerUuid";
		private static final String FOLLOWER_SPACING_SIGN_TAG = "FollowerSpacingSign";
		private static final String RETURNS_COUPLER_ITEM_TAG = "ReturnsCouplerItem";
		/**
		 * Lock length after a side switch is this base, plus the corner factor (0 to 1) times the
		 * corner bonus passed through MathHelper.func_76143_f, plus 2 while cornerGraceTicks is
		 * above zero.
		 */
		private static final int BASE_ATTACH_SIDE_SWITCH_LOCK_TICKS = 2;
		private static final int CORNER_ATTACH_SIDE_SWITCH_LOCK_BONUS_TICKS = 6;
		@Nullable
		private UUID leaderMinecartUuid;
		@Nullable
		private UUID followerMinecartUuid;
		/**
		 * Every assignment in this class leaves it at +1 or -1. The leader attaches on this side
		 * and the follower on the opposite side until resolution overrides them.
		 */
		private double followerSpacingSign = -1.0D;
		private boolean returnsCouplerItem;
		/**
		 * -1 marks an unknown id. resolveMinecart overwrites these with the id of whatever cart it
		 * finds, and reading from NBT resets them because ids are not saved.
		 */
		private int leaderMinecartEntityId = -1;
		private int followerMinecartEntityId = -1;
		/**
		 * NaN until the first resolution; the getters fall back to followerSpacingSign for the
		 * leader and its negation for the follower while NaN.
		 */
		private transient double resolvedLeaderAttachSideSign = Double.NaN;
		private transient double resolvedFollowerAttachSideSign = Double.NaN;
		/**
		 * Anchor point chosen on the last resolution; the next resolution prefers the side whose
		 * candidate point lies nearest to it, which keeps the link from jumping sides.
		 */
		@Nullable
		private transient Vec3d lastLeaderAttachAnchorPos;
		@Nullable
		private transient Vec3d lastFollowerAttachAnchorPos;
		/**
		 * The previous fields hold the values from the prior updateMidpoint so render code can
		 * blend between them; all four are null when no endpoints are known.
		 */
		@Nullable
		private transient Vec3d previousVisualStartPos;
		@Nullable
		private transient Vec3d currentVisualStartPos;
		@Nullable
		private transient Vec3d previousVisualEndPos;
		@Nullable
		private transient Vec3d currentVisualEndPos;
		/**
		 * Starts at -1 after a reset. This and the next three counters are only stored and clamped
		 * here; cornerGraceTicks and smoothedCornerFactor are also read when computing lock
		 * lengths.
		 */
		private transient double lastResolvedRailDistance = -1.0D;
		private transient int invalidRailPathTicks;
		private transient int couplingStressTicks;
		private transient int recoveryGraceTicks;
		private transient double smoothedCornerFactor;
		private transient int cornerGraceTicks;
		/**
		 * Count down by one on every resolution step and block a change of side while above zero.
		 */
		private transient int leaderAttachSideSwitchLockTicks;
		private transient int followerAttachSideSwitchLockTicks;

		/**
		 * The packet is not read here; Forge passes the spawn data to readSpawnData, which fills
		 * the state.
		 */
		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(MinecartCouplerEntity.ENTITY_TYPE, world);
		}

		/**
		 * func_70071_h_ re-applies the first three of these settings on every call.
		 */
		public CustomEntity(EntityType<? extends CustomEntity> type, World world) {
			super(type, world);
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);
			this.field_70158_ak = true;
		}

		/**
		 * The spacing sign depends on which side of the first cart's track the second cart sits,
		 * with a result of zero counting as +1. Both entity ids are cached so writeSpawnData can
		 * send them, letting the client find the carts without a UUID search. The coupler is then
		 * positioned immediately.
		 */
		public void configureMinecarts(AbstractMinecartEntity firstMinecart, AbstractMinecartEntity secondMinecart) {
			this.leaderMinecartUuid = firstMinecart.func_110124_au();
			this.followerMinecartUuid = secondMinecart.func_110124_au();
			this.followerSpacingSign = CouplerMath.determineTrackSideSign(firstMinecart,
					CouplerMath.getMinecartPos(secondMinecart)) >= 0.0D ? 1.0D : -1.0D;
			this.leaderMinecartEntityId = firstMinecart.func_145782_y();
			this.followerMinecartEntityId = secondMinecart.func_145782_y();
			this.updateMidpoint(firstMinecart, secondMinecart);
		}

		@Nullable
		public UUID getLeaderMinecartUuid() {
			return this.leaderMinecartUuid;
		}

		@Nullable
		public UUID getFollowerMinecartUuid() {
			return this.followerMinecartUuid;
		}

		public double getFollowerSpacingSign() {
			return this.followerSpacingSign;
		}

		public void setReturnsCouplerItem(boolean returnsCouplerItem) {
			this.returnsCouplerItem = returnsCouplerItem;
		}

		public boolean shouldReturnCouplerItem() {
			return this.returnsCouplerItem;
		}

		/**
		 * These public variants run a full resolution step, which also counts the switch locks
		 * down, so calling them changes state; the cached getters below do not.
		 */
		public double getLeaderAttachSideSign() {
			return this.getLeaderAttachSideSign(this.getLeaderMinecart(), this.getFollowerMinecart());
		}

		public double getFollowerAttachSideSign() {
			return this.getFollowerAttachSideSign(this.getLeaderMinecart(), this.getFollowerMinecart());
		}

		public double getCachedLeaderAttachSideSign() {
			return !Double.isNaN(this.resolvedLeaderAttachSideSign) ? this.resolvedLeaderAttachSideSign : this.followerSpacingSign;
		}

		public double getCachedFollowerAttachSideSign() {
			return !Double.isNaN(this.resolvedFollowerAttachSideSign) ? this.resolvedFollowerAttachSideSign : -this.followerSpacingSign;
		}

		/**
		 * Resolves both carts and runs one resolution step, then returns the leader's side, the
		 * follower's side, or the raw spacing sign for a null or unrelated cart.
		 */
		public double getAttachSideSign(@Nullable AbstractMinecartEntity minecart) {
			AbstractMinecartEntity leaderMinecart = this.getLeaderMinecart();
			AbstractMinecartEntity followerMinecart = this.getFollowerMinecart();
			this.updateResolvedAttachmentState(leaderMinecart, followerMinecart);
			if (minecart != null && minecart.func_110124_au().equals(this.leaderMinecartUuid)) {
				return !Double.isNaN(this.resolvedLeaderAttachSideSign) ? this.resolvedLeaderAttachSideSign : this.followerSpacingSign;
			}
			if (minecart != null && minecart.func_110124_au().equals(this.followerMinecartUuid)) {
				return !Double.isNaN(this.resolvedFollowerAttachSideSign) ? this.resolvedFollowerAttachSideSign : -this.followerSpacingSign;
			}
			return this.followerSpacingSign;
		}

		public double getLeaderAttachSideSign(
				@Nullable AbstractMinecartEntity leaderMinecart,
				@Nullable AbstractMinecartEntity followerMinecart) {
			this.updateResolvedAttachmentState(leaderMinecart, followerMinecart);
			return !Double.isNaN(this.resolvedLeaderAttachSideSign) ? this.resolvedLeaderAttachSideSign : this.followerSpacingSign;
		}

		public double getFollowerAttachSideSign(
				@Nullable AbstractMinecartEntity leaderMinecart,
				@Nullable AbstractMinecartEntity followerMinecart) {
			this.updateResolvedAttachmentState(leaderMinecart, followerMinecart);
			return !Double.isNaN(this.resolvedFollowerAttachSideSign) ? this.resolvedFollowerAttachSideSign : -this.followerSpacingSign;
		}

		public double getLastResolvedRailDistance() {
			return this.lastResolvedRailDistance;
		}

		public void setLastResolvedRailDistance(double lastResolvedRailDistance) {
			this.lastResolvedRailDistance = lastResolvedRailDistance;
		}

		public int getInvalidRailPathTicks() {
			return this.invalidRailPathTicks;
		}

		/**
		 * Setters in this group clamp negative values to zero.
		 */
		public void setInvalidRailPathTicks(int invalidRailPathTicks) {
			this.invalidRailPathTicks = Math.max(0, invalidRailPathTicks);
		}

		public int getCouplingStressTicks() {
			return this.couplingStressTicks;
		}

		public void setCouplingStressTicks(int couplingStressTicks) {
			this.couplingStressTicks = Math.max(0, couplingStressTicks);
		}

		public int getRecoveryGraceTicks() {
			return this.recoveryGraceTicks;
		}

		public void setRecoveryGraceTicks(int recoveryGraceTicks) {
			this.recoveryGraceTicks = Math.max(0, recoveryGraceTicks);
		}

		public double getSmoothedCornerFactor() {
			return this.smoothedCornerFactor;
		}

		public void setSmoothedCornerFactor(double smoothedCornerFactor) {
			// Kept in [0, 1] because computeLocalCornerFactor uses it as a floor for the corner
			// factor.
			this.smoothedCornerFactor = MathHelper.func_151237_a(smoothedCornerFactor, 0.0D, 1.0D);
		}

		public int getCornerGraceTicks() {
			return this.cornerGraceTicks;
		}

		public void setCornerGraceTicks(int cornerGraceTicks) {
			this.cornerGraceTicks = Math.max(0, cornerGraceTicks);
		}

		@Nullable
		public Vec3d getRenderStartPos() {
			return this.currentVisualStartPos;
		}

		@Nullable
		public Vec3d getRenderEndPos() {
			return this.currentVisualEndPos;
		}

		@Nullable
		public Vec3d getRenderStartPos(float partialTicks) {
			// Blends previous and current positions by partialTicks clamped to [0, 1]; when only
			// one is known, that one is returned.
			return interpolateVisualPos(this.previousVisualStartPos, this.currentVisualStartPos, partialTicks);
		}

		@Nullable
		public Vec3d getRenderEndPos(float partialTicks) {
			return interpolateVisualPos(this.previousVisualEndPos, this.currentVisualEndPos, partialTicks);
		}

		/**
		 * Aliases for the leader and follower accessors.
		 */
		@Nullable
		public UUID getFirstMinecartUuid() {
			return this.leaderMinecartUuid;
		}

		@Nullable
		public UUID getSecondMinecartUuid() {
			return this.followerMinecartUuid;
		}

		@Nullable
		public AbstractMinecartEntity getFirstMinecart() {
			return this.getLeaderMinecart();
		}

		@Nullable
		public AbstractMinecartEntity getSecondMinecart() {
			return this.getFollowerMinecart();
		}

		public boolean matchesMinecart(UUID minecartUuid) {
			// Null-safe and matches either end of the coupling.
			return minecartUuid != null && (minecartUuid.equals(this.leaderMinecartUuid) || minecartUuid.equals(this.followerMinecartUuid));
		}

		public boolean matchesMinecartPair(@Nullable UUID firstMinecartUuid, @Nullable UUID secondMinecartUuid) {
			// Order does not matter: (A, B) and (B, A) both match a coupler between A and B. The
			// method returns false if any of the four UUIDs is null.
			if (firstMinecartUuid == null || secondMinecartUuid == null || this.leaderMinecartUuid == null || this.followerMinecartUuid == null) {
				return false;
			}
			return (this.leaderMinecartUuid.equals(firstMinecartUuid) && this.followerMinecartUuid.equals(secondMinecartUuid))
					|| (this.leaderMinecartUuid.equals(secondMinecartUuid) && this.followerMinecartUuid.equals(firstMinecartUuid));
		}

		@Nullable
		public AbstractMinecartEntity getLeaderMinecart() {
			return this.resolveMinecart(this.leaderMinecartUuid, true);
		}

		@Nullable
		public AbstractMinecartEntity getFollowerMinecart() {
			return this.resolveMinecart(this.followerMinecartUuid, false);
		}

		/**
		 * Left empty; the client gets its state from readSpawnData instead.
		 */
		@Override
		protected void func_70088_a() {
		}

		@Override
		protected void func_70037_a(CompoundNBT compound) {
			// A missing or non-double sign tag gives -1. Entity ids are not saved, so they reset
			// to -1 and the carts must be found again by UUID. The transient state is reset before
			// repositioning, so the next update seeds the visual pairs rather than blending from
			// stale values.
			this.leaderMinecartUuid = readUuid(compound, LEADER_UUID_TAG);
			this.followerMinecartUuid = readUuid(compound, FOLLOWER_UUID_TAG);
			this.followerSpacingSign = compound.func_150297_b(FOLLOWER_SPACING_SIGN_TAG, Constants.NBT.TAG_DOUBLE) && compound.func_74769_h(FOLLOWER_SPACING_SIGN_TAG) >= 0.0D ? 1.0D : -1.0D;
			this.returnsCouplerItem = compound.func_74767_n(RETURNS_COUPLER_ITEM_TAG);
			this.leaderMinecartEntityId = -1;
			this.followerMinecartEntityId = -1;
			this.resetTransientCouplerState();
			this.updateMidpoint();
		}

		@Override
		protected void func_213281_b(CompoundNBT compound) {
			// Null UUIDs are skipped, and readUuid reads a missing key back as null.
			writeUuid(compound, LEADER_UUID_TAG, this.leaderMinecartUuid);
			writeUuid(compound, FOLLOWER_UUID_TAG, this.followerMinecartUuid);
			compound.func_74780_a(FOLLOWER_SPACING_SIGN_TAG, this.followerSpacingSign);
			compound.func_74757_a(RETURNS_COUPLER_ITEM_TAG, this.returnsCouplerItem);
		}

		@Override
		public IPacket<?> func_213297_N() {
			// The Forge spawning packet carries the extra data written by writeSpawnData.
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		@Override
		public void writeSpawnData(PacketBuffer buffer) {
			// Both calls are made only for their side effect of refreshing the cached entity ids
			// written below.
			this.getLeaderMinecart();
			this.getFollowerMinecart();
			buffer.writeBoolean(this.leaderMinecartUuid != null);
			if (this.leaderMinecartUuid != null)
				buffer.func_179252_a(this.leaderMinecartUuid);
			buffer.writeBoolean(this.followerMinecartUuid != null);
			if (this.followerMinecartUuid != null)
				buffer.func_179252_a(this.followerMinecartUuid);
			buffer.writeDouble(this.followerSpacingSign);
			// Math.max maps any id below -1 to the unknown marker.
			buffer.func_150787_b(Math.max(-1, this.leaderMinecartEntityId));
			buffer.func_150787_b(Math.max(-1, this.followerMinecartEntityId));
		}

		@Override
		public void readSpawnData(PacketBuffer buffer) {
			// The read order must mirror the write order in writeSpawnData exactly.
			this.leaderMinecartUuid = buffer.readBoolean() ? buffer.func_179253_g() : null;
			this.followerMinecartUuid = buffer.readBoolean() ? buffer.func_179253_g() : null;
			// Normalised to ±1 in the same way as on load.
			this.followerSpacingSign = buffer.readDouble() >= 0.0D ? 1.0D : -1.0D;
			this.leaderMinecartEntityId = buffer.func_150792_a();
			this.followerMinecartEntityId = buffer.func_150792_a();
			this.resetTransientCouplerState();
			this.updateMidpoint();
		}

		@Override
		public void func_70071_h_() {
			super.func_70071_h_();
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);

			AbstractMinecartEntity firstMinecart = this.getFirstMinecart();
			AbstractMinecartEntity secondMinecart = this.getSecondMinecart();
			// A missing cart always clears the visuals, but removal, and with it any item drop,
			// happens only when the world's field_72995_K is false.
			if (firstMinecart == null || secondMinecart == null) {
				this.clearVisualEndpoints();
				if (!this.field_70170_p.field_72995_K)
					this.detachAndRemove();
				return;
			}
			// If both ends resolve to one entity, the coupler is removed without the field_72995_K
			// check; the item drop inside detachAndRemove is still guarded by it.
			if (firstMinecart == secondMinecart) {
				this.clearVisualEndpoints();
				this.detachAndRemove();
				return;
			}

			this.updateMidpoint(firstMinecart, secondMinecart);
		}

		@Override
		public boolean func_70067_L() {
			return true;
		}

		@Override
		public boolean func_70104_M() {
			return false;
		}

		@Override
		protected boolean func_225502_at_() {
			return false;
		}

		@Override
		public float func_70111_Y() {
			return 0.12F;
		}

		@Override
		public AxisAlignedBB func_184177_bl() {
			Vec3d start = this.getRenderStartPos();
			Vec3d end = this.getRenderEndPos();
			if (start != null && end != null) {
				return new AxisAlignedBB(
						Math.min(start.field_72450_a, end.field_72450_a),
						Math.min(start.field_72448_b, end.field_72448_b),
						Math.min(start.field_72449_c, end.field_72449_c),
						Math.max(start.field_72450_a, end.field_72450_a),
						Math.max(start.field_72448_b, end.field_72448_b),
						Math.max(start.field_72449_c, end.field_72449_c)).func_186662_g(2.0D);
			}
			return super.func_184177_bl();
		}

		@Override
		public boolean func_70112_a(double distance) {
			double maxRenderDistance = 256.0D;
			return distance < maxRenderDistance * maxRenderDistance;
		}

		private void updateMidpoint() {
			this.updateMidpoint(this.getFirstMinecart(), this.getSecondMinecart());
		}

		public void detachAndRemove() {
			this.detachAndRemove(true);
		}

		/**
		 * The flag is cleared before removal, so any later call on this instance cannot drop a
		 * second item.
		 */
		public void detachAndRemove(boolean returnCouplerItemToWorld) {
			if (!this.field_70170_p.field_72995_K && returnCouplerItemToWorld && this.returnsCouplerItem)
				this.dropCouplerItem();
			this.returnsCouplerItem = false;
			this.func_70106_y();
		}

		private void updateMidpoint(
				@Nullable AbstractMinecartEntity firstMinecart,
				@Nullable AbstractMinecartEntity secondMinecart) {
			if (firstMinecart != null && secondMinecart != null) {
				boolean firstVisualUpdate = this.currentVisualStartPos == null || this.currentVisualEndPos == null;
				this.updateResolvedAttachmentState(firstMinecart, secondMinecart);
				Vec3d firstPos = CouplerMath.getVisualTrackEdgeCouplerPos(
						firstMinecart,
						CouplerMath.getCouplerPos(secondMinecart),
						this.getCachedLeaderAttachSideSign());
				Vec3d secondPos = CouplerMath.getVisualTrackEdgeCouplerPos(
						secondMinecart,
						CouplerMath.getCouplerPos(firstMinecart),
						this.getCachedFollowerAttachSideSign());
				this.updateVisualEndpoints(firstPos, secondPos);
				Vec3d midpoint = firstPos.func_178787_e(secondPos).func_186678_a(0.5D);
				this.func_70107_b(midpoint.field_72450_a, midpoint.field_72448_b, midpoint.field_72449_c);
				this.updateInteractionBounds(firstPos, secondPos);
				if (firstVisualUpdate) {
					this.field_70169_q = midpoint.field_72450_a;
					this.field_70167_r = midpoint.field_72448_b;
					this.field_70166_s = midpoint.field_72449_c;
					this.field_70142_S = midpoint.field_72450_a;
					this.field_70137_T = midpoint.field_72448_b;
					this.field_70136_U = midpoint.field_72449_c;
				}
				return;
			}

			// With a cart missing, the visuals are cleared and the box shrinks to a cube of radius
			// 0.15 around the current position.
			this.clearVisualEndpoints();
			this.updateInteractionBounds(null, null);
		}

		private void updateResolvedAttachmentState(
				@Nullable AbstractMinecartEntity leaderMinecart,
				@Nullable AbstractMinecartEntity followerMinecart) {
			// With a cart missing, the signs fall back to the base pair, and the locks and anchors
			// are left unchanged.
			if (leaderMinecart == null || followerMinecart == null) {
				this.resolvedLeaderAttachSideSign = this.followerSpacingSign;
				this.resolvedFollowerAttachSideSign = -this.followerSpacingSign;
				return;
			}

			double baseLeaderAttachSideSign = this.followerSpacingSign;
			double baseFollowerAttachSideSign = -this.followerSpacingSign;
			Vec3d followerTargetPos = CouplerMath.getCouplerPos(followerMinecart);
			Vec3d leaderTargetPos = CouplerMath.getCouplerPos(leaderMinecart);
			// Lock lengths are computed before resolving, from the current smoothed corner factor
			// and grace ticks.
			int leaderSwitchLockDuration = this.computeAttachSideSwitchLockDuration(leaderMinecart, followerMinecart);
			int followerSwitchLockDuration = this.computeAttachSideSwitchLockDuration(followerMinecart, leaderMinecart);
			AttachSideResolution leaderAttachResolution = resolveStableAttachSideSign(
					leaderMinecart,
					baseLeaderAttachSideSign,
					this.resolvedLeaderAttachSideSign,
					this.lastLeaderAttachAnchorPos,
					followerTargetPos,
					this.leaderAttachSideSwitchLockTicks,
					leaderSwitchLockDuration);
			AttachSideResolution followerAttachResolution = resolveStableAttachSideSign(
					followerMinecart,
					baseFollowerAttachSideSign,
					this.resolvedFollowerAttachSideSign,
					this.lastFollowerAttachAnchorPos,
					leaderTargetPos,
					this.followerAttachSideSwitchLockTicks,
					followerSwitchLockDuration);
			this.resolvedLeaderAttachSideSign = leaderAttachResolution.attachSideSign;
			this.resolvedFollowerAttachSideSign = followerAttachResolution.attachSideSign;
			this.leaderAttachSideSwitchLockTicks = leaderAttachResolution.nextSwitchLockTicks;
			this.followerAttachSideSwitchLockTicks = followerAttachResolution.nextSwitchLockTicks;
			// Anchors are recomputed with the newly chosen signs, so the next call compares
			// against where the link attaches now.
			this.lastLeaderAttachAnchorPos = CouplerMath.getVisualTrackEdgeCouplerPos(
					leaderMinecart,
					followerTargetPos,
					this.resolvedLeaderAttachSideSign);
			this.lastFollowerAttachAnchorPos = CouplerMath.getVisualTrackEdgeCouplerPos(
					followerMinecart,
					leaderTargetPos,
					this.resolvedFollowerAttachSideSign);
		}

		private int computeAttachSideSwitchLockDuration(
				AbstractMinecartEntity sourceMinecart,
				AbstractMinecartEntity targetMinecart) {
			double localCornerFactor = this.computeLocalCornerFactor(sourceMinecart, targetMinecart);
			// For example, a corner factor of 0 with no grace gives 2 plus whatever func_76143_f
			// returns for 0.
			int bonusTicks = MathHelper.func_76143_f(localCornerFactor * CORNER_ATTACH_SIDE_SWITCH_LOCK_BONUS_TICKS);
			int graceTicksBonus = this.cornerGraceTicks > 0 ? 2 : 0;
			return BASE_ATTACH_SIDE_SWITCH_LOCK_TICKS + bonusTicks + graceTicksBonus;
		}

		/**
		 * Returns the largest of the smoothed factor, the misalignment between the two carts'
		 * track directions, and 0.8 times the misalignment between the source track and the line
		 * to the target, all flattened to the horizontal plane. For example, perpendicular tracks
		 * give 1, and parallel tracks with the target straight ahead give the smoothed factor.
		 */
		private double computeLocalCornerFactor(
				AbstractMinecartEntity sourceMinecart,
				AbstractMinecartEntity targetMinecart) {
			Vec3d sourceTrackDirection = horizontal(CouplerMath.getTrackDirectionAt(sourceMinecart, CouplerMath.getMinecartPos(sourceMinecart)));
			Vec3d targetTrackDirection = horizontal(CouplerMath.getTrackDirectionAt(targetMinecart, CouplerMath.getMinecartPos(targetMinecart)));
			Vec3d sourceToTarget = horizontal(CouplerMath.getMinecartPos(targetMinecart).func_178788_d(CouplerMath.getMinecartPos(sourceMinecart)));
			double curveFactor = computeAlignmentDifference(sourceTrackDirection, targetTrackDirection);
			double targetMismatch = computeAlignmentDifference(sourceTrackDirection, sourceToTarget);
			return MathHelper.func_151237_a(Math.max(this.smoothedCornerFactor, Math.max(curveFactor, targetMismatch * 0.8D)), 0.0D, 1.0D);
		}

		/**
		 * Computes the anchor point for both sides and picks the one closer to the previous
		 * anchor. If the distances differ by 1e-6 or less, the current side is kept; a change is
		 * refused while the lock is above zero, and an accepted change restarts the lock at
		 * switchLockDuration. Every other path counts the lock down by one; for example, a lock of
		 * 3 with a different candidate keeps the side and returns 2.
		 */
		private static AttachSideResolution resolveStableAttachSideSign(
				AbstractMinecartEntity minecart,
				double baseAttachSideSign,
				double currentAttachSideSign,
				@Nullable Vec3d lastAttachAnchorPos,
				Vec3d targetPos,
				int currentSwitchLockTicks,
				int switchLockDuration) {
			double normalizedBaseAttachSideSign = baseAttachSideSign >= 0.0D ? 1.0D : -1.0D;
			// A NaN current sign means no resolution has happened yet, so the base sign is used.
			double stableCurrentAttachSideSign = !Double.isNaN(currentAttachSideSign)
					? (currentAttachSideSign >= 0.0D ? 1.0D : -1.0D)
					: normalizedBaseAttachSideSign;
			int nextSwitchLockTicks = Math.max(0, currentSwitchLockTicks - 1);
			// Without a previous anchor there is nothing to compare against, so the current side
			// is kept.
			if (lastAttachAnchorPos == null || minecart == null)
				return new AttachSideResolution(stableCurrentAttachSideSign, nextSwitchLockTicks);

			double positiveDistanceSq = CouplerMath.getVisualTrackEdgeCouplerPos(minecart, targetPos, 1.0D).func_72436_e(lastAttachAnchorPos);
			double negativeDistanceSq = CouplerMath.getVisualTrackEdgeCouplerPos(minecart, targetPos, -1.0D).func_72436_e(lastAttachAnchorPos);
			if (Math.abs(positiveDistanceSq - negativeDistanceSq) <= 1.0e-6D)
				return new AttachSideResolution(stableCurrentAttachSideSign, nextSwitchLockTicks);
			double candidateAttachSideSign = positiveDistanceSq < negativeDistanceSq ? 1.0D : -1.0D;
			if (candidateAttachSideSign != stableCurrentAttachSideSign && currentSwitchLockTicks > 0)
				return new AttachSideResolution(stableCurrentAttachSideSign, nextSwitchLockTicks);
			if (candidateAttachSideSign != stableCurrentAttachSideSign)
				return new AttachSideResolution(candidateAttachSideSign, Math.max(0, switchLockDuration));
			return new AttachSideResolution(candidateAttachSideSign, nextSwitchLockTicks);
		}

		/**
		 * Clears only the transient fields; the callers reset the persistent fields and entity ids
		 * themselves.
		 */
		private void resetTransientCouplerState() {
			this.resolvedLeaderAttachSideSign = Double.NaN;
			this.resolvedFollowerAttachSideSign = Double.NaN;
			this.lastLeaderAttachAnchorPos = null;
			this.lastFollowerAttachAnchorPos = null;
			this.previousVisualStartPos = null;
			this.currentVisualStartPos = null;
			this.previousVisualEndPos = null;
			this.currentVisualEndPos = null;
			this.lastResolvedRailDistance = -1.0D;
			this.invalidRailPathTicks = 0;
			this.couplingStressTicks = 0;
			this.recoveryGraceTicks = 0;
			this.smoothedCornerFactor = 0.0D;
			this.cornerGraceTicks = 0;
			this.leaderAttachSideSwitchLockTicks = 0;
			this.followerAttachSideSwitchLockTicks = 0;
		}

		@Nullable
		private AbstractMinecartEntity resolveMinecart(@Nullable UUID minecartUuid, boolean leaderMinecart) {
			// Tries the cached entity id first; on a ServerWorld it falls back to a UUID search
			// when the id finds nothing or a non-minecart. A result failing func_70089_S yields
			// null, and the id of a found cart is cached for the next call.
			if (minecartUuid == null || this.field_70170_p == null)
				return null;
			int entityId = leaderMinecart ? this.leaderMinecartEntityId : this.followerMinecartEntityId;
			Entity entity = entityId >= 0 ? this.field_70170_p.func_73045_a(entityId) : null;
			if (!(entity instanceof AbstractMinecartEntity) && this.field_70170_p instanceof ServerWorld)
				entity = ((ServerWorld) this.field_70170_p).func_217461_a(minecartUuid);
			if (!(entity instanceof AbstractMinecartEntity) || !entity.func_70089_S())
				return null;
			if (leaderMinecart)
				this.leaderMinecartEntityId = entity.func_145782_y();
			else
				this.followerMinecartEntityId = entity.func_145782_y();
			return (AbstractMinecartEntity) entity;
		}

		@Nullable
		private static UUID readUuid(CompoundNBT compound, String key) {
			// Absent, non-string, empty or malformed values all read as null instead of throwing
			// an exception.
			if (!compound.func_150297_b(key, Constants.NBT.TAG_STRING))
				return null;
			String value = compound.func_74779_i(key);
			if (value == null || value.isEmpty())
				return null;
			try {
				return UUID.fromString(value);
			} catch (IllegalArgumentException exception) {
				return null;
			}
		}

		private static void writeUuid(CompoundNBT compound, String key, @Nullable UUID uuid) {
			if (uuid != null)
				compound.func_74778_a(key, uuid.toString());
		}

		private void updateVisualEndpoints(Vec3d firstPos, Vec3d secondPos) {
			if (this.currentVisualStartPos == null || this.currentVisualEndPos == null) {
				this.previousVisualStartPos = firstPos;
				this.currentVisualStartPos = firstPos;
				this.previousVisualEndPos = secondPos;
				this.currentVisualEndPos = secondPos;
				return;
			}

			this.previousVisualStartPos = this.currentVisualStartPos;
			this.currentVisualStartPos = firstPos;
			this.previousVisualEndPos = this.currentVisualEndPos;
			this.currentVisualEndPos = secondPos;
		}

		private void clearVisualEndpoints() {
			this.previousVisualStartPos = null;
			this.currentVisualStartPos = null;
			this.previousVisualEndPos = null;
			this.currentVisualEndPos = null;
		}

		private void updateInteractionBounds(@Nullable Vec3d startPos, @Nullable Vec3d endPos) {
			if (startPos == null || endPos == null) {
				this.func_174826_a(new AxisAlignedBB(
						this.func_226277_ct_() - INTERACTION_RADIUS,
						this.func_226278_cu_() - INTERACTION_RADIUS,
						this.func_226281_cx_() - INTERACTION_RADIUS,
						this.func_226277_ct_() + INTERACTION_RADIUS,
						this.func_226278_cu_() + INTERACTION_RADIUS,
						this.func_226281_cx_() + INTERACTION_RADIUS));
				return;
			}

			this.func_174826_a(new AxisAlignedBB(
					Math.min(startPos.field_72450_a, endPos.field_72450_a),
					Math.min(startPos.field_72448_b, endPos.field_72448_b),
					Math.min(startPos.field_72449_c, endPos.field_72449_c),
					Math.max(startPos.field_72450_a, endPos.field_72450_a),
					Math.max(startPos.field_72448_b, endPos.field_72448_b),
					Math.max(startPos.field_72449_c, endPos.field_72449_c)).func_186662_g(INTERACTION_RADIUS));
		}

		private void dropCouplerItem() {
			// Nothing drops if the item cannot be resolved or the created stack is empty.
			Item couplerItem = CouplerItem.resolveItem();
			if (couplerItem == null)
				return;
			ItemStack couplerStack = new ItemStack(couplerItem);
			if (!couplerStack.func_190926_b())
				this.func_199701_a_(couplerStack);
		}

		/**
		 * Zeroing the y component keeps slopes from counting as corners.
		 */
		private static Vec3d horizontal(Vec3d vector) {
			return new Vec3d(vector.field_72450_a, 0.0D, vector.field_72449_c);
		}

		/**
		 * Gives 0 for parallel or opposite directions and 1 for perpendicular ones, and 0 when
		 * either vector is near zero. For example, (1,0,0) and (1,0,1) give about 1 - 0.707 =
		 * 0.29.
		 */
		private static double computeAlignmentDifference(Vec3d firstDirection, Vec3d secondDirection) {
			if (firstDirection.func_189985_c() <= 1.0e-6D || secondDirection.func_189985_c() <= 1.0e-6D)
				return 0.0D;
			double alignment = Math.abs(firstDirection.func_72432_b().func_72430_b(secondDirection.func_72432_b()));
			return 1.0D - MathHelper.func_151237_a(alignment, 0.0D, 1.0D);
		}

		@Override
		public void func_70106_y() {
			this.clearVisualEndpoints();
			super.func_70106_y();
		}

		@Nullable
		private static Vec3d interpolateVisualPos(
				@Nullable Vec3d previousPos,
				@Nullable Vec3d currentPos,
				float partialTicks) {
			if (currentPos == null)
				return previousPos;
			if (previousPos == null)
				return currentPos;
			double progress = Math.max(0.0D, Math.min(1.0D, partialTicks));
			return previousPos.func_186678_a(1.0D - progress).func_178787_e(currentPos.func_186678_a(progress));
		}

		/**
		 * Result of one side resolution: the chosen sign (±1) and the lock value to store for the
		 * next call.
		 */
		private static final class AttachSideResolution {
			private final double attachSideSign;
			private final int nextSwitchLockTicks;

			private AttachSideResolution(double attachSideSign, int nextSwitchLockTicks) {
				this.attachSideSign = attachSideSign;
				this.nextSwitchLockTicks = nextSwitchLockTicks;
			}
		}
	}
}
