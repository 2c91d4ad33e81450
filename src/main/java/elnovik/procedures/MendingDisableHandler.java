/*
 * Strips five listed enchantments from item stacks and swaps some items for others, only where the
 * world's field_72995_K is false. getSanitizedCopy returns the same stack when nothing changes, so
 * callers compare with areEquivalent and write back only real differences. At the END of each
 * player tick it scans the player's three inventory lists and the open container, then notifies
 * each one that changed. Item entities are cleaned when they join the world.
 */
package elnovik.procedures;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class MendingDisableHandler extends Asdf1234ModElements.ModElement {
	public MendingDisableHandler(Asdf1234ModElements instance) {
		super(instance, 206);
		// Registers this instance, so the non-static @SubscribeEvent methods receive events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	public static boolean isBlockedEnchantment(Enchantment enchantment) {
		return enchantment == Enchantments.field_185296_A || enchantment == Enchantments.field_203193_C
				|| enchantment == Enchantments.field_203195_E || enchantment == Enchantments.field_203196_F
				|| enchantment == Enchantments.field_203194_D;
	}

	/**
	 * Example: a stack with two enchantments, one of them blocked, yields a copy holding only the
	 * other. A field_151134_bR stack holding only blocked ones becomes a plain book.
	 */
	public static ItemStack getSanitizedCopy(ItemStack stack) {
		if (stack.func_190926_b()) {
			return stack;
		}

		if (stack.func_77973_b() == Items.field_185160_cR) {
			return convertToFeather(stack);
		}

		// Copied into a HashMap so removeIf never edits the map the helper returned.
		Map<Enchantment, Integer> enchantments = new HashMap<>(EnchantmentHelper.func_82781_a(stack));

		if (enchantments.isEmpty()) {
			return stack;
		}

		// removeIf returns false when nothing matched, and then the original stack is returned as
		// is.
		if (!enchantments.keySet().removeIf(MendingDisableHandler::isBlockedEnchantment)) {
			return stack;
		}

		if (stack.func_77973_b() == Items.field_151134_bR && enchantments.isEmpty()) {
			return convertToPlainBook(stack);
		}

		ItemStack sanitized = stack.func_77946_l();
		EnchantmentHelper.func_82782_a(enchantments, sanitized);
		return sanitized;
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) {
			return;
		}

		boolean inventoryChanged = sanitizePlayerInventory(event.player);
		boolean containerChanged = sanitizeOpenContainer(event.player);

		// Notifications go out only after every slot is processed, once per changed part.
		if (inventoryChanged) {
			event.player.field_71071_by.func_70296_d();
		}

		if (containerChanged) {
			event.player.field_71070_bA.func_75142_b();
		}
	}

	@SubscribeEvent
	public void onEntityJoinWorld(EntityJoinWorldEvent event) {
		if (event.getWorld().field_72995_K) {
			return;
		}

		if (event.getEntity() instanceof ItemEntity) {
			ItemEntity itemEntity = (ItemEntity) event.getEntity();
			ItemStack sanitized = getSanitizedCopy(itemEntity.func_92059_d());

			if (!areEquivalent(itemEntity.func_92059_d(), sanitized)) {
				itemEntity.func_92058_a(sanitized);
			}
		}
	}

	/**
	 * Each of the three lists is scanned the same way, replacing a slot only when the cleaned
	 * stack differs.
	 */
	private static boolean sanitizePlayerInventory(PlayerEntity player) {
		boolean changed = false;

		for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++) {
			ItemStack sanitized = getSanitizedCopy(player.field_71071_by.field_70462_a.get(i));
			if (!areEquivalent(player.field_71071_by.field_70462_a.get(i), sanitized)) {
				player.field_71071_by.field_70462_a.set(i, sanitized);
				changed = true;
			}
		}

		for (int i = 0; i < player.field_71071_by.field_184439_c.size(); i++) {
			ItemStack sanitized = getSanitizedCopy(player.field_71071_by.field_184439_c.get(i));
			if (!areEquivalent(player.field_71071_by.field_184439_c.get(i), sanitized)) {
				player.field_71071_by.field_184439_c.set(i, sanitized);
				changed = true;
			}
		}

		for (int i = 0; i < player.field_71071_by.field_70460_b.size(); i++) {
			ItemStack sanitized = getSanitizedCopy(player.field_71071_by.field_70460_b.get(i));
			if (!areEquivalent(player.field_71071_by.field_70460_b.get(i), sanitized)) {
				player.field_71071_by.field_70460_b.set(i, sanitized);
				changed = true;
			}
		}

		return changed;
	}

	private static boolean sanitizeOpenContainer(PlayerEntity player) {
		// With no container open, nothing is scanned and false is returned.
		if (player.field_71070_bA == null) {
			return false;
		}

		boolean changed = false;

		for (Slot slot : player.field_71070_bA.field_75151_b) {
			ItemStack sanitized = getSanitizedCopy(slot.func_75211_c());

			if (!areEquivalent(slot.func_75211_c(), sanitized)) {
				slot.func_75215_d(sanitized);
				changed = true;
			}
		}

		return changed;
	}

	/**
	 * Keeps the count and any other tag entries; an emptied tag is not attached.
	 */
	private static ItemStack convertToPlainBook(ItemStack stack) {
		ItemStack plainBook = new ItemStack(Items.field_151122_aG, stack.func_190916_E());

		if (stack.func_77942_o()) {
			CompoundNBT tag = stack.func_77978_p().func_74737_b();
			tag.func_82580_o("StoredEnchantments");
			tag.func_82580_o("Enchantments");
			if (!tag.isEmpty()) {
				plainBook.func_77982_d(tag);
			}
		}

		return plainBook;
	}

	/**
	 * Only the count is kept; tags are dropped.
	 */
	private static ItemStack convertToFeather(ItemStack stack) {
		return new ItemStack(Items.field_151008_G, stack.func_190916_E());
	}

	/**
	 * Two empty stacks are equal; otherwise item, count, func_77952_i and then func_77970_a must
	 * all match.
	 */
	private static boolean areEquivalent(ItemStack left, ItemStack right) {
		if (left.func_190926_b() != right.func_190926_b()) {
			return false;
		}

		if (left.func_190926_b()) {
			return true;
		}

		if (left.func_77973_b() != right.func_77973_b()) {
			return false;
		}

		if (left.func_190916_E() != right.func_190916_E()) {
			return false;
		}

		if (left.func_77952_i() != right.func_77952_i()) {
			return false;
		}

		return ItemStack.func_77970_a(left, right);
	}
}
