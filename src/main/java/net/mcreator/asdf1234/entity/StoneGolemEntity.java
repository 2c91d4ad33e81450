/*
 * Registers a hostile stone golem mob with its spawn egg and six sound events, and defines how it
 * behaves. On the server, each living tick counts down the melee and ranged cooldowns, drops
 * player targets that fail isValidPlayerTarget, tries to pick up a visible player within 10
 * blocks, and otherwise runs a statue-return countdown that finally replaces the golem with a
 * statue block. StoneGolemCombatGoal reads the current target every tick and picks between
 * standing to melee, chasing, strafing while throwing rocks, or stopping, by comparing squared
 * distance with the radius constants. Damage handling ignores hits from other golems and their
 * rocks and halves or deflects arrows, and the statue home, timer and cooldowns go to and from
 * NBT.
 */
package net.mcreator.asdf1234.entity;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.StoneGolemStatueBlock;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.AbstractArrowEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.SpawnEggItem;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class StoneGolemEntity extends Asdf1234ModElements.ModElement {
	/**
	 * Built once when the class loads; initElements hands out this same instance, and the packet
	 * constructor of CustomEntity also uses it.
	 */
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();
	public static final ResourceLocation STONE_GOLEM_TEXTURE = new ResourceLocation("asdf1234", "textures/stone_golem.png");
	/**
	 * Each id below is paired with the SoundEvent of matching name, and initElements stores each
	 * pair in the shared sounds map.
	 */
	private static final ResourceLocation STEP_SOUND_ID = new ResourceLocation("asdf1234", "entity.stone_golem.step");
	private static final ResourceLocation HURT_SOUND_ID = new ResourceLocation("asdf1234", "entity.stone_golem.hurt");
	private static final ResourceLocation DEATH_SOUND_ID = new ResourceLocation("asdf1234", "entity.stone_golem.death");
	private static final ResourceLocation THROW_SOUND_ID = new ResourceLocation("asdf1234", "entity.stone_golem.throw");
	private static final ResourceLocation ATTACK_SWING_SOUND_ID = new ResourceLocation("asdf1234", "entity.stone_golem.attack_swing");
	private static final ResourceLocation AWAKEN_SOUND_ID = new ResourceLocation("asdf1234", "entity.stone_golem.awaken");
	public static final SoundEvent STEP_SOUND = new SoundEvent(STEP_SOUND_ID);
	public static final SoundEvent HURT_SOUND = new SoundEvent(HURT_SOUND_ID);
	public static final SoundEvent DEATH_SOUND = new SoundEvent(DEATH_SOUND_ID);
	public static final SoundEvent THROW_SOUND = new SoundEvent(THROW_SOUND_ID);
	public static final SoundEvent ATTACK_SWING_SOUND = new SoundEvent(ATTACK_SWING_SOUND_ID);
	public static final SoundEvent AWAKEN_SOUND = new SoundEvent(AWAKEN_SOUND_ID);

	public StoneGolemEntity(Asdf1234ModElements instance) {
		super(instance, 206);
	}

	private static EntityType<CustomEntity> createEntityType() {
		// Builds a MONSTER-class type sized 1.4 by 2.7, tracked to 64 blocks with updates every 3
		// ticks; the client factory lets the client build the entity from a spawn packet through
		// the packet constructor.
		EntityType<CustomEntity> type = EntityType.Builder
				.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MONSTER).setShouldReceiveVelocityUpdates(true)
				.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(CustomEntity::new).func_220321_a(1.4f, 2.7f)
				.func_206830_a("stone_golem");
		type.setRegistryName("stone_golem");
		return type;
	}

	@Override
	public void initElements() {
		// Both lists take suppliers, so the entity type and the spawn egg are handed over lazily;
		// the egg reuses ENTITY_TYPE and two RGB colour ints.
		elements.entities.add(() -> ENTITY_TYPE);
		elements.items.add(() -> new SpawnEggItem(ENTITY_TYPE, 5921370, 3092271, new Item.Properties().func_200916_a(ItemGroup.field_78026_f))
				.setRegistryName("stone_golem_spawn_egg"));
		// Each sound is put into the shared map keyed by its own id; a sound played by
		// CustomEntity but left out here would not be in that map.
		registerSound(STEP_SOUND_ID, STEP_SOUND);
		registerSound(HURT_SOUND_ID, HURT_SOUND);
		registerSound(DEATH_SOUND_ID, DEATH_SOUND);
		registerSound(THROW_SOUND_ID, THROW_SOUND);
		registerSound(ATTACK_SWING_SOUND_ID, ATTACK_SWING_SOUND);
		registerSound(AWAKEN_SOUND_ID, AWAKEN_SOUND);
	}

	private static void registerSound(ResourceLocation id, SoundEvent soundEvent) {
		Asdf1234ModElements.sounds.put(id, soundEvent);
	}

	/**
	 * The hostile golem itself; the fields below hold tick-based cooldowns and the statue home
	 * that the return-to-statue logic reads.
	 */
	public static class CustomEntity extends MonsterEntity {
		/**
		 * Radii in blocks. All checks compare squared distances, so the squared copies below avoid
		 * square roots each tick. The combat goal uses them as bands: up to 8 melee, up to 19
		 * throwing, 19 to 32 pursuit, beyond 32 stop; 10 is for picking up new players and 32 for
		 * retaliation.
		 */
		private static final double MELEE_CHASE_RADIUS = 8.0D;
		private static final double REACQUIRE_RADIUS = 10.0D;
		private static final double RANGED_ATTACK_RADIUS = 20.0D;
		private static final double RANGED_REENGAGE_RADIUS = 19.0D;
		private static final double PURSUIT_RADIUS = 32.0D;
		private static final double MAX_SAFE_DROP_HEIGHT = 2.0D;
		private static final double MELEE_CHASE_RADIUS_SQ = MELEE_CHASE_RADIUS * MELEE_CHASE_RADIUS;
		private static final double REACQUIRE_RADIUS_SQ = REACQUIRE_RADIUS * REACQUIRE_RADIUS;
		private static final double RANGED_ATTACK_RADIUS_SQ = RANGED_ATTACK_RADIUS * RANGED_ATTACK_RADIUS;
		private static final double RANGED_REENGAGE_RADIUS_SQ = RANGED_REENGAGE_RADIUS * RANGED_REENGAGE_RADIUS;
		private static final double PURSUIT_RADIUS_SQ = PURSUIT_RADIUS * PURSUIT_RADIUS;

		/**
		 * Base movement value; the chase and pursuit speeds are multipliers passed to the
		 * navigator on top of it.
		 */
		private static final double MOVEMENT_SPEED_VALUE = 0.23D;
		private static final double MELEE_CHASE_SPEED = 0.85D;
		private static final double PURSUIT_MOVE_SPEED = 0.80D;
		/**
		 * Melee chase asks for a new path at most every 6 ticks unless the navigator has no path.
		 */
		private static final int MELEE_REPATH_TICKS = 6;
		/**
		 * Circling inputs between throws: a small forward push only beyond about 16 blocks, a
		 * sideways push whose sign follows strafingClockwise, and a 15 degree body offset from the
		 * direct bearing.
		 */
		private static final float SIDESTEP_FORWARD_STRAFE = 0.020F;
		private static final float SIDESTEP_SIDE_STRAFE = 0.160F;
		private static final float SIDESTEP_TURN_DEGREES = 15.0F;
		private static final float MELEE_DAMAGE = 8.0F;
		/**
		 * Motion a hit leaves the target with: grounded targets get 2.35 horizontally and at least
		 * 0.82 upward, airborne ones 0.85 and at least 0.72.
		 */
		private static final double MELEE_KNOCKBACK_GROUND_SPEED = 2.35D;
		private static final double MELEE_KNOCKBACK_AIR_SPEED = 0.85D;
		private static final double MELEE_KNOCKBACK_GROUND_LIFT = 0.82D;
		private static final double MELEE_KNOCKBACK_AIR_LIFT = 0.72D;
		private static final float ROCK_DAMAGE = 6.0F;
		private static final float ROCK_PROJECTILE_SPEED = 0.95F;
		/**
		 * Cooldowns fall by one per server tick in the living tick, so 20 ticks is one second
		 * between swings and 40 between throws; 2400 ticks is two minutes with no target before
		 * the golem turns back into a statue.
		 */
		private static final int MELEE_COOLDOWN_TICKS = 20;
		private static final int RANGED_COOLDOWN_TICKS = 40;
		private static final int RETURN_TO_STATUE_TICKS = 2400;

		private int meleeCooldown;
		private int rangedCooldown;
		/**
		 * -1 means the countdown is not running; any target, retaliation or new statue home sets
		 * it back to -1, and updateStatueReturnTimer arms it at RETURN_TO_STATUE_TICKS.
		 */
		private int statueReturnTimer = -1;
		/**
		 * Null until setStatueHome runs or NBT holds a home; while null the statue countdown never
		 * starts.
		 */
		@Nullable
		private BlockPos statueHomePos;
		/**
		 * Persisted with the home position; updateStatueReturnTimer takes the placed statue's
		 * facing from the golem's current body yaw instead.
		 */
		private Direction statueHomeFacing = Direction.NORTH;

		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			// Client-side route: a spawn packet becomes an entity of the registered type.
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends MonsterEntity> type, World world) {
			super(type, world);
			field_70728_aV = 40;
			func_110163_bv();
		}

		@Override
		protected void func_184651_r() {
			// Lower numbers win. Combat at 1 holds the move and look flags, so wandering and
			// looking at 5 to 7 only run while combat is idle; the target selector only
			// retaliates, and nearby players are picked up in the living tick instead.
			this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
			this.field_70714_bg.func_75776_a(1, new StoneGolemCombatGoal(this));
			this.field_70714_bg.func_75776_a(5, new StoneGolemIdleWanderGoal(this));
			this.field_70714_bg.func_75776_a(6, new LookAtGoal(this, PlayerEntity.class, 24.0F));
			this.field_70714_bg.func_75776_a(7, new LookRandomlyGoal(this));
			this.field_70715_bh.func_75776_a(1, new HurtByTargetGoal(this));
		}

		@Override
		protected void func_110147_ax() {
			super.func_110147_ax();
			// The two attributes are added only when missing, because the base-value writes below
			// look them up and would get null otherwise.
			this.ensureAttribute(SharedMonsterAttributes.field_111264_e);
			this.ensureAttribute(SharedMonsterAttributes.field_111266_c);
			this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(60);
			this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(MOVEMENT_SPEED_VALUE);
			this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32);
			this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(MELEE_DAMAGE);
			this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1);
		}

		private void ensureAttribute(IAttribute attribute) {
			if (this.func_110148_a(attribute) == null) {
				this.func_110140_aT().func_111150_b(attribute);
			}
		}

		@Override
		public void func_70636_d() {
			super.func_70636_d();
			// Everything below runs only on the server; the client runs just the base tick.
			if (this.field_70170_p.field_72995_K) {
				return;
			}
			if (this.meleeCooldown > 0) {
				this.meleeCooldown--;
			}
			if (this.rangedCooldown > 0) {
				this.rangedCooldown--;
			}

			LivingEntity attackTarget = this.func_70638_az();
			// A player target that is dead, removed, a spectator or in creative is dropped here
			// even if a goal set it.
			if (attackTarget instanceof PlayerEntity && !this.isValidPlayerTarget((PlayerEntity) attackTarget)) {
				this.func_70624_b(null);
				attackTarget = null;
			}

			// A target stops the statue countdown and marks the golem aggressive; without one it
			// first looks for a visible player within 10 blocks, and the countdown only advances
			// if none is found.
			if (attackTarget != null) {
				this.statueReturnTimer = -1;
				this.func_213395_q(true);
			} else {
				this.func_213395_q(false);
				if (this.tryAcquireNearbyPlayerTarget()) {
					this.statueReturnTimer = -1;
					this.func_213395_q(true);
				} else {
					this.updateStatueReturnTimer();
				}
			}
		}

		@Override
		public boolean func_70097_a(DamageSource source, float amount) {
			// Golem-on-golem hits, direct or by a golem's rock, are cancelled before anything
			// else.
			if (this.isFriendlyStoneGolemDamage(source)) {
				return false;
			}
			// Arrows: with even odds the hit is cancelled with a sound but the shooter is still
			// aggroed; otherwise damage is halved, so a 6 damage arrow reaches super as 3.
			if (source.func_76364_f() instanceof AbstractArrowEntity) {
				if (this.field_70146_Z.nextFloat() < 0.5F) {
					this.func_184185_a(net.minecraft.util.SoundEvents.field_187843_fX, 1.0F, 0.8F + this.field_70146_Z.nextFloat() * 0.1F);
					this.aggroFromAttacker(source.func_76346_g());
					return false;
				}
				amount *= 0.5F;
			}
			// Aggro follows only when super reports that the hit landed.
			boolean attacked = super.func_70097_a(source, amount);
			if (attacked) {
				this.aggroFromAttacker(source.func_76346_g());
			}
			return attacked;
		}

		private boolean isFriendlyStoneGolemDamage(DamageSource source) {
			Entity trueSource = source.func_76346_g();
			// The true source covers melee and damage credited to a golem; the rock check covers
			// projectiles whose owner is a golem.
			if (trueSource instanceof CustomEntity) {
				return true;
			}
			Entity immediateSource = source.func_76364_f();
			if (immediateSource instanceof StoneGolemRockProjectileEntity.CustomEntity) {
				Entity projectileOwner = ((StoneGolemRockProjectileEntity.CustomEntity) immediateSource).func_85052_h();
				return projectileOwner instanceof CustomEntity;
			}
			return false;
		}

		protected SoundEvent func_184601_bQ(DamageSource damageSourceIn) {
			return StoneGolemEntity.HURT_SOUND;
		}

		protected SoundEvent func_184615_bR() {
			return DEATH_SOUND;
		}

		@Override
		protected SoundEvent func_184588_d(int heightIn) {
			// The same built-in sound as the deflected-arrow case, returned for every height.
			return net.minecraft.util.SoundEvents.field_187843_fX;
		}

		@Override
		protected void func_180429_a(BlockPos pos, BlockState blockIn) {
			// Every footstep plays the custom step sound at full volume and pitch, whatever the
			// block.
			this.func_184185_a(STEP_SOUND, 1.0F, 1.0F);
		}

		@Override
		public IPacket<?> func_213297_N() {
			// Forge's spawn packet lets the client factory set in createEntityType build the
			// entity.
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		public void setStatueHome(BlockPos homePos, Direction facing) {
			// The position is made immutable before storing, the countdown is cleared, and the
			// position with radius 32 goes to the base home setting.
			this.statueHomePos = homePos.func_185334_h();
			this.statueHomeFacing = facing;
			this.statueReturnTimer = -1;
			this.func_213390_a(homePos, 32);
		}

		/**
		 * The best distance starts at the squared 10 block radius, so only closer players count;
		 * each candidate must be valid, strictly closer than the best so far, and in line of
		 * sight. Example: visible players at squared distances 81 and 36 yield the one at 36,
		 * while one at exactly 100 is skipped by the strict check.
		 */
		private boolean tryAcquireNearbyPlayerTarget() {
			PlayerEntity closestVisiblePlayer = null;
			double closestDistanceSq = REACQUIRE_RADIUS_SQ;
			for (PlayerEntity player : this.field_70170_p.func_217369_A()) {
				if (!this.isValidPlayerTarget(player)) {
					continue;
				}
				double distanceSq = this.func_70068_e(player);
				if (distanceSq > REACQUIRE_RADIUS_SQ || distanceSq >= closestDistanceSq || !this.func_70685_l(player)) {
					continue;
				}
				closestVisiblePlayer = player;
				closestDistanceSq = distanceSq;
			}
			if (closestVisiblePlayer == null) {
				return false;
			}
			this.func_70624_b(closestVisiblePlayer);
			return true;
		}

		private void aggroFromAttacker(@Nullable Entity attacker) {
			// Only players count; a player beyond 32 blocks or failing isValidPlayerTarget does
			// not become the target here.
			if (!(attacker instanceof PlayerEntity)) {
				return;
			}
			PlayerEntity attackingPlayer = (PlayerEntity) attacker;
			if (!this.isValidPlayerTarget(attackingPlayer) || this.func_70068_e(attackingPlayer) > PURSUIT_RADIUS_SQ) {
				return;
			}
			this.func_70624_b(attackingPlayer);
			this.statueReturnTimer = -1;
			this.func_213395_q(true);
		}

		private boolean isValidPlayerTarget(PlayerEntity player) {
			return player != null && player.func_70089_S() && !player.field_70128_L && !player.func_175149_v() && !player.func_184812_l_();
		}

		/**
		 * Called once per tick while there is no target: the first call arms the timer at 2400,
		 * later calls count down, and at zero the golem tries to become a statue.
		 */
		private void updateStatueReturnTimer() {
			if (this.statueHomePos == null) {
				return;
			}
			if (this.statueReturnTimer < 0) {
				this.statueReturnTimer = RETURN_TO_STATUE_TICKS;
				return;
			}
			if (this.statueReturnTimer > 0) {
				this.statueReturnTimer--;
				return;
			}

			// Turn back into a statue block where the golem currently stands
			BlockPos currentStatuePos = new BlockPos(this);
			// The statue goes only into air or a replaceable material; otherwise the method
			// returns with the timer still 0, so it retries on every following targetless tick.
			BlockState currentState = this.field_70170_p.func_180495_p(currentStatuePos);
			if (!currentState.isAir(this.field_70170_p, currentStatuePos) && !currentState.func_185904_a().func_76222_j()) {
				return;
			}
			// Facing is the body yaw snapped to a horizontal direction, flag 3 notifies neighbours
			// and clients, and the entity is removed only after the block is set.
			Direction currentFacing = Direction.func_176733_a(this.field_70761_aq);
			this.field_70170_p.func_180501_a(currentStatuePos,
					StoneGolemStatueBlock.block.func_176223_P()
							.func_206870_a(StoneGolemStatueBlock.CustomBlock.FACING, currentFacing),
					3);
			this.func_70106_y();
		}

		private void performMeleeAttack(LivingEntity target) {
			// A ready cooldown and line of sight are both needed; the cooldown restarts even when
			// the hit misses, so a failed swing still costs 20 ticks, and knockback follows only a
			// landed hit.
			if (this.meleeCooldown > 0 || !this.func_70685_l(target)) {
				return;
			}
			this.meleeCooldown = MELEE_COOLDOWN_TICKS;
			this.func_184609_a(Hand.MAIN_HAND);
			this.func_184185_a(ATTACK_SWING_SOUND, 1.0F, 0.9F + this.field_70146_Z.nextFloat() * 0.15F);
			if (this.func_70652_k(target)) {
				this.applyMeleeKnockback(target);
			}
		}

		private void applyMeleeKnockback(LivingEntity target) {
			// Horizontal direction from golem to target, scaled to length 1 below.
			double dx = target.func_226277_ct_() - this.func_226277_ct_();
			double dz = target.func_226281_cx_() - this.func_226281_cx_();
			double horizontalLengthSq = (dx * dx) + (dz * dz);
			// When the target stands almost exactly on the golem, the golem's yaw supplies the
			// direction to avoid dividing by near zero; (-sin, cos) of yaw in radians already has
			// length 1.
			if (horizontalLengthSq < 1.0E-6D) {
				float yawRadians = this.field_70177_z * 0.017453292F;
				dx = -MathHelper.func_76126_a(yawRadians);
				dz = MathHelper.func_76134_b(yawRadians);
				horizontalLengthSq = (dx * dx) + (dz * dz);
			}
			double horizontalScale = 1.0D / Math.sqrt(horizontalLengthSq);
			dx *= horizontalScale;
			dz *= horizontalScale;

			// The difference from the target's current motion is added, so its motion ends at the
			// desired value, and upward motion keeps any larger existing rise. Example: a grounded
			// target straight along +x moving at (0.1, 0, 0) gets (2.25, 0.82, 0) added and ends
			// at (2.35, 0.82, 0).
			Vec3d currentMotion = target.func_213322_ci();
			boolean airborne = !target.field_70122_E;
			double horizontalSpeed = airborne ? MELEE_KNOCKBACK_AIR_SPEED : MELEE_KNOCKBACK_GROUND_SPEED;
			double desiredMotionX = dx * horizontalSpeed;
			double desiredMotionZ = dz * horizontalSpeed;
			double desiredMotionY = airborne
					? Math.max(currentMotion.field_72448_b, MELEE_KNOCKBACK_AIR_LIFT)
					: Math.max(currentMotion.field_72448_b, MELEE_KNOCKBACK_GROUND_LIFT);
			target.func_70024_g(desiredMotionX - currentMotion.field_72450_a, desiredMotionY - currentMotion.field_72448_b, desiredMotionZ - currentMotion.field_72449_c);
		}

		private void performRangedAttack(LivingEntity target) {
			if (this.rangedCooldown > 0 || !this.func_70685_l(target)) {
				return;
			}

			// The golem is passed to the rock's constructor; isFriendlyStoneGolemDamage treats
			// rocks owned by a golem as harmless to golems.
			StoneGolemRockProjectileEntity.CustomEntity rock = new StoneGolemRockProjectileEntity.CustomEntity(
					StoneGolemRockProjectileEntity.ENTITY_TYPE, this, this.field_70170_p);
			double dx = target.func_226277_ct_() - this.func_226277_ct_();
			double dz = target.func_226281_cx_() - this.func_226281_cx_();
			// The vertical offset runs from the rock's starting height to the target's eye height.
			double dy = target.func_226280_cw_() - rock.func_226278_cu_();
			rock.setProjectileDamage(ROCK_DAMAGE);
			this.launchRockProjectile(rock, dx, dy, dz);
			this.field_70170_p.func_217376_c(rock);
			// The cooldown is set only once a rock was spawned; a failed sight check leaves it
			// untouched.
			this.rangedCooldown = RANGED_COOLDOWN_TICKS;
			this.func_184609_a(Hand.MAIN_HAND);
			this.func_184185_a(THROW_SOUND, 1.0F, 0.9F + this.field_70146_Z.nextFloat() * 0.15F);
		}

		private void launchRockProjectile(StoneGolemRockProjectileEntity.CustomEntity rock, double dx, double dy, double dz) {
			double horizontalDistance = Math.sqrt((dx * dx) + (dz * dz));
			// With no horizontal distance, the target is straight above or below and the rock is
			// thrown straight up.
			if (horizontalDistance < 1.0E-4D) {
				rock.func_70186_c(0.0D, 1.0D, 0.0D, ROCK_PROJECTILE_SPEED, 0.0F);
				return;
			}

			// Pick the lower ballistic launch angle that reaches the target under gravity
			float speed = ROCK_PROJECTILE_SPEED;
			// Solves tan(angle) = (v² - sqrt(v⁴ - g(g x² + 2 y v²))) / (g x) with v 0.95 and g
			// 0.035. Example: x 10, y 0 gives 0.8145 - 0.1225 = 0.692, root about 0.832, tan about
			// 0.20, an angle near 11.4 degrees.
			double gravity = 0.035F;
			double speedSq = speed * speed;
			double discriminant = (speedSq * speedSq) -
					gravity * ((gravity * horizontalDistance * horizontalDistance) + (2.0D * dy * speedSq));
			// No real solution means the target is out of reach at this speed, so a fixed 35
			// degree throw toward it is used; for example x 30, y 0 gives 0.8145 - 1.1025, below
			// zero.
			if (discriminant <= 0.0D) {
				double fallbackAngle = Math.toRadians(35.0D);
				double horizontalComponent = Math.cos(fallbackAngle);
				double verticalComponent = Math.sin(fallbackAngle);
				rock.func_70186_c(dx / horizontalDistance * horizontalComponent, verticalComponent, dz / horizontalDistance * horizontalComponent, speed, 0.0F);
				return;
			}

			double sqrt = Math.sqrt(discriminant);
			double tanTheta = (speedSq - sqrt) / (gravity * horizontalDistance);
			double angle = Math.atan(tanTheta);
			double horizontalComponent = Math.cos(angle);
			double verticalComponent = Math.sin(angle);
			// Cosine is split over x and z by the unit horizontal direction and sine becomes y, so
			// the vector has length 1; speed scales it and inaccuracy is 0.
			rock.func_70186_c(dx / horizontalDistance * horizontalComponent, verticalComponent, dz / horizontalDistance * horizontalComponent, speed, 0.0F);
		}

		/**
		 * Reach as a squared distance: twice the golem's width, squared, plus the target's width.
		 * Example: width 1.4 and a 0.6 wide target give 2.8 squared + 0.6 = 8.44, about 2.9
		 * blocks.
		 */
		private double getMeleeReachSq(LivingEntity target) {
			double width = this.func_213311_cf() * 2.0F;
			return width * width + target.func_213311_cf();
		}

		@Override
		public void func_213281_b(CompoundNBT compound) {
			super.func_213281_b(compound);
			// Home and facing are written only when a home exists; the facing goes in as a
			// horizontal index and comes back through the matching lookup.
			if (this.statueHomePos != null) {
				compound.func_74772_a("StatueHomePos", this.statueHomePos.func_218275_a());
				compound.func_74768_a("StatueHomeFacing", this.statueHomeFacing.func_176736_b());
			}
			compound.func_74768_a("StatueReturnTimer", this.statueReturnTimer);
			compound.func_74768_a("MeleeCooldown", this.meleeCooldown);
			compound.func_74768_a("RangedCooldown", this.rangedCooldown);
		}

		@Override
		public void func_70037_a(CompoundNBT compound) {
			super.func_70037_a(compound);
			// The position is packed into a long on save and unpacked here; with no key the home
			// stays null and the facing NORTH.
			this.statueHomePos = compound.func_74764_b("StatueHomePos") ? BlockPos.func_218283_e(compound.func_74763_f("StatueHomePos")) : null;
			this.statueHomeFacing = compound.func_74764_b("StatueHomeFacing")
					? Direction.func_176731_b(compound.func_74762_e("StatueHomeFacing"))
					: Direction.NORTH;
			// A missing key reads as 0 for these three ints.
			this.statueReturnTimer = compound.func_74762_e("StatueReturnTimer");
			this.meleeCooldown = compound.func_74762_e("MeleeCooldown");
			this.rangedCooldown = compound.func_74762_e("RangedCooldown");
		}

		/**
		 * Holds the move and look flags while the golem has a live target, so lower-priority
		 * wandering and looking goals cannot run alongside it.
		 */
		private static class StoneGolemCombatGoal extends Goal {
			private final CustomEntity golem;
			/**
			 * Positive counts ticks in a row with sight of the target, negative counts ticks
			 * without; each change in sight resets it to 0 first.
			 */
			private int seeTime;
			private boolean strafingClockwise;
			/**
			 * -1 means not circling; moveSidewaysAroundTarget counts it up, and every other branch
			 * resets it.
			 */
			private int strafingTime = -1;
			/**
			 * Ticks until melee chase may ask for a new path; zeroed whenever the golem leaves the
			 * melee band so the next chase paths at once.
			 */
			private int meleeRepathCooldown;

			private StoneGolemCombatGoal(CustomEntity golem) {
				this.golem = golem;
				this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
			}

			@Override
			public boolean func_75250_a() {
				LivingEntity target = this.golem.func_70638_az();
				return target != null && target.func_70089_S();
			}

			@Override
			public boolean func_75253_b() {
				LivingEntity target = this.golem.func_70638_az();
				return target != null && target.func_70089_S();
			}

			@Override
			public void func_75251_c() {
				// Navigation is cleared and every counter goes back to its start value, so the
				// next target starts fresh.
				this.golem.func_70661_as().func_75499_g();
				this.seeTime = 0;
				this.strafingTime = -1;
				this.meleeRepathCooldown = 0;
			}

			@Override
			public void func_75246_d() {
				LivingEntity target = this.golem.func_70638_az();
				if (target == null) {
					return;
				}

				double distanceSq = this.golem.func_70068_e(target);
				boolean canSeeTarget = this.golem.func_70685_l(target);
				// Target more than 2 blocks below the golem's feet: the golem does not walk toward
				// it and throws only when it sees it within 19 blocks.
				boolean targetTooFarBelow = (this.golem.func_226278_cu_() - target.func_226278_cu_()) > MAX_SAFE_DROP_HEIGHT;
				boolean previouslySeeingTarget = this.seeTime > 0;
				// Example: seen for 3 ticks gives 3; losing sight resets it to 0, then it becomes
				// -1.
				if (canSeeTarget != previouslySeeingTarget) {
					this.seeTime = 0;
				}
				if (canSeeTarget) {
					this.seeTime++;
				} else {
					this.seeTime--;
				}

				this.golem.func_70671_ap().func_75651_a(target, 30.0F, 30.0F);

				if (targetTooFarBelow) {
					this.stopStrafing();
					this.meleeRepathCooldown = 0;
					this.golem.func_70661_as().func_75499_g();
					this.golem.func_70625_a(target, 18.0F, 18.0F);
					if (canSeeTarget && distanceSq <= RANGED_REENGAGE_RADIUS_SQ) {
						this.golem.performRangedAttack(target);
					}
					return;
				}

				// Melee band up to 8 blocks: within reach plus 1.5 it stands and faces the target,
				// otherwise it chases and re-paths every 6 ticks or when the path ends; swings
				// need the reach itself. Example: reach 8.44 means stopping at squared distance
				// 9.94 and swinging at 8.44.
				if (distanceSq <= MELEE_CHASE_RADIUS_SQ) {
					this.stopStrafing();
					double meleeReachSq = this.golem.getMeleeReachSq(target);
					if (distanceSq <= meleeReachSq + 1.5D) {
						this.golem.func_70661_as().func_75499_g();
						this.golem.func_70625_a(target, 18.0F, 18.0F);
					} else {
						if (this.meleeRepathCooldown > 0) {
							this.meleeRepathCooldown--;
						}
						if (this.meleeRepathCooldown <= 0
								|| this.golem.func_70661_as().func_75500_f()) {
							this.golem.func_70661_as().func_75497_a(target, MELEE_CHASE_SPEED);
							this.meleeRepathCooldown = MELEE_REPATH_TICKS;
						}
					}
					if (distanceSq <= meleeReachSq) {
						this.golem.performMeleeAttack(target);
					}
					return;
				}

				this.meleeRepathCooldown = 0;

				// Within 19 blocks and visible: it circles while the throw cools down after at
				// least 5 ticks of sight, otherwise stands, and throws whenever the cooldown
				// allows; unseen targets are chased.
				if (distanceSq <= RANGED_REENGAGE_RADIUS_SQ) {
					if (canSeeTarget) {
						if (this.golem.rangedCooldown > 0 && this.seeTime >= 5) {
							this.moveSidewaysAroundTarget(target, distanceSq);
						} else {
							this.golem.func_70661_as().func_75499_g();
						}
						this.golem.performRangedAttack(target);
					} else {
						this.stopStrafing();
						this.golem.func_70661_as().func_75497_a(target, PURSUIT_MOVE_SPEED);
					}
				} else if (distanceSq <= RANGED_ATTACK_RADIUS_SQ) {
					this.stopStrafing();
					this.golem.func_70661_as().func_75497_a(target, PURSUIT_MOVE_SPEED);
				} else if (distanceSq <= PURSUIT_RADIUS_SQ) {
					this.stopStrafing();
					this.golem.func_70661_as().func_75497_a(target, PURSUIT_MOVE_SPEED);
				} else {
					this.stopStrafing();
					this.golem.func_70661_as().func_75499_g();
				}
			}

			private void stopStrafing() {
				this.strafingTime = -1;
			}

			/**
			 * Every 28 circling ticks the direction flips with even odds. The forward push applies
			 * only beyond squared distance 259.92, about 16.1 blocks; body yaw turns at most 8
			 * degrees per tick toward the bearing offset by 15 degrees.
			 */
			private void moveSidewaysAroundTarget(LivingEntity target, double distanceSq) {
				this.strafingTime++;
				if (this.strafingTime >= 28) {
					if (this.golem.func_70681_au().nextFloat() < 0.5F) {
						this.strafingClockwise = !this.strafingClockwise;
					}
					this.strafingTime = 0;
				}

				this.golem.func_70661_as().func_75499_g();
				float forwardStrafe = distanceSq > 259.92D ? SIDESTEP_FORWARD_STRAFE : 0.0F;
				float sideStrafe = this.strafingClockwise ? SIDESTEP_SIDE_STRAFE : -SIDESTEP_SIDE_STRAFE;
				this.golem.func_70605_aq().func_188488_a(forwardStrafe, sideStrafe);

				// atan2 of z over x, in degrees, minus 90 gives the bearing to the target in yaw
				// terms.
				float targetYaw = (float) (MathHelper.func_181159_b(target.func_226281_cx_() - this.golem.func_226281_cx_(),
						target.func_226277_ct_() - this.golem.func_226277_ct_()) * 57.2957763671875D) - 90.0F;
				float offsetYaw = targetYaw + (this.strafingClockwise ? SIDESTEP_TURN_DEGREES : -SIDESTEP_TURN_DEGREES);
				float bodyYaw = this.limitAngle(this.golem.field_70177_z, offsetYaw, 8.0F);
				// All three body yaw fields get the same limited value, while head yaw turns on
				// its own by at most 12 degrees toward the direct bearing.
				this.golem.field_70177_z = bodyYaw;
				this.golem.field_70761_aq = bodyYaw;
				this.golem.field_70760_ar = bodyYaw;
				this.golem.field_70759_as = this.limitAngle(this.golem.field_70759_as, targetYaw, 12.0F);
				this.golem.field_70758_at = this.golem.field_70759_as;
			}

			private float limitAngle(float current, float target, float maxChange) {
				// The difference is wrapped into -180 to 180 before clamping, so 170 toward -170
				// is a 20 degree step; with max 8 the result is 178.
				float wrapped = MathHelper.func_76142_g(target - current);
				if (wrapped > maxChange) {
					wrapped = maxChange;
				}
				if (wrapped < -maxChange) {
					wrapped = -maxChange;
				}
				return current + wrapped;
			}
		}

		private static class StoneGolemIdleWanderGoal extends WaterAvoidingRandomWalkingGoal {
			private final CustomEntity golem;

			private StoneGolemIdleWanderGoal(CustomEntity golem) {
				// Wanders at speed 0.6 with an execution chance of 100, starting and continuing
				// only while the golem has no target.
				super(golem, 0.6D);
				this.golem = golem;
				this.func_179479_b(100);
			}

			@Override
			public boolean func_75250_a() {
				return this.golem.func_70638_az() == null && super.func_75250_a();
			}

			@Override
			public boolean func_75253_b() {
				return this.golem.func_70638_az() == null && super.func_75253_b();
			}
		}
	}

}
