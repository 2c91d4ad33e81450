// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.item.minecart;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

/** The plain cart a player rides. */
public class MinecartEntity extends AbstractMinecartEntity {
	public MinecartEntity(EntityType<?> type, World world) {
		super(type, world);
	}

	public MinecartEntity(World world, double x, double y, double z) {
		super(EntityType.MINECART, world, x, y, z);
	}

	@Override
	public boolean canBeRidden() {
		return true;
	}

	@Override
	public boolean func_184230_a(PlayerEntity player, Hand hand) {
		if (player.func_225608_bj_())
			return false;
		if (func_184207_aI())
			return true;
		if (!field_70170_p.field_72995_K)
			player.func_184205_a(this, false);
		return true;
	}

	@Override
	protected Item getCartItem() {
		return Items.MINECART;
	}
}
