// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.tileentity.ItemStackTileEntityRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> implements IItemProvider {
	public static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();
	/**
	 * Derived from a name here, so these ids differ from the game's fixed UUIDs for the same
	 * modifiers.
	 */
	protected static final UUID field_111210_e = UUID.nameUUIDFromBytes("attack_damage_modifier".getBytes());
	protected static final UUID field_185050_h = UUID.nameUUIDFromBytes("attack_speed_modifier".getBytes());
	private final ItemGroup group;
	private final int maxDamage;
	private int field_77777_bU;
	private Food field_219974_q;
	@Nullable
	private final ItemStackTileEntityRenderer ister;

	public Item(Item.Properties properties) {
		this.group = properties.group;
		this.maxDamage = properties.maxDamage;
		this.field_77777_bU = properties.maxStackSize;
		this.field_219974_q = properties.food;
		this.ister = properties.ister == null || FMLEnvironment.dist != Dist.CLIENT ? null : createItemStackTileEntityRenderer(properties.ister);
	}

	private static ItemStackTileEntityRenderer createItemStackTileEntityRenderer(Supplier<Callable<ItemStackTileEntityRenderer>> ister) {
		try {
			return ister.get().call();
		} catch (Exception e) {
			throw new IllegalStateException("Could not create the item's renderer", e);
		}
	}

	@Nullable
	public final ItemStackTileEntityRenderer getItemStackTileEntityRenderer() {
		return ister;
	}

	public int getMaxStackSize() {
		return field_77777_bU;
	}

	@Override
	public Item func_199767_j() {
		return this;
	}

	public ItemGroup func_77640_w() {
		return group;
	}

	public int func_77612_l() {
		return maxDamage;
	}

	public Food func_219967_s() {
		return field_219974_q;
	}

	public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
		return true;
	}

	public boolean isShield(ItemStack stack, LivingEntity entity) {
		return stack.func_77973_b() == Items.field_185159_cQ;
	}

	public ActionResultType func_195939_a(ItemUseContext context) {
		return ActionResultType.PASS;
	}

	/** Food is eaten when the player may eat it: the hand stays in use until the eating is done. */
	public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
		ItemStack stack = player.func_184586_b(hand);
		if (field_219974_q == null)
			return new ActionResult<>(ActionResultType.PASS, stack);
		if (!player.func_71043_e(field_219974_q.func_221468_d()))
			return ActionResult.func_226251_d_(stack);
		player.func_184598_c(hand);
		return ActionResult.func_226249_b_(stack);
	}

	public int func_77626_a(ItemStack stack) {
		return field_219974_q == null ? 0 : field_219974_q.func_221465_e() ? 16 : 32;
	}

	public ItemStack func_77654_b(ItemStack stack, World world, LivingEntity entity) {
		return field_219974_q == null ? stack : entity.func_213357_a(world, stack);
	}

	public float func_150893_a(ItemStack stack, BlockState state) {
		return 1.0F;
	}

	public boolean func_150897_b(BlockState state) {
		return false;
	}

	public boolean func_179218_a(ItemStack stack, World world, BlockState state, BlockPos pos, LivingEntity entity) {
		return false;
	}

	public boolean func_77644_a(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		return false;
	}

	public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
		return false;
	}

	public ITextComponent func_200295_i(ItemStack stack) {
		// The registry name as plain text here, unlike the game, which gives a translated name
		// from the item's translation key.
		return new StringTextComponent(String.valueOf(getRegistryName()));
	}

	public Multimap<String, AttributeModifier> func_111205_h(EquipmentSlotType slot) {
		return HashMultimap.create();
	}

	public void func_150895_a(ItemGroup group, NonNullList<ItemStack> items) {
		if (group != null && group == func_77640_w())
			items.add(new ItemStack(this));
	}

	public boolean itemInteractionForEntity(ItemStack stack, PlayerEntity player, LivingEntity target, Hand hand) {
		return false;
	}

	public boolean hasContainerItem(ItemStack stack) {
		// Always false here, unlike Forge, where an item given a container item in its properties
		// has one.
		return false;
	}

	public ItemStack getContainerItem(ItemStack stack) {
		return ItemStack.field_190927_a;
	}

	/** What the player looks at within reach, blocks by their outline and fluids by the mode. */
	protected static RayTraceResult func_219968_a(World world, PlayerEntity player, RayTraceContext.FluidMode fluidMode) {
		Vec3d eye = player.func_174824_e(1.0F);
		Vec3d end = eye.func_178787_e(player.func_70676_i(1.0F).func_186678_a(5.0D));
		return world.func_217299_a(new RayTraceContext(eye, end, RayTraceContext.BlockMode.OUTLINE, fluidMode, player));
	}

	public int getBurnTime(ItemStack stack) {
		return -1;
	}

	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		return !oldStack.equals(newStack);
	}

	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlotType slot, String type) {
		return null;
	}

	public EquipmentSlotType getEquipmentSlot(ItemStack stack) {
		return null;
	}

	public boolean canEquip(ItemStack stack, EquipmentSlotType armorType, Entity entity) {
		return getEquipmentSlot(stack) == armorType;
	}

	@Override
	public String toString() {
		return String.valueOf(getRegistryName());
	}

	public static class Properties {
		private ItemGroup group;
		private int maxStackSize = 64;
		private int maxDamage;
		private Supplier<Callable<ItemStackTileEntityRenderer>> ister;
		private Food food;

		public Item.Properties setISTER(Supplier<Callable<ItemStackTileEntityRenderer>> ister) {
			this.ister = ister;
			return this;
		}

		public Item.Properties func_200916_a(ItemGroup group) {
			this.group = group;
			return this;
		}

		public Item.Properties func_200917_a(int maxStackSize) {
			if (maxDamage > 0)
				throw new RuntimeException("Unable to have damage AND stack.");
			this.maxStackSize = maxStackSize;
			return this;
		}

		public Item.Properties func_200918_c(int maxDamage) {
			this.maxDamage = maxDamage;
			this.maxStackSize = 1;
			return this;
		}

		public Item.Properties func_200915_b(int maxDamage) {
			return this.maxDamage == 0 ? func_200918_c(maxDamage) : this;
		}

		public Item.Properties func_221540_a(Food food) {
			this.food = food;
			return this;
		}

		/**
		 * The rarity is ignored here; the game stores it and uses it for the color of the name.
		 */
		public Item.Properties func_208103_a(Rarity rarity) {
			return this;
		}
	}
}
