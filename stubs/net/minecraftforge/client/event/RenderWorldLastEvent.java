// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraftforge.eventbus.api.Event;

public class RenderWorldLastEvent extends Event {
	private final MatrixStack mat;
	private final float partialTicks;

	public RenderWorldLastEvent(MatrixStack mat, float partialTicks) {
		this.mat = mat;
		this.partialTicks = partialTicks;
	}

	public MatrixStack getMatrixStack() {
		return mat;
	}

	public float getPartialTicks() {
		return partialTicks;
	}
}
