/*
 * Checks village generation in a live world. A joined player is stood at an anchor chunk and the
 * host is ticked until the village plan is placed or given up. For a placed plan, each piece's
 * footprint is checked for a corner block and for chests one block above the site. Each chest must
 * hold between one and six stacks, and each piece's hasChest must agree with what was found. A
 * second anchor, picked from a sea region, must record a start with no plan and no placement. View
 * distance and the player's login are restored in a finally block.
 */
package beta.worldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class VillageStructureRuntimeTest {
	/**
	 * The debug cluster config; its id keys every lookup in VillageStructureData below.
	 */
	private static final ClusterConfig VILLAGES = BetaStructureDirector.ABANDONED_VILLAGE_DEBUG;

	/** Stands the player at the anchor chunk and ticks until the anchor's village is placed or given up (or 200 ticks pass). */
	private static void standAt(StandInHost host, ServerPlayerEntity player, VillageStructureData data, int anchorChunkX, int anchorChunkZ) {
		player.func_70107_b(anchorChunkX * 16 + 8.5D, 150.0D, anchorChunkZ * 16 + 8.5D);
		for (int tick = 0; tick < 200 && !data.isPlanPlaced(VILLAGES.id, anchorChunkX, anchorChunkZ); tick++) {
			// A start with no plan is how a given-up anchor shows in the data, so waiting longer
			// could never place it; returning early keeps the sea case from burning all 200 ticks.
			if (data.hasStart(VILLAGES.id, anchorChunkX, anchorChunkZ) && data.getPlan(VILLAGES.id, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE, anchorChunkX, anchorChunkZ) == null)
				return;
			host.tick();
		}
	}

	/**
	 * Counts the slots whose func_190926_b check is false, with no regard to stack sizes.
	 */
	private static int stacks(ChestTileEntity chest) {
		int stacks = 0;
		for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
			if (!chest.func_70301_a(slot).func_190926_b())
				stacks++;
		}
		return stacks;
	}

	@Test
	public void aVillageIsBuiltNearAPlayerWithItsChestsFilled() {
		StandInHost host = StartedMod.host();
		ServerWorld world = host.getServer().func_71218_a(DimensionType.field_223227_a_);
		PlayerList players = host.getServer().func_184103_al();
		ServerPlayerEntity player = StartedMod.joinPlayer("VillageWatcher");
		VillageStructureData data = VillageStructureData.get(world);
		int viewDistance = players.getViewDistance();
		players.setViewDistance(8);
		try {
			// Anchor chunk 1252, 1250 puts the player at blocks 20040.5, 20008.5.
			standAt(host, player, data, 1252, 1250);
			assertTrue(data.isPlanPlaced(VILLAGES.id, 1252, 1250));
			VillagePlan plan = data.getPlan(VILLAGES.id, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE, 1252, 1250);
			int chests = 0;
			for (VillagePiece piece : plan.getPieces()) {
				VillageBounds footprint = piece.getStructureBounds();
				// The footprint's min corner at the site's y must be this exact block, which shows
				// the piece was actually built there.
				assertSame(Blocks.field_150347_e, world.func_180495_p(new BlockPos(footprint.minX, piece.site.y, footprint.minZ)).func_177230_c());
				boolean chest = false;
				for (int x = footprint.minX; x <= footprint.maxX; x++) {
					for (int z = footprint.minZ; z <= footprint.maxZ; z++) {
						// Chests are looked for only one block above the site, across the whole
						// footprint.
						TileEntity tileEntity = world.func_175625_s(new BlockPos(x, piece.site.y + 1, z));
						if (tileEntity instanceof ChestTileEntity) {
							int stacks = stacks((ChestTileEntity) tileEntity);
							// Each chest must have been filled with one to six occupied slots; an
							// empty chest fails here.
							assertTrue(stacks >= 1 && stacks <= 6);
							chest = true;
						}
					}
				}
				// The plan's claim and the world must agree both ways, so a chest built into a
				// piece without hasChest also fails.
				assertEquals(piece.hasChest(), chest);
				if (chest)
					chests++;
			}
			// Over the whole village, two to four pieces must carry chests.
			assertTrue(chests >= 2 && chests <= 4);

			// Out at sea no site fits a house: the anchor there is given up, nothing is built.
			int[] seaAnchor = VillageSpawnSelector.getAttemptChunk(world.func_72905_C(), -87, 114, VILLAGES);
			// Chunk -87, 114 is only the starting point; getAttemptChunk gives the anchor actually
			// used, and its two elements are chunk x and z.
			standAt(host, player, data, seaAnchor[0], seaAnchor[1]);
			assertTrue(data.hasStart(VILLAGES.id, seaAnchor[0], seaAnchor[1]));
			assertNull(data.getPlan(VILLAGES.id, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE, seaAnchor[0], seaAnchor[1]));
			assertFalse(data.isPlanPlaced(VILLAGES.id, seaAnchor[0], seaAnchor[1]));
		} finally {
			players.setViewDistance(viewDistance);
			players.playerLoggedOut(player);
		}
	}
}
