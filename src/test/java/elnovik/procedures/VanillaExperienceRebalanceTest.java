/*
 * Kills mobs with damage sources that do or do not name a player, and breaks an ore block as a
 * joined player, then adds up the experience orbs found within one block of the spot. A zombie
 * killed through a player-named source leaves 7, one killed by generic damage leaves none, and a
 * blaze leaves 1; the ore gives 1 or 2. Each kill uses its own x coordinate, 3 blocks apart, so
 * orbs from one case are never counted in another.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class VanillaExperienceRebalanceTest {
	/** The experience left where the mob died, once its body is gone. */
	private static int experienceFromKill(EntityType<? extends MobEntity> type, DamageSource source, double x) {
		// Looks up the world on the host's current server, so the helper does not depend on any
		// joined player.
		ServerWorld world = StartedMod.host().getServer().func_71218_a(net.minecraft.world.dimension.DimensionType.field_223227_a_);
		MobEntity mob = type.func_200721_a(world);
		mob.func_70107_b(x, 64.0D, 6200.5D);
		world.func_217376_c(mob);
		// 1000 damage kills the mob outright; only the source decides whether experience is due.
		mob.func_70097_a(source, 1000.0F);
		// Twenty ticks let the death finish and the body go, which is when the orbs appear.
		for (int tick = 0; tick < 20; tick++)
			StartedMod.host().tick();
		int experience = 0;
		for (Entity entity : world.getAllEntities()) {
			// Only orbs within a squared distance of 1, that is one block, of the kill spot are
			// counted; each counted orb is removed so no later call can count it again.
			if (entity instanceof ExperienceOrbEntity && entity.func_70092_e(x, 64.0D, 6200.5D) < 1.0D) {
				experience += ((ExperienceOrbEntity) entity).field_70530_e;
				entity.func_70106_y();
			}
		}
		// One more tick lets the removals take effect before the next kill.
		StartedMod.host().tick();
		return experience;
	}

	@Test
	public void aZombieKilledByAPlayerGivesTheRebalancedExperienceAndOtherwiseNone() {
		ServerPlayerEntity player = StartedMod.newServerPlayer("Slayer");
		assertEquals(7, experienceFromKill(EntityType.field_200725_aD, new EntityDamageSource("player", player), 6200.5D));
		// A generic source names no player, so the same zombie leaves no experience.
		assertEquals(0, experienceFromKill(EntityType.field_200725_aD, DamageSource.GENERIC, 6203.5D));
		// the blaze tuning's rule is the one that holds
		assertEquals(1, experienceFromKill(EntityType.field_200792_f, new EntityDamageSource("player", player), 6206.5D));
	}

	@Test
	public void coalOreBrokenByAPlayerGivesOneOrTwoExperience() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Miner");
		ServerWorld world = player.func_71121_q();
		BlockPos ore = new BlockPos(6210, 64, 6200);
		try {
			world.func_180501_a(ore, Blocks.field_150365_q.func_176223_P(), 3);
			// Breaking the block through the player's interaction manager goes the way a player's
			// break does, which is what yields the ore's experience.
			assertTrue(player.interactionManager.func_180237_b(ore));
			int experience = 0;
			for (Entity entity : world.getAllEntities()) {
				if (entity instanceof ExperienceOrbEntity && entity.func_70092_e(6210.5D, 64.5D, 6200.5D) < 1.0D) {
					experience += ((ExperienceOrbEntity) entity).field_70530_e;
					entity.func_70106_y();
				}
			}
			// The amount is random within 1 to 2, so either value passes, and the message shows
			// the actual sum on failure.
			assertTrue("experience " + experience, experience == 1 || experience == 2);
		} finally {
			// The ore spot is reset to air and the player logged out, then a tick lets the logout
			// be processed.
			world.func_180501_a(ore, Blocks.field_150350_a.func_176223_P(), 3);
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
			StartedMod.host().tick();
		}
	}
}
