/*
 * Places the mod's spawn-blocker block as the creative local player, opens its editor with a right
 * click, types a far corner into its three coordinate fields and confirms. Night ticks then show
 * that natural monster spawns stay out of the box between the block's floor and that corner but
 * still happen elsewhere; a second joined player stands next to the local one during the run. A
 * second test checks that a survival player gets a status message instead of the editor, and that
 * a save message sent anyway leaves the target and spawning unchanged.
 */
package elnovik.spawnblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.MobSpawnBlockerBlock;
import net.mcreator.asdf1234.client.gui.MobSpawnBlockerEditScreen;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.loading.StandInHost;

public class MobSpawnBlockerTest {
	private static void rightClick(ServerPlayerEntity player, BlockPos pos) {
		// Aims at the centre of the block's top face, as a player clicking its top would.
		player.interactionManager.processRightClickBlock(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.0D, pos.func_177952_p() + 0.5D), Direction.UP, pos, false));
	}

	private static BlockPos placeBlocker(ServerPlayerEntity dev, BlockPos floor) {
		dev.func_71121_q().func_180501_a(floor, Blocks.field_150348_b.func_176223_P(), 3);
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(MobSpawnBlockerBlock.block));
		rightClick(dev, floor);
		// The hand is emptied so later right clicks on the block are made with an empty hand.
		dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		return floor.func_177984_a();
	}

	private static Event.Result naturalZombieSpawn(ServerWorld world, BlockPos pos) {
		// Asks Forge's spawn check about a fresh zombie at the block's centre with reason NATURAL
		// and no spawner; DEFAULT means no handler allowed or denied it.
		return ForgeEventFactory.canEntitySpawn(EntityType.field_200725_aD.func_200721_a(world), world, pos.func_177958_n() + 0.5D, pos.func_177956_o(),
				pos.func_177952_p() + 0.5D, null, SpawnReason.NATURAL);
	}

	/** Types the text into the editor field that stands at that height, as a player clicks and types. */
	private static void retype(Screen screen, int fieldY, String text) {
		// Clicks 40 pixels left of the screen's horizontal centre and 5 below the field's top to
		// focus the field.
		screen.mouseClicked(screen.width / 2 - 40, fieldY + 5, 0);
		// Twelve presses of GLFW key 259, backspace, clear up to 12 characters before the new text
		// is typed.
		for (int i = 0; i < 12; i++)
			screen.keyPressed(259, 0, 0);
		for (char c : text.toCharArray())
			screen.charTyped(c, 0);
	}

	@Test
	public void aCreativePlayersEditedZoneRefusesTheNightsMonsterSpawnsInsideItButNotOutside() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerPlayerEntity watcher = StartedMod.joinPlayer("NightWatch");
		ServerWorld world = dev.func_71121_q();
		Minecraft minecraft = Minecraft.func_71410_x();
		// Saved so the finally block can restore the time of day.
		long dayTime = world.func_72820_D();
		BlockPos center = dev.func_180425_c();
		// The corner lies 160 blocks along +x and +z from the player at y 0, while the block
		// stands 160 along -z on a floor at y 200, so the zone spans 160 blocks on x and 320 on z.
		BlockPos corner = new BlockPos(center.func_177958_n() + 160, 0, center.func_177952_p() + 160);
		BlockPos floor = new BlockPos(center.func_177958_n(), 200, center.func_177952_p() - 160);
		watcher.func_70107_b(dev.func_226277_ct_(), dev.func_226278_cu_(), dev.func_226281_cx_());
		dev.func_71033_a(GameType.CREATIVE);
		BlockPos blocker = placeBlocker(dev, floor);
		// Entities present before the run are left out of both the counts and the clean-up.
		List<Entity> before = world.getAllEntities();
		try {
			rightClick(dev, blocker);
			Screen editor = minecraft.field_71462_r;
			assertTrue(editor instanceof MobSpawnBlockerEditScreen);
			// The fields' tops sit at top + 34, 62 and 90, with top 70 above the screen's vertical
			// centre; they receive x, y and z in that order.
			int top = editor.height / 2 - 70;
			retype(editor, top + 34, Integer.toString(corner.func_177958_n()));
			// A y of 0 makes the box reach from the bottom of the world up to the block.
			retype(editor, top + 62, "0");
			retype(editor, top + 90, Integer.toString(corner.func_177952_p()));
			// Enter, GLFW key 257, saves and closes the editor, so no screen is left open.
			editor.keyPressed(257, 0, 0);
			assertNull(minecraft.field_71462_r);

			// 13000 is night time, when monsters spawn naturally, and 300 ticks give them room to
			// appear.
			world.func_72877_b(13000L);
			for (int tick = 0; tick < 300; tick++)
				host.tick();
			int inside = 0;
			int outside = 0;
			for (Entity entity : world.getAllEntities()) {
				if (before.contains(entity) || !(entity instanceof MonsterEntity))
					continue;
				BlockPos pos = entity.func_180425_c();
				// Only x and z are compared, against the floor and the typed corner, both ends
				// inclusive.
				if (pos.func_177958_n() >= floor.func_177958_n() && pos.func_177958_n() <= corner.func_177958_n() && pos.func_177952_p() >= floor.func_177952_p()
						&& pos.func_177952_p() <= corner.func_177952_p())
					inside++;
				else
					outside++;
			}
			assertEquals(0, inside);
			// At least five spawns outside show that spawning really ran, so zero inside means
			// something.
			assertTrue("outside " + outside, outside >= 5);
		} finally {
			world.func_72877_b(dayTime);
			dev.func_71033_a(GameType.SURVIVAL);
			minecraft.func_147108_a(null);
			world.func_180501_a(blocker, Blocks.field_150350_a.func_176223_P(), 3);
			world.func_180501_a(floor, Blocks.field_150350_a.func_176223_P(), 3);
			// Removes only the monsters that appeared during this test.
			for (Entity entity : world.getAllEntities()) {
				if (!before.contains(entity) && entity instanceof MonsterEntity)
					entity.func_70106_y();
			}
			watcher.func_184102_h().func_184103_al().playerLoggedOut(watcher);
			// A final tick applies the removals and the logout.
			host.tick();
		}
	}

	@Test
	public void aSurvivalPlayerCanNeitherOpenNorSaveTheEditor() {
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		dev.func_71033_a(GameType.CREATIVE);
		BlockPos blocker = placeBlocker(dev, new BlockPos(4100, 163, 4000));
		dev.func_71033_a(GameType.SURVIVAL);

		// In survival the right click opens no editor and leaves a status message instead.
		rightClick(dev, blocker);
		assertNull(Minecraft.func_71410_x().field_71462_r);
		assertEquals("Only creative players can edit this block", dev.getStatusMessages().get(dev.getStatusMessages().size() - 1).func_150254_d());
		// The save message is sent even though the editor never opened; the stored target stays at
		// the block itself.
		Asdf1234Mod.PACKET_HANDLER.sendToServer(new MobSpawnBlockerNetworking.SaveSettingsMessage(blocker, blocker.func_177982_a(10, 5, 10)));
		assertEquals(blocker, ((MobSpawnBlockerBlock.CustomTileEntity) world.func_175625_s(blocker)).getTargetPos());
		// A spot 5 blocks off on x and z, inside where the refused corner would have put the zone,
		// gets DEFAULT, so no zone covers it.
		assertEquals(Event.Result.DEFAULT, naturalZombieSpawn(world, blocker.func_177982_a(5, 2, 5)));
	}
}
