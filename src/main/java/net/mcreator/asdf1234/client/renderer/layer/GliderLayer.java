/*
 * Adds a glider wing model to client-side players whose chest slot holds an item that
 * GliderItem.isGlider accepts. Each frame the layer follows the player model's body cuboid and
 * copies the parent model's state onto the wing model. It then updates the wings' pose from the
 * same animation inputs and draws them with the glider texture, adding enchantment glint when the
 * chest item has it.
 */
package net.mcreator.asdf1234.client.renderer.layer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.mcreator.asdf1234.client.model.GliderWingsModel;
import net.mcreator.asdf1234.item.GliderItem;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class GliderLayer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
    private static final ResourceLocation GLIDER_TEXTURE = new ResourceLocation("asdf1234", "textures/glider_wings2.png");

    private static final double MODEL_Y_OFFSET = 0.0;
    /**
     * Offsets are in blocks: 0.125 moves the wings two pixels along the body's Z axis, and Y is
     * left unchanged.
     */
    private static final double MODEL_Z_OFFSET = 0.125;

    private final GliderWingsModel<AbstractClientPlayerEntity> modelGlider = new GliderWingsModel<>();

    public GliderLayer(IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> entityRenderer) {
        super(entityRenderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, AbstractClientPlayerEntity player, float limbSwing,
            float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack chestStack = player.func_184582_a(EquipmentSlotType.CHEST);
        if (!GliderItem.isGlider(chestStack)) {
            return;
        }

        matrixStack.func_227860_a_();
        // Apply the body cuboid pose, then the model offset.
        (this.func_215332_c()).field_78115_e.func_228307_a_(matrixStack);
        matrixStack.func_227861_a_(0.0, MODEL_Y_OFFSET, MODEL_Z_OFFSET);
        (this.func_215332_c()).func_217111_a(this.modelGlider);
        this.modelGlider.func_225597_a_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // The last argument is whether the chest item shows an enchantment effect, which selects a
        // buffer with glint added.
        IVertexBuilder vertexBuilder = ItemRenderer.func_229113_a_(buffer, RenderType.func_228638_b_(GLIDER_TEXTURE),
                false, chestStack.func_77962_s());
        // The no-overlay value keeps the hurt and white flash tints off the wings.
        modelGlider.func_225598_a_(matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_,
                1, 1, 1, 1);
        matrixStack.func_227865_b_();
    }
}
