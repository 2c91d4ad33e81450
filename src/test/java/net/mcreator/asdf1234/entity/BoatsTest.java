/*
 * Tests the mod's two boat items and the furnace boat on a water pool far out in the world. It
 * uses a server player and, in the last test, the client's local player. JUnit builds a new
 * instance for each test, so each test joins its own "Boatman" player. The @After method then
 * removes every non-player entity near the pool, clears the blocks and logs that player out. The
 * helpers all work around POOL: fillPool builds the water, use places the player beside it and
 * right-clicks, and near finds what resulted.
 */
package net.mcreator.asdf1234.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.client.gui.FurnaceBoatScreen;
import net.mcreator.asdf1234.block.FurnaceBoatLightBlock;
import net.mcreator.asdf1234.item.FurnaceBoatItem;
import net.mcreator.asdf1234.item.OldBoatItem;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class BoatsTest {
	private static final BlockPos POOL = new BlockPos(6000, 162, 6000);

	private final StandInHost host = StartedMod.host();
	private final ServerPlayerEntity player = StartedMod.joinPlayer("Boatman");
	private final ServerWorld world = player.func_71121_q();

	/**
	 * Builds a 7-by-7 square, with dx and dz from -3 to 3, in two layers: Blocks.field_150348_b
	 * one block below POOL's y, and the given block at POOL's y itself.
	 */
	private void fillPool(net.minecraft.block.Block block) {
		for (int dx = -3; dx <= 3; dx++)
			for (int dz = -3; dz <= 3; dz++) {
				world.func_180501_a(POOL.func_177982_a(dx, -1, dz), Blocks.field_150348_b.func_176223_P(), 3);
				world.func_180501_a(POOL.func_177982_a(dx, 0, dz), block.func_176223_P(), 3);
			}
	}

	/**
	 * Searches POOL's block grown by 6 on every side, which covers the whole 7-by-7 pool. The
	 * Entity::func_70089_S filter drops entities that fail that check, such as the first furnace
	 * boat after its creative hit, so a later get(0) finds only the new boat.
	 */
	private <T extends Entity> List<T> near(Class<T> type) {
		return world.func_175647_a(type, new AxisAlignedBB(POOL).func_186662_g(6.0D), Entity::func_70089_S);
	}

	/** The player, beside the pool, right-clicks the item in the hand looking down at the water (or up at the sky). */
	private ActionResultType use(ItemStack stack, float pitch) {
		// With POOL at (6000, 162, 6000), this stands the player at (6000.5, 163, 6002.5) with yaw
		// 180, two blocks along +z from the pool's centre column and one block above the water
		// layer.
		player.func_70012_b(POOL.func_177958_n() + 0.5D, POOL.func_177956_o() + 1, POOL.func_177952_p() + 2.5D, 180.0F, pitch);
		// The stack goes into the main hand before the click, so the tests can later read the hand
		// to see how many items the click used.
		player.func_184611_a(Hand.MAIN_HAND, stack);
		return player.interactionManager.processRightClick(player, world, stack, Hand.MAIN_HAND);
	}

	@After
	public void cleanUp() {
		player.func_184210_p();
		// Players are skipped here; this test's own player leaves through the logout below
		// instead.
		for (Entity entity : near(Entity.class))
			if (!(entity instanceof ServerPlayerEntity))
				entity.func_70106_y();
		// Clears four layers, from one below POOL up to two above it, over the same 7-by-7 square:
		// the two layers fillPool set plus the two above them.
		for (int dy = 0; dy <= 3; dy++)
			for (int dx = -3; dx <= 3; dx++)
				for (int dz = -3; dz <= 3; dz++)
					world.func_180501_a(POOL.func_177982_a(dx, dy - 1, dz), Blocks.field_150350_a.func_176223_P(), 3);
		host.tick();
		world.func_73046_m().func_184103_al().playerLoggedOut(player);
	}

	@Test
	public void boatItemsPutBoatsOnTheWaterAndNotIntoTheSky() {
		fillPool(Blocks.field_150355_j);
		// At pitch -90 the click passes, the single boat stays in the hand and no BoatEntity
		// appears.
		assertSame(ActionResultType.PASS, use(new ItemStack(OldBoatItem.block), -90.0F));
		assertEquals(1, player.func_184614_ca().func_190916_E());
		assertTrue(near(BoatEntity.class).isEmpty());

		// From the same spot at pitch 60 the click succeeds, uses up the one boat and leaves
		// exactly one old boat.
		assertSame(ActionResultType.SUCCESS, use(new ItemStack(OldBoatItem.block), 60.0F));
		assertTrue(player.func_184614_ca().func_190926_b());
		assertEquals(1, near(OldBoatEntity.CustomEntity.class).size());
		// The old boat is still in the pool when the furnace boat is placed, and only furnace
		// boats are counted.
		assertSame(ActionResultType.SUCCESS, use(new ItemStack(FurnaceBoatItem.block), 60.0F));
		assertEquals(1, near(FurnaceBoatEntity.CustomEntity.class).size());
	}

	@Test
	public void aDrivenFurnaceBoatBurnsCoalAndLightsItsWay() {
		fillPool(Blocks.field_150355_j);
		use(new ItemStack(FurnaceBoatItem.block), 60.0F);
		FurnaceBoatEntity.CustomEntity boat = near(FurnaceBoatEntity.CustomEntity.class).get(0);
		// Slot 0 gets two coal, so burning one leaves a count of 1 for the later assertion.
		boat.getFuelInventory().func_70299_a(0, new ItemStack(Items.field_151044_h, 2));

		// Nobody drives it: the coal stays
		host.tick();
		assertEquals(0, boat.getBurnTimeForDisplay());
		assertEquals(2, boat.getFuelInventory().func_70301_a(0).func_190916_E());

		// The hand is emptied before interactOn, and the assertion after it checks that the player
		// ends up riding the boat.
		player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		player.interactOn(boat, Hand.MAIN_HAND);
		assertSame(boat, player.func_184187_bx());
		host.tick();
		// One tick with a rider starts one coal burning: burn time and burn duration both read
		// 200, and slot 0 drops from 2 coal to 1.
		assertEquals(200, boat.getBurnTimeForDisplay());
		assertEquals(200, boat.getBurnDurationForDisplay());
		assertEquals(1, boat.getFuelInventory().func_70301_a(0).func_190916_E());
		// The light is looked for one block above the top of the boat's bounding box, in the
		// boat's own x and z column, and it must be owned by the boat's func_110124_au value.
		BlockPos light = new BlockPos(boat.func_226277_ct_(), boat.func_174813_aQ().field_72337_e + 1.0D, boat.func_226281_cx_());
		assertTrue(FurnaceBoatLightBlock.isOwnedBy(world, light, boat.func_110124_au()));
		host.tick();
		// The count then falls by one per tick, from 200 to 199.
		assertEquals(199, boat.getBurnTimeForDisplay());

		// A creative player's hit takes the boat away without its fuel; a survival break drops it
		player.func_184210_p();
		// Creative mode lasts only for this hit and survival is set again at once, so the later
		// 5.0 hit on the second boat counts as a survival break.
		player.func_71033_a(GameType.CREATIVE);
		boat.func_70097_a(DamageSource.causePlayerDamage(player), 1.0F);
		player.func_71033_a(GameType.SURVIVAL);
		assertTrue(!boat.func_70089_S());
		// No ItemEntity at all may appear: neither the remaining coal nor anything else is
		// dropped.
		assertTrue(near(ItemEntity.class).isEmpty());

		use(new ItemStack(FurnaceBoatItem.block), 60.0F);
		// get(0) is the new boat, because near leaves out the first one, which just failed the
		// func_70089_S check.
		FurnaceBoatEntity.CustomEntity second = near(FurnaceBoatEntity.CustomEntity.class).get(0);
		second.getFuelInventory().func_70299_a(0, new ItemStack(Items.field_151044_h, 2));
		second.func_70097_a(DamageSource.causePlayerDamage(player), 5.0F);
		// Other drops are allowed. The flag is ORed over every item entity and only needs one of
		// them to hold exactly the two coal put in slot 0.
		boolean coalDropped = false;
		for (ItemEntity item : near(ItemEntity.class))
			coalDropped |= item.func_92059_d().func_77973_b() == Items.field_151044_h && item.func_92059_d().func_190916_E() == 2;
		assertTrue(coalDropped);
	}

	@Test
	public void theLocalPlayerDrivesAFurnaceBoatOverTheWaterItsLightFollowsAndItsKeyOpensTheFuelScreen() {
		Minecraft minecraft = Minecraft.func_71410_x();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		Vec3d devStart = dev.func_213303_ch();
		// The channel is 3 blocks wide (dx -1 to 1) and 27 long (dz -24 to 2) around (6020, 162,
		// 6000), clear of the pool, which leaves room for the boat to travel toward -z.
		BlockPos channel = POOL.func_177982_a(20, 0, 0);
		for (int dz = -24; dz <= 2; dz++)
			for (int dx = -1; dx <= 1; dx++) {
				world.func_180501_a(channel.func_177982_a(dx, -1, dz), Blocks.field_150348_b.func_176223_P(), 3);
				world.func_180501_a(channel.func_177982_a(dx, 0, dz), Blocks.field_150355_j.func_176223_P(), 3);
			}
		// The local player is not logged out as the joined players are, so the finally block puts
		// it back at devStart and removes the boat and the blocks even when an assertion fails.
		try {
			// The move uses the same offsets as use, but through the player's connection field,
			// and lands at (6020.5, 163, 6002.5) with yaw 180 and pitch 60.
			dev.field_71135_a.func_147364_a(channel.func_177958_n() + 0.5D, channel.func_177956_o() + 1, channel.func_177952_p() + 2.5D, 180.0F, 60.0F);
			dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(FurnaceBoatItem.block));
			dev.interactionManager.processRightClick(dev, world, dev.func_184614_ca(), Hand.MAIN_HAND);
			FurnaceBoatEntity.CustomEntity boat = world.func_217357_a(FurnaceBoatEntity.CustomEntity.class, new AxisAlignedBB(channel).func_186662_g(4.0D)).get(0);
			boat.getFuelInventory().func_70299_a(0, new ItemStack(Items.field_151044_h, 2));
			host.tick();

			// The local player climbs into the boat's copy on its client and drives it north
			Entity copy = minecraft.field_71441_e.func_73045_a(boat.func_145782_y());
			minecraft.field_71442_b.func_187097_a(minecraft.field_71439_g, copy, Hand.MAIN_HAND);
			assertSame(boat, dev.func_184187_bx());
			double startZ = boat.func_226281_cx_();
			key(87, true);
			// Key 87 is held for 60 host ticks, and the boat must end more than 3 blocks further
			// toward -z. For example, a start of 6002.5 needs an end below 5999.5.
			for (int i = 0; i < 60; i++)
				host.tick();
			key(87, false);
			assertSame(copy, minecraft.field_71439_g.func_184187_bx());
			assertTrue(boat.func_226281_cx_() < startZ - 3.0D);
			// The light block has moved on with the boat: it hangs over the water a few blocks behind it at most
			BlockPos light = new BlockPos(boat.func_226277_ct_(), boat.func_174813_aQ().field_72337_e + 1.0D, boat.func_226281_cx_());
			// The boat moved toward -z, so the spots behind it have larger z. The loop steps z up
			// one at a time from the light spot, over behind values 0 to 5, and stops at the first
			// spot the boat owns, or at 6, which fails the assertion.
			int behind = 0;
			while (behind <= 5 && !FurnaceBoatLightBlock.isOwnedBy(world, light.func_177982_a(0, 0, behind), boat.func_110124_au()))
				behind++;
			assertTrue(behind <= 5);

			// Key 69 is pressed and released with no tick in between, and the screen is checked
			// straight after.
			key(69, true);
			key(69, false);
			assertTrue(minecraft.field_71462_r instanceof FurnaceBoatScreen);
			minecraft.field_71439_g.func_71053_j();
		} finally {
			dev.func_184210_p();
			dev.field_71135_a.func_147364_a(devStart.field_72450_a, devStart.field_72448_b, devStart.field_72449_c, 0.0F, 0.0F);
			// The box of channel grown by 30 reaches past the channel's far end 24 blocks away, so
			// the boat is caught wherever it stopped.
			for (Entity entity : world.func_175647_a(Entity.class, new AxisAlignedBB(channel).func_186662_g(30.0D), entity -> !(entity instanceof ServerPlayerEntity)))
				entity.func_70106_y();
			// Clears the two filled layers and the two above them along the whole channel.
			for (int dz = -24; dz <= 2; dz++)
				for (int dx = -1; dx <= 1; dx++)
					for (int dy = -1; dy <= 2; dy++)
						world.func_180501_a(channel.func_177982_a(dx, dy, dz), Blocks.field_150350_a.func_176223_P(), 3);
			host.tick();
		}
	}

	/**
	 * Sends the key to the client's key handler with action 1 for down and 0 for up, the GLFW
	 * press and release codes, with scan code and modifiers left at 0.
	 */
	private static void key(int key, boolean down) {
		Minecraft.func_71410_x().field_195559_v.onKeyEvent(1L, key, 0, down ? 1 : 0, 0);
	}
}
