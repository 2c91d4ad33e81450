// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer.tileentity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

public class TileEntityRendererDispatcher {
	public static final TileEntityRendererDispatcher instance = new TileEntityRendererDispatcher();
	/**
	 * Always full light (block and sky 15, packed); vanilla reads the world's light at the tile
	 * entity.
	 */
	private static final int FULL_BRIGHT = 15728880;
	private final Map<TileEntityType<?>, TileEntityRenderer<?>> renderers = new HashMap<>();

	public <T extends TileEntity> void setSpecialRendererInternal(TileEntityType<T> type, TileEntityRenderer<? super T> renderer) {
		renderers.put(type, renderer);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T extends TileEntity> TileEntityRenderer<T> getRenderer(T tileEntity) {
		return (TileEntityRenderer<T>) renderers.get(tileEntity.getType());
	}

	/** Draws the tile entity with its bound renderer, if any, as the world renderer does each frame. */
	public <T extends TileEntity> void renderTileEntity(T tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer) {
		TileEntityRenderer<T> renderer = getRenderer(tileEntity);
		if (renderer != null)
			renderer.func_225616_a_(tileEntity, partialTicks, matrixStack, buffer, FULL_BRIGHT, OverlayTexture.field_229196_a_);
	}
}
