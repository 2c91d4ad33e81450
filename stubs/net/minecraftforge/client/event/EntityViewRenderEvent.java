// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityViewRenderEvent extends Event {
	private final GameRenderer renderer;
	private final ActiveRenderInfo info;
	private final double renderPartialTicks;

	public EntityViewRenderEvent(GameRenderer renderer, ActiveRenderInfo info, double renderPartialTicks) {
		this.renderer = renderer;
		this.info = info;
		this.renderPartialTicks = renderPartialTicks;
	}

	public GameRenderer getRenderer() {
		return renderer;
	}

	public ActiveRenderInfo getInfo() {
		return info;
	}

	public double getRenderPartialTicks() {
		return renderPartialTicks;
	}

	public static class CameraSetup extends EntityViewRenderEvent {
		public CameraSetup(GameRenderer renderer, ActiveRenderInfo info, double renderPartialTicks, float yaw, float pitch, float roll) {
			super(renderer, info, renderPartialTicks);
		}

		/**
		 * These setters are empty here, so the yaw, pitch and roll are not kept; Forge's
		 * CameraSetup stores them and the game turns the camera by them.
		 */
		public void setYaw(float yaw) {
		}

		public void setPitch(float pitch) {
		}

		public void setRoll(float roll) {
		}
	}

	/** The fog's start and end are being set for the sky or the terrain. */
	public static class RenderFogEvent extends EntityViewRenderEvent {
		private final FogRenderer.FogType type;
		private final float farPlaneDistance;

		public RenderFogEvent(FogRenderer.FogType type, ActiveRenderInfo info, float partialTicks, float farPlaneDistance) {
			super(Minecraft.func_71410_x().field_71460_t, info, partialTicks);
			this.type = type;
			this.farPlaneDistance = farPlaneDistance;
		}

		public FogRenderer.FogType getType() {
			return type;
		}

		public float getFarPlaneDistance() {
			return farPlaneDistance;
		}
	}

	/** The density of exponential fog; cancelled, the density set here is used. */
	@Cancelable
	public static class FogDensity extends EntityViewRenderEvent {
		public FogDensity(ActiveRenderInfo info, float partialTicks, float density) {
			super(Minecraft.func_71410_x().field_71460_t, info, partialTicks);
		}

		/**
		 * Empty in this stub; Forge's FogDensity keeps the density for the game to use when the
		 * event is cancelled.
		 */
		public void setDensity(float density) {
		}
	}

	/** The fog colour about to be used. */
	public static class FogColors extends EntityViewRenderEvent {
		private float red;
		private float green;
		private float blue;

		public FogColors(ActiveRenderInfo info, float partialTicks, float red, float green, float blue) {
			super(Minecraft.func_71410_x().field_71460_t, info, partialTicks);
			this.red = red;
			this.green = green;
			this.blue = blue;
		}

		public float getRed() {
			return red;
		}

		public void setRed(float red) {
			this.red = red;
		}

		public float getGreen() {
			return green;
		}

		public void setGreen(float green) {
			this.green = green;
		}

		public float getBlue() {
			return blue;
		}

		public void setBlue(float blue) {
			this.blue = blue;
		}
	}
}
