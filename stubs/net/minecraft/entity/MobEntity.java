// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.ai.controller.LookController;
import net.minecraft.entity.ai.controller.MovementController;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.pathfinding.GroundPathNavigator;
import net.minecraft.pathfinding.PathNavigator;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

public abstract class MobEntity extends LivingEntity {
	private LivingEntity attackTarget;
	private boolean persistenceRequired;
	protected int field_70728_aV;
	protected final GoalSelector field_70714_bg = new GoalSelector();
	protected final GoalSelector field_70715_bh = new GoalSelector();
	private final PathNavigator navigator;
	private final LookController lookController;
	private final MovementController moveController;
	private final Map<EquipmentSlotType, Float> dropChances = new EnumMap<>(EquipmentSlotType.class);

	protected MobEntity(EntityType<? extends MobEntity> type, World world) {
		super(type, world);
		this.navigator = func_175447_b(world);
		this.lookController = new LookController(this);
		this.moveController = new MovementController(this);
		if (world != null && !world.field_72995_K)
			func_184651_r();
	}

	protected void func_184651_r() {
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0D);
	}

	/** The mob's AI on the server each tick (unless it despawns): target and other goals, then its path, movement and look. */
	@Override
	public void func_70636_d() {
		if (!field_70170_p.field_72995_K && despawns()) {
			func_70106_y();
			return;
		}
		if (!field_70170_p.field_72995_K) {
			field_70715_bh.tick();
			field_70714_bg.tick();
			navigator.tick();
			moveController.tick();
			lookController.tick();
		}
		super.func_70636_d();
	}

	/** The game's despawning of a monster not made persistent: no player is within 128 blocks of it. */
	private boolean despawns() {
		// Despawning here covers only the instant case beyond 128 blocks; the game also removes
		// monsters on peaceful difficulty and at random once idle more than 32 blocks from a
		// player.
		if (persistenceRequired || func_200600_R() == null || func_200600_R().getClassification() != EntityClassification.MONSTER)
			return false;
		PlayerEntity closest = field_70170_p.func_217362_a(this, -1.0D);
		return closest != null && closest.func_70068_e(this) > 128.0D * 128.0D;
	}

	/** A right click on the mob: its own interaction. */
	@Override
	public boolean func_184230_a(PlayerEntity player, Hand hand) {
		return func_70089_S() && func_184645_a(player, hand);
	}

	protected boolean func_184645_a(PlayerEntity player, Hand hand) {
		return false;
	}

	public void func_184642_a(EquipmentSlotType slot, float chance) {
		dropChances.put(slot, chance);
	}

	protected PathNavigator func_175447_b(World world) {
		return new GroundPathNavigator(this, world);
	}

	@Override
	protected int func_70693_a(@Nullable PlayerEntity player) {
		return field_70728_aV;
	}

	public PathNavigator func_70661_as() {
		return navigator;
	}

	public LookController func_70671_ap() {
		return lookController;
	}

	public MovementController func_70605_aq() {
		return moveController;
	}

	/**
	 * Only yaw is set in this stub and both limits are ignored; the game also sets pitch and turns
	 * by at most the given amounts.
	 */
	public void func_70625_a(Entity entity, float maxYawIncrease, float maxPitchIncrease) {
		double dx = entity.func_226277_ct_() - func_226277_ct_();
		double dz = entity.func_226281_cx_() - func_226281_cx_();
		field_70177_z = (float) (MathHelper.func_181159_b(dz, dx) * (180.0D / Math.PI)) - 90.0F;
	}

	public void func_213390_a(BlockPos pos, int distance) {
	}

	public void func_213395_q(boolean aggroed) {
	}

	/** A melee hit: the mob's attack damage attribute, as damage caused by this mob. */
	public boolean func_70652_k(Entity target) {
		// The game also adds enchantment damage, knockback and fire aspect; this stub counts only
		// the attribute.
		float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
		return target.func_70097_a(DamageSource.causeMobDamage(this), damage);
	}

	public void func_110163_bv() {
		persistenceRequired = true;
	}

	public boolean func_104002_bU() {
		return persistenceRequired;
	}

	public boolean func_110167_bD() {
		return false;
	}

	@Nullable
	public LivingEntity func_70638_az() {
		return attackTarget;
	}

	public void func_70624_b(@Nullable LivingEntity target) {
		this.attackTarget = target;
	}

	@Nullable
	public ILivingEntityData func_213386_a(IWorld world, DifficultyInstance difficulty, SpawnReason reason, @Nullable ILivingEntityData spawnData, @Nullable CompoundNBT dataTag) {
		return spawnData;
	}
}
