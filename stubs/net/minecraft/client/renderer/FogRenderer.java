// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;

/** Sets a frame's fog: its colour, which it keeps, and its far end, which RenderSystem keeps. */
public class FogRenderer {
	private static float red;
	private static float green;
	private static float blue;

	public enum FogType {
		FOG_SKY, FOG_TERRAIN
	}

	/** The sky's colour over the camera, dimmed with the sun, as FogColors leaves it. */
	public static void updateFogColor(ActiveRenderInfo info, float partialTicks, ClientWorld world) {
		// Sky colour only; Minecraft also blends in the fog colour, water, lava, rain and
		// blindness.
		Vec3d sky = world.func_228318_a_(new BlockPos(info.func_216785_c()), partialTicks);
		float sun = world.getSunBrightness(partialTicks);
		EntityViewRenderEvent.FogColors event = new EntityViewRenderEvent.FogColors(info, partialTicks, (float) sky.field_72450_a * sun,
				(float) sky.field_72448_b * sun, (float) sky.field_72449_c * sun);
		MinecraftForge.EVENT_BUS.post(event);
		red = event.getRed();
		green = event.getGreen();
		blue = event.getBlue();
	}

	/** Fog up to the far plane, as RenderFogEvent leaves it. */
	public static void setupFog(ActiveRenderInfo info, FogType type, float farPlaneDistance, float partialTicks) {
		RenderSystem.fogEnd(farPlaneDistance);
		MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.RenderFogEvent(type, info, partialTicks, farPlaneDistance));
	}

	public static float[] getFogColor() {
		return new float[]{red, green, blue};
	}
}
