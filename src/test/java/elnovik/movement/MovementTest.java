/*
 * Tests three movement features on the local player, which exists as both a server copy and a
 * client copy: sprinting in water, the glider and the double-jump boots. Keys go through the
 * client keyboard handler, placeDev moves both copies together, and host.tick runs one game step.
 * Results are read from motion, attributes, item damage and the GUI blit log AbstractGui.BLITS.
 * The player outlives each test, so teardown releases the keys, clears the 3x3x3 block around
 * POOL, empties chest, feet and hand, and returns Dev to where it stood.
 */
package elnovik.movement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.item.DoubleJumpBootsItem;
import net.mcreator.asdf1234.item.GliderItem;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.fml.loading.StandInHost;

public class MovementTest {
	private static final BlockPos POOL = new BlockPos(3000, 100, 3000);
	/**
	 * Key codes passed to the keyboard handler's key event, numbered as GLFW numbers them.
	 */
	private static final int KEY_FORWARD = 87;
	private static final int KEY_SPRINT = 341;
	private static final int KEY_JUMP = 32;
	/**
	 * Modifier id the glider test looks for on the gravity attribute.
	 */
	private static final UUID GLIDER_GRAVITY = UUID.fromString("8d7e79a6-1c2f-4e95-9b4e-7f6d3c3a1f52");

	private final StandInHost host = StartedMod.host();
	private final ServerPlayerEntity dev = StartedMod.localPlayer();
	private final ClientPlayerEntity clientDev = Minecraft.func_71410_x().field_71439_g;
	/**
	 * Dev's position when the test instance is built; restoreDev puts both copies back there.
	 */
	private final Vec3d devStart = dev.func_213303_ch();

	private static void key(int key, boolean down) {
		// Sends a key event for window handle 1, with action 1 for a press and 0 for a release;
		// scancode and modifiers stay 0.
		Minecraft.func_71410_x().field_195559_v.onKeyEvent(1L, key, 0, down ? 1 : 0, 0);
	}

	private static void fill(World world, BlockPos center, int radius, net.minecraft.block.Block block) {
		// A radius of 1 fills the 3x3x3 cube around the centre.
		for (int dx = -radius; dx <= radius; dx++)
			for (int dy = -radius; dy <= radius; dy++)
				for (int dz = -radius; dz <= radius; dz++)
					world.func_180501_a(center.func_177982_a(dx, dy, dz), block.func_176223_P(), 3);
	}

	/** Both copies of Dev, the server's and the client's, stand at the same place. */
	private void placeDev(double x, double y, double z, boolean onGround) {
		// Moving both copies keeps the client's input handling and the server's physics at one
		// place, and zeroing motion drops any leftover speed.
		for (PlayerEntity player : new PlayerEntity[]{dev, clientDev}) {
			player.func_70012_b(x, y, z, 0.0F, 0.0F);
			player.field_70122_E = onGround;
			player.func_213293_j(0.0D, 0.0D, 0.0D);
		}
	}

	private void wear(EquipmentSlotType slot, ItemStack stack) {
		dev.func_184201_a(slot, stack);
		// The client gets its own copy of the stack, so the two players never hold the same
		// ItemStack object.
		clientDev.func_184201_a(slot, stack.func_77946_l());
	}

	@Before
	public void closeScreen() {
		// Any screen left open by an earlier test is cleared before key presses are sent.
		Minecraft.func_71410_x().func_147108_a(null);
	}

	@After
	public void restoreDev() {
		for (int key : new int[]{KEY_FORWARD, KEY_SPRINT, KEY_JUMP})
			key(key, false);
		fill(dev.field_70170_p, POOL, 1, Blocks.field_150350_a);
		wear(EquipmentSlotType.CHEST, ItemStack.field_190927_a);
		wear(EquipmentSlotType.FEET, ItemStack.field_190927_a);
		dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		// Zeroes the forward input the water test sets by hand on the server copy.
		dev.field_191988_bg = 0.0F;
		placeDev(devStart.field_72450_a, devStart.field_72448_b, devStart.field_72449_c, true);
		host.tick();
	}

	@Test
	public void sprintingInWaterSpeedsThePlayerAndOnLandNothingChanges() {
		fill(dev.field_70170_p, POOL, 1, Blocks.field_150355_j);
		// Dev is placed in the centre block of the water cube and is not on the ground.
		placeDev(POOL.func_177958_n() + 0.5D, POOL.func_177956_o(), POOL.func_177952_p() + 0.5D, false);
		key(KEY_FORWARD, true);
		key(KEY_SPRINT, true);
		host.tick();
		assertTrue(CustomWaterSprintHandler.isClientWaterSprintActive());
		assertTrue(CustomWaterSprintHandler.isServerWaterSprintActive(dev));
		// The frame's view widens with the water sprint's speed
		assertEquals((1.08F + 1.0F) / 2.0F, Minecraft.func_71410_x().field_71460_t.getFovModifier(), 1e-6F);

		// With forward input 1, Z motion 0.01 and the two asserted flags set, one tick yields Z
		// motion 0.03 with no X drift, and both flags read false afterwards.
		dev.field_191988_bg = 1.0F;
		dev.func_213293_j(0.0D, 0.0D, 0.01D);
		dev.func_70031_b(true);
		dev.func_204711_a(true);
		host.tick();
		assertEquals(0.03D, dev.func_213322_ci().field_72449_c, 1e-9);
		assertEquals(0.0D, dev.func_213322_ci().field_72450_a, 1e-9);
		assertFalse(dev.func_70051_ag());
		assertFalse(dev.func_203007_ba());

		// On land: no longer sprinting in water, the motion stays, and a swimming pose stands up
		fill(dev.field_70170_p, POOL, 1, Blocks.field_150350_a);
		// The same 0.01 motion in open air is kept as is, and the SWIMMING pose set here must
		// return to STANDING after a tick.
		dev.func_213293_j(0.0D, 0.0D, 0.01D);
		dev.func_213301_b(Pose.SWIMMING);
		dev.func_213323_x_();
		host.tick();
		assertFalse(CustomWaterSprintHandler.isServerWaterSprintActive(dev));
		assertEquals(0.01D, dev.func_213322_ci().field_72449_c, 1e-9);
		assertSame(Pose.STANDING, dev.func_213283_Z());
	}

	@Test
	public void theGliderSlowsTheFallWearsAndFlapsOnceCharged() {
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(GliderItem.block));
		// While a chest item is worn, right-clicking the glider fails; with the chest slot empty
		// it succeeds and equips the glider there.
		dev.func_184201_a(EquipmentSlotType.CHEST, new ItemStack(Items.field_151027_R));
		assertSame(ActionResultType.FAIL, dev.interactionManager.processRightClick(dev, dev.field_70170_p, dev.func_184614_ca(), Hand.MAIN_HAND));
		dev.func_184201_a(EquipmentSlotType.CHEST, ItemStack.field_190927_a);
		assertSame(ActionResultType.SUCCESS, dev.interactionManager.processRightClick(dev, dev.field_70170_p, dev.func_184614_ca(), Hand.MAIN_HAND));
		ItemStack glider = dev.func_184582_a(EquipmentSlotType.CHEST);
		assertTrue(GliderItem.isGlider(glider));
		// The click equipped only the server copy, so the client copy gets a glider too.
		clientDev.func_184201_a(EquipmentSlotType.CHEST, glider.func_77946_l());

		placeDev(POOL.func_177958_n() + 0.5D, POOL.func_177956_o(), POOL.func_177952_p() + 0.5D, false);
		dev.func_213293_j(0.0D, -0.3D, 0.0D);
		clientDev.func_213293_j(0.0D, -0.3D, 0.0D);
		// Falling at -0.3 with fall distance 5 and jump held: one tick adds the glider's gravity
		// modifier, brings gravity to 0.01, clears the fall distance and cancels fall events,
		// because post returns true.
		dev.field_70143_R = 5.0F;
		key(KEY_JUMP, true);
		host.tick();
		IAttributeInstance gravity = dev.func_110148_a(LivingEntity.ENTITY_GRAVITY);
		assertTrue(gravity.func_111127_a(GLIDER_GRAVITY) != null);
		assertEquals(0.01D, gravity.func_111126_e(), 1e-9);
		assertEquals(0.0F, dev.field_70143_R, 0.0F);
		assertTrue(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(dev, 10.0F, 1.0F)));

		// A flap before the charge is full does nothing
		key(KEY_JUMP, false);
		host.tick();
		key(KEY_JUMP, true);
		host.tick();
		// Vertical motion is still -0.3, so the early flap changed nothing.
		assertEquals(-0.3D, dev.func_213322_ci().field_72448_b, 1e-9);
		key(KEY_JUMP, false);
		// Ticks until the glider takes its first damage or 40 ticks pass; the assertion then
		// requires exactly 1.
		for (int tick = 0; tick < 40 && dev.func_184582_a(EquipmentSlotType.CHEST).func_77952_i() == 0; tick++)
			host.tick();
		assertEquals(1, dev.func_184582_a(EquipmentSlotType.CHEST).func_77952_i());

		key(KEY_JUMP, true);
		host.tick();
		// A charged flap sets upward motion to 0.48 and costs one more point of damage.
		assertEquals(0.48D, dev.func_213322_ci().field_72448_b, 1e-9);
		assertEquals(2, dev.func_184582_a(EquipmentSlotType.CHEST).func_77952_i());

		// Without the glider: no slower fall, and falls hurt again
		wear(EquipmentSlotType.CHEST, ItemStack.field_190927_a);
		dev.func_213293_j(0.0D, -0.3D, 0.0D);
		host.tick();
		// Once the glider is removed, gravity reads 0.08 again and fall events are no longer
		// cancelled.
		assertEquals(0.08D, gravity.func_111126_e(), 1e-9);
		assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(dev, 10.0F, 1.0F)));
	}

	@Test
	public void theDoubleJumpBootsGiveOneMoreJumpInTheAirAndWear() {
		wear(EquipmentSlotType.FEET, new ItemStack(DoubleJumpBootsItem.block));
		// Dev starts on the ground at the pool centre and holds jump for one tick; then both
		// copies are put in the air, rising at 0.2.
		placeDev(POOL.func_177958_n() + 0.5D, POOL.func_177956_o(), POOL.func_177952_p() + 0.5D, true);
		key(KEY_JUMP, true);
		host.tick();
		for (PlayerEntity player : new PlayerEntity[]{dev, clientDev}) {
			player.field_70122_E = false;
			player.func_213293_j(0.0D, 0.2D, 0.0D);
		}
		host.tick();
		// The window is open: its indicator is drawn left of the hotbar
		assertTrue(DoubleJumpBootsHandler.isClientWindowIndicatorVisible(clientDev));
		Object[] indicator = null;
		for (Object[] blit : AbstractGui.BLITS)
			if ("asdf1234:textures/gui/double_jump_window_gui.png".equals(String.valueOf(blit[0])))
				indicator = blit;
		// The indicator's x lies 21 left of the hotbar's left edge on a 427-wide scaled screen:
		// 427 / 2 - 91 - 21 = 213 - 91 - 21 = 101.
		assertEquals(427 / 2 - 91 - 21, indicator[1]);
		// Jump is released first, so the next press counts as a new one.
		key(KEY_JUMP, false);
		host.tick();
		dev.func_213293_j(0.0D, -0.1D, 0.0D);
		// Falling at -0.1 with fall distance 2, the second press sets both copies' vertical motion
		// to 0.42, clears the fall distance and damages the boots by 1.
		dev.field_70143_R = 2.0F;
		key(KEY_JUMP, true);
		host.tick();
		assertEquals(0.42D, clientDev.func_213322_ci().field_72448_b, 1e-9);
		assertEquals(0.42D, dev.func_213322_ci().field_72448_b, 1e-9);
		assertEquals(0.0F, dev.field_70143_R, 0.0F);
		assertEquals(1, dev.func_184582_a(EquipmentSlotType.FEET).func_77952_i());

		// A third press in the same air time does nothing
		key(KEY_JUMP, false);
		host.tick();
		dev.func_213293_j(0.0D, -0.1D, 0.0D);
		key(KEY_JUMP, true);
		host.tick();
		// The third press leaves the motion at -0.1 and adds no damage.
		assertEquals(-0.1D, dev.func_213322_ci().field_72448_b, 1e-9);
		assertEquals(1, dev.func_184582_a(EquipmentSlotType.FEET).func_77952_i());
	}
}
