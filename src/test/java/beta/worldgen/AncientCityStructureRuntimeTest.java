/*
 * Checks that a debug ancient city is built when a player stands at its anchor chunk. The test
 * then scans the city's footprint block by block and checks that a player walking into the hall
 * wakes its statues. Placement state comes from the world's AncientCityPlacementData: ticks run
 * until the placement at the anchor is marked placed, and its bounds and origin height then drive
 * both the block scan and the box where golems are searched. The view distance is set to 8 for the
 * test and restored in finally.
 */
package beta.worldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.StoneGolemStatueBlock;
import net.mcreator.asdf1234.entity.StoneGolemEntity;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class AncientCityStructureRuntimeTest {
	private static final AncientCityConfig CITIES = BetaStructureDirector.ANCIENT_CITY_DEBUG;
	/**
	 * Anchor values are chunk coordinates. The player is placed at anchor × 16 + 8.5, the centre
	 * of that chunk: 1527 × 16 + 8.5 = 24440.5 in x.
	 */
	private static final int ANCHOR_X = 1527;
	private static final int ANCHOR_Z = -1511;

	@Test
	public void anAncientCityIsCarvedUnderAPlayerWithItsChestFilledAndStatuesThatWake() {
		StandInHost host = StartedMod.host();
		ServerWorld world = host.getServer().func_71218_a(DimensionType.field_223227_a_);
		PlayerList players = host.getServer().func_184103_al();
		ServerPlayerEntity player = StartedMod.joinPlayer("CityWatcher");
		int viewDistance = players.getViewDistance();
		players.setViewDistance(8);
		try {
			AncientCityPlacementData data = AncientCityPlacementData.get(world);
			player.func_70107_b(ANCHOR_X * 16 + 8.5D, 150.0D, ANCHOR_Z * 16 + 8.5D);
			// Gives up after 200 ticks; the assertion that follows then reports a city that was
			// never placed.
			for (int tick = 0; tick < 200 && !data.isPlacementPlaced(CITIES.id, ANCHOR_X, ANCHOR_Z); tick++)
				host.tick();
			assertTrue(data.isPlacementPlaced(CITIES.id, ANCHOR_X, ANCHOR_Z));

			AncientCityPlacement placement = data.getPlacement(CITIES.id, ANCHOR_X, ANCHOR_Z);
			int chests = 0, statues = 0;
			// Bounds are inclusive on both ends. Every column must have the expected floor block
			// at originY and four cleared layers above it.
			for (int x = placement.bounds.minX; x <= placement.bounds.maxX; x++) {
				for (int z = placement.bounds.minZ; z <= placement.bounds.maxZ; z++) {
					assertEquals(Blocks.field_150347_e, world.func_180495_p(new BlockPos(x, placement.originY, z)).func_177230_c());
					for (int y = placement.originY + 1; y < placement.originY + 5; y++) {
						BlockPos pos = new BlockPos(x, y, z);
						Block block = world.func_180495_p(pos).func_177230_c();
						// The two listed blocks must not remain anywhere in the carved space.
						assertFalse("marker left at " + pos, block == Blocks.field_196561_aQ || block == Blocks.field_196807_gj);
						TileEntity tileEntity = world.func_175625_s(pos);
						// Inside the four layers a block may only be a statue, a non-empty chest
						// or air; anything else fails the assertion on air.
						if (block == StoneGolemStatueBlock.block) {
							statues++;
						} else if (tileEntity instanceof ChestTileEntity) {
							assertFalse(((ChestTileEntity) tileEntity).func_191420_l());
							chests++;
						} else {
							assertEquals(Blocks.field_150350_a, block);
						}
					}
				}
			}
			assertEquals(1, chests);
			assertEquals(4, statues);

			// the hall's statues wake as a player walks in
			AxisAlignedBB hall = new AxisAlignedBB(placement.bounds.minX, placement.originY, placement.bounds.minZ, placement.bounds.maxX + 1, placement.originY + 5, placement.bounds.maxZ + 1);
			// The hall box adds 1 to each maximum, because an AABB's upper face is exclusive and
			// the box must cover the whole last block. The player is set at its centre, one block
			// above the floor.
			player.func_70107_b((hall.field_72340_a + hall.field_72336_d) / 2.0D, placement.originY + 1, (hall.field_72339_c + hall.field_72334_f) / 2.0D);
			for (int tick = 0; tick < 8; tick++)
				host.tick();
			List<StoneGolemEntity.CustomEntity> golems = world.func_217357_a(StoneGolemEntity.CustomEntity.class, hall);
			// All four statues counted in the scan must have turned into golems inside the hall;
			// the golems are then removed so they do not stay in the world.
			assertEquals(4, golems.size());
			golems.forEach(Entity::func_70106_y);
		} finally {
			players.setViewDistance(viewDistance);
			players.playerLoggedOut(player);
		}
	}
}
