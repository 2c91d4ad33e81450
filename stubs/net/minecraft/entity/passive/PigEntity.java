// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.world.World;

public class PigEntity extends AnimalEntity {
	private boolean saddled;

	public PigEntity(EntityType<? extends PigEntity> type, World world) {
		super(type, world);
	}

	public boolean func_70901_n() {
		return saddled;
	}

	@Override
	public boolean func_70877_b(ItemStack stack) {
		return stack.func_77973_b() == Items.field_151172_bF || stack.func_77973_b() == Items.field_151174_bG || stack.func_77973_b() == Items.field_185164_cV;
	}
}
