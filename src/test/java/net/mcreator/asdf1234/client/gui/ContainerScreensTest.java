/*
 * Opens the two fuel screens through real interactions and checks that each is bound to its own
 * container type, then drives the mob spawn blocker's edit screen with letters typed into a
 * coordinate field. The boat and the cart are spawned side by side on the row above FLOOR by
 * placed, and the local player interacts with each; each screen is closed with a key press and
 * must leave no screen behind. The test finishes by putting the player back in survival, removing
 * both entities and both blocks, and ticking once.
 */
package net.mcreator.asdf1234.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import elnovik.minecart.FurnaceMinecartFuelHandler;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.MobSpawnBlockerBlock;
import net.mcreator.asdf1234.entity.FurnaceBoatEntity;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.item.minecart.FurnaceMinecartEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class ContainerScreensTest {
	private static final BlockPos FLOOR = new BlockPos(2600, 163, 2600);

	/**
	 * Right-clicks the top face of pos at its centre, one block up at pos.y + 1.0.
	 */
	private static void rightClick(ServerPlayerEntity player, BlockPos pos) {
		player.interactionManager.processRightClickBlock(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.0D, pos.func_177952_p() + 0.5D), Direction.UP, pos, false));
	}

	/**
	 * Puts the entity on the row above FLOOR at the given x, centred on FLOOR's z, and adds it to
	 * the server world.
	 */
	private static void placed(ServerWorld world, Entity entity, double x) {
		entity.func_70012_b(x, FLOOR.func_177956_o() + 1, FLOOR.func_177952_p() + 0.5D, 0.0F, 0.0F);
		world.func_217376_c(entity);
	}

	@Test
	public void theFuelScreensOpenFromTheirContainerTypesAndTheBlockerEditorSendsNoLetters() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		dev.func_70012_b(FLOOR.func_177958_n() + 0.5D, FLOOR.func_177956_o() + 1, FLOOR.func_177952_p() + 1.5D, 180.0F, 0.0F);
		dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);

		// The furnace boat's fuel screen opens for the player sitting in it
		FurnaceBoatEntity.CustomEntity boat = FurnaceBoatEntity.ENTITY_TYPE.func_200721_a(world);
		placed(world, boat, FLOOR.func_177958_n() + 0.5D);
		// The boat's screen is checked only after the second interaction, not the first.
		dev.interactOn(boat, Hand.MAIN_HAND);
		dev.interactOn(boat, Hand.MAIN_HAND);
		assertTrue(minecraft.field_71462_r instanceof FurnaceBoatScreen);
		assertSame(FurnaceBoatEntity.CONTAINER_TYPE, ((ContainerScreen<?>) minecraft.field_71462_r).func_212873_a_().getType());
		// One key press with code 256 must close the screen entirely, not just step back.
		minecraft.field_195559_v.keyPressed(256, 0, 0);
		assertNull(minecraft.field_71462_r);
		dev.func_184210_p();

		// The game's own furnace minecart, placed two blocks east of the boat, must open the mod's
		// fuel screen with FurnaceMinecartFuelHandler's container type.
		FurnaceMinecartEntity cart = EntityType.FURNACE_MINECART.func_200721_a(world);
		placed(world, cart, FLOOR.func_177958_n() + 2.5D);
		dev.interactOn(cart, Hand.MAIN_HAND);
		assertTrue(minecraft.field_71462_r instanceof FurnaceMinecartFuelScreen);
		assertSame(FurnaceMinecartFuelHandler.CONTAINER_TYPE, ((ContainerScreen<?>) minecraft.field_71462_r).func_212873_a_().getType());
		minecraft.field_195559_v.keyPressed(256, 0, 0);
		assertNull(minecraft.field_71462_r);

		// "abc" typed as the spawn blocker's X: the editor stays open and sends nothing
		dev.func_71033_a(GameType.CREATIVE);
		world.func_180501_a(FLOOR, Blocks.field_150348_b.func_176223_P(), 3);
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(MobSpawnBlockerBlock.block));
		rightClick(dev, FLOOR);
		BlockPos blocker = FLOOR.func_177984_a();
		dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		rightClick(dev, blocker);
		Screen editor = minecraft.field_71462_r;
		assertTrue(editor instanceof MobSpawnBlockerEditScreen);
		// The X field is taken to lie at screen-centre y minus 70 plus 34, so the click lands 5
		// pixels into it, 40 pixels left of centre.
		int fieldY = editor.height / 2 - 70 + 34;
		editor.mouseClicked(editor.width / 2 - 40, fieldY + 5, 0);
		// Twelve presses of one key come before the letters, then a press of another key; the
		// editor must still be the current screen, and the target must still equal the blocker's
		// own position.
		for (int i = 0; i < 12; i++)
			editor.keyPressed(259, 0, 0);
		for (char c : "abc".toCharArray())
			editor.charTyped(c, 0);
		editor.keyPressed(257, 0, 0);
		assertSame(editor, minecraft.field_71462_r);
		assertEquals(blocker, ((MobSpawnBlockerBlock.CustomTileEntity) world.func_175625_s(blocker)).getTargetPos());
		// Closes the editor directly, because the key press above left it open.
		minecraft.func_147108_a(null);

		dev.func_71033_a(GameType.SURVIVAL);
		boat.func_70106_y();
		cart.func_70106_y();
		world.func_180501_a(blocker, Blocks.field_150350_a.func_176223_P(), 3);
		world.func_180501_a(FLOOR, Blocks.field_150350_a.func_176223_P(), 3);
		host.tick();
	}
}
