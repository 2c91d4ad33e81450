// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.stats.Stat;
import net.minecraft.util.Direction;
import net.minecraft.util.FoodStats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class PlayerEntity extends LivingEntity {
	public final PlayerInventory field_71071_by = new PlayerInventory(this);
	public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
	public final PlayerContainer field_71069_bz = new PlayerContainer(field_71071_by);
	public Container field_71070_bA = field_71069_bz;
	public int field_71068_ca;
	public float field_71106_cc;
	public int experienceTotal;
	protected FoodStats field_71100_bB = new FoodStats();
	private final GameProfile gameProfile;
	private final List<ITextComponent> statusMessages = new ArrayList<>();

	public PlayerEntity(World world, GameProfile gameProfile) {
		super(EntityType.PLAYER, world);
		this.gameProfile = gameProfile;
		this.uniqueID = gameProfile.getId();
	}

	/** A player walks at the game's base movement speed for players. */
	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.1D);
	}

	public GameProfile func_146103_bH() {
		return gameProfile;
	}

	@Override
	public void func_70071_h_() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.func_70071_h_();
		if (!field_70170_p.field_72995_K)
			field_71100_bB.func_75118_a(this);
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}

	public void func_71053_j() {
		field_71070_bA = field_71069_bz;
	}

	@Nullable
	public ItemEntity func_71019_a(ItemStack stack, boolean traceItem) {
		if (stack.func_190926_b())
			return null;
		// The item starts at a fixed 1.32 above the feet, which is Minecraft's height only for a
		// standing player, and gets no throw motion or pickup delay, both of which Minecraft gives
		// a dropped item.
		ItemEntity item = new ItemEntity(field_70170_p, func_226277_ct_(), func_226278_cu_() + 1.32D, func_226281_cx_(), stack);
		if (!field_70170_p.field_72995_K)
			field_70170_p.func_217376_c(item);
		return item;
	}

	/** A blocked hit of 3 or more wears the raised shield by one more than the damage; a worn-out shield is gone. */
	@Override
	protected void func_184590_k(float damage) {
		if (damage < 3.0F || !field_184627_bm.isShield(this))
			return;
		Hand hand = func_184600_cs();
		field_184627_bm.func_222118_a(1 + MathHelper.func_76141_d(damage), this, player -> player.func_213334_d(hand));
		if (field_184627_bm.func_190926_b()) {
			func_184611_a(hand, ItemStack.field_190927_a);
			func_184602_cy();
		}
	}

	/** A right click on an entity: EntityInteract first, then the entity's own interaction. */
	public ActionResultType interactOn(Entity entity, Hand hand) {
		if (func_175149_v())
			return ActionResultType.PASS;
		PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, entity);
		if (MinecraftForge.EVENT_BUS.post(event))
			return event.getCancellationResult();
		// When the entity declines, Minecraft falls back to the held item's own interaction with a
		// living entity; this stub does not.
		return entity.func_184230_a(this, hand) ? ActionResultType.SUCCESS : ActionResultType.PASS;
	}

	/** Counts a statistic; the stand-in keeps no statistics. */
	public void func_71029_a(Stat<?> stat) {
	}

	public void func_195066_a(ResourceLocation stat) {
	}

	/** True for the player this game's client controls. */
	public boolean isUser() {
		return false;
	}

	@Override
	public EntitySize func_213305_a(Pose pose) {
		switch (pose) {
			case SWIMMING:
			case FALL_FLYING:
			case SPIN_ATTACK:
				return new EntitySize(0.6F, 0.6F);
			case SLEEPING:
				return new EntitySize(0.2F, 0.2F);
			case CROUCHING:
				return new EntitySize(0.6F, 1.5F);
			// A dying player falls to the standing size here; Minecraft shrinks it to 0.2 by 0.2.
			default:
				return new EntitySize(0.6F, 1.8F);
		}
	}

	@Override
	public float func_70047_e() {
		switch (func_213283_Z()) {
			case SWIMMING:
			case FALL_FLYING:
			case SPIN_ATTACK:
				return 0.4F;
			case CROUCHING:
				return 1.27F;
			default:
				return 1.62F;
		}
	}

	public FoodStats func_71024_bL() {
		return field_71100_bB;
	}

	public boolean func_70996_bM() {
		return func_110143_aJ() > 0.0F && func_110143_aJ() < func_110138_aP();
	}

	public void func_71020_j(float exhaustion) {
		if (!field_71075_bZ.field_75102_a && !field_70170_p.field_72995_K)
			field_71100_bB.func_75113_a(exhaustion);
	}

	public boolean func_71043_e(boolean ignoreHunger) {
		return !field_71075_bZ.field_75102_a && (ignoreHunger || field_71100_bB.func_75121_c());
	}

	@Override
	public ItemStack func_213357_a(World world, ItemStack food) {
		field_71100_bB.func_221410_a(food.func_77973_b(), food);
		return super.func_213357_a(world, food);
	}

	public float func_184825_o(float adjustTicks) {
		// Always full strength here; Minecraft scales it from 0 to 1 by the ticks since the last
		// swing over the attack cooldown.
		return 1.0F;
	}

	/** The experience points a level takes to fill the bar. */
	public int func_71050_bK() {
		if (field_71068_ca >= 30)
			return 112 + (field_71068_ca - 30) * 9;
		return field_71068_ca >= 15 ? 37 + (field_71068_ca - 15) * 5 : 7 + field_71068_ca * 2;
	}

	public boolean func_184812_l_() {
		return field_71075_bZ.field_75098_d;
	}

	public boolean func_175151_a(BlockPos pos, Direction facing, ItemStack stack) {
		// Always true here; in Minecraft a player without edit rights may build only where the
		// held stack's CanPlaceOn tag allows.
		return true;
	}

	public void func_146105_b(ITextComponent message, boolean actionBar) {
		statusMessages.add(message);
	}

	public List<ITextComponent> getStatusMessages() {
		return statusMessages;
	}

	@Override
	public ItemStack func_184582_a(EquipmentSlotType slot) {
		switch (slot) {
			case MAINHAND:
				return field_71071_by.field_70462_a.get(field_71071_by.field_70461_c);
			case OFFHAND:
				return field_71071_by.field_184439_c.get(0);
			default:
				return field_71071_by.field_70460_b.get(slot.ordinal() - EquipmentSlotType.FEET.ordinal());
		}
	}

	@Override
	public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND:
				field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
				break;
			case OFFHAND:
				field_71071_by.field_184439_c.set(0, stack);
				break;
			default:
				field_71071_by.field_70460_b.set(slot.ordinal() - EquipmentSlotType.FEET.ordinal(), stack);
		}
	}
}
