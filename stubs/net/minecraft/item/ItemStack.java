// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
	public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null);
	private final Item item;
	private int count;
	private CompoundNBT tag;

	public ItemStack(IItemProvider item) {
		this(item, 1);
	}

	public ItemStack(IItemProvider item, int count) {
		this.item = item == null ? null : item.func_199767_j();
		this.count = count;
	}

	public boolean func_190926_b() {
		return this == field_190927_a || item == null || item == Items.AIR || count <= 0;
	}

	public Item func_77973_b() {
		return func_190926_b() ? Items.AIR : item;
	}

	public int func_190916_E() {
		return func_190926_b() ? 0 : count;
	}

	public void func_190920_e(int count) {
		this.count = count;
	}

	public void func_190918_g(int amount) {
		func_190920_e(count - amount);
	}

	public int getMaxStackSize() {
		return func_190926_b() ? 64 : item.getMaxStackSize();
	}

	public boolean isStackable() {
		// Any damageable item is unstackable here, unlike the game, where a damageable item stacks
		// while undamaged.
		return getMaxStackSize() > 1 && !func_77984_f();
	}

	public void grow(int amount) {
		func_190920_e(count + amount);
	}

	public ItemStack func_77979_a(int amount) {
		int taken = Math.min(amount, func_190916_E());
		ItemStack split = func_77946_l();
		split.func_190920_e(taken);
		func_190918_g(taken);
		return split;
	}

	public static boolean func_179545_c(ItemStack first, ItemStack second) {
		return first.func_77973_b() == second.func_77973_b();
	}

	public static boolean func_77970_a(ItemStack first, ItemStack second) {
		CompoundNBT firstTag = first.func_190926_b() ? null : first.tag;
		CompoundNBT secondTag = second.func_190926_b() ? null : second.tag;
		// An empty tag matches no tag here; in the game a stack with an empty tag differs from one
		// with none.
		return firstTag == null || firstTag.isEmpty() ? secondTag == null || secondTag.isEmpty() : firstTag.equals(secondTag);
	}

	public static boolean areItemStacksEqual(ItemStack first, ItemStack second) {
		if (first.func_190926_b() || second.func_190926_b())
			return first.func_190926_b() && second.func_190926_b();
		return first.func_190916_E() == second.func_190916_E() && func_179545_c(first, second) && func_77970_a(first, second);
	}

	public int func_77958_k() {
		return func_190926_b() ? 0 : item.func_77612_l();
	}

	public int func_77988_m() {
		return func_77973_b().func_77626_a(this);
	}

	public ItemStack func_77950_b(World world, LivingEntity entity) {
		return func_77973_b().func_77654_b(this, world, entity);
	}

	public boolean isBookEnchantable(ItemStack book) {
		return func_77973_b().isBookEnchantable(this, book);
	}

	public boolean isShield(LivingEntity entity) {
		return func_77973_b().isShield(this, entity);
	}

	public boolean func_77984_f() {
		return !func_190926_b() && item.func_77612_l() > 0;
	}

	public int func_77952_i() {
		return tag == null ? 0 : tag.func_74762_e("Damage");
	}

	public void func_196085_b(int damage) {
		func_196082_o().func_74768_a("Damage", Math.max(0, damage));
	}

	public <T extends LivingEntity> void func_222118_a(int amount, T entity, Consumer<T> onBroken) {
		if (entity.field_70170_p.field_72995_K || !func_77984_f())
			return;
		if (entity instanceof PlayerEntity && ((PlayerEntity) entity).field_71075_bZ.field_75098_d)
			return;
		// The full amount is applied here; in the game Unbreaking can cancel each point.
		func_196085_b(func_77952_i() + amount);
		if (func_77952_i() >= item.func_77612_l()) {
			onBroken.accept(entity);
			func_190918_g(1);
			func_196085_b(0);
		}
	}

	public boolean func_77942_o() {
		return !func_190926_b() && tag != null && !tag.isEmpty();
	}

	public void func_77982_d(CompoundNBT tag) {
		this.tag = tag;
	}

	public ActionResultType onItemUse(ItemUseContext context) {
		return func_77973_b().func_195939_a(context);
	}

	public CompoundNBT func_77978_p() {
		return tag;
	}

	public void removeChildTag(String key) {
		if (tag != null && tag.func_74764_b(key)) {
			tag.func_82580_o(key);
			if (tag.isEmpty())
				tag = null;
		}
	}

	public void func_82841_c(int cost) {
		func_196082_o().func_74768_a("RepairCost", cost);
	}

	public ITextComponent func_200301_q() {
		CompoundNBT display = tag == null ? null : tag.func_74775_l("display");
		if (display != null && display.func_150297_b("Name", 8))
			return new StringTextComponent(display.func_74779_i("Name"));
		return func_77973_b().func_200295_i(this);
	}

	/** The lines shown when hovering the stack: its name, then what ItemTooltipEvent's listeners add. */
	public List<ITextComponent> func_82840_a(@Nullable PlayerEntity player, ITooltipFlag flag) {
		List<ITextComponent> lines = new ArrayList<>();
		lines.add(func_200301_q());
		// Only the name comes before the event here; the game also adds enchantments, lore,
		// attribute modifiers and more.
		ForgeEventFactory.onItemTooltip(this, player, lines, flag);
		return lines;
	}

	public boolean func_82837_s() {
		CompoundNBT display = tag == null ? null : tag.func_74775_l("display");
		return display != null && display.func_150297_b("Name", 8);
	}

	public ItemStack func_200302_a(ITextComponent name) {
		CompoundNBT display = func_196082_o().func_74775_l("display");
		if (name == null) {
			display.func_82580_o("Name");
		} else {
			// Stored as formatted plain text here, not as the JSON text the game writes.
			display.func_74778_a("Name", name.func_150254_d());
		}
		tag.func_218657_a("display", display);
		return this;
	}

	public void func_135074_t() {
		CompoundNBT display = tag == null ? null : tag.func_74775_l("display");
		if (display == null)
			return;
		display.func_82580_o("Name");
		if (display.isEmpty())
			removeChildTag("display");
	}

	public CompoundNBT func_196082_o() {
		if (tag == null)
			tag = new CompoundNBT();
		return tag;
	}

	public boolean func_77962_s() {
		return !func_190926_b() && tag != null && !tag.func_150295_c("Enchantments", 10).isEmpty();
	}

	public void func_77966_a(Enchantment enchantment, int level) {
		CompoundNBT entry = new CompoundNBT();
		entry.func_74778_a("id", String.valueOf(enchantment.getRegistryName()));
		entry.func_74777_a("lvl", (short) level);
		ListNBT enchantments = func_196082_o().func_150295_c("Enchantments", 10);
		enchantments.add(entry);
		tag.func_218657_a("Enchantments", enchantments);
	}

	public boolean func_111282_a(PlayerEntity player, LivingEntity entity, Hand hand) {
		return !func_190926_b() && item.itemInteractionForEntity(this, player, entity, hand);
	}

	public boolean hasContainerItem() {
		return !func_190926_b() && item.hasContainerItem(this);
	}

	public ItemStack getContainerItem() {
		return func_190926_b() ? field_190927_a : item.getContainerItem(this);
	}

	/** The stack as saved: its item id, count and tag. */
	public CompoundNBT func_77955_b(CompoundNBT compound) {
		ResourceLocation id = func_77973_b().getRegistryName();
		compound.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
		// Written as an int here; the game writes Count as a byte.
		compound.func_74768_a("Count", func_190916_E());
		if (tag != null)
			compound.func_218657_a("tag", tag.func_74737_b());
		return compound;
	}

	public static ItemStack func_199557_a(CompoundNBT compound) {
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(compound.func_74779_i("id")));
		if (item == null || item == Items.AIR)
			return field_190927_a;
		ItemStack stack = new ItemStack(item, compound.func_74762_e("Count"));
		if (compound.func_150297_b("tag", 10))
			stack.tag = compound.func_74775_l("tag");
		return stack;
	}

	public ItemStack func_77946_l() {
		if (func_190926_b())
			return field_190927_a;
		ItemStack copy = new ItemStack(item, count);
		if (tag != null)
			copy.tag = tag.func_74737_b();
		return copy;
	}

	@Override
	public String toString() {
		return count + " " + func_77973_b();
	}
}
