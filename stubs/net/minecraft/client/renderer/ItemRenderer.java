// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemRenderer {
	public float field_77023_b;

	private static final IBakedModel MODEL = () -> true;

	/**
	 * Always returns the same model, whatever the stack, world or entity; Minecraft looks up the
	 * item's model and applies its overrides.
	 */
	public IBakedModel func_184393_a(ItemStack stack, @Nullable World world, @Nullable LivingEntity entity) {
		return MODEL;
	}

	public void func_180450_b(ItemStack stack, int x, int y) {
	}

	public void func_180453_a(FontRenderer font, ItemStack stack, int x, int y, @Nullable String text) {
	}

	/**
	 * Ignores the transform type, the hand and the model and goes straight to renderItem;
	 * Minecraft transforms and draws the model.
	 */
	public void func_229111_a_(ItemStack stack, ItemCameraTransforms.TransformType transformType, boolean leftHand, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay, IBakedModel model) {
		renderItem(stack, combinedLight, combinedOverlay, matrixStack, buffer);
	}

	public static IVertexBuilder func_229113_a_(IRenderTypeBuffer buffer, RenderType type, boolean isItem, boolean glint) {
		return buffer.getBuffer(type);
	}

	/** Items drawn by a special renderer (ISTER) go through it; others draw nothing in the stand-in. */
	public void renderItem(ItemStack stack, int packedLight, int packedOverlay, MatrixStack matrixStack, IRenderTypeBuffer buffer) {
		if (!stack.func_190926_b() && stack.func_77973_b().getItemStackTileEntityRenderer() != null)
			stack.func_77973_b().getItemStackTileEntityRenderer().func_228364_a_(stack, matrixStack, buffer, packedLight, packedOverlay);
	}
}
