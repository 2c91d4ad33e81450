/*
 * Draws a stone golem statue block as one model with a single texture, turned to the block's
 * FACING. The steps are a push, a move to 1.5 blocks up at the block center, a 180-degree flip
 * about X, a turn about Y by the facing's horizontal angle, and a pop, so the caller's stack ends
 * unchanged.
 */
package net.mcreator.asdf1234.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.mcreator.asdf1234.block.StoneGolemStatueBlock;
import net.mcreator.asdf1234.client.model.StoneGolemStatueModel;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;

public class StoneGolemStatueRenderer extends TileEntityRenderer<StoneGolemStatueBlock.CustomTileEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("asdf1234", "textures/stone_golem.png");
    private final StoneGolemStatueModel model = new StoneGolemStatueModel();

    public StoneGolemStatueRenderer(TileEntityRendererDispatcher rendererDispatcher) {
        super(rendererDispatcher);
    }

    @Override
    public void func_225616_a_(StoneGolemStatueBlock.CustomTileEntity tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        // NORTH is used when the tile entity has no world to read FACING from.
        Direction facing = Direction.NORTH;
        if (tileEntity.func_145830_o()) {
            facing = (Direction) tileEntity.func_195044_w().func_177229_b(StoneGolemStatueBlock.CustomBlock.FACING);
        }
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.5D, 1.5D, 0.5D);
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180.0F));
        // This comes after the flip, so the turn is measured in the flipped frame and its sense
        // about world Y is reversed. Because the origin is already at the block center, no
        // separate pivot step is needed. The horizontal angle is 0 for SOUTH, 90 for WEST, 180 for
        // NORTH and 270 for EAST.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(facing.func_185119_l()));
        IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228640_c_(TEXTURE));
        model.func_225598_a_(matrixStack, vertexBuilder, combinedLight, combinedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        matrixStack.func_227865_b_();
    }
}
