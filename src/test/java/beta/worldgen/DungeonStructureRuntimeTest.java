/*
 * Checks the mod's test dungeons in a running server. A dungeon built near a joined player must
 * have its pieces in order, mobs of the right types in its spawners, and filled chests. Natural
 * hostile spawns in its room must be mostly refused, /divlocate must report it, and a short visit
 * long ago must not count toward ending that refusal. Each test calls watcher first and leave in
 * finally; the static viewDistance field carries the saved value from one to the other.
 * placedDungeon moves the player to the anchor chunk and ticks until the world's
 * DungeonStructureData marks the plan placed.
 */
package beta.worldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.MobSpawnerTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.loading.StandInHost;

public class DungeonStructureRuntimeTest {
	private static final DungeonConfig DUNGEONS = BetaStructureDirector.DUNGEON_AIR_TEST;
	/**
	 * The anchor is in chunk coordinates; the player stands at anchor × 16 + 8.5, the centre of
	 * that chunk.
	 */
	private static final int ANCHOR_X = -1234;
	private static final int ANCHOR_Z = 1183;

	private static ServerWorld overworld() {
		return StartedMod.host().getServer().func_71218_a(DimensionType.field_223227_a_);
	}

	/** The dungeon a player standing at the anchor chunk saw built (ticks until it is, at most 200 ticks). */
	private static DungeonPlan placedDungeon(ServerPlayerEntity player) {
		StandInHost host = StartedMod.host();
		DungeonStructureData data = DungeonStructureData.get(overworld());
		player.func_70107_b(ANCHOR_X * 16 + 8.5D, 150.0D, ANCHOR_Z * 16 + 8.5D);
		for (int tick = 0; tick < 200 && !data.isPlanPlaced(DUNGEONS.id, ANCHOR_X, ANCHOR_Z); tick++)
			host.tick();
		assertTrue(data.isPlanPlaced(DUNGEONS.id, ANCHOR_X, ANCHOR_Z));
		return data.getPlan(DUNGEONS.id, ANCHOR_X, ANCHOR_Z);
	}

	/**
	 * Written by watcher and read by leave, so each test must call the two as a pair; a second
	 * watcher before leave would overwrite the saved value.
	 */
	private static int viewDistance;

	private static ServerPlayerEntity watcher(String name) {
		PlayerList players = StartedMod.host().getServer().func_184103_al();
		viewDistance = players.getViewDistance();
		players.setViewDistance(8);
		return StartedMod.joinPlayer(name);
	}

	private static void leave(ServerPlayerEntity player) {
		PlayerList players = StartedMod.host().getServer().func_184103_al();
		players.playerLoggedOut(player);
		players.setViewDistance(viewDistance);
	}

	private static BlockPos roomFloor(DungeonPlan plan) {
		for (DungeonPiece piece : plan.getPieces()) {
			// The first room piece's floor lies 3 blocks in on x and z and 1 block above its
			// origin. A plan with no room piece throws an AssertionError.
			if (piece.templateName.equals(DUNGEONS.roomTemplate))
				return piece.origin.func_177982_a(3, 1, 3);
		}
		throw new AssertionError("no room");
	}

	@Test
	public void aDungeonIsBuiltNearAPlayerWithItsSpawnersAndChests() {
		ServerPlayerEntity player = watcher("DungeonWatcher");
		try {
			ServerWorld world = overworld();
			DungeonPlan plan = placedDungeon(player);
			// The first four pieces must be the entrance, stairs, hall and room, in that order.
			assertEquals(Arrays.asList(DUNGEONS.entranceTemplate, DUNGEONS.stairsTemplate, DUNGEONS.hallTemplate, DUNGEONS.roomTemplate),
					Arrays.asList(plan.getPieces().get(0).templateName, plan.getPieces().get(1).templateName, plan.getPieces().get(2).templateName,
							plan.getPieces().get(3).templateName));
			VillageBounds bounds = plan.getStructureBounds();
			int chests = 0;
			MobSpawnerTileEntity spawner = null;
			for (int x = bounds.minX; x <= bounds.maxX; x++) {
				for (int z = bounds.minZ; z <= bounds.maxZ; z++) {
					// Bounds cover x and z only, so the height scan uses the fixed range y 50 to
					// 79.
					for (int y = 50; y < 80; y++) {
						BlockPos pos = new BlockPos(x, y, z);
						Block block = world.func_180495_p(pos).func_177230_c();
						assertFalse("connector left at " + pos, block == Blocks.field_196566_aV || block == Blocks.field_196561_aQ);
						TileEntity tileEntity = world.func_175625_s(pos);
						// Only chests with contents are counted.
						if (tileEntity instanceof ChestTileEntity && !((ChestTileEntity) tileEntity).func_191420_l())
							chests++;
						if (tileEntity instanceof MobSpawnerTileEntity) {
							spawner = (MobSpawnerTileEntity) tileEntity;
							// Reads the mob id from the spawner's saved NBT, under SpawnData.
							String mob = spawner.func_189515_b(new CompoundNBT()).func_74775_l("SpawnData").func_74779_i("id");
							assertTrue(mob, mob.equals("minecraft:zombie") || mob.equals("minecraft:skeleton"));
						}
					}
				}
			}
			assertTrue(chests > 0);

			// A spawner that has spawned waits its own delay: the next passes leave it configured as it is.
			CompoundNBT waited = spawner.func_189515_b(new CompoundNBT());
			// Writing a delay of 700 and loading it back puts the spawner in the waiting state; 20
			// ticks of the mod's passes must leave that value unchanged.
			waited.func_74777_a("Delay", (short) 700);
			spawner.func_145839_a(waited);
			for (int tick = 0; tick < 20; tick++)
				StartedMod.host().tick();
			assertEquals(700, spawner.func_189515_b(new CompoundNBT()).func_74765_d("Delay"));
		} finally {
			leave(player);
		}
	}

	private static int denied(MobEntity mob, BlockPos pos, SpawnReason reason) {
		int denied = 0;
		// Repeats the check 100 times and counts the refusals, so the tests can assert a share of
		// refusals. The 0.5 offsets put the mob at the centre of the block.
		for (int i = 0; i < 100; i++) {
			if (ForgeEventFactory.canEntitySpawn(mob, overworld(), pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, null, reason) == Event.Result.DENY)
				denied++;
		}
		return denied;
	}

	@Test
	public void naturalHostileSpawnsInsideAPlacedDungeonAreMostlyRefused() {
		ServerPlayerEntity player = watcher("SuppressionWatcher");
		try {
			BlockPos room = roomFloor(placedDungeon(player));
			MobEntity zombie = (MobEntity) EntityType.field_200725_aD.func_200721_a(overworld());
			// Natural spawns in the room must be refused at least 85 times in 100 for the zombie
			// and 95 times for the second mob type. The same check 300 blocks away on x and z must
			// give no refusals, and so must the SPAWNER reason in the room.
			assertTrue(denied(zombie, room, SpawnReason.NATURAL) >= 85);
			assertTrue(denied((MobEntity) EntityType.field_200797_k.func_200721_a(overworld()), room, SpawnReason.NATURAL) >= 95);
			assertEquals(0, denied(zombie, room.func_177982_a(300, 0, 300), SpawnReason.NATURAL));
			assertEquals(0, denied(zombie, room, SpawnReason.SPAWNER));
		} finally {
			leave(player);
		}
	}

	@Test
	public void divlocateAnswersWithTheNearestPlacedDungeon() {
		ServerPlayerEntity player = watcher("LocateWatcher");
		try {
			DungeonPlan plan = placedDungeon(player);
			BlockPos entrance = plan.getPieces().get(0).origin;
			MinecraftServer server = StartedMod.host().getServer();
			// The source sits 20 blocks east of the entrance at y 70, with permission level 2.
			CommandSource source = new CommandSource(overworld(), new Vec3d(entrance.func_177958_n() + 20.5D, 70.0D, entrance.func_177952_p() + 0.5D), 2);
			assertEquals(1, server.getCommands().handleCommand(source, "/divlocate dungeon"));
			// The reported distance is floor(sqrt(squared distance)) from the source's block, and
			// BlockPos floors the doubles. With an entrance at y 60, for example, the source block
			// is (x + 20, 70, z), so the distance is sqrt(400 + 100) ≈ 22.36, reported as 22.
			assertEquals("Nearest dungeon is at [" + entrance.func_177958_n() + ", " + entrance.func_177956_o() + ", " + entrance.func_177952_p() + "] ("
					+ (int) Math.floor(Math.sqrt(new BlockPos(entrance.func_177958_n() + 20.5D, 70.0D, entrance.func_177952_p() + 0.5D).func_177951_i(entrance))) + " blocks away).",
					source.getFeedback().get(0).func_150254_d());

			CommandSource mistaken = new CommandSource(overworld(), Vec3d.field_186680_a, 2);
			// An unknown structure name must return 0 and give exactly one error and no feedback.
			assertEquals(0, server.getCommands().handleCommand(mistaken, "/divlocate stronghold"));
			assertEquals(1, mistaken.getErrors().size());
			assertTrue(mistaken.getFeedback().isEmpty());

			CommandSource nether = new CommandSource(server.func_71218_a(DimensionType.field_223228_b_), Vec3d.field_186680_a, 2);
			assertEquals(0, server.getCommands().handleCommand(nether, "/divlocate dungeon"));
			assertEquals("The /divlocate command only works in the Overworld.", nether.getErrors().get(0).func_150254_d());
		} finally {
			leave(player);
		}
	}

	/** The player stands at the position for two seconds. */
	private static void stay(ServerPlayerEntity player, BlockPos pos) {
		player.func_70107_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
		// At 20 ticks per second, 40 ticks make the two seconds.
		for (int tick = 0; tick < 40; tick++)
			StartedMod.host().tick();
	}

	@Test
	public void aShortVisitLongAgoDoesNotCountTowardsTheStayThatEndsSuppression() {
		ServerPlayerEntity player = watcher("ReturningWatcher");
		try {
			BlockPos room = roomFloor(placedDungeon(player));
			stay(player, room);
			stay(player, room.func_177982_a(300, 0, 300));
			// The first stay is followed by a jump of 2000 ticks, then 72000 ticks (20 × 60 × 60,
			// one hour of game time) before the last stay. The assertion shows that the old short
			// visit, added to the later ones, still does not end the suppression.
			overworld().func_72912_H().setGameTime(overworld().func_82737_E() + 2000L);
			stay(player, room);
			overworld().func_72912_H().setGameTime(overworld().func_82737_E() + 20L * 60L * 60L);
			stay(player, room);
			assertTrue(denied((MobEntity) EntityType.field_200725_aD.func_200721_a(overworld()), room, SpawnReason.NATURAL) >= 85);
		} finally {
			leave(player);
		}
	}
}
