// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.CCloseWindowPacket;

public class ClientPlayerEntity extends AbstractClientPlayerEntity {
	public final ClientPlayNetHandler connection;

	public ClientPlayerEntity(ClientWorld world, ClientPlayNetHandler connection, GameProfile profile) {
		super(world, profile);
		this.connection = connection;
	}

	@Override
	public void func_71053_j() {
		connection.func_147297_a(new CCloseWindowPacket(field_71070_bA.field_75152_c));
		closeScreenAndDropStack();
	}

	public void closeScreenAndDropStack() {
		field_71071_by.setItemStack(ItemStack.field_190927_a);
		super.func_71053_j();
		Minecraft.func_71410_x().func_147108_a(null);
	}
}
