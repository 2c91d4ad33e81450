/*
 * Checks mob rules in a live world. An endermite may not be added to the world. Loot from 100
 * player kills each of rabbits and endermen is sampled. A joining zombie gets exactly one attack
 * goal of a ZombieAttackGoal subclass at priority 2, and its door-breaking goal follows a stored
 * NBT flag. Trader and patrol spawns are denied, spawner spawns are allowed and natural spawns
 * fall through to DEFAULT. A zombie two blocks from a player must take exactly 3 health off it in
 * one tick. Entities and blocks created by each test are removed in finally, and a host tick then
 * lets the removals apply.
 */
package elnovik.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.goal.BreakDoorGoal;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.ai.goal.PrioritizedGoal;
import net.minecraft.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameRules;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.spawner.AbstractSpawner;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.common.MinecraftForge;

public class VanillaMobTuningTest {
	@Test
	public void noEndermiteJoinsAndPlayerKillsDropNoRabbitFootAndPearlsNineTimesInTen() {
		ServerWorld world = StartedMod.host().getServer().func_71218_a(DimensionType.field_223227_a_);
		Entity endermite = EntityType.field_200804_r.func_200721_a(world);
		// Adding the endermite must fail, so any handler that cancels its join is what this
		// asserts.
		assertFalse(world.func_217376_c(endermite));

		// by the game's loot tables a rabbit a player kills drops its foot one time in ten, an enderman a pearl one time in two
		List<ItemEntity> rabbitDrops = killedByAPlayer(world, EntityType.field_200736_ab, 6000.5D);
		List<ItemEntity> endermanDrops = killedByAPlayer(world, EntityType.field_200803_q, 6010.5D);
		try {
			// Across 100 kills at least one drop of the first item is required, and none of the
			// second.
			assertTrue(rabbitDrops.stream().anyMatch(drop -> drop.func_92059_d().func_77973_b() == Items.field_179558_bo));
			assertFalse(rabbitDrops.stream().anyMatch(drop -> drop.func_92059_d().func_77973_b() == Items.field_179556_br));
			// More than 75 pearls in 100 kills is far above the one in two the comment above
			// gives, which fits the nine in ten in the test name.
			assertTrue(endermanDrops.stream().filter(drop -> drop.func_92059_d().func_77973_b() == Items.field_151079_bi).count() > 75);
		} finally {
			rabbitDrops.forEach(Entity::func_70106_y);
			endermanDrops.forEach(Entity::func_70106_y);
			StartedMod.host().tick();
		}
	}

	/**
	 * Adds 100 mobs of the given type at x, 64, 6000.5 and kills each with player damage. Drops
	 * are then picked out by exact x and z, which assumes they appear at the mob's own x and z.
	 */
	private static List<ItemEntity> killedByAPlayer(ServerWorld world, EntityType<?> type, double x) {
		for (int i = 0; i < 100; i++) {
			LivingEntity mob = (LivingEntity) type.func_200721_a(world);
			mob.func_70107_b(x, 64.0D, 6000.5D);
			world.func_217376_c(mob);
			mob.func_70097_a(DamageSource.causePlayerDamage(StartedMod.localPlayer()), 1000.0F);
			// Each mob is removed right after the hit, so corpses don't pile up in the world
			// between kills.
			mob.func_70106_y();
		}
		List<ItemEntity> drops = new ArrayList<>();
		for (Entity entity : world.getAllEntities()) {
			if (entity instanceof ItemEntity && entity.func_226277_ct_() == x && entity.func_226281_cx_() == 6000.5D)
				drops.add((ItemEntity) entity);
		}
		return drops;
	}

	/**
	 * Reads the goal set by its field names through reflection, since MobEntity does not expose
	 * its goal selector's set here; a renamed field throws ReflectiveOperationException.
	 */
	@SuppressWarnings("unchecked")
	private static Set<PrioritizedGoal> goals(MobEntity mob) throws ReflectiveOperationException {
		Field selector = MobEntity.class.getDeclaredField("field_70714_bg");
		Field goals = GoalSelector.class.getDeclaredField("field_220892_d");
		selector.setAccessible(true);
		goals.setAccessible(true);
		return (Set<PrioritizedGoal>) goals.get(selector.get(mob));
	}

	@Test
	public void aJoiningZombieGetsThePlayerReachAttackOnceAndKeepsItsDoorBreakingRoll() throws ReflectiveOperationException {
		ServerWorld world = StartedMod.host().getServer().func_71218_a(DimensionType.field_223227_a_);
		MobEntity zombie = EntityType.field_200725_aD.func_200721_a(world);
		zombie.func_70107_b(6100.5D, 64.0D, 6100.5D);
		world.func_217376_c(zombie);
		// An explicit join event is posted after adding the zombie, so the single attack goal
		// below shows that a repeated join does not add a second one.
		MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(zombie, world));
		try {
			List<PrioritizedGoal> attacks = new ArrayList<>();
			int doorGoals = 0;
			for (PrioritizedGoal goal : goals(zombie)) {
				if (goal.func_220772_j() instanceof ZombieAttackGoal)
					attacks.add(goal);
				if (goal.func_220772_j() instanceof BreakDoorGoal)
					doorGoals++;
			}
			assertEquals(1, attacks.size());
			// The attack goal must be a subclass, not the plain ZombieAttackGoal.
			assertTrue(attacks.get(0).func_220772_j().getClass() != ZombieAttackGoal.class);
			assertEquals(2, attacks.get(0).func_220770_h());
			assertTrue(zombie.getPersistentData().func_74764_b("DivergenceCanBreakDoors"));
			// The stored flag decides the door goal count: true needs exactly one BreakDoorGoal
			// and false needs none.
			assertEquals(zombie.getPersistentData().func_74767_n("DivergenceCanBreakDoors") ? 1 : 0, doorGoals);
		} finally {
			zombie.func_70106_y();
			StartedMod.host().tick();
		}
	}

	@Test
	public void tradersAndPatrolsAreDeniedAndSpawnersSkipTheLightCheck() {
		ServerWorld world = StartedMod.host().getServer().func_71218_a(DimensionType.field_223227_a_);
		// A tick runs first so the game rule changes are in place before they are read.
		StartedMod.host().tick();
		assertFalse(world.func_82736_K().func_223586_b(GameRules.field_230128_E_));
		assertFalse(world.func_82736_K().func_223586_b(GameRules.field_230127_D_));
		MobEntity trader = EntityType.field_220351_aK.func_200721_a(world);
		assertEquals(Event.Result.DENY, ForgeEventFactory.canEntitySpawn(trader, world, 0.0D, 64.0D, 0.0D, null, SpawnReason.EVENT));
		MobEntity zombie = EntityType.field_200725_aD.func_200721_a(world);
		assertEquals(Event.Result.DENY, ForgeEventFactory.canEntitySpawn(zombie, world, 0.0D, 64.0D, 0.0D, null, SpawnReason.PATROL));
		// An anonymous AbstractSpawner with SpawnReason.SPAWNER must get ALLOW, so no light check
		// can deny it.
		assertEquals(Event.Result.ALLOW, ForgeEventFactory.canEntitySpawn(zombie, world, 0.0D, 64.0D, 0.0D, new AbstractSpawner() {
		}, SpawnReason.SPAWNER));
		// A natural spawn gets DEFAULT, so these handlers leave ordinary spawning to the game's
		// own checks.
		assertEquals(Event.Result.DEFAULT, ForgeEventFactory.canEntitySpawn(zombie, world, 0.0D, 64.0D, 0.0D, null, SpawnReason.NATURAL));
	}

	@Test
	public void aZombieHitsAPlayerTwoBlocksAwayForItsAttackDamage() {
		ServerPlayerEntity player = StartedMod.joinPlayer("ZombieBait");
		ServerWorld world = player.func_71121_q();
		BlockPos floor = new BlockPos(6500, 163, 6500);
		MobEntity zombie = EntityType.field_200725_aD.func_200721_a(world);
		try {
			// Three floor blocks along z, from 6500 to 6502, hold up both the player and the
			// zombie.
			for (int dz = 0; dz < 3; dz++)
				world.func_180501_a(floor.func_177982_a(0, 0, dz), Blocks.field_150348_b.func_176223_P(), 3);
			player.func_70012_b(6500.5D, 164.0D, 6500.5D, 0.0F, 0.0F);
			// The zombie stands at z 6502.5, two blocks from the player at 6500.5, and its yaw of
			// 180 faces it toward the player.
			zombie.func_70012_b(6500.5D, 164.0D, 6502.5D, 180.0F, 0.0F);
			world.func_217376_c(zombie);
			zombie.func_70624_b(player);
			StartedMod.host().tick();
			// One tick of attacking must take the player from 20 health to 17, a loss of 3.
			assertEquals(17.0F, player.func_110143_aJ(), 0.001F);
		} finally {
			zombie.func_70106_y();
			for (int dz = 0; dz < 3; dz++)
				world.func_180501_a(floor.func_177982_a(0, 0, dz), Blocks.field_150350_a.func_176223_P(), 3);
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
			StartedMod.host().tick();
		}
	}
}
