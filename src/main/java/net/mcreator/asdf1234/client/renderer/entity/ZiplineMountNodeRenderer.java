/*
 * Gives the zipline mount node entity a renderer that draws nothing and casts no shadow, so the
 * entity is invisible in the world even though a renderer is registered for it.
 */
package net.mcreator.asdf1234.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.mcreator.asdf1234.entity.ZiplineMountNodeEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.util.ResourceLocation;

public class ZiplineMountNodeRenderer extends EntityRenderer<ZiplineMountNodeEntity.CustomEntity> {
    public ZiplineMountNodeRenderer(EntityRendererManager renderManager) {
        super(renderManager);
        // A shadow size of zero stops the base renderer from drawing a ground shadow under the
        // node.
        this.field_76989_e = 0f;
    }

    @Override
    public void func_225623_a_(ZiplineMountNodeEntity.CustomEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer,
            int packedLight) {
    }

    @Override
    public ResourceLocation func_110775_a(ZiplineMountNodeEntity.CustomEntity entity) {
        return AtlasTexture.field_110575_b;
    }
}
