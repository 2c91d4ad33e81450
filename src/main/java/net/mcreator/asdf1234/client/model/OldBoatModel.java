/*
 * Draws a fixed box mesh held as a static table of axis-aligned quads, each with its own face
 * normal and per-vertex texture coordinates. func_225598_a_ takes the top entry of the given
 * MatrixStack, transforms each quad's normal with that entry's 3x3 matrix and each corner with its
 * 4x4 matrix, and writes the results into the caller's IVertexBuilder with one color, light and
 * overlay for the whole mesh. Quad and Vertex only hold data, and because the table is static
 * every instance draws the same shape.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.Matrix3f;
import net.minecraft.client.renderer.Matrix4f;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.Vector4f;

public class OldBoatModel {

    /**
     * 30 quads in five groups of six; each group is one box whose faces are listed as +x, -x, +y,
     * -y, +z, -z. The first box is a slab 1 wide, 0.25 high and 1.5 long; the other four are walls
     * from y 0.25 to 0.625 and 0.125 thick, two along the long sides just outside x ±0.5 and two
     * across the ends inside x ±0.5 at z -0.75 to -0.625 and 0.625 to 0.75. The four corners of
     * each quad lie in the plane its normal faces, so moving a corner means checking that quad's
     * normal and texture coordinates too.
     */
    private static final Quad[] QUADS = new Quad[]{
            new Quad(new Vertex[]{new Vertex(0.5F, 0.0F, -0.75F, 0.4375F, 0.625F), new Vertex(0.5F, 0.25F, -0.75F, 0.4375F, 0.75F), new Vertex(0.5F, 0.25F, 0.75F, 0.0625F, 0.75F), new Vertex(0.5F, 0.0F, 0.75F, 0.0625F, 0.625F)}, 1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.0F, 0.75F, 0.8125F, 0.625F), new Vertex(-0.5F, 0.25F, 0.75F, 0.8125F, 0.75F), new Vertex(-0.5F, 0.25F, -0.75F, 0.4375F, 0.75F), new Vertex(-0.5F, 0.0F, -0.75F, 0.4375F, 0.625F)}, -1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, 0.75F, 0.859375F, 0.5F), new Vertex(0.5F, 0.25F, -0.75F, 0.5F, 0.5F), new Vertex(-0.5F, 0.25F, -0.75F, 0.5F, 0.0F), new Vertex(-0.5F, 0.25F, 0.75F, 0.859375F, 0.0F)}, 0.0F, 1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.0F, -0.75F, 0.0625F, 0.625F), new Vertex(0.5F, 0.0F, 0.75F, 0.4375F, 0.625F), new Vertex(-0.5F, 0.0F, 0.75F, 0.4375F, 0.125F), new Vertex(-0.5F, 0.0F, -0.75F, 0.0625F, 0.125F)}, 0.0F, -1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.0F, 0.75F, 0.0F, 0.125F), new Vertex(0.5F, 0.25F, 0.75F, 0.0625F, 0.125F), new Vertex(-0.5F, 0.25F, 0.75F, 0.0625F, 0.625F), new Vertex(-0.5F, 0.0F, 0.75F, 0.0F, 0.625F)}, 0.0F, 0.0F, 1.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.0F, -0.75F, 0.4375F, 0.0F), new Vertex(-0.5F, 0.25F, -0.75F, 0.5F, 0.0F), new Vertex(0.5F, 0.25F, -0.75F, 0.5F, 0.40625F), new Vertex(0.5F, 0.0F, -0.75F, 0.4375F, 0.40625F)}, 0.0F, 0.0F, -1.0F), new Quad(new Vertex[]{new Vertex(0.625F, 0.25F, -0.75F, 0.6875F, 0.75F), new Vertex(0.625F, 0.625F, -0.75F, 0.6875F, 0.9375F), new Vertex(0.625F, 0.625F, 0.75F, 0.3125F, 0.9375F), new Vertex(0.625F, 0.25F, 0.75F, 0.3125F, 0.75F)}, 1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, 0.75F, 0.375F, 0.75F), new Vertex(0.5F, 0.625F, 0.75F, 0.375F, 0.9375F), new Vertex(0.5F, 0.625F, -0.75F, 0.0F, 0.9375F), new Vertex(0.5F, 0.25F, -0.75F, 0.0F, 0.75F)}, -1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.625F, 0.625F, 0.75F, 0.65625F, 1.0F), new Vertex(0.625F, 0.625F, -0.75F, 0.28125F, 1.0F), new Vertex(0.5F, 0.625F, -0.75F, 0.28125F, 0.9375F), new Vertex(0.5F, 0.625F, 0.75F, 0.65625F, 0.9375F)}, 0.0F, 1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.625F, 0.25F, -0.75F, 0.03125F, 1.0F), new Vertex(0.625F, 0.25F, 0.75F, 0.40625F, 1.0F), new Vertex(0.5F, 0.25F, 0.75F, 0.40625F, 0.9375F), new Vertex(0.5F, 0.25F, -0.75F, 0.03125F, 0.9375F)}, 0.0F, -1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.625F, 0.25F, 0.75F, 0.6875F, 0.75F), new Vertex(0.625F, 0.625F, 0.75F, 0.6875F, 0.9375F), new Vertex(0.5F, 0.625F, 0.75F, 0.65625F, 0.9375F), new Vertex(0.5F, 0.25F, 0.75F, 0.65625F, 0.75F)}, 0.0F, 0.0F, 1.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, -0.75F, 0.46875F, 0.0F), new Vertex(0.5F, 0.625F, -0.75F, 0.46875F, 0.1875F), new Vertex(0.625F, 0.625F, -0.75F, 0.4375F, 0.1875F), new Vertex(0.625F, 0.25F, -0.75F, 0.4375F, 0.0F)}, 0.0F, 0.0F, -1.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.25F, -0.75F, 0.375F, 0.75F), new Vertex(-0.5F, 0.625F, -0.75F, 0.375F, 0.9375F), new Vertex(-0.5F, 0.625F, 0.75F, 0.0F, 0.9375F), new Vertex(-0.5F, 0.25F, 0.75F, 0.0F, 0.75F)}, 1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(-0.625F, 0.25F, 0.75F, 0.6875F, 0.75F), new Vertex(-0.625F, 0.625F, 0.75F, 0.6875F, 0.9375F), new Vertex(-0.625F, 0.625F, -0.75F, 0.3125F, 0.9375F), new Vertex(-0.625F, 0.25F, -0.75F, 0.3125F, 0.75F)}, -1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.625F, 0.75F, 0.40625F, 1.0F), new Vertex(-0.5F, 0.625F, -0.75F, 0.03125F, 1.0F), new Vertex(-0.625F, 0.625F, -0.75F, 0.03125F, 0.9375F), new Vertex(-0.625F, 0.625F, 0.75F, 0.40625F, 0.9375F)}, 0.0F, 1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.25F, -0.75F, 0.28125F, 1.0F), new Vertex(-0.5F, 0.25F, 0.75F, 0.65625F, 1.0F), new Vertex(-0.625F, 0.25F, 0.75F, 0.65625F, 0.9375F), new Vertex(-0.625F, 0.25F, -0.75F, 0.28125F, 0.9375F)}, 0.0F, -1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.25F, 0.75F, 0.6875F, 0.75F), new Vertex(-0.5F, 0.625F, 0.75F, 0.6875F, 0.9375F), new Vertex(-0.625F, 0.625F, 0.75F, 0.65625F, 0.9375F), new Vertex(-0.625F, 0.25F, 0.75F, 0.65625F, 0.75F)}, 0.0F, 0.0F, 1.0F), new Quad(new Vertex[]{new Vertex(-0.625F, 0.25F, -0.75F, 0.40625F, 0.75F), new Vertex(-0.625F, 0.625F, -0.75F, 0.40625F, 0.9375F), new Vertex(-0.5F, 0.625F, -0.75F, 0.375F, 0.9375F), new Vertex(-0.5F, 0.25F, -0.75F, 0.375F, 0.75F)}, 0.0F, 0.0F, -1.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, -0.75F, 0.515625F, 0.75F), new Vertex(0.5F, 0.625F, -0.75F, 0.515625F, 0.9375F), new Vertex(0.5F, 0.625F, -0.625F, 0.484375F, 0.9375F), new Vertex(0.5F, 0.25F, -0.625F, 0.484375F, 0.75F)}, 1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.25F, -0.625F, 0.6875F, 0.75F), new Vertex(-0.5F, 0.625F, -0.625F, 0.6875F, 0.9375F), new Vertex(-0.5F, 0.625F, -0.75F, 0.65625F, 0.9375F), new Vertex(-0.5F, 0.25F, -0.75F, 0.65625F, 0.75F)}, -1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.625F, -0.625F, 0.03125F, 1.0F), new Vertex(0.5F, 0.625F, -0.75F, 0.03125F, 0.9375F), new Vertex(-0.5F, 0.625F, -0.75F, 0.28125F, 0.9375F), new Vertex(-0.5F, 0.625F, -0.625F, 0.28125F, 1.0F)}, 0.0F, 1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, -0.75F, 0.28125F, 0.9375F), new Vertex(0.5F, 0.25F, -0.625F, 0.28125F, 1.0F), new Vertex(-0.5F, 0.25F, -0.625F, 0.53125F, 1.0F), new Vertex(-0.5F, 0.25F, -0.75F, 0.53125F, 0.9375F)}, 0.0F, -1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, -0.625F, 0.25F, 0.75F), new Vertex(0.5F, 0.625F, -0.625F, 0.25F, 0.9375F), new Vertex(-0.5F, 0.625F, -0.625F, 0.0F, 0.9375F), new Vertex(-0.5F, 0.25F, -0.625F, 0.0F, 0.75F)}, 0.0F, 0.0F, 1.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.25F, -0.75F, 0.6875F, 0.75F), new Vertex(-0.5F, 0.625F, -0.75F, 0.6875F, 0.9375F), new Vertex(0.5F, 0.625F, -0.75F, 0.4375F, 0.9375F), new Vertex(0.5F, 0.25F, -0.75F, 0.4375F, 0.75F)}, 0.0F, 0.0F, -1.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, 0.625F, 0.6875F, 0.75F), new Vertex(0.5F, 0.625F, 0.625F, 0.6875F, 0.9375F), new Vertex(0.5F, 0.625F, 0.75F, 0.65625F, 0.9375F), new Vertex(0.5F, 0.25F, 0.75F, 0.65625F, 0.75F)}, 1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.25F, 0.75F, 0.515625F, 0.75F), new Vertex(-0.5F, 0.625F, 0.75F, 0.515625F, 0.9375F), new Vertex(-0.5F, 0.625F, 0.625F, 0.484375F, 0.9375F), new Vertex(-0.5F, 0.25F, 0.625F, 0.484375F, 0.75F)}, -1.0F, 0.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.625F, 0.75F, 0.03125F, 1.0F), new Vertex(0.5F, 0.625F, 0.625F, 0.03125F, 0.9375F), new Vertex(-0.5F, 0.625F, 0.625F, 0.28125F, 0.9375F), new Vertex(-0.5F, 0.625F, 0.75F, 0.28125F, 1.0F)}, 0.0F, 1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, 0.625F, 0.28125F, 0.9375F), new Vertex(0.5F, 0.25F, 0.75F, 0.28125F, 1.0F), new Vertex(-0.5F, 0.25F, 0.75F, 0.53125F, 1.0F), new Vertex(-0.5F, 0.25F, 0.625F, 0.53125F, 0.9375F)}, 0.0F, -1.0F, 0.0F), new Quad(new Vertex[]{new Vertex(0.5F, 0.25F, 0.75F, 0.6875F, 0.75F), new Vertex(0.5F, 0.625F, 0.75F, 0.6875F, 0.9375F), new Vertex(-0.5F, 0.625F, 0.75F, 0.4375F, 0.9375F), new Vertex(-0.5F, 0.25F, 0.75F, 0.4375F, 0.75F)}, 0.0F, 0.0F, 1.0F), new Quad(new Vertex[]{new Vertex(-0.5F, 0.25F, 0.625F, 0.28125F, 0.75F), new Vertex(-0.5F, 0.625F, 0.625F, 0.28125F, 0.9375F), new Vertex(0.5F, 0.625F, 0.625F, 0.03125F, 0.9375F), new Vertex(0.5F, 0.25F, 0.625F, 0.03125F, 0.75F)}, 0.0F, 0.0F, -1.0F)
    };

    /**
     * Every vertex gets the same red, green, blue, alpha, packedLight and packedOverlay; nothing
     * here varies them by face.
     */
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Reads the current top entry, so the caller's earlier transforms decide where the mesh
        // lands; this method neither pushes nor pops the stack.
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f poseMatrix = entry.func_227870_a_();
        // The 3x3 matrix is used for normals because directions must not pick up the translation
        // carried by the 4x4 pose matrix.
        Matrix3f normalMatrix = entry.func_227872_b_();

        // Faces are emitted in table order with four vertices each, so the buffer receives 120
        // vertices per call.
        for(Quad quad : QUADS) {
            // One transformed normal is computed per quad and reused for all four of its vertices,
            // which fits the flat faces in the table.
            Vector3f normal = quad.normal.func_229195_e_();
            normal.func_229188_a_(normalMatrix);

            for(Vertex vertex : quad.vertices) {
                // w is 1 so the pose matrix's translation applies; only the first three components
                // are written out afterward.
                Vector4f position = new Vector4f(vertex.x, vertex.y, vertex.z, 1.0F);
                // Each vertex is written as the transformed position, the color, the texture
                // coordinate with V flipped (a stored 0.9375 becomes 0.0625), packedOverlay,
                // packedLight and the quad's transformed normal.
                position.func_229372_a_(poseMatrix);
                // V is stored bottom-up, so it is flipped for the texture
                buffer.func_225588_a_(position.func_195910_a(), position.func_195913_b(), position.func_195914_c(), red, green, blue, alpha, vertex.u, 1.0F - vertex.v, packedOverlay, packedLight, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
            }
        }
    }

    /**
     * One flat face: four corner vertices and a single normal shared by all of them.
     */
    private static final class Quad {
        /**
         * Keeps the array passed in as is; every table entry supplies exactly four vertices.
         */
        private final Vertex[] vertices;
        /**
         * Built from the three floats given to the constructor; the table supplies only unit
         * vectors along one axis.
         */
        private final Vector3f normal;

        private Quad(Vertex[] vertices, float normalX, float normalY, float normalZ) {
            this.vertices = vertices;
            this.normal = new Vector3f(normalX, normalY, normalZ);
        }
    }

    /**
     * Immutable corner record holding a model-space position and a texture coordinate.
     */
    private static final class Vertex {
        /**
         * The table keeps x within ±0.625, y within 0 to 0.625 and z within ±0.75.
         */
        private final float x;
        private final float y;
        private final float z;
        /**
         * u and v stay within 0 to 1, with v stored bottom-up for the flip applied in the render
         * loop.
         */
        private final float u;
        private final float v;

        private Vertex(float x, float y, float z, float u, float v) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.u = u;
            this.v = v;
        }
    }
}
