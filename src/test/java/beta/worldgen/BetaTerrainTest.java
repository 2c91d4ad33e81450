/*
 * Checks Beta 1.7.3 overworld generation in a started server by reading blocks and heightmaps from
 * fixed areas of the generated world. The tests cover the generator and biome provider types,
 * bedrock, stone, sea and caves in a chunk, and biome choice from the climate sampler against the
 * generated biomes. They also check sand and grass at a desert's edge, ores and tree roots, and
 * surface lakes. Each test counts matching blocks over its area and asserts the counts are
 * positive or above a share, so it does not rely on any single block.
 */
package beta.worldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import beta.init.BetaBiomes;
import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

public class BetaTerrainTest {
	/**
	 * These ten names must each be registered under the mod's namespace.
	 */
	private static final String[] BIOMES = {"rainforest", "swampland", "seasonal_forest", "forest", "savanna", "shrubland", "taiga", "desert", "plains", "tundra"};

	private static ServerWorld world(DimensionType type) {
		return StartedMod.host().getServer().func_71218_a(type);
	}

	private static BetaBiomeProvider biomes() {
		return (BetaBiomeProvider) world(DimensionType.field_223227_a_).func_72863_F().func_201711_g().func_202090_b();
	}

	private static Block blockAt(ServerWorld world, int x, int y, int z) {
		return world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
	}

	/** The highest block that stops movement: the ground, a tree, a cactus. */
	private static int groundY(ServerWorld world, int x, int z) {
		// The OCEAN_FLOOR heightmap ignores water, so under the sea this gives the sea bed. That
		// is why the chunk test treats ground below 60 as a sea column.
		return world.func_201676_a(Heightmap.Type.OCEAN_FLOOR, x, z) - 1;
	}

	@Test
	public void theOverworldOfABeta173WorldGeneratesWithTheBetaGeneratorAndBiomes() {
		ServerWorld overworld = world(DimensionType.field_223227_a_);
		assertEquals("beta173", overworld.func_72912_H().func_76067_t().func_211888_a());
		assertTrue(overworld.func_72863_F().func_201711_g() instanceof BetaChunkGenerator);
		assertTrue(overworld.func_72863_F().func_201711_g().func_202090_b() instanceof BetaBiomeProvider);
		assertEquals(64, overworld.func_72863_F().func_201711_g().func_222530_f());
		assertTrue(BetaWorldType.isBetaWorld(overworld));

		ServerWorld nether = world(DimensionType.field_223228_b_);
		// The nether has no generator of its own here, and isBetaWorld must return false for it
		// and for null.
		assertNull(nether.func_72863_F().func_201711_g());
		assertFalse(BetaWorldType.isBetaWorld(nether));
		assertFalse(BetaWorldType.isBetaWorld((ServerWorld) null));
	}

	@Test
	public void aGeneratedChunkHasBedrockStoneTheSeaAndCaves() {
		ServerWorld world = world(DimensionType.field_223227_a_);
		int stone = 0;
		int deepBlocks = 0;
		int caveAir = 0;
		int seaColumns = 0;
		// A 32 × 32 block area with a fixed origin.
		for (int x = -11200; x < -11168; x++) {
			for (int z = 14400; z < 14432; z++) {
				assertSame(Blocks.field_150357_h, blockAt(world, x, 0, z));
				assertTrue(world.func_201676_a(Heightmap.Type.WORLD_SURFACE, x, z) <= 128);
				int ground = groundY(world, x, z);
				// Any column whose ground is below 60 must hold one of two blocks at y 63.
				if (ground < 60) {
					seaColumns++;
					Block sea = blockAt(world, x, 63, z);
					assertTrue(sea == Blocks.field_150355_j || sea == Blocks.field_150432_aD);
				}
				// Counts only from y 5 up to 8 blocks under the ground, keeping clear of the
				// bedrock layer and the surface layers.
				for (int y = 5; y < ground - 8; y++) {
					Block block = blockAt(world, x, y, z);
					deepBlocks++;
					if (block == Blocks.field_150348_b)
						stone++;
					else if (block == Blocks.field_150350_a)
						caveAir++;
				}
			}
		}
		assertTrue("the sea fills the low ground", seaColumns > 0);
		// Integer division sets the bar: with 1000 deep blocks, more than 750 of them must be
		// stone.
		assertTrue("stone below the ground", stone > deepBlocks * 3 / 4);
		assertTrue("caves carved below the ground", caveAir > 0);
	}

	@Test
	public void biomesAreWhereTemperatureAndHumidityPutThemAndDesertsAreSand() {
		for (String name : BIOMES)
			assertNotNull(name, ForgeRegistries.BIOMES.getValue(new ResourceLocation("asdf1234", name)));
		assertSame(ForgeRegistries.BIOMES.getValue(new ResourceLocation("asdf1234", "desert")), BetaBiomes.DESERT);

		ServerWorld world = world(DimensionType.field_223227_a_);
		BetaClimateSampler climate = new BetaClimateSampler(world.func_72905_C());
		Biome first = world.func_226691_t_(new BlockPos(-29488, 64, -7000));
		Biome second = world.func_226691_t_(new BlockPos(-26928, 64, 7000));
		assertNotEquals(first, second);
		BetaClimateSampler.ClimateSample firstClimate = climate.sample(-29488, -7000);
		BetaClimateSampler.ClimateSample secondClimate = climate.sample(-26928, 7000);
		// Each generated biome must be the one that the biome lookup picks from the same
		// position's temperature and humidity.
		assertSame(BetaBiomeRefs.get(BetaBiomeLookup.pickBiome(firstClimate.temperature, firstClimate.humidity)), first);
		assertSame(BetaBiomeRefs.get(BetaBiomeLookup.pickBiome(secondClimate.temperature, secondClimate.humidity)), second);

		// The columns of a chunk across a desert's edge: sand tops the desert's side, grass the other one.
		BetaBiomeProvider provider = biomes();
		int sandChecked = 0;
		int grassChecked = 0;
		// A 48 × 16 block strip that crosses a desert's edge; the final assertion needs both
		// sides.
		for (int x = -27520; x < -27472; x++) {
			for (int z = 7000; z < 7016; z++) {
				int ground = groundY(world, x, z);
				Block top = blockAt(world, x, ground, z);
				// Skips low columns and any top that is neither sand nor grass, so water, trees
				// and other cover do not count.
				if (ground < 67 || top != Blocks.field_150354_m && top != Blocks.field_196658_i)
					continue;
				boolean desert = provider.getBetaBiomeType(x, z) == BetaBiomeType.DESERT;
				assertEquals("column " + x + ", " + z, desert, top == Blocks.field_150354_m);
				if (desert)
					sandChecked++;
				else
					grassChecked++;
			}
		}
		assertTrue(sandChecked > 0 && grassChecked > 0);
	}

	@Test
	public void decorationLaysOresUnderTheGroundAndRootsTreesInGrass() {
		ServerWorld world = world(DimensionType.field_223227_a_);
		int ores = 0;
		int trunks = 0;
		for (int x = -29488; x < -29456; x++) {
			for (int z = -7008; z < -6976; z++) {
				int ground = groundY(world, x, z);
				for (int y = 1; y < 128; y++) {
					Block block = blockAt(world, x, y, z);
					if (block == Blocks.field_150365_q || block == Blocks.field_150366_p) {
						ores++;
						// Every ore found must lie below the column's surface height.
						assertTrue(y < world.func_201676_a(Heightmap.Type.WORLD_SURFACE, x, z));
					}
					// A log counts as a trunk base only where the block below is not another log,
					// leaves or air. That lower end must sit on dirt or grass.
					if (block.func_203417_a(BlockTags.field_200031_h)) {
						Block below = blockAt(world, x, y - 1, z);
						if (below.func_203417_a(BlockTags.field_200031_h) || below.func_203417_a(BlockTags.field_206952_E) || below == Blocks.field_150350_a)
							continue;
						assertTrue("tree rooted on " + below, below == Blocks.field_150346_d || below == Blocks.field_196658_i);
						trunks++;
					}
				}
			}
		}
		assertTrue("ores under the ground", ores > 0);
		assertTrue("trees in the forest", trunks > 0);
	}

	@Test
	public void lakesLieInTheGroundUnderOpenSky() {
		ServerWorld world = world(DimensionType.field_223227_a_);
		int lakeColumns = 0;
		for (int x = -39968; x < -39904; x++) {
			for (int z = 3136; z < 3184; z++) {
				int y = 127;
				// Walks down from y 127 past the air to the first solid or liquid block of the
				// column.
				while (y > 0 && blockAt(world, x, y, z) == Blocks.field_150350_a)
					y--;
				// Water whose top is above y 64 must be a lake, not the sea.
				if (y > 64 && blockAt(world, x, y, z) == Blocks.field_150355_j)
					lakeColumns++;
			}
		}
		assertTrue("water above the sea in surface lakes", lakeColumns > 0);
	}
}
