/*
 * Moves a riding player along a cable between two linked anchors, driven entirely from the tick
 * method when field_72995_K is false. configureRoute orients the route so it starts at the higher
 * attachment point and sets the progress fraction. Each tick checks for passengers, mutual anchor
 * links and a trolley in the rider's main hand. It then adds gravity scaled by the cable's slope,
 * applies drag and advances progress by speed divided by cable length, up to
 * ZiplineMath.getRideEndProgress. Every 20 moving ticks one point of durability is taken from the
 * trolley. The ride ends with the rider placed below the cable, or func_70106_y is called on
 * reload or when any check fails.
 */
package net.mcreator.asdf1234.entity;

import elnovik.zipline.ZiplineMath;

import java.util.ArrayList;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.mcreator.asdf1234.item.ZiplineTrolleyItem;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class ZiplineRideEntity extends Asdf1234ModElements.ModElement {
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();

	public ZiplineRideEntity(Asdf1234ModElements instance) {
		super(instance, 238);
	}

	private static EntityType<CustomEntity> createEntityType() {
		// Velocity updates are on with an update interval of 1, so clients receive the motion set
		// every tick; the box is 0.25 by 0.25.
		EntityType<CustomEntity> type = (EntityType<CustomEntity>) EntityType.Builder
				.<CustomEntity> func_220322_a(CustomEntity::new, EntityClassification.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
				.setUpdateInterval(1).setCustomClientFactory(CustomEntity::new).func_220321_a(0.25f, 0.25f).func_200706_c().func_200705_b()
				.func_206830_a("zipline_ride");
		type.setRegistryName("zipline_ride");
		return type;
	}

	@Override
	public void initElements() {
		elements.entities.add(() -> ENTITY_TYPE);
	}

	public static class CustomEntity extends Entity {
		private static final String START_POS_TAG = "StartPos";
		private static final String END_POS_TAG = "EndPos";
		private static final String PROGRESS_TAG = "Progress";
		private static final String SPEED_TAG = "Speed";
		/**
		 * Each tick adds 0.045 times the slope ratio to speed, then multiplies speed by 0.992.
		 */
		private static final double GRAVITY_ACCELERATION = 0.045D;
		private static final double LINEAR_DRAG = 0.992D;
		/**
		 * Progress within 0.00001 of the end value counts as reaching the end, so floating-point
		 * shortfall cannot leave the ride stuck just short of it.
		 */
		private static final double END_PROGRESS_EPSILON = 1.0E-5D;
		private static final int TROLLEY_DAMAGE_INTERVAL = 20;
		private static final double MIN_DAMAGE_SPEED = 0.01D;

		/**
		 * After configureRoute this is the anchor with the higher attachment Y, or on equal
		 * heights the one with the larger func_218275_a value.
		 */
		@Nullable
		private BlockPos anchorStartPos;
		@Nullable
		private BlockPos anchorEndPos;
		private double progress;
		private double speed;
		/**
		 * Counts consecutive ticks without a passenger and is reset to 0 whenever a passenger is
		 * present.
		 */
		private int emptyTicks;
		/**
		 * Counts only ticks that qualify for wear; it resets when it reaches the interval or when
		 * the rider is exempt.
		 */
		private int trolleyDamageTicks;
		private boolean restoredFromSave;

		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends CustomEntity> type, World world) {
			super(type, world);
			this.field_70145_X = true;
			this.func_189654_d(true);
		}

		/**
		 * The result depends only on the order of the two attachment points, not on which anchor
		 * the caller lists first, and the incoming progress is converted to match.
		 */
		public void configureRoute(BlockPos firstAnchorPos, BlockPos secondAnchorPos, double initialSegmentProgress) {
			Vec3d firstAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, firstAnchorPos);
			Vec3d secondAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, secondAnchorPos);

			if (secondAttachPos.field_72448_b > firstAttachPos.field_72448_b
					|| (secondAttachPos.field_72448_b == firstAttachPos.field_72448_b && secondAnchorPos.func_218275_a() >= firstAnchorPos.func_218275_a())) {
				this.anchorStartPos = secondAnchorPos.func_185334_h();
				this.anchorEndPos = firstAnchorPos.func_185334_h();
				// When the second anchor is higher, the fraction is measured from the other end:
				// an incoming 0.3 becomes 1.0 - 0.3 = 0.7, held within bounds 0 and 1.
				this.progress = MathHelper.func_151237_a(1.0D - initialSegmentProgress, 0.0D, 1.0D);
			} else {
				this.anchorStartPos = firstAnchorPos.func_185334_h();
				this.anchorEndPos = secondAnchorPos.func_185334_h();
				this.progress = MathHelper.func_151237_a(initialSegmentProgress, 0.0D, 1.0D);
			}

			this.restoredFromSave = false;
			// A fresh route always starts from rest; any speed it gains comes from the slope on
			// later ticks.
			this.speed = 0.0D;
			updateCablePosition();
		}

		public boolean matchesAnchors(BlockPos firstAnchorPos, BlockPos secondAnchorPos) {
			if (this.anchorStartPos == null || this.anchorEndPos == null) {
				return false;
			}

			return this.anchorStartPos.equals(firstAnchorPos) && this.anchorEndPos.equals(secondAnchorPos)
					|| this.anchorStartPos.equals(secondAnchorPos) && this.anchorEndPos.equals(firstAnchorPos);
		}

		public boolean wasRestoredFromSave() {
			return this.restoredFromSave;
		}

		@Override
		protected void func_70088_a() {
		}

		@Override
		protected void func_70037_a(CompoundNBT compound) {
			this.anchorStartPos = readBlockPos(compound, START_POS_TAG);
			this.anchorEndPos = readBlockPos(compound, END_POS_TAG);
			this.progress = compound.func_74769_h(PROGRESS_TAG);
			this.speed = compound.func_74769_h(SPEED_TAG);
			// A ride read from saved data is ended on its next tick where field_72995_K is false,
			// together with its passengers.
			this.restoredFromSave = true;
			updateCablePosition();
		}

		@Override
		protected void func_213281_b(CompoundNBT compound) {
			writeBlockPos(compound, START_POS_TAG, this.anchorStartPos);
			writeBlockPos(compound, END_POS_TAG, this.anchorEndPos);
			compound.func_74780_a(PROGRESS_TAG, this.progress);
			compound.func_74780_a(SPEED_TAG, this.speed);
		}

		@Override
		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		@Override
		public void func_70071_h_() {
			super.func_70071_h_();

			// Reapplied every tick, like the zeroing of field_70143_R, so any change made between
			// ticks lasts at most one tick.
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.field_70143_R = 0.0F;

			if (this.field_70170_p.field_72995_K) {
				return;
			}

			if (this.restoredFromSave) {
				stopRidingPassengers();
				this.func_70106_y();
				return;
			}

			// The count rises only on ticks with no passenger: 1, 2, then 3, which is above 2, so
			// func_70106_y runs on the third empty tick in a row.
			if (this.func_184188_bt().isEmpty()) {
				this.emptyTicks++;
				if (this.emptyTicks > 2) {
					this.func_70106_y();
				}
				return;
			}

			this.emptyTicks = 0;

			if (!hasValidAnchors()) {
				stopRidingPassengers();
				this.func_70106_y();
				return;
			}

			PlayerEntity ridingPlayer = getRidingPlayer();
			// Ends the ride when the first passenger is not a player or is not holding a trolley
			// item in func_184614_ca.
			if (ridingPlayer == null || !ZiplineTrolleyItem.isTrolleyItem(ridingPlayer.func_184614_ca())) {
				autoDismountPassengers();
				this.func_70106_y();
				return;
			}

			Vec3d startAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, this.anchorStartPos);
			Vec3d endAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, this.anchorEndPos);
			Vec3d cableVector = endAttachPos.func_178788_d(startAttachPos);
			double cableLength = cableVector.func_72433_c();
			// Cables of length 0.0001 or less are rejected before 1.0 / cableLength would produce
			// a huge or infinite scale.
			if (cableLength <= 1.0E-4D) {
				stopRidingPassengers();
				this.func_70106_y();
				return;
			}

			Vec3d cableDirection = cableVector.func_186678_a(1.0D / cableLength);
			double rideEndProgress = ZiplineMath.getRideEndProgress(this.field_70170_p, this.anchorStartPos, this.anchorEndPos);
			// Only descent counts: a start attachment 10 above the end over a 20-long cable gives
			// a ratio of 0.5, so speed grows by 0.0225 before drag. Level or rising cables give 0,
			// so speed only decays.
			double downhillRatio = Math.max(0.0D, startAttachPos.field_72448_b - endAttachPos.field_72448_b) / cableLength;
			this.speed += GRAVITY_ACCELERATION * downhillRatio;
			this.speed *= LINEAR_DRAG;

			// Speed is in blocks per tick, so dividing by cable length converts it to a fraction:
			// a speed of 0.5 on a 20-long cable adds 0.025. Progress is held between 0 and
			// rideEndProgress.
			this.progress = MathHelper.func_151237_a(this.progress + this.speed / cableLength, 0.0D, rideEndProgress);
			boolean reachedEnd = this.progress >= rideEndProgress - END_PROGRESS_EPSILON;
			if (reachedEnd) {
				this.progress = rideEndProgress;
				this.speed = 0.0D;
			}

			updateCablePosition();
			// The motion vector is zero at the end; otherwise it is the unit cable direction
			// scaled by the current speed.
			func_213317_d(reachedEnd ? Vec3d.field_186680_a : cableDirection.func_186678_a(this.speed));
			applyTrolleyDamage(ridingPlayer, reachedEnd);

			// The held stack is checked again because applyTrolleyDamage has just modified it.
			if (!ZiplineTrolleyItem.isTrolleyItem(ridingPlayer.func_184614_ca())) {
				autoDismountPassengers();
				this.func_70106_y();
				return;
			}

			if (reachedEnd) {
				autoDismountPassengers();
				this.func_70106_y();
			}
		}

		@Override
		public void func_184232_k(Entity passenger) {
			if (passenger.func_184187_bx() != this) {
				return;
			}

			Vec3d hangingPos = ZiplineMath.getHangingFeetPos(new Vec3d(func_226277_ct_(), func_226278_cu_(), func_226281_cx_()));
			passenger.func_70107_b(hangingPos.field_72450_a, hangingPos.field_72448_b, hangingPos.field_72449_c);
			passenger.field_70143_R = 0.0F;
		}

		@Override
		protected boolean func_184219_q(Entity passenger) {
			// Accepts only a PlayerEntity, and only while no one else is riding, so
			// getRidingPlayer needs to look only at index 0.
			return this.func_184188_bt().isEmpty() && passenger instanceof PlayerEntity;
		}

		@Override
		public double func_70042_X() {
			return 0.0D;
		}

		@Override
		public boolean func_70067_L() {
			return false;
		}

		@Override
		public boolean func_70104_M() {
			return false;
		}

		@Override
		protected boolean func_225502_at_() {
			return false;
		}

		public boolean shouldRiderSit() {
			return false;
		}

		/**
		 * Detaches every passenger without moving them. The list is copied so the loop does not
		 * depend on how func_184210_p changes the passenger list.
		 */
		private void stopRidingPassengers() {
			for (Entity passenger : new ArrayList<>(this.func_184188_bt())) {
				passenger.func_184210_p();
			}
		}

		/**
		 * Unlike stopRidingPassengers, this also places each passenger at the hanging feet
		 * position, computed once from the ride's current position. It clears their motion and
		 * field_70143_R.
		 */
		private void autoDismountPassengers() {
			Vec3d dismountFeetPos = ZiplineMath.getHangingFeetPos(new Vec3d(func_226277_ct_(), func_226278_cu_(), func_226281_cx_()));
			for (Entity passenger : new ArrayList<>(this.func_184188_bt())) {
				passenger.func_184210_p();
				// Server players are moved with func_70634_a; any other entity is moved with
				// func_70107_b.
				if (passenger instanceof ServerPlayerEntity) {
					((ServerPlayerEntity) passenger).func_70634_a(dismountFeetPos.field_72450_a, dismountFeetPos.field_72448_b, dismountFeetPos.field_72449_c);
				} else {
					passenger.func_70107_b(dismountFeetPos.field_72450_a, dismountFeetPos.field_72448_b, dismountFeetPos.field_72449_c);
				}
				passenger.func_213317_d(Vec3d.field_186680_a);
				passenger.field_70143_R = 0.0F;
			}
		}

		@Nullable
		private PlayerEntity getRidingPlayer() {
			return this.func_184188_bt().isEmpty() || !(this.func_184188_bt().get(0) instanceof PlayerEntity) ? null : (PlayerEntity) this.func_184188_bt().get(0);
		}

		/**
		 * Exempt riders reset the counter. Ticks below 0.01 speed are not counted unless the end
		 * was reached, so wear comes from 20 counted ticks rather than 20 ticks of riding.
		 */
		private void applyTrolleyDamage(PlayerEntity ridingPlayer, boolean reachedEnd) {
			if (!(ridingPlayer instanceof ServerPlayerEntity) || ridingPlayer.field_71075_bZ.field_75098_d) {
				this.trolleyDamageTicks = 0;
				return;
			}

			if (!reachedEnd && Math.abs(this.speed) < MIN_DAMAGE_SPEED) {
				return;
			}

			this.trolleyDamageTicks++;
			if (this.trolleyDamageTicks < TROLLEY_DAMAGE_INTERVAL) {
				return;
			}

			this.trolleyDamageTicks = 0;
			ItemStack trolleyStack = ridingPlayer.func_184614_ca();
			if (!ZiplineTrolleyItem.isTrolleyItem(trolleyStack)) {
				return;
			}

			// One point of wear is applied; the callback runs func_213334_d on the main hand of
			// the rider.
			trolleyStack.func_222118_a(1, ridingPlayer, damagedPlayer -> damagedPlayer.func_213334_d(Hand.MAIN_HAND));
		}

		/**
		 * Both ends must name each other, so removing or relinking either anchor ends the ride on
		 * its next tick.
		 */
		private boolean hasValidAnchors() {
			if (this.anchorStartPos == null || this.anchorEndPos == null || this.field_70170_p == null) {
				return false;
			}

			TileLinkState startState = getTileLinkState(this.anchorStartPos);
			TileLinkState endState = getTileLinkState(this.anchorEndPos);

			return startState.isLinkedTo(this.anchorEndPos) && endState.isLinkedTo(this.anchorStartPos);
		}

		private TileLinkState getTileLinkState(BlockPos pos) {
			if (!(this.field_70170_p.func_175625_s(pos) instanceof ZiplineAnchorBlock.CustomTileEntity)) {
				return TileLinkState.unlinked();
			}

			ZiplineAnchorBlock.CustomTileEntity tileEntity = (ZiplineAnchorBlock.CustomTileEntity) this.field_70170_p.func_175625_s(pos);
			return TileLinkState.of(tileEntity.getLinkedPos());
		}

		private void updateCablePosition() {
			if (this.anchorStartPos == null || this.anchorEndPos == null) {
				return;
			}

			Vec3d cablePoint = ZiplineMath.getZiplinePoint(this.field_70170_p, this.anchorStartPos, this.anchorEndPos, this.progress);
			// Unlike the mount node, the ride sits exactly on the cable point with no vertical
			// offset.
			func_70107_b(cablePoint.field_72450_a, cablePoint.field_72448_b, cablePoint.field_72449_c);
		}

		@Nullable
		private static BlockPos readBlockPos(CompoundNBT compound, String key) {
			if (!compound.func_150297_b(key, 10)) {
				return null;
			}

			CompoundNBT blockPosTag = compound.func_74775_l(key);
			return new BlockPos(blockPosTag.func_74762_e("X"), blockPosTag.func_74762_e("Y"), blockPosTag.func_74762_e("Z"));
		}

		private static void writeBlockPos(CompoundNBT compound, String key, @Nullable BlockPos pos) {
			if (pos == null) {
				return;
			}

			CompoundNBT blockPosTag = new CompoundNBT();
			blockPosTag.func_74768_a("X", pos.func_177958_n());
			blockPosTag.func_74768_a("Y", pos.func_177956_o());
			blockPosTag.func_74768_a("Z", pos.func_177952_p());
			compound.func_218657_a(key, blockPosTag);
		}

		/**
		 * Wraps the linked position read from an anchor tile; a position without an anchor tile
		 * maps to unlinked, and isLinkedTo returns false for a null link.
		 */
		private static final class TileLinkState {
			@Nullable
			private final BlockPos linkedPos;

			private TileLinkState(@Nullable BlockPos linkedPos) {
				this.linkedPos = linkedPos;
			}

			private static TileLinkState of(@Nullable BlockPos linkedPos) {
				return new TileLinkState(linkedPos);
			}

			private static TileLinkState unlinked() {
				return new TileLinkState(null);
			}

			private boolean isLinkedTo(BlockPos otherPos) {
				return this.linkedPos != null && this.linkedPos.equals(otherPos);
			}
		}
	}
}
