package beta.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldType;
import net.minecraft.world.dimension.Dimension;
import net.minecraft.world.dimension.DimensionType;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.StandInHost;

public class BetaLightingControllerTest {
	private static float[] fogColor(Minecraft minecraft) {
		EntityViewRenderEvent.FogColors event = new EntityViewRenderEvent.FogColors(minecraft.field_71460_t.func_215316_n(), 1.0F, 1.0F, 1.0F, 1.0F);
		MinecraftForge.EVENT_BUS.post(event);
		return new float[]{event.getRed(), event.getGreen(), event.getBlue()};
	}

	@Test
	public void aBetaWorldTakesTheBetaLightTableAndCaveFogDarkensTheFogBelowTheSurface() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		ClientWorld world = minecraft.field_71441_e;
		assertEquals("beta173", world.func_72912_H().func_76067_t().func_211888_a());
		host.tick();
		Dimension dimension = world.field_73011_w;
		assertEquals("BetaLightingOverworldDimension", dimension.getClass().getSimpleName());
		assertEquals(1.0F, dimension.func_227174_a_(15), 0.0F);
		assertEquals(1.0E-7F, dimension.func_227174_a_(0), 0.0F);
		// Mono Lighting (on by default) greys each lightmap texel.
		Vector3f texel = new Vector3f(1.0F, 0.0F, 0.0F);
		dimension.getLightmapColors(1.0F, 1.0F, 1.5F, 0.0F, texel);
		assertEquals(0.299F, texel.func_195899_a(), 1.0E-6F);
		assertEquals(0.299F, texel.func_195902_c(), 1.0E-6F);

		ClientPlayerEntity player = minecraft.field_71439_g;
		double x = player.func_226277_ct_(), y = player.func_226278_cu_(), z = player.func_226281_cx_();
		player.func_70107_b(x, 40.0D, z);
		for (int tick = 0; tick < 100; tick++)
			host.tick();
		float[] caveFog = fogColor(minecraft);
		assertEquals(98.0F / 255.0F, caveFog[0], 1.0E-6F);
		assertEquals(113.0F / 255.0F, caveFog[1], 1.0E-6F);
		assertEquals(140.0F / 255.0F, caveFog[2], 1.0E-6F);

		// In a default world the dimension and the fog stay vanilla's.
		ClientWorld defaultWorld = new ClientWorld(DimensionType.field_223227_a_, WorldType.field_77137_b);
		Dimension vanilla = defaultWorld.field_73011_w;
		minecraft.field_71441_e = defaultWorld;
		host.tick();
		assertSame(vanilla, defaultWorld.field_73011_w);
		assertEquals(1.0F, fogColor(minecraft)[0], 0.0F);
		minecraft.field_71441_e = world;
		player.func_70107_b(x, y, z);
	}

	@Test
	public void aFlatQuadAfterASmoothLitLeavesQuadTakesTheGamesShade() {
		StartedMod.host();
		// as the patched renderer calls them: the smooth path lights a leaves quad and shades it, then the flat path shades a stone quad
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		assertTrue(BetaSmoothLightingPatch.applyBetaSmoothLighting(new float[4], new int[4], world, Blocks.field_196642_W.func_176223_P(),
				new BlockPos(0, 200, 0), Direction.DOWN, new float[12], new BitSet(3)));
		assertEquals(1.0F, BetaSmoothLightingPatch.getDiffuseLightingFactor(Direction.DOWN), 0.0F);
		assertEquals(0.5F, BetaSmoothLightingPatch.getDiffuseLightingFactor(Direction.DOWN), 0.0F);
	}
}
