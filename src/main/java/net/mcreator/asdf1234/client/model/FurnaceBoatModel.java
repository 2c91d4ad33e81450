/*
 * Draws the OldBoatModel hull, then adds a furnace box by writing five quads straight into the
 * vertex buffer. Each face row holds four corner positions followed by a row of normal x, y, z and
 * a V base. Positions go through the pose matrix and normals through the normal matrix of the
 * current matrix stack entry. The bottom face of the box is never emitted.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.Vector4f;

/** The old boat's hull with a furnace box in its bow (model -z); the furnace faces use the free strip at U 56-64 of the 64x32 texture. */
public class FurnaceBoatModel {

    /**
     * The box is 0.5 wide (x), 0.5 tall (y from 0.25 to 0.75) and 0.3125 deep, running from z
     * -0.625 to -0.3125.
     */
    private static final float FURNACE_MIN_X = -0.25F;
    private static final float FURNACE_MAX_X = 0.25F;
    private static final float FURNACE_MIN_Y = 0.25F;
    private static final float FURNACE_MAX_Y = 0.75F;
    private static final float FURNACE_MIN_Z = -0.625F;
    private static final float FURNACE_MAX_Z = -0.3125F;
    private static final float FACE_U_MIN = 0.875F;
    private static final float FACE_U_MAX = 1.0F;
    private static final float FRONT_V = 0.0F;
    private static final float SIDE_V = 0.25F;
    private static final float TOP_V = 0.5F;
    /**
     * Each face uses a band of 0.25 of the texture height, which is 8 of 32 pixels, starting at
     * FRONT_V, SIDE_V or TOP_V.
     */
    private static final float FACE_V_SIZE = 0.25F;

    private final OldBoatModel hull = new OldBoatModel();

    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        hull.func_225598_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);

        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        float x0 = FURNACE_MIN_X, x1 = FURNACE_MAX_X, y0 = FURNACE_MIN_Y, y1 = FURNACE_MAX_Y, z0 = FURNACE_MIN_Z, z1 = FURNACE_MAX_Z;
        // Order is front (-z, FRONT_V), back (+z), -x side, +x side, then top; the back face and
        // both sides share SIDE_V.
        float[][][] faces = {
                {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {0.0F, 0.0F, -1.0F, FRONT_V}},
                {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {0.0F, 0.0F, 1.0F, SIDE_V}},
                {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {-1.0F, 0.0F, 0.0F, SIDE_V}},
                {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {1.0F, 0.0F, 0.0F, SIDE_V}},
                {{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}, {0.0F, 1.0F, 0.0F, TOP_V}}
        };
        // Corner i gives the U and the V fraction for vertex i; the first two vertices of each
        // face take V fraction 1.
        float[][] corners = {{FACE_U_MIN, 1.0F}, {FACE_U_MAX, 1.0F}, {FACE_U_MAX, 0.0F}, {FACE_U_MIN, 0.0F}};
        for (float[][] face : faces) {
            Vector3f normal = new Vector3f(face[4][0], face[4][1], face[4][2]);
            normal.func_229188_a_(entry.func_227872_b_());
            for (int i = 0; i < 4; i++) {
                Vector4f position = new Vector4f(face[i][0], face[i][1], face[i][2], 1.0F);
                position.func_229372_a_(entry.func_227870_a_());
                // For example, a side face's first vertex gets v = 0.25 + 1*0.25 = 0.5, and the
                // front face's third gets 0 + 0*0.25 = 0.
                float v = face[4][3] + corners[i][1] * FACE_V_SIZE;
                // Argument order is position, colour, u, v, overlay, light, then the transformed
                // normal.
                buffer.func_225588_a_(position.func_195910_a(), position.func_195913_b(), position.func_195914_c(), red, green, blue, alpha, corners[i][0], v, packedOverlay, packedLight, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
            }
        }
    }
}
