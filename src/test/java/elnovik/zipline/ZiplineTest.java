/*
 * Builds a zipline between two anchor blocks 8 blocks apart on x and 4 apart in height, links them
 * by right-clicking each with rope in hand, then hooks a trolley onto the line and rides it to the
 * end. JUnit builds a new instance for each test, so the fields join a new player every time. The
 * @After method dismounts the player, removes every non-player entity within 16 blocks of the high
 * anchor, clears both anchors and logs the player out. Rope cost is read both from the anchor's
 * tile entity and from the rope left in the main inventory.
 */
package elnovik.zipline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.mcreator.asdf1234.entity.ZiplineCableEntity;
import net.mcreator.asdf1234.entity.ZiplineRideEntity;
import net.mcreator.asdf1234.item.RopeItem;
import net.mcreator.asdf1234.item.ZiplineTrolleyItem;
import net.minecraft.block.Blocks;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class ZiplineTest {
	private static final BlockPos HIGH = new BlockPos(8000, 70, 8000);
	/**
	 * LOW lies 8 blocks along +x and 4 blocks below HIGH.
	 */
	private static final BlockPos LOW = new BlockPos(8008, 66, 8000);

	private final StandInHost host = StartedMod.host();
	private final ServerPlayerEntity player = StartedMod.joinPlayer("Zipliner");
	private final ServerWorld world = player.func_71121_q();

	private void anchor(BlockPos pos) {
		world.func_180501_a(pos, ZiplineAnchorBlock.block.func_176223_P().func_206870_a(HorizontalBlock.field_185512_D, Direction.NORTH), 3);
	}

	private void rightClick(BlockPos pos) {
		// Clicks the south face of the block at its centre height.
		player.interactionManager.processRightClickBlock(player, world, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D), Direction.SOUTH, pos, false));
	}

	private String lastMessage() {
		List<ITextComponent> messages = player.getStatusMessages();
		// Null when the player has had no status message yet.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1).func_150254_d();
	}

	private ZiplineAnchorBlock.CustomTileEntity tile(BlockPos pos) {
		return (ZiplineAnchorBlock.CustomTileEntity) world.func_175625_s(pos);
	}

	private <T extends Entity> List<T> near(Class<T> type) {
		// A one-block box at HIGH grown by 16 on every side, keeping only entities that are alive,
		// so removed entities drop out of any count.
		return world.func_175647_a(type, new AxisAlignedBB(HIGH).func_186662_g(16.0D), Entity::func_70089_S);
	}

	private int rope() {
		// Adds up every rope stack in the main inventory, not only the held one.
		int count = 0;
		for (ItemStack stack : player.field_71071_by.field_70462_a)
			if (stack.func_77973_b() == RopeItem.block)
				count += stack.func_190916_E();
		return count;
	}

	/** Turns the player to look at the point. */
	private void lookAt(Vec3d target) {
		Vec3d look = target.func_178788_d(player.func_174824_e(1.0F));
		double horizontal = Math.sqrt(look.field_72450_a * look.field_72450_a + look.field_72449_c * look.field_72449_c);
		// Yaw is atan2(-dx, dz), which gives 0 for a target straight along +z, the way a yaw of
		// zero faces; pitch comes out negative when the target is above the eyes.
		player.field_70177_z = (float) Math.toDegrees(Math.atan2(-look.field_72450_a, look.field_72449_c));
		player.field_70125_A = (float) -Math.toDegrees(Math.atan2(look.field_72448_b, horizontal));
	}

	@After
	public void cleanUp() {
		// The player is dismounted first so removing the ride does not leave it mounted.
		player.func_184210_p();
		for (Entity entity : near(Entity.class))
			if (!(entity instanceof ServerPlayerEntity))
				entity.func_70106_y();
		world.func_180501_a(HIGH, Blocks.field_150350_a.func_176223_P(), 3);
		world.func_180501_a(LOW, Blocks.field_150350_a.func_176223_P(), 3);
		// One tick lets the removals and block changes settle before the logout.
		host.tick();
		world.func_73046_m().func_184103_al().playerLoggedOut(player);
	}

	@Test
	public void ropeLinksTwoAnchorsAndTheTrolleyRidesDownTheLine() {
		anchor(HIGH);
		anchor(LOW);
		// The player stands midway on x between the anchors, at LOW's height.
		player.func_70012_b(8004.5D, 66.0D, 8002.5D, 0.0F, 0.0F);

		// Five rope is not enough for this line
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(RopeItem.block, 5));
		rightClick(HIGH);
		rightClick(LOW);
		assertEquals("Not enough rope", lastMessage());
		// The failed attempt leaves no link and no cable entity, so it has no side effects.
		assertFalse(tile(HIGH).hasLinkedAnchor());
		assertTrue(near(ZiplineCableEntity.CustomEntity.class).isEmpty());

		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(RopeItem.block, 16));
		rightClick(HIGH);
		rightClick(LOW);
		assertEquals(LOW, tile(HIGH).getLinkedPos());
		assertEquals(HIGH, tile(LOW).getLinkedPos());
		// The line costs 9 rope: of the 16 held, 7 remain.
		assertEquals(9, tile(HIGH).getRopeCost());
		assertEquals(7, rope());
		// One cable entity exists per link, not one per anchor.
		assertEquals(1, near(ZiplineCableEntity.CustomEntity.class).size());

		// The trolley hooks onto the line the player looks at and runs downhill to the end
		ItemStack trolley = new ItemStack(ZiplineTrolleyItem.block);
		player.func_184611_a(Hand.MAIN_HAND, trolley);
		Vec3d high = ZiplineMath.getAnchorAttachPos(world, HIGH);
		Vec3d low = ZiplineMath.getAnchorAttachPos(world, LOW);
		// Aims at the point 30% of the way from the high attach point toward the low one.
		lookAt(high.func_178787_e(low.func_178788_d(high).func_186678_a(0.3D)));
		// Using the item in the air, not on a block, creates the ride and mounts the player on it.
		player.interactionManager.processRightClick(player, world, trolley, Hand.MAIN_HAND);
		List<ZiplineRideEntity.CustomEntity> rides = near(ZiplineRideEntity.CustomEntity.class);
		assertEquals(1, rides.size());
		assertSame(rides.get(0), player.func_184187_bx());
		double startX = player.func_226277_ct_();
		// Ticks until the ride ends, for at most 400 ticks, which is 20 seconds.
		for (int tick = 0; tick < 400 && player.func_184218_aH(); tick++)
			host.tick();
		assertFalse(player.func_184218_aH());
		// The player ends more than 3 blocks further along +x than where the ride began, toward
		// LOW.
		assertTrue(player.func_226277_ct_() > startX + 3.0D);
		// The ride leaves the trolley with a damage value of at least 1.
		assertTrue(trolley.func_77952_i() >= 1);
		host.tick();
		// The ride entity is gone one tick after the player leaves it.
		assertTrue(near(ZiplineRideEntity.CustomEntity.class).isEmpty());
	}
}
