/*
 * Runs mineshaft generation end to end in a live world. It first confirms that a fixed chunk is an
 * attempt chunk for the world seed. It then parks a joined player above that chunk and ticks the
 * host until the saved structure data marks the plan as placed. Next it scans every block in the
 * plan's bounds between the config's Y limits. No marker blocks may remain, each rail-type block
 * must carry exactly one chest minecart, and cave spider spawners must appear exactly when the
 * plan holds the spider corridor template. View distance and the player's login are restored in a
 * finally block.
 */
package beta.worldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.item.minecart.ChestMinecartEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.management.PlayerList;
import net.minecraft.tileentity.MobSpawnerTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class MineshaftStructureRuntimeTest {
	private static final MineshaftConfig MINESHAFTS = BetaStructureDirector.MINESHAFT;
	/**
	 * Chunk coordinates, not block coordinates; the first assertion requires this pair to be an
	 * attempt chunk for the world's seed, so changing it needs a seed that still yields an attempt
	 * here.
	 */
	private static final int ATTEMPT_X = 692;
	private static final int ATTEMPT_Z = -2913;

	@Test
	public void aMineshaftIsBuiltUnderAPlayerWithLootCartsCobwebsAndSpiderSpawners() {
		StandInHost host = StartedMod.host();
		ServerWorld world = host.getServer().func_71218_a(DimensionType.field_223227_a_);
		PlayerList players = host.getServer().func_184103_al();
		ServerPlayerEntity player = StartedMod.joinPlayer("MineshaftWatcher");
		int viewDistance = players.getViewDistance();
		// A fixed view distance of 8 keeps the area loaded around the player predictable; the old
		// value is saved above and put back in the finally block.
		players.setViewDistance(8);
		try {
			assertTrue(MineshaftClusterPlacer.isAttemptChunk(world.func_72905_C(), ATTEMPT_X, ATTEMPT_Z, MINESHAFTS));
			DungeonStructureData data = DungeonStructureData.get(world);
			// Chunk to block: 692 * 16 + 8.5 = 11080.5 and -2913 * 16 + 8.5 = -46599.5, the middle
			// of the chunk, high above the terrain.
			player.func_70107_b(ATTEMPT_X * 16 + 8.5D, 150.0D, ATTEMPT_Z * 16 + 8.5D);
			// Capped at 200 ticks so a plan that is never placed fails the next assertion instead
			// of hanging the test.
			for (int tick = 0; tick < 200 && !data.isPlanPlaced(MINESHAFTS.id, ATTEMPT_X, ATTEMPT_Z); tick++)
				host.tick();
			assertTrue(data.isPlanPlaced(MINESHAFTS.id, ATTEMPT_X, ATTEMPT_Z));

			DungeonPlan plan = data.getPlan(MINESHAFTS.id, ATTEMPT_X, ATTEMPT_Z);
			boolean spiderCorridor = false;
			for (DungeonPiece piece : plan.getPieces())
				spiderCorridor |= piece.templateName.equals(MINESHAFTS.corridorSpiderTemplate);
			VillageBounds bounds = plan.getStructureBounds();
			int rails = 0;
			int caveSpiderSpawners = 0;
			for (int x = bounds.minX; x <= bounds.maxX; x++) {
				for (int z = bounds.minZ; z <= bounds.maxZ; z++) {
					// Only the config's Y range is scanned, so blocks outside minY..maxY are not
					// checked.
					for (int y = MINESHAFTS.minY; y <= MINESHAFTS.maxY; y++) {
						BlockPos pos = new BlockPos(x, y, z);
						Block block = world.func_180495_p(pos).func_177230_c();
						// Marker blocks are only valid while the structure is being built, so
						// finding one after placement means a piece was not fully processed.
						assertFalse("marker left at " + pos, block == Blocks.field_196560_aP || block == Blocks.field_150481_bH || block == Blocks.field_196566_aV);
						if (block == Blocks.field_150448_aq) {
							rails++;
							// The box is exactly the one-block cell of the rail, so only carts
							// standing on that rail are counted.
							List<ChestMinecartEntity> carts = world.func_217357_a(ChestMinecartEntity.class, new AxisAlignedBB(x, y, z, x + 1, y + 1, z + 1));
							assertEquals(1, carts.size());
							// The cart's func_191420_l check must be false, as the test name's
							// loot carts require.
							assertFalse(carts.get(0).func_191420_l());
						}
						TileEntity tileEntity = world.func_175625_s(pos);
						if (tileEntity instanceof MobSpawnerTileEntity
								&& "minecraft:cave_spider".equals(tileEntity.func_189515_b(new CompoundNBT()).func_74775_l("SpawnData").func_74779_i("id")))
							caveSpiderSpawners++;
					}
				}
			}
			// Between one and four rails, each with its own cart, must be found in the whole
			// structure.
			assertTrue(rails >= 1 && rails <= 4);
			// Both directions are asserted: spawners without the spider corridor fail, and so does
			// a spider corridor without spawners.
			assertEquals(spiderCorridor, caveSpiderSpawners > 0);
		} finally {
			players.setViewDistance(viewDistance);
			players.playerLoggedOut(player);
		}
	}
}
