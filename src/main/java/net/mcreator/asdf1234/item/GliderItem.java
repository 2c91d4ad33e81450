/*
 * Defines a glider item that is worn in the chest slot, plus static helpers that tell whether a
 * stack or item is the glider. Those helpers compare against the registered instance from
 * resolveItem and then by registry name. The item can be equipped by dispensers and by
 * right-click, and can be repaired in an anvil with an extra vanilla item.
 */
package net.mcreator.asdf1234.item;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.DispenserBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.Rarity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class GliderItem extends Asdf1234ModElements.ModElement {
	public static final ResourceLocation REGISTRY_NAME = new ResourceLocation("asdf1234", "glider");
	@ObjectHolder("asdf1234:glider")
	public static final Item block = null;

	public GliderItem(Asdf1234ModElements instance) {
		super(instance, 243);
	}

	@Override
	public void initElements() {
		elements.items.add(ItemCustom::new);
	}

	/**
	 * Null or empty stacks are never gliders; anything else defers to the item check.
	 */
	public static boolean isGlider(ItemStack stack) {
		if (stack == null || stack.func_190926_b()) {
			return false;
		}
		return isGliderItem(stack.func_77973_b());
	}

	public static boolean isGliderItem(Item item) {
		if (item == null) {
			return false;
		}

		Item registeredGlider = resolveItem();
		if (registeredGlider != null && item == registeredGlider) {
			return true;
		}

		// Fallback for when the holder and registry give no match by identity.
		return REGISTRY_NAME.equals(item.getRegistryName());
	}

	public static Item resolveItem() {
		if (block != null) {
			return block;
		}
		return ForgeRegistries.ITEMS.getValue(REGISTRY_NAME);
	}

	public static class ItemCustom extends Item {
		public ItemCustom() {
			// One per stack with 432 durability and uncommon rarity.
			super(new Item.Properties().func_200916_a(ItemGroup.field_78029_e).func_200917_a(1).func_200918_c(432).func_208103_a(Rarity.UNCOMMON));
			// Gives the item the armor dispense behaviour, so a dispenser can put it on an entity
			// in front of it.
			DispenserBlock.func_199774_a(this, ArmorItem.field_96605_cw);
			setRegistryName(REGISTRY_NAME);
		}

		@Override
		public EquipmentSlotType getEquipmentSlot(ItemStack stack) {
			return EquipmentSlotType.CHEST;
		}

		@Override
		public boolean canEquip(ItemStack stack, EquipmentSlotType armorType, Entity entity) {
			// Any other slot is refused, whatever the entity.
			return armorType == EquipmentSlotType.CHEST;
		}

		@Override
		public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
			// Accepts the extra vanilla item as repair material and keeps the parent's repair rule
			// as well.
			return repair.func_77973_b() == Items.field_204840_eX || super.func_82789_a(toRepair, repair);
		}

		@Override
		public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
			ItemStack heldStack = player.func_184586_b(hand);
			ItemStack chestStack = player.func_184582_a(EquipmentSlotType.CHEST);
			// An occupied chest slot returns FAIL, so nothing is swapped or lost.
			if (!chestStack.func_190926_b()) {
				return ActionResult.func_226251_d_(heldStack);
			}

			// A copy goes into the chest slot and the held stack is emptied, so the single item
			// moves rather than being duplicated.
			player.func_184201_a(EquipmentSlotType.CHEST, heldStack.func_77946_l());
			heldStack.func_190920_e(0);
			return ActionResult.func_226248_a_(heldStack);
		}
	}

}
