/*
 * Defines dyeable boots that give no protection, built on a custom armor material with only foot
 * durability. The material reports zero defence, enchantability and toughness and an empty repair
 * ingredient. The item forces a fixed model texture and returns an empty attribute map for the
 * feet slot, so wearing them changes no attributes.
 */
package net.mcreator.asdf1234.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.DyeableArmorItem;
import net.minecraft.item.IArmorMaterial;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Rarity;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class DoubleJumpBootsItem extends Asdf1234ModElements.ModElement {
	@ObjectHolder("asdf1234:double_jump_boots")
	public static final Item block = null;
	/**
	 * Shared by the material's durability for the feet slot and the item's max damage so both
	 * agree.
	 */
	private static final int DOUBLE_JUMP_BOOTS_DURABILITY = 768;
	private static final IArmorMaterial DOUBLE_JUMP_MATERIAL = new IArmorMaterial() {
		public int func_200896_a(EquipmentSlotType slotType) {
			// Every other slot gets 0 because the material is only used for boots.
			return slotType == EquipmentSlotType.FEET ? DOUBLE_JUMP_BOOTS_DURABILITY : 0;
		}

		public int func_200902_b(EquipmentSlotType slotType) {
			return 0;
		}

		public int func_200900_a() {
			return 0;
		}

		public SoundEvent func_200899_b() {
			return SoundEvents.field_187728_s;
		}

		public Ingredient func_200898_c() {
			// An empty ingredient matches no repair item in an anvil.
			return Ingredient.field_193370_a;
		}

		public String func_200897_d() {
			// The material name would normally drive the armor texture path, but getArmorTexture
			// below replaces that path.
			return "asdf1234:double_jump_boots";
		}

		public float func_200901_e() {
			return 0.0F;
		}
	};

	public DoubleJumpBootsItem(Asdf1234ModElements instance) {
		super(instance, 234);
	}

	@Override
	public void initElements() {
		elements.items.add(() -> new DoubleJumpBootsItem.ItemCustom());
	}

	public static class ItemCustom extends DyeableArmorItem {
		public ItemCustom() {
			super(DoubleJumpBootsItem.DOUBLE_JUMP_MATERIAL, EquipmentSlotType.FEET,
					new Item.Properties().func_200916_a(ItemGroup.field_78037_j).func_200918_c(DOUBLE_JUMP_BOOTS_DURABILITY).func_208103_a(Rarity.UNCOMMON));
			this.setRegistryName("double_jump_boots");
		}

		@Override
		public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlotType slot, String type) {
			// Returns the same texture for every layer and wearer, ignoring the material name and
			// type argument.
			return "asdf1234:textures/models/doublejump_model_texture.png";
		}

		// The boots grant no armor attributes
		@Override
		public Multimap<String, AttributeModifier> func_111205_h(EquipmentSlotType equipmentSlot) {
			if (equipmentSlot == EquipmentSlotType.FEET) {
				// A fresh empty map replaces the armor and toughness modifiers the parent would
				// add for the feet slot.
				return HashMultimap.create();
			}
			return super.func_111205_h(equipmentSlot);
		}
	}

}
