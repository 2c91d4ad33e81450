/*
 * Defines a sickle tool that mines crop-like blocks fast and grants bonus experience for mature
 * crops. isCropBlock is the shared test: it rejects the blocks listed in isPumpkinOrMelonFamily
 * and accepts crops, nether wart and sweet berry bushes. Mining speed, harvestability, durability
 * cost and the break-event reward all consult it. The constructor subscribes the element to the
 * Forge event bus so onBlockBreak receives block-break events.
 */
package net.mcreator.asdf1234.item;

import com.google.common.collect.Multimap;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.CropsBlock;
import net.minecraft.block.NetherWartBlock;
import net.minecraft.block.SweetBerryBushBlock;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class SickleItem extends Asdf1234ModElements.ModElement {
	public static final ResourceLocation REGISTRY_NAME = new ResourceLocation("asdf1234", "sickle");

	private static final int MAX_DURABILITY = 131;
	private static final float CROP_DESTROY_SPEED = 6.0F;
	private static final double ATTACK_DAMAGE = 3.0D;
	private static final double ATTACK_SPEED = 2.0D;
	private static final double PLAYER_BASE_ATTACK_DAMAGE = 1.0D;
	private static final double PLAYER_BASE_ATTACK_SPEED = 4.0D;

	@ObjectHolder("asdf1234:sickle")
	public static final Item block = null;

	public SickleItem(Asdf1234ModElements instance) {
		super(instance, 249);

		// Without this registration the @SubscribeEvent handler below would never be called.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public void initElements() {
		elements.items.add(ItemCustom::new);
	}

	public static boolean isSickle(ItemStack stack) {
		return stack != null && !stack.func_190926_b() && isSickleItem(stack.func_77973_b());
	}

	/**
	 * Matches by identity with the resolved item first, then by registry name. A different Item
	 * instance registered under REGISTRY_NAME still counts.
	 */
	public static boolean isSickleItem(@Nullable Item item) {
		if (item == null)
			return false;
		Item registeredSickle = resolveItem();
		if (registeredSickle != null && item == registeredSickle)
			return true;
		return REGISTRY_NAME.equals(item.getRegistryName());
	}

	public static Item resolveItem() {
		if (block != null)
			return block;
		return ForgeRegistries.ITEMS.getValue(REGISTRY_NAME);
	}

	@SubscribeEvent
	public void onBlockBreak(BlockEvent.BreakEvent event) {
		PlayerEntity player = event.getPlayer();
		// Skips client-side worlds, creative players, and main-hand stacks that isSickle rejects,
		// so only survival breaks on the server earn the bonus.
		if (player == null || player.field_70170_p.field_72995_K || player.func_184812_l_() || !isSickle(player.func_184614_ca())) {
			return;
		}

		if (isMatureRewardCrop(event.getState())) {
			// The roll runs from 0 to 99 and replaces the event's experience drop; for example, a
			// roll of 87 yields 2.
			event.setExpToDrop(getCropExperience(player.func_70681_au().nextInt(100)));
		}
	}

	/**
	 * Buckets the roll into 0 for rolls 0 to 49 (50%), 1 for 50 to 79 (30%), 2 for 80 to 94 (15%)
	 * and 3 for 95 to 99 (5%).
	 */
	private static int getCropExperience(int roll) {
		if (roll < 50)
			return 0;
		if (roll < 80)
			return 1;
		if (roll < 95)
			return 2;
		return 3;
	}

	/**
	 * CropsBlock subclasses use their own maturity test. The two specific Blocks constants need an
	 * age of 3 or more. Any other block that passed isCropBlock returns false.
	 */
	private static boolean isMatureRewardCrop(@Nullable BlockState state) {
		if (state == null || !isCropBlock(state))
			return false;
		Block block = state.func_177230_c();
		if (block instanceof CropsBlock) {
			return ((CropsBlock) block).func_185525_y(state);
		}
		if (block == Blocks.field_150388_bm) {
			return state.func_177229_b(NetherWartBlock.field_176486_a) >= 3;
		}
		if (block == Blocks.field_222434_lW) {
			return state.func_177229_b(SweetBerryBushBlock.field_220125_a) >= 3;
		}
		return false;
	}

	private static boolean isCropBlock(@Nullable BlockState state) {
		if (state == null)
			return false;
		Block block = state.func_177230_c();
		// The exclusion list is checked before the instanceof tests, so a listed block is rejected
		// even if it extends an accepted class.
		if (isPumpkinOrMelonFamily(block))
			return false;
		return block instanceof CropsBlock
				|| block instanceof NetherWartBlock
				|| block instanceof SweetBerryBushBlock;
	}

	private static boolean isPumpkinOrMelonFamily(Block block) {
		return block == Blocks.field_150423_aK
				|| block == Blocks.field_150440_ba
				|| block == Blocks.field_150393_bb
				|| block == Blocks.field_150394_bc
				|| block == Blocks.field_196711_ds
				|| block == Blocks.field_196713_dt;
	}

	public static class ItemCustom extends Item {
		public ItemCustom() {
			super(new Item.Properties().func_200916_a(ItemGroup.field_78040_i).func_200918_c(MAX_DURABILITY));
			setRegistryName(REGISTRY_NAME);
		}

		@Override
		public float func_150893_a(ItemStack stack, BlockState state) {
			// Crop-like blocks break at CROP_DESTROY_SPEED (6), and other blocks get the base Item
			// speed.
			return isCropBlock(state) ? CROP_DESTROY_SPEED : super.func_150893_a(stack, state);
		}

		@Override
		public boolean func_150897_b(BlockState blockIn) {
			return isCropBlock(blockIn) || super.func_150897_b(blockIn);
		}

		@Override
		public boolean func_179218_a(ItemStack stack, World worldIn, BlockState state, BlockPos pos, LivingEntity entityLiving) {
			// Breaking a crop-like block on the server costs 1 durability, and the main-hand break
			// callback runs if the tool breaks. Other blocks go to the base behaviour.
			if (!worldIn.field_72995_K && isCropBlock(state)) {
				stack.func_222118_a(1, entityLiving, entity -> entity.func_213361_c(EquipmentSlotType.MAINHAND));
				return true;
			}
			return super.func_179218_a(stack, worldIn, state, pos, entityLiving);
		}

		@Override
		public boolean func_77644_a(ItemStack stack, LivingEntity target, LivingEntity attacker) {
			// Every hit costs 1 durability, whatever the target.
			stack.func_222118_a(1, attacker, entity -> entity.func_213361_c(EquipmentSlotType.MAINHAND));
			return true;
		}

		@Override
		public Multimap<String, AttributeModifier> func_111205_h(EquipmentSlotType equipmentSlot) {
			Multimap<String, AttributeModifier> modifiers = super.func_111205_h(equipmentSlot);
			// Modifiers apply only in the main hand. Damage gets ATTACK_DAMAGE minus
			// PLAYER_BASE_ATTACK_DAMAGE (3 - 1 = 2), so a base of 1 totals 3. Speed is lowered by
			// ATTACK_SPEED, taking a base of PLAYER_BASE_ATTACK_SPEED (4) to 2.
			if (equipmentSlot == EquipmentSlotType.MAINHAND) {
				modifiers.put(SharedMonsterAttributes.field_111264_e.func_111108_a(),
						new AttributeModifier(field_111210_e, "Tool modifier", ATTACK_DAMAGE - PLAYER_BASE_ATTACK_DAMAGE, AttributeModifier.Operation.ADDITION));
				modifiers.put(SharedMonsterAttributes.field_188790_f.func_111108_a(),
						new AttributeModifier(field_185050_h, "Tool modifier", -ATTACK_SPEED, AttributeModifier.Operation.ADDITION));
			}
			return modifiers;
		}
	}

}
