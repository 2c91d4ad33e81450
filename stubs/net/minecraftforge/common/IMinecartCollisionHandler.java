// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.common;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.util.math.AxisAlignedBB;

public interface IMinecartCollisionHandler {
	void onEntityCollision(AbstractMinecartEntity cart, Entity other);

	@Nullable
	AxisAlignedBB getCollisionBox(AbstractMinecartEntity cart, Entity other);

	AxisAlignedBB getMinecartCollisionBox(AbstractMinecartEntity cart);

	AxisAlignedBB getBoundingBox(AbstractMinecartEntity cart);
}
