// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.AttributeMap;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.AbstractArrowEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;

/**
 * Living entities reduced to health, equipment, effects, arm swing, item use, death and a simple
 * fall-and-drag movement, each driven from the tick method. The game adds AI, armor, absorption,
 * hurt-resistance ticks and much more, which this stub leaves out.
 */
public abstract class LivingEntity extends Entity {
	public static final IAttribute ENTITY_GRAVITY = new RangedAttribute(null, "forge.entityGravity", 0.08D, -8.0D, 8.0D);
	public static final IAttribute SWIM_SPEED = new RangedAttribute(null, "forge.swimSpeed", 1.0D, 0.0D, 1024.0D);
	private final Map<EquipmentSlotType, ItemStack> equipment = new EnumMap<>(EquipmentSlotType.class);
	private AbstractAttributeMap attributes;
	private boolean fallFlying;
	public float field_191988_bg;
	public float field_70702_br;
	public float field_70701_bs;
	public int field_70725_aQ;
	public float field_205017_bL;
	public float field_205018_bM;
	public float field_70761_aq;
	public float field_70760_ar;
	public float field_70759_as;
	public float field_70758_at;
	private float health;
	protected float swingProgress;
	protected float prevSwingProgress;
	private int swingProgressInt = -1;
	@Nullable
	private LivingEntity revengeTarget;
	private int revengeTimer;
	protected boolean dead;
	@Nullable
	private Hand activeHand;
	protected ItemStack field_184627_bm = ItemStack.field_190927_a;
	protected int field_184628_bn;
	private final Map<Effect, EffectInstance> activePotionsMap = new HashMap<>();
	@Nullable
	protected PlayerEntity field_70717_bb;
	protected int field_70718_bc;

	protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
		super(type, world);
		func_110147_ax();
		this.health = func_110138_aP();
	}

	protected void func_110147_ax() {
		func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111267_a);
		func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111266_c);
		func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111263_d);
		func_110140_aT().func_111150_b(ENTITY_GRAVITY);
		func_110140_aT().func_111150_b(SWIM_SPEED);
	}

	public AbstractAttributeMap func_110140_aT() {
		if (attributes == null)
			attributes = new AttributeMap();
		return attributes;
	}

	@Nullable
	public IAttributeInstance func_110148_a(IAttribute attribute) {
		return func_110140_aT().getAttributeInstance(attribute);
	}

	@Nullable
	public LivingEntity func_70643_av() {
		return revengeTarget;
	}

	public void func_70604_c(@Nullable LivingEntity target) {
		revengeTarget = target;
		revengeTimer = field_70173_aa;
	}

	public int getRevengeTimer() {
		return revengeTimer;
	}

	/** Starts a swing of the arm; each tick then advances it over six ticks. */
	public void func_184609_a(Hand hand) {
		// The hand is ignored and every swing lasts six ticks. The game stores the hand, tells
		// other players, and lets haste or mining fatigue change the length.
		swingProgressInt = 0;
	}

	private void updateArmSwingProgress() {
		prevSwingProgress = swingProgress;
		if (swingProgressInt >= 0 && ++swingProgressInt >= 6)
			swingProgressInt = -1;
		swingProgress = swingProgressInt < 0 ? 0.0F : swingProgressInt / 6.0F;
	}

	/** Whether nothing solid stands on the straight line between this entity's eyes and the other's. */
	public boolean func_70685_l(Entity entity) {
		// The game traces a ray through the blocks between the eyes. Here, points half a block
		// apart are tested instead.
		Vec3d from = new Vec3d(func_226277_ct_(), func_226280_cw_(), func_226281_cx_());
		Vec3d to = new Vec3d(entity.func_226277_ct_(), entity.func_226280_cw_(), entity.func_226281_cx_());
		double distance = Math.sqrt(from.func_72436_e(to));
		for (double step = 0.5D; step < distance; step += 0.5D) {
			Vec3d point = from.func_178787_e(to.func_178788_d(from).func_186678_a(step / distance));
			BlockPos pos = new BlockPos(point);
			if (!field_70170_p.func_180495_p(pos).func_196952_d(field_70170_p, pos).func_197766_b())
				return false;
		}
		return true;
	}

	protected SoundEvent func_184588_d(int height) {
		// The height is ignored here. The game picks the big fall sound above four blocks and the
		// small one otherwise.
		return SoundEvents.field_187843_fX;
	}

	public float func_70678_g(float partialTickTime) {
		float delta = swingProgress - prevSwingProgress;
		if (delta < 0.0F)
			delta++;
		return prevSwingProgress + delta * partialTickTime;
	}

	public Random func_70681_au() {
		return field_70146_Z;
	}

	public float func_110138_aP() {
		IAttributeInstance maxHealth = func_110148_a(SharedMonsterAttributes.field_111267_a);
		return maxHealth == null ? 20.0F : (float) maxHealth.func_111126_e();
	}

	public void func_70691_i(float amount) {
		LivingHealEvent event = new LivingHealEvent(this, amount);
		if (MinecraftForge.EVENT_BUS.post(event))
			return;
		if (health > 0.0F)
			func_70606_j(health + event.getAmount());
	}

	public float func_110143_aJ() {
		return health;
	}

	public void func_70606_j(float health) {
		this.health = Math.max(0.0F, Math.min(health, func_110138_aP()));
	}

	@Override
	public boolean func_70089_S() {
		return super.func_70089_S() && health > 0.0F;
	}

	/** A living entity is hit by what flies into it while it is alive. */
	@Override
	public boolean func_70067_L() {
		return func_70089_S();
	}

	/**
	 * Armor, hurt-resistance ticks, knockback and the hurt event are not applied here, unlike the
	 * game.
	 */
	public boolean func_70097_a(DamageSource source, float amount) {
		if (field_70170_p.field_72995_K || dead || health <= 0.0F)
			return false;
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)))
			return false;
		if (amount > 0.0F && func_184583_d(source)) {
			func_184590_k(amount);
			return false;
		}
		LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F)
			return false;
		if (source.func_76346_g() instanceof LivingEntity) {
			revengeTarget = (LivingEntity) source.func_76346_g();
			revengeTimer = field_70173_aa;
		}
		if (source.func_76346_g() instanceof PlayerEntity) {
			field_70718_bc = 100;
			field_70717_bb = (PlayerEntity) source.func_76346_g();
		}
		func_70606_j(health - event.getAmount());
		if (health <= 0.0F)
			func_70645_a(source);
		return true;
	}

	/** A blocking entity stops what hits it from in front, unless nothing can block it or an arrow pierces. */
	private boolean func_184583_d(DamageSource source) {
		Entity immediate = source.func_76364_f();
		if (immediate instanceof AbstractArrowEntity && ((AbstractArrowEntity) immediate).func_213874_s() > 0)
			return false;
		if (source.func_76363_c() || !func_184585_cz())
			return false;
		Vec3d location = source.func_188404_v();
		if (location == null)
			return false;
		Vec3d fromSource = location.func_72444_a(func_213303_ch()).func_72432_b();
		return new Vec3d(fromSource.field_72450_a, 0.0D, fromSource.field_72449_c).func_72430_b(func_70676_i(1.0F)) < 0.0D;
	}

	protected void func_184590_k(float damage) {
	}

	public void func_184598_c(Hand hand) {
		ItemStack stack = func_184586_b(hand);
		if (!stack.func_190926_b() && activeHand == null) {
			activeHand = hand;
			field_184627_bm = stack;
			field_184628_bn = stack.func_77988_m();
		}
	}

	/** A use with a duration (eating) ends when its time is up: the item's use finishes and the hand takes what it leaves. */
	protected void func_184608_ct() {
		if (activeHand == null || field_184628_bn <= 0 || --field_184628_bn > 0 || field_70170_p.field_72995_K)
			return;
		Hand hand = activeHand;
		ItemStack result = field_184627_bm.func_77950_b(field_70170_p, this);
		func_184602_cy();
		func_184611_a(hand, result);
	}

	public ItemStack func_213357_a(World world, ItemStack food) {
		if (food.func_77973_b().func_219967_s() != null) {
			for (Pair<EffectInstance, Float> effect : food.func_77973_b().func_219967_s().func_221464_f()) {
				if (!world.field_72995_K && effect.getLeft() != null && world.field_73012_v.nextFloat() < effect.getRight())
					func_195064_c(new EffectInstance(effect.getLeft()));
			}
		}
		food.func_190918_g(1);
		return food;
	}

	public boolean func_195064_c(EffectInstance effect) {
		// This always replaces any effect of the same kind and reports success. The game first
		// checks whether the effect applies and merges it with one already active.
		activePotionsMap.put(effect.func_188419_a(), effect);
		return true;
	}

	public boolean func_70644_a(Effect effect) {
		return activePotionsMap.containsKey(effect);
	}

	public float func_110139_bj() {
		// This is always zero here, while the game returns the stored absorption.
		return 0.0F;
	}

	public void func_184602_cy() {
		activeHand = null;
		field_184627_bm = ItemStack.field_190927_a;
		field_184628_bn = 0;
	}

	public ItemStack func_184607_cu() {
		return field_184627_bm;
	}

	public Hand func_184600_cs() {
		return activeHand == null ? Hand.MAIN_HAND : activeHand;
	}

	/** Raising a shield blocks (the game's five tick raise is not kept). */
	public boolean func_184585_cz() {
		return activeHand != null && !field_184627_bm.func_190926_b() && field_184627_bm.isShield(this);
	}

	public void func_213334_d(Hand hand) {
	}

	public void func_70645_a(DamageSource cause) {
		if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) {
			if (health <= 0.0F)
				health = 1.0F;
			return;
		}
		dead = true;
		if (field_70170_p instanceof ServerWorld)
			spawnDrops(cause);
	}

	/** The entity's loot table (entities/<its type>) rolled, handed to LivingDropsEvent, and what is left dropped in the world. */
	protected void spawnDrops(DamageSource cause) {
		ServerWorld world = (ServerWorld) field_70170_p;
		ResourceLocation type = func_200600_R().getRegistryName();
		List<ItemEntity> drops = new ArrayList<>();
		for (ItemStack stack : world.func_73046_m().getLootTableManager().getLootTable(new ResourceLocation(type.getNamespace(), "entities/" + type.func_110623_a())).generate(field_70146_Z, field_70717_bb != null))
			drops.add(new ItemEntity(world, func_226277_ct_(), func_226278_cu_(), func_226281_cx_(), stack));
		if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, cause, drops, 0, true)))
			drops.forEach(world::func_217376_c);
	}

	/** Twenty ticks after death the body goes, leaving the experience a player earned by the kill. */
	protected void func_70609_aI() {
		field_70725_aQ++;
		if (field_70725_aQ != 20 || this instanceof PlayerEntity)
			return;
		if (!field_70170_p.field_72995_K && field_70718_bc > 0) {
			int experience = ForgeEventFactory.getExperienceDrop(this, field_70717_bb, func_70693_a(field_70717_bb));
			while (experience > 0) {
				int split = ExperienceOrbEntity.func_70527_a(experience);
				experience -= split;
				field_70170_p.func_217376_c(new ExperienceOrbEntity(field_70170_p, func_226277_ct_(), func_226278_cu_(), func_226281_cx_(), split));
			}
		}
		func_70106_y();
	}

	protected int func_70693_a(@Nullable PlayerEntity player) {
		return 0;
	}

	public ItemStack func_184582_a(EquipmentSlotType slot) {
		return equipment.getOrDefault(slot, ItemStack.field_190927_a);
	}

	public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack func_184586_b(Hand hand) {
		return func_184582_a(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND);
	}

	public void func_184611_a(Hand hand, ItemStack stack) {
		func_184201_a(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND, stack);
	}

	public ItemStack func_184614_ca() {
		return func_184582_a(EquipmentSlotType.MAINHAND);
	}

	public void func_213361_c(EquipmentSlotType slot) {
	}

	public int func_70658_aO() {
		int armor = 0;
		for (EquipmentSlotType slot : new EquipmentSlotType[]{EquipmentSlotType.FEET, EquipmentSlotType.LEGS, EquipmentSlotType.CHEST, EquipmentSlotType.HEAD}) {
			ItemStack stack = func_184582_a(slot);
			if (stack.func_77973_b() instanceof ArmorItem)
				armor += ((ArmorItem) stack.func_77973_b()).func_200881_e();
		}
		return armor;
	}

	public ItemStack func_184592_cb() {
		return func_184582_a(EquipmentSlotType.OFFHAND);
	}

	public HandSide func_184591_cq() {
		// The game leaves this abstract for each kind of entity; here it is always the right hand.
		return HandSide.RIGHT;
	}

	public boolean func_70631_g_() {
		return false;
	}

	public boolean func_184613_cA() {
		return fallFlying;
	}

	/** What the server does when a player with a usable elytra asks to glide (and when it lands). */
	public void setFallFlying(boolean flying) {
		this.fallFlying = flying;
	}

	public boolean func_70608_bn() {
		// This is always false here. The game checks for a bed position, and for ladders its
		// climbing check looks at the block the entity is in.
		return false;
	}

	public boolean func_70617_f_() {
		return false;
	}

	public boolean func_204805_cN() {
		return false;
	}

	@Override
	public void func_70071_h_() {
		if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this)))
			return;
		super.func_70071_h_();
		updateArmSwingProgress();
		func_184608_ct();
		if (field_70718_bc > 0 && --field_70718_bc == 0)
			field_70717_bb = null;
		if (!dead)
			func_70636_d();
		else
			func_70609_aI();
	}

	/**
	 * A mob's own movement on the server: motion too small to see stops; a still mob standing on a block stays; else its
	 * motion falls by its gravity attribute, it moves, and drag slows it.
	 */
	public void func_70636_d() {
		// The game runs AI, jumping, swimming and travel here, taking ground drag from the block's
		// slipperiness. This stub uses a fixed 0.546 on the ground, which is 0.6 times 0.91.
		if (this instanceof PlayerEntity || field_70170_p.field_72995_K || func_184218_aH())
			return;
		Vec3d motion = func_213322_ci();
		motion = new Vec3d(Math.abs(motion.field_72450_a) < 0.003D ? 0.0D : motion.field_72450_a, Math.abs(motion.field_72448_b) < 0.003D ? 0.0D : motion.field_72448_b,
				Math.abs(motion.field_72449_c) < 0.003D ? 0.0D : motion.field_72449_c);
		func_213317_d(motion);
		if (field_70122_E && motion.equals(Vec3d.field_186680_a) && standsOnBlock())
			return;
		double gravity = func_189652_ae() ? 0.0D : func_110148_a(ENTITY_GRAVITY).func_111126_e();
		func_213315_a(MoverType.SELF, new Vec3d(motion.field_72450_a, motion.field_72448_b - gravity, motion.field_72449_c));
		Vec3d moved = func_213322_ci();
		double horizontalDrag = field_70122_E ? 0.546D : 0.91D;
		func_213293_j(moved.field_72450_a * horizontalDrag, field_70122_E ? 0.0D : (motion.field_72448_b - gravity) * 0.98D, moved.field_72449_c * horizontalDrag);
	}

	/** Whether the top of a block's collision shape is right under the feet. */
	private boolean standsOnBlock() {
		AxisAlignedBB box = func_174813_aQ();
		int y = MathHelper.func_76128_c(box.field_72338_b - 1.0E-7D);
		for (int x = MathHelper.func_76128_c(box.field_72340_a); x <= MathHelper.func_76128_c(box.field_72336_d); x++) {
			for (int z = MathHelper.func_76128_c(box.field_72339_c); z <= MathHelper.func_76128_c(box.field_72334_f); z++) {
				BlockPos pos = new BlockPos(x, y, z);
				for (AxisAlignedBB shape : field_70170_p.func_180495_p(pos).func_196952_d(field_70170_p, pos).func_197756_d()) {
					AxisAlignedBB placed = shape.func_186670_a(pos);
					if (Math.abs(placed.field_72337_e - box.field_72338_b) < 1.0E-7D && placed.field_72336_d > box.field_72340_a && placed.field_72340_a < box.field_72336_d
							&& placed.field_72334_f > box.field_72339_c && placed.field_72339_c < box.field_72334_f)
						return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onLanded(float distance) {
		LivingFallEvent event = new LivingFallEvent(this, distance, 1.0F);
		if (MinecraftForge.EVENT_BUS.post(event))
			return;
		// A fall of 5 blocks gives ceil(2 × 1) = 2 damage here. The game also lowers the distance
		// by the jump boost level.
		int damage = MathHelper.func_76123_f((event.getDistance() - 3.0F) * event.getDamageMultiplier());
		if (damage > 0)
			func_70097_a(DamageSource.FALL, damage);
	}
}
