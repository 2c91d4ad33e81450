/*
 * Checks that natural passive spawns are refused unless they come from the mod's own spawner, and
 * that the animals it does spawn are marked wild and despawn far from players unless fed. One
 * joined player is placed at fixed coordinates with an 8-chunk view distance, and ticks run until
 * animals appear nearby. Feeding one of them marks it as kept. Moving the fed animal and an unfed
 * one far away then shows that only the unfed one is removed. The finally block restores the view
 * distance and logs the player out.
 */
package beta.spawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.Hand;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.loading.StandInHost;

public class BetaPassiveMobManagerTest {
	@Test
	public void passiveMobsSpawnOnlyThroughTheBetaSpawnerAndWildOnesDespawnFarFromPlayers() {
		StandInHost host = StartedMod.host();
		ServerWorld world = host.getServer().func_71218_a(DimensionType.field_223227_a_);
		PlayerList players = host.getServer().func_184103_al();
		ServerPlayerEntity player = StartedMod.joinPlayer("Shepherd");
		int viewDistance = players.getViewDistance();
		players.setViewDistance(8);
		try {
			player.func_70107_b(-29479.5D, 150.0D, -6990.5D);
			MobEntity sheep = (MobEntity) EntityType.field_200737_ac.func_200721_a(world);
			// The same sheep at the same spot is refused for a NATURAL spawn but allowed from a
			// spawn egg, so the refusal depends on the spawn reason and not on the place.
			assertEquals(Event.Result.DENY, ForgeEventFactory.canEntitySpawn(sheep, world, -29479.5D, 70.0D, -6990.5D, null, SpawnReason.NATURAL));
			assertNotEquals(Event.Result.DENY, ForgeEventFactory.canEntitySpawn(sheep, world, -29479.5D, 70.0D, -6990.5D, null, SpawnReason.SPAWN_EGG));

			List<AnimalEntity> wild = null;
			List<AnimalEntity> grazers = null;
			// Ticks for up to 6000 ticks, stopping once at least two animals are within 160 blocks
			// and at least one is a sheep or the other listed type. The loop body always runs at
			// least once, so wild is set before it is read.
			for (int tick = 0; tick < 6000 && (grazers == null || grazers.isEmpty() || wild.size() < 2); tick++) {
				host.tick();
				// Compares squared distances against 160², so no square root is taken.
				wild = world.getEntities().filter(entity -> entity instanceof AnimalEntity && entity.func_70068_e(player) < 160.0D * 160.0D)
						.map(entity -> (AnimalEntity) entity).collect(Collectors.toList());
				grazers = wild.stream().filter(animal -> animal.func_200600_R() == EntityType.field_200737_ac || animal.func_200600_R() == EntityType.field_200796_j)
						.collect(Collectors.toList());
			}
			assertTrue(wild.size() >= 2 && !grazers.isEmpty());
			// Every nearby animal must carry the wild flag in its persistent data, which shows all
			// of them came from the mod's spawner.
			for (AnimalEntity animal : wild)
				assertTrue(animal.getPersistentData().func_74767_n("asdf1234BetaWildPassive"));

			AnimalEntity fed = grazers.get(0);
			// An empty hand must not mark the animal as kept; holding the item set next must.
			player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
			MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, Hand.MAIN_HAND, fed));
			assertFalse(fed.func_104002_bU());
			player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151015_O));
			MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, Hand.MAIN_HAND, fed));
			assertTrue(fed.func_104002_bU());

			// Takes index 1 when the fed animal is first, otherwise index 0. This always picks a
			// different animal, because wild holds at least two and includes fed.
			AnimalEntity stray = wild.get(wild.get(0) == fed ? 1 : 0);
			// Both animals are moved to the same spot, 400 blocks past the player in x and far
			// outside the 160-block radius, so only the feeding differs between them.
			stray.func_70107_b(player.func_226277_ct_() + 400.0D, 150.0D, player.func_226281_cx_());
			fed.func_70107_b(player.func_226277_ct_() + 400.0D, 150.0D, player.func_226281_cx_());
			host.tick();
			assertFalse(stray.func_70089_S());
			assertTrue(fed.func_70089_S());
			// Removes the kept animal, which would otherwise stay in the world after the test.
			fed.func_70106_y();
		} finally {
			players.setViewDistance(viewDistance);
			players.playerLoggedOut(player);
		}
	}
}
