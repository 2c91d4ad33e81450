// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractClientPlayerEntity extends PlayerEntity {
	public float field_184835_a;
	public float field_184836_b;
	public float field_184837_c;

	public AbstractClientPlayerEntity(ClientWorld world, GameProfile profile) {
		super(world, profile);
	}

	/** How much wider than set the view is drawn: wider flying and the faster the player's movement speed is than its walk speed, then as FOVUpdateEvent leaves it. */
	public float getFovModifier() {
		float walkSpeed = field_71075_bZ.func_75094_b();
		float fov = field_71075_bZ.field_75100_b ? 1.1F : 1.0F;
		fov *= (float) ((func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e() / walkSpeed + 1.0D) / 2.0D);
		if (walkSpeed == 0.0F || Float.isNaN(fov) || Float.isInfinite(fov))
			fov = 1.0F;
		// Minecraft also narrows the view while a bow is drawn; this does not.
		FOVUpdateEvent event = new FOVUpdateEvent(this, fov);
		MinecraftForge.EVENT_BUS.post(event);
		return event.getNewfov();
	}
}
