package elnovik.spawnblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.MobSpawnBlockerBlock;
import net.mcreator.asdf1234.client.gui.MobSpawnBlockerEditScreen;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.SpawnReason;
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

public class MobSpawnBlockerTest {
	private static void rightClick(ServerPlayerEntity player, BlockPos pos) {
		player.interactionManager.processRightClickBlock(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.0D, pos.func_177952_p() + 0.5D), Direction.UP, pos, false));
	}

	private static BlockPos placeBlocker(ServerPlayerEntity dev, BlockPos floor) {
		dev.func_71121_q().func_180501_a(floor, Blocks.field_150348_b.func_176223_P(), 3);
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(MobSpawnBlockerBlock.block));
		rightClick(dev, floor);
		dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		return floor.func_177984_a();
	}

	private static Event.Result naturalZombieSpawn(ServerWorld world, BlockPos pos) {
		return ForgeEventFactory.canEntitySpawn(EntityType.field_200725_aD.func_200721_a(world), world, pos.func_177958_n() + 0.5D, pos.func_177956_o(),
				pos.func_177952_p() + 0.5D, null, SpawnReason.NATURAL);
	}

	/** Types the text into the editor field that stands at that height, as a player clicks and types. */
	private static void retype(Screen screen, int fieldY, String text) {
		screen.mouseClicked(screen.width / 2 - 40, fieldY + 5, 0);
		for (int i = 0; i < 12; i++)
			screen.keyPressed(259, 0, 0);
		for (char c : text.toCharArray())
			screen.charTyped(c, 0);
	}

	@Test
	public void aCreativePlayersEditedZoneDeniesNaturalSpawnsInsideIt() {
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		Minecraft minecraft = Minecraft.func_71410_x();
		dev.func_71033_a(GameType.CREATIVE);
		try {
			BlockPos blocker = placeBlocker(dev, new BlockPos(4000, 163, 4000));
			BlockPos target = blocker.func_177982_a(10, 5, 10);
			rightClick(dev, blocker);
			Screen editor = minecraft.field_71462_r;
			assertTrue(editor instanceof MobSpawnBlockerEditScreen);
			int top = editor.height / 2 - 70;
			retype(editor, top + 34, Integer.toString(target.func_177958_n()));
			retype(editor, top + 62, Integer.toString(target.func_177956_o()));
			retype(editor, top + 90, Integer.toString(target.func_177952_p()));
			editor.keyPressed(257, 0, 0);

			assertNull(minecraft.field_71462_r);
			assertEquals(target, ((MobSpawnBlockerBlock.CustomTileEntity) world.func_175625_s(blocker)).getTargetPos());
			assertEquals(Event.Result.DENY, naturalZombieSpawn(world, blocker.func_177982_a(5, 2, 5)));
			assertEquals(Event.Result.DEFAULT, naturalZombieSpawn(world, blocker.func_177982_a(20, 0, 0)));
		} finally {
			dev.func_71033_a(GameType.SURVIVAL);
			minecraft.func_147108_a(null);
		}
	}

	@Test
	public void aSurvivalPlayerCanNeitherOpenNorSaveTheEditor() {
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		dev.func_71033_a(GameType.CREATIVE);
		BlockPos blocker = placeBlocker(dev, new BlockPos(4100, 163, 4000));
		dev.func_71033_a(GameType.SURVIVAL);

		rightClick(dev, blocker);
		assertNull(Minecraft.func_71410_x().field_71462_r);
		assertEquals("Only creative players can edit this block", dev.getStatusMessages().get(dev.getStatusMessages().size() - 1).func_150254_d());
		Asdf1234Mod.PACKET_HANDLER.sendToServer(new MobSpawnBlockerNetworking.SaveSettingsMessage(blocker, blocker.func_177982_a(10, 5, 10)));
		assertEquals(blocker, ((MobSpawnBlockerBlock.CustomTileEntity) world.func_175625_s(blocker)).getTargetPos());
		assertEquals(Event.Result.DEFAULT, naturalZombieSpawn(world, blocker.func_177982_a(5, 2, 5)));
	}
}
