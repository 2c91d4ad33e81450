/*
 * Registers a custom furnace minecart entity type and defines the entity that uses it. The entity
 * keeps a horizontal "forward" facing as an int in its persistent data. After each server tick it
 * re-derives that facing from the cart's motion, a stored push, its live push vector or the rail
 * under it. It then rebuilds the furnace block it displays, so the furnace faces that way and
 * shows lit from the powered flag. Right-clicks pass coupler items through, try train leader
 * selection when sneaking, and otherwise open the fuel GUI; breaking the cart drops its stored
 * fuel and the cart item.
 */
package net.mcreator.asdf1234.entity;

import elnovik.minecart.CouplerMath;
import elnovik.minecart.FurnaceMinecartFuelHandler;
import elnovik.minecart.TrainManager;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.CouplerItem;
import net.mcreator.asdf1234.item.CustomFurnaceMinecartItem;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.FurnaceBlock;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.item.minecart.FurnaceMinecartEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class CustomFurnaceMinecartEntity extends Asdf1234ModElements.ModElement {
	/**
	 * Built once when the class loads; every CustomEntity constructor and the element supplier
	 * share this single instance.
	 */
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();
	public CustomFurnaceMinecartEntity(Asdf1234ModElements instance) {
		super(instance, 856);
		FMLJavaModLoadingContext.get().getModEventBus().register(this);
	}
	private static EntityType<CustomEntity> createEntityType() {
		// Hitbox is 0.98 wide by 0.7 tall, tracked within 64 blocks and updated every 3 ticks,
		// with velocity sync on; the client factory routes spawn packets to the packet constructor
		// below.
		EntityType<CustomEntity> type = (EntityType<CustomEntity>)EntityType.Builder.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(CustomEntity::new).func_220321_a(0.98f, 0.7f)
				.func_206830_a("custom_furnace_minecart");
		type.setRegistryName("custom_furnace_minecart");
		return (EntityType<CustomEntity>)type;
	}
	@Override
	public void initElements() {
		// The supplier hands back the shared static type rather than building a new one.
		this.elements.entities.add((Supplier<EntityType<?>>)()->ENTITY_TYPE);
	}
	public static class CustomEntity extends net.minecraft.entity.item.minecart.FurnaceMinecartEntity {
		/**
		 * Holds a horizontal index 0 to 3 in the entity's persistent data; a missing or non-int
		 * tag reads as NORTH.
		 */
		private static final String FORWARD_FACING_TAG = "ForwardFacing";
		/**
		 * Mostly compared against squared lengths (a length of about 0.01), but
		 * resolveHorizontalFacing compares it to absolute components.
		 */
		private static final double FORWARD_VECTOR_EPSILON = 0.0001D;

		/**
		 * The packet contents are ignored; the client instance is built from the shared type.
		 */
		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends CustomEntity> type, World world) {
			super((EntityType<? extends net.minecraft.entity.item.minecart.FurnaceMinecartEntity>)type, world);
		}

		/**
		 * Setting the previous position equal to the spawn point keeps the first frame from
		 * interpolating from elsewhere.
		 */
		public CustomEntity(World world, double x, double y, double z) {
			this(ENTITY_TYPE, world);
			this.func_70107_b(x, y, z);
			this.field_70169_q = x;
			this.field_70167_r = y;
			this.field_70166_s = z;
		}

		@Override
		public void func_70071_h_() {
			super.func_70071_h_();
			// Runs on the server only and after the parent tick, so the motion read by the facing
			// sync already reflects this tick's movement.
			if (!this.field_70170_p.field_72995_K) {
				this.syncForwardFacingWithRail();
				this.updateDisplayTileState();
			}
		}

		@Override
		public boolean func_184230_a(PlayerEntity player, Hand hand) {
			// Returning false leaves the interaction to the coupler item and skips both leader
			// selection and the fuel GUI.
			if (CouplerItem.isCouplerItem(player.func_184586_b(hand)))
				return false;
			if (!this.field_70170_p.field_72995_K && hand == Hand.MAIN_HAND && player.func_225608_bj_() && player instanceof ServerPlayerEntity && this.field_70170_p instanceof ServerWorld) {
				TrainManager.LeaderSelectionResult leaderSelectionResult = TrainManager.setTrainLeader((ServerWorld)this.field_70170_p, this);
				// NOT_IN_TRAIN falls through to the fuel GUI; any other result consumes the click,
				// showing its message if it has one.
				if (leaderSelectionResult != TrainManager.LeaderSelectionResult.NOT_IN_TRAIN) {
					if (leaderSelectionResult.getMessage() != null)
						player.func_146105_b(new net.minecraft.util.text.StringTextComponent(leaderSelectionResult.getMessage()), true);
					return true;
				}
			}
			// An off-hand call still returns true but opens nothing, so one click cannot open the
			// GUI twice.
			if (!this.field_70170_p.field_72995_K && hand == Hand.MAIN_HAND && player instanceof ServerPlayerEntity)
				FurnaceMinecartFuelHandler.openFuelGui((ServerPlayerEntity)player, this);
			return true;
		}

		public void setForwardFacing(Direction facing) {
			storeForwardFacing(facing, true);
		}

		private void storeForwardFacing(Direction facing, boolean alignYaw) {
			// A null or vertical facing is stored as NORTH.
			Direction horizontalFacing = (facing != null && facing.func_176740_k().func_176722_c()) ? facing : Direction.NORTH;
			CompoundNBT data = this.getPersistentData();
			Direction previousFacing = getForwardFacing();
			// Type id 3 is the NBT int tag; the write is skipped when the same valid value is
			// already stored.
			if (previousFacing != horizontalFacing || !data.func_150297_b(FORWARD_FACING_TAG, 3))
				data.func_74768_a(FORWARD_FACING_TAG, horizontalFacing.func_176736_b());
			// Tick-time syncing passes false so rail-derived changes do not overwrite the cart's
			// yaw.
			if (alignYaw) {
				float yaw = horizontalFacing.func_185119_l();
				this.field_70177_z = yaw;
				this.field_70126_B = yaw;
			}
		}

		public Direction getForwardFacing() {
			CompoundNBT data = this.getPersistentData();
			if (!data.func_150297_b(FORWARD_FACING_TAG, 3))
				return Direction.NORTH;
			// Clamping keeps a corrupted stored value inside the four horizontal indices.
			int horizontalIndex = MathHelper.func_76125_a(data.func_74762_e(FORWARD_FACING_TAG), 0, 3);
			return Direction.func_176731_b(horizontalIndex);
		}

		public void ensureForwardPushDirection() {
			// A push that already has squared length above the epsilon is left alone; only a
			// near-zero push is filled in.
			if (this.field_94111_a * this.field_94111_a + this.field_94109_b * this.field_94109_b > FORWARD_VECTOR_EPSILON)
				return;
			Vec3d facingVector = getForwardVector();
			Vec3d trackDirection = CouplerMath.getTrackDirectionAt(this, CouplerMath.getMinecartPos(this));
			double trackLengthSq = trackDirection.field_72450_a * trackDirection.field_72450_a + trackDirection.field_72449_c * trackDirection.field_72449_c;
			// On no readable track the push is the raw facing, e.g. EAST gives (1, 0).
			if (trackLengthSq <= FORWARD_VECTOR_EPSILON) {
				this.field_94111_a = facingVector.field_72450_a;
				this.field_94109_b = facingVector.field_72449_c;
				return;
			}
			Vec3d horizontalTrackDirection = (new Vec3d(trackDirection.field_72450_a, 0.0D, trackDirection.field_72449_c)).func_72432_b();
			// The track axis is flipped to agree with the facing: track (0,0,1) with facing NORTH
			// (0,0,-1) has dot -1, so the push becomes (0,-1).
			if (horizontalTrackDirection.func_72430_b(facingVector) < 0.0D)
				horizontalTrackDirection = horizontalTrackDirection.func_186678_a(-1.0D);
			this.field_94111_a = horizontalTrackDirection.field_72450_a;
			this.field_94109_b = horizontalTrackDirection.field_72449_c;
		}
		public Vec3d getForwardVector() {
			Direction facing = getForwardFacing();
			// A unit vector because each horizontal facing has exactly one nonzero offset of ±1.
			return new Vec3d(facing.func_82601_c(), 0.0D, facing.func_82599_e());
		}

		private void syncForwardFacingWithRail() {
			Direction currentFacing = getForwardFacing();
			Direction resolvedFacing = resolveRuntimeForwardFacing(currentFacing);
			// Only a changed facing is written, and yaw stays as it is.
			if (resolvedFacing != currentFacing)
				storeForwardFacing(resolvedFacing, false);
		}

		private Direction resolveRuntimeForwardFacing(Direction fallbackFacing) {
			Vec3d forwardReference = resolveForwardReference();
			// A zero reference leaves the current facing unchanged.
			if (forwardReference.func_189985_c() <= FORWARD_VECTOR_EPSILON)
				return fallbackFacing != null ? fallbackFacing : Direction.NORTH;
			return resolveHorizontalFacing(forwardReference, fallbackFacing);
		}

		/**
		 * Tries in order: horizontal motion, the StoredPushX/Z values, the live push components,
		 * then the track axis turned to match the current facing; returns zero when all are near
		 * zero.
		 */
		private Vec3d resolveForwardReference() {
			Vec3d motion = this.func_213322_ci();
			Vec3d horizontalMotion = new Vec3d(motion.field_72450_a, 0.0D, motion.field_72449_c);
			if (horizontalMotion.func_189985_c() > FORWARD_VECTOR_EPSILON)
				return horizontalMotion.func_72432_b();
			CompoundNBT data = this.getPersistentData();
			// Missing keys read as 0, so this step is skipped when nothing was stored.
			Vec3d storedPush = new Vec3d(data.func_74769_h("StoredPushX"), 0.0D, data.func_74769_h("StoredPushZ"));
			if (storedPush.func_189985_c() > FORWARD_VECTOR_EPSILON)
				return storedPush.func_72432_b();
			Vec3d pushVector = new Vec3d(this.field_94111_a, 0.0D, this.field_94109_b);
			if (pushVector.func_189985_c() > FORWARD_VECTOR_EPSILON)
				return pushVector.func_72432_b();
			Vec3d trackDirection = CouplerMath.getTrackDirectionAt(this, CouplerMath.getMinecartPos(this));
			Vec3d horizontalTrackDirection = new Vec3d(trackDirection.field_72450_a, 0.0D, trackDirection.field_72449_c);
			if (horizontalTrackDirection.func_189985_c() <= FORWARD_VECTOR_EPSILON)
				return Vec3d.field_186680_a;
			Vec3d fallbackForward = getForwardVector();
			Vec3d normalizedTrackDirection = horizontalTrackDirection.func_72432_b();
			if (normalizedTrackDirection.func_72430_b(fallbackForward) < 0.0D)
				normalizedTrackDirection = normalizedTrackDirection.func_186678_a(-1.0D);
			return normalizedTrackDirection;
		}

		public void func_94095_a(DamageSource source) {
			// The cart is removed before the game rule check, so it vanishes even when no drops
			// are allowed.
			this.func_70106_y();
			if (!this.field_70170_p.func_82736_K().func_223586_b(GameRules.field_223604_g))
				return;
			FurnaceMinecartFuelHandler.dropStoredFuel(this);
			ItemStack dropStack = new ItemStack(CustomFurnaceMinecartItem.resolveItem());
			// A custom name on the cart is copied onto the dropped item.
			if (this.func_145818_k_())
				dropStack.func_200302_a(this.func_200201_e());
			this.func_199701_a_(dropStack);
		}

		@Override
		public BlockState func_180457_u() {
			return buildDisplayTileState();
		}

		@Override
		public IPacket<?> func_213297_N() {
			// The Forge spawn packet makes the client build the entity through the custom client
			// factory.
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		private void updateDisplayTileState() {
			BlockState desiredState = buildDisplayTileState();
			// Writes only when no custom display tile is set yet or the computed state differs,
			// avoiding redundant updates every tick.
			if (!func_94100_s() || !desiredState.equals(func_174897_t()))
				func_174899_a(desiredState);
		}

		private BlockState buildDisplayTileState() {
			// Facing comes from resolveDisplayFurnaceFacing, and the lit property mirrors
			// func_94108_c.
			return Blocks.field_150460_al.func_176223_P()
					.func_206870_a(FurnaceBlock.field_220090_a, resolveDisplayFurnaceFacing())
					.func_206870_a(FurnaceBlock.field_220091_b, Boolean.valueOf(func_94108_c()));
		}

		// Picks the furnace facing that, once rotated by the minecart's render yaw, points closest to the forward facing.
		private net.minecraft.util.Direction resolveDisplayFurnaceFacing() {
			// EAST and WEST facings are reversed before matching; NORTH and SOUTH are used as
			// stored.
			net.minecraft.util.Direction desiredWorldFacing = getForwardFacing();
			if (desiredWorldFacing.func_176740_k() == net.minecraft.util.Direction.Axis.X)
				desiredWorldFacing = desiredWorldFacing.func_176734_d();
			Vec3d trackDirection = CouplerMath.getTrackDirectionAt(this, CouplerMath.getMinecartPos(this));
			Vec3d horizontalTrackDirection = new Vec3d(trackDirection.field_72450_a, 0.0D, trackDirection.field_72449_c);
			// Without a readable track the desired facing is returned directly, skipping the yaw
			// correction.
			if (horizontalTrackDirection.func_189985_c() <= FORWARD_VECTOR_EPSILON)
				return desiredWorldFacing;
			// For track (1,0,0), atan2(0, 1) is 0, so the render yaw is 180 degrees.
			double renderYawDegrees = 180.0D - Math.toDegrees(Math.atan2(horizontalTrackDirection.field_72449_c, horizontalTrackDirection.field_72450_a));
			net.minecraft.util.Direction bestFacing = net.minecraft.util.Direction.NORTH;
			double bestScore = Double.NEGATIVE_INFINITY;
			// Each horizontal candidate is scored by its dot product with the desired facing; the
			// strict comparison keeps the earliest candidate on a tie.
			for (net.minecraft.util.Direction candidateFacing : net.minecraft.util.Direction.Plane.HORIZONTAL) {
				// The extra 90 degree turn is applied before the track yaw.
				Vec3d predictedWorldFacing = rotateY(rotateY(directionToVector(candidateFacing), 90.0D), renderYawDegrees);
				double score = predictedWorldFacing.func_72430_b(directionToVector(desiredWorldFacing));
				if (score > bestScore) {
					bestScore = score;
					bestFacing = candidateFacing;
				}
			}
			return bestFacing;
		}

		private static Vec3d directionToVector(net.minecraft.util.Direction direction) {
			return new Vec3d(direction.func_82601_c(), 0.0D, direction.func_82599_e());
		}

		private static Vec3d rotateY(Vec3d vector, double degrees) {
			double radians = Math.toRadians(degrees);
			double sin = Math.sin(radians);
			double cos = Math.cos(radians);
			// Standard rotation about Y in the x/z plane: (1,0,0) turned by 90 degrees becomes
			// roughly (0,0,1); any y component is dropped.
			double x = vector.field_72450_a * cos - vector.field_72449_c * sin;
			double z = vector.field_72450_a * sin + vector.field_72449_c * cos;
			return new Vec3d(x, 0.0D, z);
		}

		private static Direction resolveHorizontalFacing(Vec3d vector, @Nullable Direction fallbackFacing) {
			double absX = Math.abs(vector.field_72450_a);
			double absZ = Math.abs(vector.field_72449_c);
			if (absX <= FORWARD_VECTOR_EPSILON && absZ <= FORWARD_VECTOR_EPSILON)
				return fallbackFacing != null ? fallbackFacing : Direction.NORTH;
			// Ties go to the X axis and a zero component counts as positive, so (0.7, 0, -0.7)
			// yields EAST.
			if (absX >= absZ)
				return vector.field_72450_a >= 0.0D ? Direction.EAST : Direction.WEST;
			return vector.field_72449_c >= 0.0D ? Direction.SOUTH : Direction.NORTH;
		}

	}

}
