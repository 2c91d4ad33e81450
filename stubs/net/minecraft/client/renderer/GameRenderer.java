// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
	private final ActiveRenderInfo activeRender = new ActiveRenderInfo();
	private final LightTexture lightTexture = new LightTexture();
	private float fovModifier = 1.0F;

	/** How far the world is drawn: the view distance in blocks. */
	public float func_205001_m() {
		return Minecraft.func_71410_x().field_71474_y.field_151451_c * 16;
	}

	public ActiveRenderInfo func_215316_n() {
		return activeRender;
	}

	public LightTexture getLightTexture() {
		return lightTexture;
	}

	public float getFovModifier() {
		return fovModifier;
	}

	/**
	 * The world part of a frame, seen by the local player: the lightmap, the field of view, the camera (CameraSetup), the
	 * fog's colour and its sky and terrain distances, the world (nothing is drawn but RenderWorldLastEvent), then the hand.
	 */
	public void renderWorld(float partialTicks) {
		Minecraft minecraft = Minecraft.func_71410_x();
		ClientPlayerEntity player = minecraft.field_71439_g;
		lightTexture.updateLightmap(partialTicks);
		// Taken straight from the player; Minecraft eases toward it a little each tick.
		fovModifier = player.getFovModifier();
		activeRender.update(player, minecraft.field_71474_y.field_74320_O != 0, partialTicks);
		MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.CameraSetup(this, activeRender, partialTicks, player.field_70177_z, player.field_70125_A, 0.0F));
		FogRenderer.updateFogColor(activeRender, partialTicks, minecraft.field_71441_e);
		FogRenderer.setupFog(activeRender, FogRenderer.FogType.FOG_SKY, func_205001_m(), partialTicks);
		FogRenderer.setupFog(activeRender, FogRenderer.FogType.FOG_TERRAIN, func_205001_m(), partialTicks);
		MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(new MatrixStack(), partialTicks));
		MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
	}
}
