/*
 * Checks the client side of sleeping in the mod's custom bed. After the local player lies down at
 * night, one tick opens a sleep screen that does not pause, and the custom sleep size hook reports
 * active. Clicking its Leave Bed button then clears the player's bed_sleep_active flag and the
 * bed's OCCUPIED state at once, and the screen is gone after the next tick. The world time is
 * saved first and restored at the end, together with the stone floor and whatever the bed placed
 * above it.
 */
package net.mcreator.asdf1234.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import elnovik.bed.CustomSleepHooks;
import net.mcreator.asdf1234.Asdf1234ModVariables;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.CustombedfootBlock;
import net.mcreator.asdf1234.client.gui.CustomBedSleepScreen;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class CustomBedClientHandlerTest {
	private static final BlockPos FLOOR = new BlockPos(2300, 163, 2300);

	/**
	 * Right-clicks the top face of pos at its centre, one block up at pos.y + 1.0.
	 */
	private static void rightClick(ServerPlayerEntity player, BlockPos pos) {
		player.interactionManager.processRightClickBlock(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.0D, pos.func_177952_p() + 0.5D), Direction.UP, pos, false));
	}

	private static boolean sleeping(ServerPlayerEntity player) {
		// Reads bed_sleep_active from the player's mod capability; a player without the capability
		// would make orElse return null and the field read throw.
		return player.getCapability(Asdf1234ModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).bed_sleep_active;
	}

	@Test
	public void theSleepScreenOpensWhileTheLocalPlayerSleepsAndItsButtonLeavesTheBed() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		long dayTime = world.func_72820_D();
		// A 5 by 6 stone floor, dx -2..2 and dz -3..2, gives the bed room whichever way it extends
		// from the clicked block.
		for (int dx = -2; dx <= 2; dx++)
			for (int dz = -3; dz <= 2; dz++)
				world.func_180501_a(FLOOR.func_177982_a(dx, 0, dz), Blocks.field_150348_b.func_176223_P(), 3);
		dev.func_70012_b(FLOOR.func_177958_n() + 1.5D, FLOOR.func_177956_o() + 1, FLOOR.func_177952_p() + 1.5D, 180.0F, 0.0F);
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(CustombedfootBlock.item));
		// Placing the foot item on FLOOR puts the foot in the cell above; the hand is then emptied
		// so the next click uses the bed instead of placing again.
		rightClick(dev, FLOOR);
		dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		BlockPos foot = FLOOR.func_177984_a();
		// Time is set to 13000 before the sleep click; the saved dayTime is put back in cleanup.
		world.func_72877_b(13000L);

		rightClick(dev, foot);
		assertTrue(sleeping(dev));
		host.tick();
		assertTrue(minecraft.field_71462_r instanceof CustomBedSleepScreen);
		assertFalse(minecraft.field_71462_r.isPauseScreen());
		assertTrue(CustomSleepHooks.isCustomSleepSizeActive(minecraft.field_71439_g));

		Button leave = null;
		// Finds the button by its message text; if none matches, leave stays null and the click
		// below throws.
		for (IGuiEventListener child : minecraft.field_71462_r.children()) {
			if (child instanceof Button && "Leave Bed".equals(((Button) child).getMessage()))
				leave = (Button) child;
		}
		// Clicks one pixel inside the button's top-left corner with mouse button 0, and the effect
		// on the server side is asserted at once, before any tick.
		minecraft.field_71462_r.mouseClicked(leave.x + 1, leave.y + 1, 0);
		assertFalse(sleeping(dev));
		assertFalse(world.func_180495_p(foot).func_177229_b(CustombedfootBlock.OCCUPIED));
		host.tick();
		assertNull(minecraft.field_71462_r);

		world.func_72877_b(dayTime);
		// Both the floor layer and the layer above it are cleared, so the bed goes with the stone.
		for (int dx = -2; dx <= 2; dx++)
			for (int dz = -3; dz <= 2; dz++) {
				world.func_180501_a(FLOOR.func_177982_a(dx, 1, dz), Blocks.field_150350_a.func_176223_P(), 3);
				world.func_180501_a(FLOOR.func_177982_a(dx, 0, dz), Blocks.field_150350_a.func_176223_P(), 3);
			}
		host.tick();
	}
}
