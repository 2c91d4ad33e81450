/*
 * Replaces the per-vertex colour multipliers and packed light values of one block face with an
 * older lighting look, and returns whether it wrote them. applyBetaSmoothLighting chooses by the
 * mode from BetaClientOptions. In mode 1 a solid full cube gets separate values for each corner,
 * built from nine samples around the face, while leaves, glass or the custom bed get one flat
 * value. In mode 3 only the flat path runs, for those blocks and for states whose material fails
 * func_76218_k. Whenever it writes, it sets a per-thread flag that the next
 * getDiffuseLightingFactor call on that thread consumes, so that call must follow it for the same
 * quad. Light moves through the class as 0 to 15 sky and block components, unpacked from and
 * repacked into the packed int layout.
 */
package beta.client;

import java.util.BitSet;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractGlassBlock;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.LeavesBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.ILightReader;
import net.minecraftforge.client.model.pipeline.LightUtil;

public final class BetaSmoothLightingPatch
{
    /**
     * Tolerance used when requiring a shape's single box to lie on 0 and 1 bounds.
     */
    private static final double SHAPE_EPSILON = 1.0E-6D;
    /**
     * Registry name compared in isCustomBed; that block is lit flat in both modes and, on faces
     * whose axis passes func_176722_c, samples its own position.
     */
    private static final ResourceLocation CUSTOM_BED_ID = new ResourceLocation("asdf1234", "custombedfoot");
    /**
     * Packed component returned for a corner whose four samples are all solid.
     */
    private static final int SOLID_NEIGHBOR_LIGHT = 0;
    /**
     * Lowest colour multiplier a corner may get when any of its four samples is solid.
     */
    private static final float MIN_BETA_SHADOW_BRIGHTNESS = 0.6F;
    /**
     * Floor for a corner's sky or block component when a solid sample is present and at least one
     * sample has that component above 0.
     */
    private static final int MIN_LIT_COMPONENT = 4;
    /**
     * Filled once at class load; the index is a light level, the value a colour multiplier running
     * from 0.05 at level 0 to about 1.0 at level 15.
     */
    private static final float[] BETA_BRIGHTNESS_TABLE = createBetaBrightnessTable();
    // Set while the current quad is lit by this patch, so the directional diffuse shading is skipped.
    private static final ThreadLocal<Boolean> DIFFUSE_BYPASS_ACTIVE = ThreadLocal.withInitial(() -> Boolean.FALSE);
    // Neighbour directions surrounding each face, indexed by the face's direction index.
    private static final Direction[][] FACE_CORNERS = new Direction[][]
    {
        {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH},
        {Direction.EAST, Direction.WEST, Direction.NORTH, Direction.SOUTH},
        {Direction.UP, Direction.DOWN, Direction.EAST, Direction.WEST},
        {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP},
        {Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH},
        {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH}
    };
    // Maps each corner of a face to the quad's vertex order, indexed by the face's direction index.
    private static final int[][] FACE_VERTEX_INDICES = new int[][]
    {
        {0, 1, 2, 3},
        {2, 3, 0, 1},
        {3, 0, 1, 2},
        {0, 1, 2, 3},
        {3, 0, 1, 2},
        {1, 2, 3, 0}
    };

    private BetaSmoothLightingPatch()
    {
    }

    /**
     * Returns true only after writing all four entries of both arrays for this face; every false
     * return leaves the arrays untouched and the diffuse flag cleared. Both arrays need at least
     * four entries because setVertex writes through FACE_VERTEX_INDICES values 0 to 3.
     */
    public static boolean applyBetaSmoothLighting(@Nullable float[] vertexColorMultiplier,
                                                  @Nullable int[] vertexBrightness,
                                                  @Nullable ILightReader reader,
                                                  @Nullable BlockState state,
                                                  @Nullable BlockPos pos,
                                                  @Nullable Direction face,
                                                  @Nullable float[] quadBounds,
                                                  @Nullable BitSet boundsFlags)
    {
        // Cleared first so that a false return cannot leave behind a flag from an earlier quad
        // that never reached getDiffuseLightingFactor.
        setDiffuseBypassActive(false);

        int smoothLightingMode = BetaClientOptions.getBetaSmoothLightingMode();

        // Any mode other than 1 or 3 leaves lighting to the caller.
        if (smoothLightingMode != 1
            && smoothLightingMode != 3)
        {
            return false;
        }

        if (!Minecraft.func_71379_u())
        {
            return false;
        }

        if (vertexColorMultiplier == null
            || vertexBrightness == null
            || reader == null
            || state == null
            || pos == null
            || face == null
            || boundsFlags == null)
        {
            return false;
        }

        if (vertexColorMultiplier.length < 4 || vertexBrightness.length < 4)
        {
            return false;
        }

        // Only MODEL render-type states are relit.
        if (state.func_185901_i() != BlockRenderType.MODEL)
        {
            return false;
        }

        // Mode 1 gives corner lighting to solid cubes, flat lighting to leaves, glass and the
        // custom bed, and nothing to other states.
        if (smoothLightingMode == 1)
        {
            if (isSolidFullCube(state, reader, pos))
            {
                setDiffuseBypassActive(true);
                applyBetaSolidFullCube(vertexColorMultiplier, vertexBrightness, reader, pos, face, boundsFlags);
                return true;
            }

            if (shouldUseNoAoBypass(state))
            {
                setDiffuseBypassActive(true);
                applyNonSolidBypass(vertexColorMultiplier, vertexBrightness, reader, state, pos, face, boundsFlags);
                return true;
            }

            return false;
        }

        // Mode 3 never takes the corner path; a solid full cube is lit flat here only if its
        // material fails func_76218_k.
        if (shouldUseTransparentNoAoBypass(state))
        {
            setDiffuseBypassActive(true);
            applyNonSolidBypass(vertexColorMultiplier, vertexBrightness, reader, state, pos, face, boundsFlags);
            return true;
        }

        return false;
    }

    /**
     * One-shot read: a set flag is cleared and yields 1.0, so a second call for the same quad
     * falls back to LightUtil.diffuseLight.
     */
    public static float getDiffuseLightingFactor(@Nullable Direction face)
    {
        if (Boolean.TRUE.equals(DIFFUSE_BYPASS_ACTIVE.get()))
        {
            setDiffuseBypassActive(false);
            return 1.0F;
        }

        return LightUtil.diffuseLight(face);
    }

    /**
     * Out-of-range levels are clamped before the lookup, so -3 reads entry 0 (0.05) and 20 reads
     * the top entry.
     */
    static float getLegacyBrightness(int lightLevel)
    {
        return BETA_BRIGHTNESS_TABLE[Math.max(0, Math.min(15, lightLevel))];
    }

    /**
     * Flat lighting: one packed value read at the face's sample position, with colour multiplier
     * 1.0 on all four vertices.
     */
    private static void applyNonSolidBypass(float[] vertexColorMultiplier,
                                            int[] vertexBrightness,
                                            ILightReader reader,
                                            BlockState state,
                                            BlockPos pos,
                                            Direction face,
                                            BitSet boundsFlags)
    {
        BlockPos samplePos = getFaceSamplePos(state, pos, face, boundsFlags);
        int packedLight = WorldRenderer.func_228420_a_(reader, state, samplePos);

        setFlatValues(vertexColorMultiplier, vertexBrightness, FACE_VERTEX_INDICES[face.func_176745_a()], 1.0F, packedLight);
    }

    /**
     * Corner lighting for a solid full cube. From the sample position it reads the centre, the
     * four neighbours along FACE_CORNERS and the four diagonals between them. Each corner then
     * combines two adjacent sides, the diagonal between them and the centre; corner0, for example,
     * uses sides 3 and 0 with diag03. Each result goes to the vertex slot that FACE_VERTEX_INDICES
     * gives for that corner.
     */
    private static void applyBetaSolidFullCube(float[] vertexColorMultiplier,
                                               int[] vertexBrightness,
                                               ILightReader reader,
                                               BlockPos pos,
                                               Direction face,
                                               BitSet boundsFlags)
    {
        // A null state skips the custom-bed case, so only bit 0 of boundsFlags decides between the
        // neighbour and the block itself.
        BlockPos basePos = getFaceSamplePos(null, pos, face, boundsFlags);
        Direction[] corners = FACE_CORNERS[face.func_176745_a()];

        Sample center = sample(reader, basePos);

        Sample side0 = sample(reader, basePos.func_177972_a(corners[0]));
        Sample side1 = sample(reader, basePos.func_177972_a(corners[1]));
        Sample side2 = sample(reader, basePos.func_177972_a(corners[2]));
        Sample side3 = sample(reader, basePos.func_177972_a(corners[3]));

        Sample diag02 = sample(reader, basePos.func_177972_a(corners[0]).func_177972_a(corners[2]));
        Sample diag03 = sample(reader, basePos.func_177972_a(corners[0]).func_177972_a(corners[3]));
        Sample diag12 = sample(reader, basePos.func_177972_a(corners[1]).func_177972_a(corners[2]));
        Sample diag13 = sample(reader, basePos.func_177972_a(corners[1]).func_177972_a(corners[3]));

        int[] vertexIndices = FACE_VERTEX_INDICES[face.func_176745_a()];

        CornerLight corner0 = getCornerLight(side3, side0, diag03, center);
        CornerLight corner1 = getCornerLight(side2, side0, diag02, center);
        CornerLight corner2 = getCornerLight(side2, side1, diag12, center);
        CornerLight corner3 = getCornerLight(side3, side1, diag13, center);

        setVertex(vertexColorMultiplier, vertexBrightness, vertexIndices[0], corner0.colorMultiplier, packLight(corner0.skyLight, corner0.blockLight));
        setVertex(vertexColorMultiplier, vertexBrightness, vertexIndices[1], corner1.colorMultiplier, packLight(corner1.skyLight, corner1.blockLight));
        setVertex(vertexColorMultiplier, vertexBrightness, vertexIndices[2], corner2.colorMultiplier, packLight(corner2.skyLight, corner2.blockLight));
        setVertex(vertexColorMultiplier, vertexBrightness, vertexIndices[3], corner3.colorMultiplier, packLight(corner3.skyLight, corner3.blockLight));
    }

    private static void setFlatValues(float[] vertexColorMultiplier,
                                      int[] vertexBrightness,
                                      int[] vertexIndices,
                                      float colorMultiplier,
                                      int packedLight)
    {
        for (int i = 0; i < 4; ++i)
        {
            setVertex(vertexColorMultiplier, vertexBrightness, vertexIndices[i], colorMultiplier, packedLight);
        }
    }

    private static void setVertex(float[] vertexColorMultiplier,
                                  int[] vertexBrightness,
                                  int vertexIndex,
                                  float colorMultiplier,
                                  int packedLight)
    {
        vertexColorMultiplier[vertexIndex] = colorMultiplier;
        vertexBrightness[vertexIndex] = packedLight;
    }

    /**
     * A solid full cube becomes the shared SOLID sample with zero light; any other state has its
     * packed light split into 0 to 15 components.
     */
    private static Sample sample(ILightReader reader, BlockPos pos)
    {
        BlockState sampleState = reader.func_180495_p(pos);
        if (isSolidFullCube(sampleState, reader, pos))
        {
            return Sample.SOLID;
        }

        int packedLight = WorldRenderer.func_228420_a_(reader, sampleState, pos);
        return new Sample(unpackSkyLight(packedLight), unpackBlockLight(packedLight), false);
    }

    /**
     * Builds one corner in two ways. The colour multiplier comes from averages that count solid
     * samples as 0, raised by MIN_LIT_COMPONENT and MIN_BETA_SHADOW_BRIGHTNESS when a solid sample
     * is present. The packed light averages only the non-solid samples. Example: sky 15, 15,
     * solid, 15 averages to round(11.25) = 11, giving table[11] of about 0.44, which is lifted to
     * 0.6, while the packed sky is 45 / 3 = 15.
     */
    private static CornerLight getCornerLight(Sample first, Sample second, Sample third, Sample fourth)
    {
        int sky = averageLightComponent(first.skyLight, second.skyLight, third.skyLight, fourth.skyLight);
        int block = averageLightComponent(first.blockLight, second.blockLight, third.blockLight, fourth.blockLight);

        if (hasSolidSample(first, second, third, fourth))
        {
            // A component whose maximum is 0 stays 0, so unlit corners beside solids gain no
            // light.
            sky = clampLitComponent(sky, getMaxSky(first, second, third, fourth));
            block = clampLitComponent(block, getMaxBlock(first, second, third, fourth));
        }

        float brightness = getLegacyBrightness(Math.max(sky, block));
        if (hasSolidSample(first, second, third, fourth))
        {
            brightness = Math.max(brightness, MIN_BETA_SHADOW_BRIGHTNESS);
        }

        int packedSky = getPackedLightComponent(sample -> sample.skyLight, first, second, third, fourth);
        int packedBlock = getPackedLightComponent(sample -> sample.blockLight, first, second, third, fourth);

        return new CornerLight(brightness, packedSky, packedBlock);
    }

    private static boolean hasSolidSample(Sample first, Sample second, Sample third, Sample fourth)
    {
        return first.solid || second.solid || third.solid || fourth.solid;
    }

    /**
     * Rounds the quarter sum: 15 + 15 + 0 + 15 = 45 gives 11.25, rounded to 11.
     */
    private static int averageLightComponent(int first, int second, int third, int fourth)
    {
        return Math.round((first + second + third + fourth) * 0.25F);
    }

    // Averages the component over the non-solid samples only.
    private static int getPackedLightComponent(LightExtractor extractor, Sample first, Sample second, Sample third, Sample fourth)
    {
        int total = 0;
        int count = 0;

        if (!first.solid)
        {
            total += extractor.get(first);
            ++count;
        }
        if (!second.solid)
        {
            total += extractor.get(second);
            ++count;
        }
        if (!third.solid)
        {
            total += extractor.get(third);
            ++count;
        }
        if (!fourth.solid)
        {
            total += extractor.get(fourth);
            ++count;
        }

        // With all four samples solid, count is 0, so SOLID_NEIGHBOR_LIGHT is returned instead of
        // dividing by zero.
        if (count <= 0)
        {
            return SOLID_NEIGHBOR_LIGHT;
        }

        return Math.round((float)total / (float)count);
    }

    /**
     * Returns 0 when no sample has the component lit; otherwise raises the average to at least 4,
     * so an average of 1 with a maximum of 2 becomes 4.
     */
    private static int clampLitComponent(int averageComponent, int maxComponent)
    {
        if (maxComponent <= 0)
        {
            return 0;
        }

        return Math.max(averageComponent, Math.min(15, MIN_LIT_COMPONENT));
    }

    /**
     * Solid samples contribute 0 here, so only non-solid samples can make the maximum positive.
     */
    private static int getMaxSky(Sample first, Sample second, Sample third, Sample fourth)
    {
        return Math.max(Math.max(first.skyLight, second.skyLight), Math.max(third.skyLight, fourth.skyLight));
    }

    private static int getMaxBlock(Sample first, Sample second, Sample third, Sample fourth)
    {
        return Math.max(Math.max(first.blockLight, second.blockLight), Math.max(third.blockLight, fourth.blockLight));
    }

    private static int unpackSkyLight(int packedLight)
    {
        // Takes bits 20 to 23, where packLight writes the sky level.
        return ((packedLight >> 16) & 255) >> 4;
    }

    private static int unpackBlockLight(int packedLight)
    {
        // Takes bits 4 to 7, where packLight writes the block level.
        return (packedLight & 255) >> 4;
    }

    /**
     * Inverse of the two unpack methods for levels 0 to 15: sky 15 and block 7 pack to 0xF00070.
     * Bits above the low four of either argument are masked off.
     */
    private static int packLight(int skyLight, int blockLight)
    {
        return ((skyLight & 15) << 20) | ((blockLight & 15) << 4);
    }

    // Old-style brightness curve for light levels 0 to 15.
    private static float[] createBetaBrightnessTable()
    {
        float[] table = new float[16];
        for (int i = 0; i < table.length; ++i)
        {
            // Example: level 8 gives darkness 7/15, so (8/15) / 2.4 * 0.95 + 0.05 is about 0.26;
            // level 0 gives 0.05, and level 15 gives 0.95 + 0.05.
            float darkness = 1.0F - ((float)i / 15.0F);
            table[i] = (1.0F - darkness) / (darkness * 3.0F + 1.0F) * 0.95F + 0.05F;
        }
        return table;
    }

    // Faces flagged as lying on the block boundary take their light from the neighbouring block.
    private static BlockPos getFaceSamplePos(@Nullable BlockState state, BlockPos pos, Direction face, BitSet boundsFlags)
    {
        // The custom bed keeps its own position on faces whose axis passes func_176722_c, even
        // when bit 0 is set.
        if (isCustomBed(state) && face.func_176740_k().func_176722_c())
        {
            return pos;
        }

        return boundsFlags.get(0) ? pos.func_177972_a(face) : pos;
    }

    /**
     * A state counts as solid only if both state tests pass and its shape is a single full box.
     * This decides both the corner path in applyBetaSmoothLighting and which samples become SOLID.
     */
    private static boolean isSolidFullCube(BlockState state, ILightReader reader, BlockPos pos)
    {
        return state.func_200015_d(reader, pos)
            && state.func_215686_e(reader, pos)
            && isFullCubeShape(state, reader, pos);
    }

    private static boolean isFullCubeShape(BlockState state, ILightReader reader, BlockPos pos)
    {
        VoxelShape shape = state.func_196954_c(reader, pos);
        // Rejects shapes flagged by func_197766_b and any shape that is not exactly one box. It
        // then requires that box's six bound fields to lie within SHAPE_EPSILON of 0, 0, 0, 1, 1,
        // 1.
        if (shape.func_197766_b() || shape.func_197756_d().size() != 1)
        {
            return false;
        }

        AxisAlignedBB box = shape.func_197752_a();
        return isNear(box.field_72340_a, 0.0D)
            && isNear(box.field_72338_b, 0.0D)
            && isNear(box.field_72339_c, 0.0D)
            && isNear(box.field_72336_d, 1.0D)
            && isNear(box.field_72337_e, 1.0D)
            && isNear(box.field_72334_f, 1.0D);
    }

    private static boolean isNear(double value, double expected)
    {
        return Math.abs(value - expected) <= SHAPE_EPSILON;
    }

    /**
     * Leaves and glass are matched by block class, the custom bed by registry name.
     */
    private static boolean shouldUseNoAoBypass(BlockState state)
    {
        return state.func_177230_c() instanceof LeavesBlock
            || state.func_177230_c() instanceof AbstractGlassBlock
            || isCustomBed(state);
    }

    private static boolean shouldUseTransparentNoAoBypass(BlockState state)
    {
        // Widens the mode 1 set to any state whose material fails func_76218_k.
        return shouldUseNoAoBypass(state) || !state.func_185904_a().func_76218_k();
    }

    private static boolean isCustomBed(@Nullable BlockState state)
    {
        // Null-safe, since applyBetaSolidFullCube passes a null state through getFaceSamplePos.
        return state != null && CUSTOM_BED_ID.equals(state.func_177230_c().getRegistryName());
    }

    private static void setDiffuseBypassActive(boolean active)
    {
        DIFFUSE_BYPASS_ACTIVE.set(active);
    }

    @FunctionalInterface
    private interface LightExtractor
    {
        int get(Sample sample);
    }

    /**
     * Light components of one sampled position, 0 to 15 each; solid samples carry 0 in both.
     */
    private static final class Sample
    {
        /**
         * Shared instance returned for every solid full cube sample.
         */
        private static final Sample SOLID = new Sample(0, 0, true);

        private final int skyLight;
        private final int blockLight;
        private final boolean solid;

        private Sample(int skyLight, int blockLight, boolean solid)
        {
            this.skyLight = skyLight;
            this.blockLight = blockLight;
            this.solid = solid;
        }

        private int getSkyLight()
        {
            return this.skyLight;
        }

        private int getBlockLight()
        {
            return this.blockLight;
        }
    }

    /**
     * Result for one corner: the colour multiplier, plus the non-solid sky and block averages that
     * packLight combines.
     */
    private static final class CornerLight
    {
        private final float colorMultiplier;
        private final int skyLight;
        private final int blockLight;

        private CornerLight(float colorMultiplier, int skyLight, int blockLight)
        {
            this.colorMultiplier = colorMultiplier;
            this.skyLight = skyLight;
            this.blockLight = blockLight;
        }
    }
}
