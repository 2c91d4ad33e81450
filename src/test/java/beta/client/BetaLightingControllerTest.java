package beta.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;

import org.junit.Test;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldType;
import net.minecraft.world.dimension.Dimension;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class BetaLightingControllerTest {
	/** The lightmap texel of full sky light and no block light, drawn after the server's time was set. */
	private static Vector3f skyLitTexel(StandInHost host, ServerWorld server, long dayTime) {
		server.func_72877_b(dayTime);
		host.tick();
		return Minecraft.func_71410_x().field_71460_t.getLightTexture().getTexel(15, 0);
	}

	/**
	 * The beta world swaps the client's dimension, then draws its lightmap and fog from the
	 * client's day.
	 */
	@Test
	public void aBetaWorldTakesTheBetaLightTableAndMoonLightAndItsFogFollowsTheNightAndCaves() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		ClientWorld world = minecraft.field_71441_e;
		ServerWorld server = host.getServer().func_71218_a(DimensionType.field_223227_a_);
		long dayTime = server.func_72820_D();
		// Precondition: the level type is beta173; otherwise the swap checked below never happens.
		assertEquals("beta173", world.func_72912_H().func_76067_t().func_211888_a());
		host.tick();
		Dimension dimension = world.field_73011_w;
		// Compared by simple name, so the test never refers to the dimension class itself.
		assertEquals("BetaLightingOverworldDimension", dimension.getClass().getSimpleName());
		// The ends of the beta light table: 1.0 at level 15 and a tiny non-zero 1.0E-7 at level 0,
		// not zero.
		assertEquals(1.0F, dimension.func_227174_a_(15), 0.0F);
		assertEquals(1.0E-7F, dimension.func_227174_a_(0), 0.0F);

		// The lightmap follows the client's day: the night sky light is kept by the moon's phase, and Mono Lighting greys it
		Vector3f noon = skyLitTexel(host, server, 6000L);
		// 18000 ticks is the first night; 4 * 24000 + 18000 = 114000 is the night four days later,
		// when the moon's phase has turned from full to new.
		Vector3f fullMoon = skyLitTexel(host, server, 18000L);
		Vector3f newMoon = skyLitTexel(host, server, 4 * 24000L + 18000L);
		assertTrue(fullMoon.func_195899_a() < noon.func_195899_a());
		assertTrue(newMoon.func_195899_a() < fullMoon.func_195899_a());
		// Equal channels in the new-moon texel are the grey the comment above describes.
		assertEquals(newMoon.func_195899_a(), newMoon.func_195902_c(), 1.0E-6F);

		ClientPlayerEntity player = minecraft.field_71439_g;
		double x = player.func_226277_ct_(), y = player.func_226278_cu_(), z = player.func_226281_cx_();
		// Y 40 puts the player in the caves; the 100 ticks let the fog colour settle so it can be
		// compared exactly.
		player.func_70107_b(x, 40.0D, z);
		for (int tick = 0; tick < 100; tick++)
			host.tick();
		float[] caveFog = FogRenderer.getFogColor();
		assertEquals(98.0F / 255.0F, caveFog[0], 1.0E-6F);
		assertEquals(113.0F / 255.0F, caveFog[1], 1.0E-6F);
		assertEquals(140.0F / 255.0F, caveFog[2], 1.0E-6F);

		// In a default world the dimension and the cave's fog stay vanilla's.
		ClientWorld defaultWorld = new ClientWorld(DimensionType.field_223227_a_, WorldType.field_77137_b);
		Dimension vanilla = defaultWorld.field_73011_w;
		// The default world is set on the client only for one tick. It is put back right after so
		// the later steps run in the beta world.
		minecraft.field_71441_e = defaultWorld;
		host.tick();
		assertSame(vanilla, defaultWorld.field_73011_w);
		assertNotEquals(98.0F / 255.0F, FogRenderer.getFogColor()[0], 1.0E-3F);
		minecraft.field_71441_e = world;

		// Above the caves, night fog draws the terrain's fog in before the far plane, and by noon it is gone
		player.func_70107_b(x, 100.0D, z);
		// The far plane is read before the night tick, so the fog end can be compared against it.
		float farPlane = minecraft.field_71460_t.func_205001_m();
		skyLitTexel(host, server, 18000L);
		assertTrue(RenderSystem.getFogEnd() < farPlane);
		skyLitTexel(host, server, 6000L);
		assertEquals(farPlane, RenderSystem.getFogEnd(), 0.0F);
		// Position and time are put back so later tests on the same host start where this one
		// began.
		player.func_70107_b(x, y, z);
		server.func_72877_b(dayTime);
		host.tick();
	}

	@Test
	public void aFlatQuadAfterASmoothLitLeavesQuadTakesTheGamesShade() {
		StartedMod.host();
		// as the patched renderer calls them: the smooth path lights a leaves quad and shades it, then the flat path shades a stone quad
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		// The smooth path must accept the leaves quad for the next shade call to be the leaves'
		// shade.
		assertTrue(BetaSmoothLightingPatch.applyBetaSmoothLighting(new float[4], new int[4], world, Blocks.field_196642_W.func_176223_P(),
				new BlockPos(0, 200, 0), Direction.DOWN, new float[12], new BitSet(3)));
		// The same call gives two answers. The first, right after the smooth-lit leaves, is 1.0.
		// The next, for the flat stone quad, is the game's 0.5 for DOWN, so the leaves' value
		// lasts one call only.
		assertEquals(1.0F, BetaSmoothLightingPatch.getDiffuseLightingFactor(Direction.DOWN), 0.0F);
		assertEquals(0.5F, BetaSmoothLightingPatch.getDiffuseLightingFactor(Direction.DOWN), 0.0F);
	}
}
