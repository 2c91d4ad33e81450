/*
 * Registers an entity type for a boat whose main update override re-implements the inherited
 * update: status tracking, motion damping, steering, movement, rocking, paddles and pushing nearby
 * entities. The parent's private state (status, momentum, inputs, paddle positions, water level,
 * glide) is read and written through the shared reflection helper BOAT_ACCESS, so the override
 * changes the parent's own fields rather than copies of them. Each update saves the old status and
 * computes the new one. updateCustomMotion then applies gravity, buoyancy and momentum. On the
 * side that sends CSteerBoatPacket, controlCustomBoat adds player input before the move.
 */
package net.mcreator.asdf1234.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.OldBoatItem;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.client.CSteerBoatPacket;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.EntityPredicates;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class OldBoatEntity extends Asdf1234ModElements.ModElement {
	/**
	 * Built once when the class initialises; initElements hands out this same object through a
	 * supplier.
	 */
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();
	public OldBoatEntity(Asdf1234ModElements instance) {
		super(instance, 245);
	}

	private static EntityType<CustomEntity> createEntityType() {
		// Both the regular factory and the client factory build CustomEntity; the client path
		// ignores the spawn packet and always uses ENTITY_TYPE.
		EntityType<CustomEntity> type = EntityType.Builder.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MISC)
				.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(CustomEntity::new)
				.func_220321_a(1.375F, 0.5625F)
				.func_206830_a("old_boat");
		type.setRegistryName("old_boat");
		return type;
	}

	@Override
	public void initElements() {
		elements.entities.add(() -> ENTITY_TYPE);
	}

	public static class CustomEntity extends BoatEntity {
		/**
		 * Applied after input when the boat is in water or ridden, on top of momentum; with
		 * momentum 0.9 horizontal speed keeps 0.9 × 0.94 = 0.846 per update before input is added.
		 */
		private static final double HORIZONTAL_SPEED_FACTOR = 0.94;
		/**
		 * Degrees added to or taken from deltaRotation per update while one turn key is held;
		 * deltaRotation is first scaled by momentum, so it settles at 0.35 / (1 − m), e.g. 3.5
		 * degrees per update at m = 0.9.
		 */
		private static final float TURN_RESPONSE_FACTOR = 0.35F;
		/**
		 * Small forward push given only while exactly one turn key is held and neither forward nor
		 * back is.
		 */
		private static final float TURN_DRIFT_ACCELERATION = 0.005F;
		private static final float FORWARD_ACCELERATION = 0.04F;
		private static final float REVERSE_ACCELERATION = 0.005F;
		/**
		 * Together with the value below, moves the seated passenger up 0.125 and 0.3125 opposite
		 * the facing direction.
		 */
		private static final double PASSENGER_VERTICAL_OFFSET = 0.125;
		private static final double PASSENGER_BACK_OFFSET = 0.3125;
		/**
		 * Added to the water level both when snapping onto water and when computing buoyancy, so
		 * the rest height sits 0.125 above it.
		 */
		private static final double WATER_BUOYANCY_OFFSET = 0.125;
		private static final double VANILLA_WATERLINE_OFFSET = 0.101;
		private static final float FULL_ROTATION = (float) (Math.PI * 2.0);
		/**
		 * Paddles advance by 2π / 16 = π/8 per update, so one full turn takes 16 updates.
		 */
		private static final float PADDLE_ROTATION_STEP = FULL_ROTATION / 16.0F;
		private static final double PADDLE_SOUND_ANGLE = Math.PI / 4.0;
		private static final double WATER_PUSH_FACTOR = 0.06153846016296973;
		/**
		 * Created during class initialisation, so a BoatEntity member that cannot be found fails
		 * that initialisation rather than the first update.
		 */
		private static final BoatReflectionAccess BOAT_ACCESS = new BoatReflectionAccess();

		/**
		 * The spawn packet's contents are not read.
		 */
		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends BoatEntity> type, World world) {
			super(type, world);
			// Every instance starts as BoatEntity.Type.OAK.
			this.func_184458_a(BoatEntity.Type.OAK);
		}

		public CustomEntity(World world, double x, double y, double z) {
			this(ENTITY_TYPE, world);
			// The same coordinates are also copied into three further inherited fields, so they
			// agree with the position from the start.
			this.func_70107_b(x, y, z);
			this.field_70169_q = x;
			this.field_70167_r = y;
			this.field_70166_s = z;
		}

		@Override
		public void func_70071_h_() {
			// The old status must be stored before the new one is computed, because
			// updateCustomMotion compares the two to detect landing from the air.
			BoatEntity.Status previousStatus = BOAT_ACCESS.getStatus(this);
			BOAT_ACCESS.setPreviousStatus(this, previousStatus);
			BoatEntity.Status currentStatus = BOAT_ACCESS.invokeGetBoatStatus(this);
			BOAT_ACCESS.setStatus(this, currentStatus);
			// The counter grows by one per submerged update and resets on any other status, so the
			// server-side check below fires only after 60 consecutive submerged updates.
			if (currentStatus == BoatEntity.Status.UNDER_WATER || currentStatus == BoatEntity.Status.UNDER_FLOWING_WATER) {
				BOAT_ACCESS.setOutOfControlTicks(this, BOAT_ACCESS.getOutOfControlTicks(this) + 1.0F);
			} else {
				BOAT_ACCESS.setOutOfControlTicks(this, 0.0F);
			}
			if (!this.field_70170_p.field_72995_K && BOAT_ACCESS.getOutOfControlTicks(this) >= 60.0F) {
				this.func_184226_ay();
			}
			// Both inherited counters count down by one per update and stop at zero.
			if (this.func_70268_h() > 0) {
				this.func_70265_b(this.func_70268_h() - 1);
			}
			if (this.func_70271_g() > 0.0F) {
				this.func_70266_a(this.func_70271_g() - 1.0F);
			}
			if (!this.field_70170_p.field_72995_K) {
				this.func_70052_a(6, this.func_225510_bt_());
			}
			this.func_70030_z();
			BOAT_ACCESS.invokeTickLerp(this);
			// When func_184186_bw is false, motion is zeroed instead of simulated.
			if (this.func_184186_bw()) {
				// Paddles stop unless the first passenger is a player.
				if (this.func_184188_bt().isEmpty() || !(this.func_184188_bt().get(0) instanceof PlayerEntity)) {
					this.func_184445_a(false, false);
				}
				// Damping runs before input, so acceleration added in controlCustomBoat is not
				// scaled by momentum until the next update.
				this.updateCustomMotion();
				if (this.field_70170_p.field_72995_K) {
					this.controlCustomBoat();
					// Sends both paddle states so the other side animates the same paddles.
					this.field_70170_p.func_184135_a(new CSteerBoatPacket(this.func_184457_a(0), this.func_184457_a(1)));
				}
				if (this.func_70090_H() || this.func_184179_bs() != null) {
					Vec3d motion = this.func_213322_ci();
					this.func_213293_j(motion.field_72450_a * HORIZONTAL_SPEED_FACTOR, motion.field_72448_b,
							motion.field_72449_c * HORIZONTAL_SPEED_FACTOR);
				}
				this.func_213315_a(MoverType.SELF, this.func_213322_ci());
			} else {
				this.func_213317_d(Vec3d.field_186680_a);
			}
			BOAT_ACCESS.invokeUpdateRocking(this);
			this.tickCustomPaddles();
			this.func_145775_I();
			// The search box is widened by 0.2 horizontally and shrunk by 0.01 vertically;
			// entities for which func_184196_w(this) is true are not pushed.
			List<Entity> nearbyEntities = this.field_70170_p.func_175674_a(this,
					this.func_174813_aQ().func_72314_b(0.20000000298023224, -0.009999999776482582, 0.20000000298023224),
					EntityPredicates.func_200823_a(this));
			if (!nearbyEntities.isEmpty()) {
				for (Entity entity : nearbyEntities) {
					if (!entity.func_184196_w(this)) {
						this.func_70108_f(entity);
					}
				}
			}
		}

		@Override
		public void func_184232_k(Entity passenger) {
			super.func_184232_k(passenger);
			if (this.func_184196_w(passenger)) {
				float yawRadians = this.field_70177_z * ((float) Math.PI / 180F);
				double backwardOffsetX = MathHelper.func_76126_a(yawRadians) * PASSENGER_BACK_OFFSET;
				double backwardOffsetZ = -MathHelper.func_76134_b(yawRadians) * PASSENGER_BACK_OFFSET;
				passenger.func_70107_b(passenger.func_226277_ct_() + backwardOffsetX,
						passenger.func_226278_cu_() + PASSENGER_VERTICAL_OFFSET, passenger.func_226281_cx_() + backwardOffsetZ);
			}
		}

		/**
		 * Accepts a rider only while the boat is empty, so it holds at most one, and never while
		 * the FluidTags.field_206959_a check holds.
		 */
		protected boolean func_184219_q(Entity passenger) {
			return this.func_184188_bt().isEmpty() && !this.func_208600_a(FluidTags.field_206959_a);
		}

		public Item func_184455_j() {
			return OldBoatItem.resolveItem();
		}

		/**
		 * Uses Forge's spawn packet so the client builds the entity through the custom client
		 * factory.
		 */
		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		private void updateCustomMotion() {
			// Zero when func_189652_ae is true, otherwise a constant downward pull added to
			// vertical motion.
			double gravity = this.func_189652_ae() ? 0.0 : -0.03999999910593033;
			double buoyancyForce = 0.0;
			// Each status branch below replaces this; it stays only if the status matches none of
			// them.
			BOAT_ACCESS.setMomentum(this, 0.05F);
			BoatEntity.Status previousStatus = BOAT_ACCESS.getPreviousStatus(this);
			BoatEntity.Status currentStatus = BOAT_ACCESS.getStatus(this);
			// Landing from air into water snaps the boat onto the surface, drops vertical motion
			// and forces IN_WATER, skipping the normal damping for this update.
			if (previousStatus == BoatEntity.Status.IN_AIR && currentStatus != BoatEntity.Status.IN_AIR
					&& currentStatus != BoatEntity.Status.ON_LAND) {
				BOAT_ACCESS.setWaterLevel(this, this.func_226283_e_(1.0));
				// E.g. water level 63.0 and height 0.5625 give y = 63.0 − 0.5625 + 0.101 + 0.125 =
				// 62.6635.
				this.func_70107_b(this.func_226277_ct_(),
						this.func_184451_k() - this.func_213302_cg() + VANILLA_WATERLINE_OFFSET + WATER_BUOYANCY_OFFSET,
						this.func_226281_cx_());
				this.func_213317_d(this.func_213322_ci().func_216372_d(1.0, 0.0, 1.0));
				BOAT_ACCESS.setLastYd(this, 0.0);
				BOAT_ACCESS.setStatus(this, BoatEntity.Status.IN_WATER);
				return;
			}
			if (currentStatus == BoatEntity.Status.IN_WATER) {
				// Depth below the raised waterline relative to boat height: water level 63.0 and y
				// 62.6 give (63.125 − 62.6) / 0.5625 ≈ 0.933.
				buoyancyForce = (BOAT_ACCESS.getWaterLevel(this) + WATER_BUOYANCY_OFFSET - this.func_226278_cu_()) / this.func_213302_cg();
				BOAT_ACCESS.setMomentum(this, 0.9F);
			} else if (currentStatus == BoatEntity.Status.UNDER_FLOWING_WATER) {
				gravity = -7.0E-4;
				BOAT_ACCESS.setMomentum(this, 0.9F);
			} else if (currentStatus == BoatEntity.Status.UNDER_WATER) {
				buoyancyForce = 0.009999999776482582;
				BOAT_ACCESS.setMomentum(this, 0.45F);
			} else if (currentStatus == BoatEntity.Status.IN_AIR) {
				BOAT_ACCESS.setMomentum(this, 0.9F);
			} else if (currentStatus == BoatEntity.Status.ON_LAND) {
				// On land the momentum is the current glide, and while a player drives, the glide
				// stored for the next update is halved.
				BOAT_ACCESS.setMomentum(this, BOAT_ACCESS.getBoatGlide(this));
				if (this.func_184179_bs() instanceof PlayerEntity) {
					BOAT_ACCESS.setBoatGlide(this, BOAT_ACCESS.getBoatGlide(this) / 2.0F);
				}
			}
			Vec3d motion = this.func_213322_ci();
			float momentum = BOAT_ACCESS.getMomentum(this);
			// Horizontal motion is scaled by momentum, vertical motion only gets gravity added;
			// deltaRotation decays by the same factor.
			this.func_213293_j(motion.field_72450_a * momentum, motion.field_72448_b + gravity, motion.field_72449_c * momentum);
			BOAT_ACCESS.setDeltaRotation(this, BOAT_ACCESS.getDeltaRotation(this) * momentum);
			// Only upward buoyancy is applied: with 0.933 the vertical speed becomes (vy + 0.933 ×
			// 0.0615) × 0.75 ≈ (vy + 0.0574) × 0.75.
			if (buoyancyForce > 0.0) {
				Vec3d adjustedMotion = this.func_213322_ci();
				this.func_213293_j(adjustedMotion.field_72450_a,
						(adjustedMotion.field_72448_b + buoyancyForce * WATER_PUSH_FACTOR) * 0.75, adjustedMotion.field_72449_c);
			}
		}

		private void controlCustomBoat() {
			// Input is applied only while func_184207_aI holds.
			if (!this.func_184207_aI()) {
				return;
			}
			float acceleration = 0.0F;
			if (BOAT_ACCESS.isLeftInputDown(this)) {
				BOAT_ACCESS.setDeltaRotation(this, BOAT_ACCESS.getDeltaRotation(this) - TURN_RESPONSE_FACTOR);
			}
			if (BOAT_ACCESS.isRightInputDown(this)) {
				BOAT_ACCESS.setDeltaRotation(this, BOAT_ACCESS.getDeltaRotation(this) + TURN_RESPONSE_FACTOR);
			}
			// Both turn keys together cancel out and give no drift push.
			if (BOAT_ACCESS.isRightInputDown(this) != BOAT_ACCESS.isLeftInputDown(this)
					&& !BOAT_ACCESS.isForwardInputDown(this) && !BOAT_ACCESS.isBackInputDown(this)) {
				acceleration += TURN_DRIFT_ACCELERATION;
			}
			// Yaw is in degrees; the trigonometry below converts it to radians.
			this.field_70177_z += BOAT_ACCESS.getDeltaRotation(this);
			if (BOAT_ACCESS.isForwardInputDown(this)) {
				acceleration += FORWARD_ACCELERATION;
			}
			if (BOAT_ACCESS.isBackInputDown(this)) {
				acceleration -= REVERSE_ACCELERATION;
			}
			// Pushes along the facing direction: at yaw 0 forward adds +0.04 to Z; back alone
			// subtracts 0.005.
			this.func_213317_d(this.func_213322_ci().func_72441_c(MathHelper.func_76126_a(-this.field_70177_z * ((float) Math.PI / 180F)) * acceleration,
					0.0, MathHelper.func_76134_b(this.field_70177_z * ((float) Math.PI / 180F)) * acceleration));
			// The first paddle turns for forward or for a right-only turn, the second for forward
			// or a left-only turn.
			this.func_184445_a((BOAT_ACCESS.isRightInputDown(this) && !BOAT_ACCESS.isLeftInputDown(this)) || BOAT_ACCESS.isForwardInputDown(this),
					(BOAT_ACCESS.isLeftInputDown(this) && !BOAT_ACCESS.isRightInputDown(this)) || BOAT_ACCESS.isForwardInputDown(this));
		}

		private void tickCustomPaddles() {
			// Field.get returns the parent's own array, so writes below change the boat's paddle
			// state directly.
			float[] paddlePositions = BOAT_ACCESS.getPaddlePositions(this);
			for (int paddle = 0; paddle <= 1; ++paddle) {
				if (this.func_184457_a(paddle)) {
					// A sound plays when this step carries the paddle angle, modulo a full turn,
					// across π/4, e.g. from π/8 to π/4, about once per 16 steps, unless
					// func_174814_R is true.
					if (!this.func_174814_R() && paddlePositions[paddle] % FULL_ROTATION <= PADDLE_SOUND_ANGLE && (paddlePositions[paddle]
							+ PADDLE_ROTATION_STEP) % FULL_ROTATION >= PADDLE_SOUND_ANGLE) {
						SoundEvent paddleSound = this.func_193047_k();
						if (paddleSound != null) {
							Vec3d look = this.func_70676_i(1.0F);
							// Paddle 1 sounds at (−look.z, look.x) from the boat and paddle 0 at
							// the mirrored offset, one on each side.
							double soundX = this.func_226277_ct_() + (paddle == 1 ? -look.field_72449_c : look.field_72449_c);
							double soundZ = this.func_226281_cx_() + (paddle == 1 ? look.field_72450_a : -look.field_72450_a);
							// Pitch is randomised between 0.8 and 1.2.
							this.field_70170_p.func_184148_a((PlayerEntity) null, soundX, this.func_226278_cu_(), soundZ, paddleSound,
									this.func_184176_by(), 1.0F, 0.8F + 0.4F * this.field_70146_Z.nextFloat());
						}
					}
					paddlePositions[paddle] = paddlePositions[paddle] + PADDLE_ROTATION_STEP;
					continue;
				}
				// A paddle that is not moving snaps back to angle 0.
				paddlePositions[paddle] = 0.0F;
			}
		}
	}

	// Reflective access to BoatEntity's private state; each member is looked up by its SRG name first, then its MCP name.
	private static final class BoatReflectionAccess {
		private final Field paddlePositionsField = this.field("field_184470_f", "paddlePositions");
		private final Field momentumField = this.field("field_184472_g", "momentum");
		private final Field outOfControlTicksField = this.field("field_184474_h", "outOfControlTicks");
		private final Field deltaRotationField = this.field("field_184475_as", "deltaRotation");
		private final Field leftInputDownField = this.field("field_184480_az", "leftInputDown");
		private final Field rightInputDownField = this.field("field_184459_aA", "rightInputDown");
		private final Field forwardInputDownField = this.field("field_184461_aB", "forwardInputDown");
		private final Field backInputDownField = this.field("field_184463_aC", "backInputDown");
		private final Field waterLevelField = this.field("field_184465_aD", "waterLevel");
		private final Field boatGlideField = this.field("field_184467_aE", "boatGlide");
		private final Field statusField = this.field("field_184469_aF", "status");
		private final Field previousStatusField = this.field("field_184471_aG", "previousStatus");
		private final Field lastYdField = this.field("field_184473_aH", "lastYd");
		private final Method tickLerpMethod = this.method("func_184447_s", "tickLerp");
		private final Method getBoatStatusMethod = this.method("func_184449_t", "getBoatStatus");
		private final Method updateRockingMethod = this.method("func_203057_r", "updateRocking");

		/**
		 * Names are tried in order and the first declared field found wins; if none match, the
		 * exception lists every name tried.
		 */
		private Field field(String... names) {
			for (String name : names) {
				try {
					Field field = BoatEntity.class.getDeclaredField(name);
					field.setAccessible(true);
					return field;
				} catch (ReflectiveOperationException ignored) {
				}
			}
			throw new IllegalStateException("Missing BoatEntity field: " + String.join(", ", names));
		}

		/**
		 * Looks up only methods with no parameters.
		 */
		private Method method(String... names) {
			for (String name : names) {
				try {
					Method method = BoatEntity.class.getDeclaredMethod(name);
					method.setAccessible(true);
					return method;
				} catch (ReflectiveOperationException ignored) {
				}
			}
			throw new IllegalStateException("Missing BoatEntity method: " + String.join(", ", names));
		}

		private void invokeTickLerp(BoatEntity boat) {
			this.invokeVoid(this.tickLerpMethod, boat);
		}

		private BoatEntity.Status invokeGetBoatStatus(BoatEntity boat) {
			return (BoatEntity.Status) this.invoke(this.getBoatStatusMethod, boat);
		}

		private void invokeUpdateRocking(BoatEntity boat) {
			this.invokeVoid(this.updateRockingMethod, boat);
		}

		private BoatEntity.Status getStatus(BoatEntity boat) {
			return (BoatEntity.Status) this.get(this.statusField, boat);
		}

		private void setStatus(BoatEntity boat, BoatEntity.Status status) {
			this.set(this.statusField, boat, status);
		}

		private BoatEntity.Status getPreviousStatus(BoatEntity boat) {
			return (BoatEntity.Status) this.get(this.previousStatusField, boat);
		}

		private void setPreviousStatus(BoatEntity boat, BoatEntity.Status status) {
			this.set(this.previousStatusField, boat, status);
		}

		private float[] getPaddlePositions(BoatEntity boat) {
			return (float[]) this.get(this.paddlePositionsField, boat);
		}

		private float getMomentum(BoatEntity boat) {
			// Field.get boxes primitive fields, so the value arrives as a Float and is unboxed
			// here.
			return ((Float) this.get(this.momentumField, boat)).floatValue();
		}

		private void setMomentum(BoatEntity boat, float momentum) {
			// The boxed Float is unwrapped by Field.set; the boxed type must fit the field's
			// primitive type or the call throws.
			this.set(this.momentumField, boat, momentum);
		}

		private float getOutOfControlTicks(BoatEntity boat) {
			return ((Float) this.get(this.outOfControlTicksField, boat)).floatValue();
		}

		private void setOutOfControlTicks(BoatEntity boat, float outOfControlTicks) {
			this.set(this.outOfControlTicksField, boat, outOfControlTicks);
		}

		private float getDeltaRotation(BoatEntity boat) {
			return ((Float) this.get(this.deltaRotationField, boat)).floatValue();
		}

		private void setDeltaRotation(BoatEntity boat, float deltaRotation) {
			this.set(this.deltaRotationField, boat, deltaRotation);
		}

		private boolean isLeftInputDown(BoatEntity boat) {
			return ((Boolean) this.get(this.leftInputDownField, boat)).booleanValue();
		}

		private boolean isRightInputDown(BoatEntity boat) {
			return ((Boolean) this.get(this.rightInputDownField, boat)).booleanValue();
		}

		private boolean isForwardInputDown(BoatEntity boat) {
			return ((Boolean) this.get(this.forwardInputDownField, boat)).booleanValue();
		}

		private boolean isBackInputDown(BoatEntity boat) {
			return ((Boolean) this.get(this.backInputDownField, boat)).booleanValue();
		}

		private double getWaterLevel(BoatEntity boat) {
			return ((Double) this.get(this.waterLevelField, boat)).doubleValue();
		}

		private void setWaterLevel(BoatEntity boat, double waterLevel) {
			this.set(this.waterLevelField, boat, waterLevel);
		}

		private float getBoatGlide(BoatEntity boat) {
			return ((Float) this.get(this.boatGlideField, boat)).floatValue();
		}

		private void setBoatGlide(BoatEntity boat, float boatGlide) {
			this.set(this.boatGlideField, boat, boatGlide);
		}

		private void setLastYd(BoatEntity boat, double lastYd) {
			this.set(this.lastYdField, boat, lastYd);
		}

		private Object get(Field field, Object target) {
			try {
				return field.get(target);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Failed to read BoatEntity field " + field.getName(), exception);
			}
		}

		private void set(Field field, Object target, Object value) {
			try {
				field.set(target, value);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Failed to write BoatEntity field " + field.getName(), exception);
			}
		}

		private Object invoke(Method method, Object target) {
			try {
				// An exception thrown inside the parent method comes back as
				// InvocationTargetException, a ReflectiveOperationException, so it is rethrown
				// here as IllegalStateException.
				return method.invoke(target);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Failed to invoke BoatEntity method " + method.getName(), exception);
			}
		}

		private void invokeVoid(Method method, Object target) {
			this.invoke(method, target);
		}
	}
}
