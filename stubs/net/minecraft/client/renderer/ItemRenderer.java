// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.item.ItemStack;

public class ItemRenderer {
	public float field_77023_b;

	public static IVertexBuilder func_229113_a_(IRenderTypeBuffer buffer, RenderType type, boolean isItem, boolean glint) {
		return buffer.getBuffer(type);
	}

	/** Items drawn by a special renderer (ISTER) go through it; others draw nothing in the stand-in. */
	public void renderItem(ItemStack stack, int packedLight, int packedOverlay, MatrixStack matrixStack, IRenderTypeBuffer buffer) {
		if (!stack.func_190926_b() && stack.func_77973_b().getItemStackTileEntityRenderer() != null)
			stack.func_77973_b().getItemStackTileEntityRenderer().func_228364_a_(stack, matrixStack, buffer, packedLight, packedOverlay);
	}
}
