// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.network.IPacket;
import net.minecraft.world.World;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.storage.WorldInfo;

public class ClientWorld extends World {
	private final List<AbstractClientPlayerEntity> players = new ArrayList<>();

	public ClientWorld(DimensionType dimensionType) {
		super(new WorldInfo(0L), dimensionType, true);
	}

	@Override
	public RecipeManager func_199532_z() {
		return Minecraft.func_71410_x().func_147114_u().func_199526_e();
	}

	@Override
	public List<AbstractClientPlayerEntity> func_217369_A() {
		return players;
	}

	@Override
	public boolean func_217376_c(Entity entity) {
		if (!super.func_217376_c(entity))
			return false;
		if (entity instanceof AbstractClientPlayerEntity)
			players.add((AbstractClientPlayerEntity) entity);
		return true;
	}

	@Override
	public void func_184135_a(IPacket<?> packet) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft != null && minecraft.func_147114_u() != null)
			minecraft.func_147114_u().func_147297_a(packet);
	}
}
