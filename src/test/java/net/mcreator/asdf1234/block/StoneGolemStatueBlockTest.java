/*
 * Checks that a stone golem statue stays put while a creative-mode player stands near it, but
 * gives way to one golem aimed at the player once the player switches to survival, and that this
 * golem later lands a rock hit from range. The floor helper lays ground under the statue and the
 * player's spots, and golems counts golems in a box around the statue. The test ends by removing
 * the golem, clearing the floor and logging the player out, so later tests on the same host start
 * from air.
 */
package net.mcreator.asdf1234.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.entity.StoneGolemEntity;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class StoneGolemStatueBlockTest {
	private static final BlockPos STATUE = new BlockPos(2400, 164, 2400);

	private static List<StoneGolemEntity.CustomEntity> golems(ServerWorld world) {
		return world.func_217357_a(StoneGolemEntity.CustomEntity.class, new AxisAlignedBB(STATUE).func_186662_g(16.0D));
	}

	/**
	 * Covers dx -1..1 and dz -1..13 one block below STATUE, so the strip reaches past the player's
	 * later spot at z offset 12.5; it is called with stone to build and with air to clear.
	 */
	private static void floor(ServerWorld world, Block block) {
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 13; dz++)
				world.func_180501_a(STATUE.func_177982_a(dx, -1, dz), block.func_176223_P(), 3);
		}
	}

	@Test
	public void aSurvivalPlayerNearAStatueWakesAStoneGolemThatThrowsRocksButACreativeOneDoesNot() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity player = StartedMod.joinPlayer("Explorer");
		ServerWorld world = player.func_71121_q();
		floor(world, Blocks.field_150348_b);
		world.func_180501_a(STATUE, StoneGolemStatueBlock.block.func_176223_P().func_206870_a(StoneGolemStatueBlock.CustomBlock.FACING, Direction.SOUTH), 3);
		// The player starts 4 blocks south of the statue, inside the range the survival check
		// below must react to.
		player.func_70012_b(STATUE.func_177958_n() + 0.5D, STATUE.func_177956_o(), STATUE.func_177952_p() + 4.5D, 0.0F, 0.0F);

		player.func_71033_a(GameType.CREATIVE);
		// Eight ticks in creative must leave the statue block in place and no golem nearby.
		for (int i = 0; i < 8; i++)
			host.tick();
		assertSame(StoneGolemStatueBlock.block, world.func_180495_p(STATUE).func_177230_c());
		assertTrue(golems(world).isEmpty());

		player.func_71033_a(GameType.SURVIVAL);
		// Four ticks in survival must replace the statue block with exactly one golem whose target
		// is this player.
		for (int i = 0; i < 4; i++)
			host.tick();
		assertTrue(world.func_180495_p(STATUE).func_196958_f());
		List<StoneGolemEntity.CustomEntity> woken = golems(world);
		assertEquals(1, woken.size());
		assertSame(player, woken.get(0).func_70638_az());
		host.tick();

		// out of its melee reach, the golem throws a rock at the player
		player.func_70012_b(STATUE.func_177958_n() + 0.5D, STATUE.func_177956_o(), STATUE.func_177952_p() + 12.5D, 0.0F, 0.0F);
		// Ticks until health first leaves 20, at most 60 times; a single rock hit must bring it
		// from 20 to 14.
		for (int i = 0; i < 60 && player.func_110143_aJ() == 20.0F; i++)
			host.tick();
		assertEquals(14.0F, player.func_110143_aJ(), 0.001F);

		woken.get(0).func_70106_y();
		floor(world, Blocks.field_150350_a);
		host.tick();
		host.getServer().func_184103_al().playerLoggedOut(player);
	}
}
