/*
 * Draws the stone golem statue item through its model and texture, wrapping the transforms in a
 * push and pop so nothing leaks to the caller.
 */
package net.mcreator.asdf1234.client.renderer.item;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.mcreator.asdf1234.client.model.StoneGolemStatueModel;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.tileentity.ItemStackTileEntityRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class StoneGolemStatueItemRenderer extends ItemStackTileEntityRenderer {

	private static final ResourceLocation TEXTURE = new ResourceLocation("asdf1234", "textures/stone_golem.png");

	private final StoneGolemStatueModel model = new StoneGolemStatueModel();

	public void func_228364_a_(ItemStack itemStack, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight,
			int combinedOverlay) {
		matrixStack.func_227860_a_();
		// The lift of 1.35 is higher and the scale of 0.42 is smaller than the frame item's 1.0
		// and 0.8, so the flipped model hangs down from this pivot at 42 percent size.
		matrixStack.func_227861_a_(0.5, 1.35, 0.5);
		matrixStack.func_227862_a_(0.42f, 0.42f, 0.42f);
		matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180.0f));
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0f));
		IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228640_c_(TEXTURE));
		// A white tint with full alpha draws the texture unchanged.
		model.func_225598_a_(matrixStack, vertexBuilder, combinedLight, combinedOverlay, 1, 1, 1, 1);
		matrixStack.func_227865_b_();
	}
}
