/*
 * Runs the minecart features end to end on a shared server world. Each test lays a straight
 * east-west track from X0 to X1 at Z 5000, spawns carts on it, and has the player Railman interact
 * with them. The host is ticked to advance the game. Results are read from the live entities in a
 * box around the track, the player's last status message and the count of coupler items in the
 * inventory. The @After step despawns carts, couplers, blockers, pickups and item entities near
 * the track, clears rail and stone, ticks once and logs the player out, so no test sees another's
 * leftovers.
 */
package elnovik.minecart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.entity.CustomFurnaceMinecartEntity;
import net.mcreator.asdf1234.entity.MinecartCouplerEntity;
import net.mcreator.asdf1234.entity.TrainFollowerPickupEntity;
import net.mcreator.asdf1234.entity.TrainMinecartBlockerEntity;
import net.mcreator.asdf1234.item.CouplerItem;
import net.mcreator.asdf1234.item.CustomFurnaceMinecartItem;
import net.minecraft.block.Blocks;
import net.minecraft.block.RailBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.entity.item.minecart.MinecartEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.state.properties.RailShape;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class MinecartTest {
	/**
	 * Rails sit at Y with stone at Y - 1, and X0 to X1 inclusive gives 31 rail blocks at the fixed
	 * Z.
	 */
	private static final int Y = 64;
	private static final int Z = 5000;
	private static final int X0 = 5000;
	private static final int X1 = 5030;

	/**
	 * JUnit 4 builds a new instance for each test method, so each test joins its own Railman, and
	 * cleanUp logs that player out again.
	 */
	private final StandInHost host = StartedMod.host();
	private final ServerPlayerEntity player = StartedMod.joinPlayer("Railman");
	private final ServerWorld world = player.func_71121_q();

	/** An east-west track on stone from X0 to X1; the player stands beside it. */
	private void layTrack() {
		for (int x = X0; x <= X1; x++) {
			world.func_180501_a(new BlockPos(x, Y - 1, Z), Blocks.field_150348_b.func_176223_P(), 3);
			// Each rail is forced to the EAST_WEST shape so carts run along X; flag 3 updates
			// neighbours and sends the change to clients.
			world.func_180501_a(new BlockPos(x, Y, Z), Blocks.field_150448_aq.func_176223_P().func_206870_a(RailBlock.field_176565_b, RailShape.EAST_WEST), 3);
		}
		// The player stands one block south of the track, at Z + 1.5, near the carts the tests
		// spawn between X0 + 2.5 and X0 + 12.5.
		player.func_70012_b(X0 + 3.5D, Y, Z + 1.5D, 0.0F, 0.0F);
	}

	/**
	 * Puts the cart on the rail centre line at Z + 0.5, raised 0.0625 above Y, adds it to the
	 * world, and returns the same object with its concrete type, so callers can use subclass
	 * methods.
	 */
	private <T extends AbstractMinecartEntity> T cart(T minecart, double x) {
		minecart.func_70012_b(x, Y + 0.0625D, Z + 0.5D, 0.0F, 0.0F);
		world.func_217376_c(minecart);
		return minecart;
	}

	private List<Entity> near(Class<? extends Entity> type) {
		// The search box reaches 8 blocks past the track on every side, and the func_70089_S
		// filter keeps only live entities, so entities removed earlier in a test stop counting.
		return world.func_175647_a(type, new AxisAlignedBB(X0 - 8, Y - 8, Z - 8, X1 + 8, Y + 8, Z + 8), Entity::func_70089_S);
	}

	private String lastMessage() {
		List<ITextComponent> messages = player.getStatusMessages();
		// Returns null when no message was sent, so an assertEquals against expected text reports
		// a mismatch instead of an index error.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1).func_150254_d();
	}

	private int couplers() {
		int count = 0;
		// Adds up the sizes of every coupler stack in the main inventory, so couplers split across
		// slots still count in full.
		for (ItemStack stack : player.field_71071_by.field_70462_a) {
			if (CouplerItem.isCouplerItem(stack))
				count += stack.func_190916_E();
		}
		return count;
	}

	@After
	public void cleanUp() {
		// The raw array literal needs the element type Class<? extends Entity>; the list covers
		// every entity kind the tests can leave behind.
		for (Class<? extends Entity> type : new Class[]{AbstractMinecartEntity.class, MinecartCouplerEntity.CustomEntity.class, TrainMinecartBlockerEntity.CustomEntity.class,
				TrainFollowerPickupEntity.CustomEntity.class, net.minecraft.entity.item.ItemEntity.class}) {
			for (Entity entity : near(type))
				entity.func_70106_y();
		}
		for (int x = X0; x <= X1; x++) {
			world.func_180501_a(new BlockPos(x, Y, Z), Blocks.field_150350_a.func_176223_P(), 3);
			world.func_180501_a(new BlockPos(x, Y - 1, Z), Blocks.field_150350_a.func_176223_P(), 3);
		}
		// One tick lets the world process the removals and block changes before the player leaves.
		host.tick();
		world.func_73046_m().func_184103_al().playerLoggedOut(player);
	}

	@Test
	public void theCouplerLinksTwoCartsAndCrouchingUnlinksThem() {
		layTrack();
		MinecartEntity first = cart(new MinecartEntity(world, 0, 0, 0), X0 + 2.5D);
		MinecartEntity second = cart(new MinecartEntity(world, 0, 0, 0), X0 + 4.5D);
		MinecartEntity distant = cart(new MinecartEntity(world, 0, 0, 0), X0 + 7.5D);
		// Two couplers in hand: a link spends one and an unlink returns it, so the count goes 2,
		// then 1, then 2.
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(CouplerItem.block, 2));

		// Too far apart: no link
		assertSame(ActionResultType.SUCCESS, player.interactOn(first, Hand.MAIN_HAND));
		// first and distant are 5 blocks apart (X0 + 2.5 to X0 + 7.5), which is refused; the click
		// still reports SUCCESS, but no link forms and no coupler is spent.
		assertSame(ActionResultType.SUCCESS, player.interactOn(distant, Hand.MAIN_HAND));
		assertEquals("Too far away.", lastMessage());
		assertTrue(near(MinecartCouplerEntity.CustomEntity.class).isEmpty());
		assertEquals(2, couplers());
		// Clicking the selected cart again just drops the selection
		assertSame(ActionResultType.SUCCESS, player.interactOn(first, Hand.MAIN_HAND));

		// With the selection dropped, first is picked again, and second, 2 blocks away, completes
		// the link.
		assertSame(ActionResultType.SUCCESS, player.interactOn(first, Hand.MAIN_HAND));
		assertSame(ActionResultType.SUCCESS, player.interactOn(second, Hand.MAIN_HAND));
		List<Entity> links = near(MinecartCouplerEntity.CustomEntity.class);
		assertEquals(1, links.size());
		MinecartCouplerEntity.CustomEntity link = (MinecartCouplerEntity.CustomEntity) links.get(0);
		// The cart clicked first becomes the link's first minecart, and the one clicked second
		// becomes its second.
		assertEquals(first.func_110124_au(), link.getFirstMinecartUuid());
		assertEquals(second.func_110124_au(), link.getSecondMinecartUuid());
		// A player-made link is flagged to give its item back when broken, matching the count
		// returning to 2 after the unlink.
		assertTrue(link.shouldReturnCouplerItem());
		assertEquals(1, couplers());

		// Crouching while clicking a linked cart breaks its link; the tick lets the removal and
		// the returned item land before the counts are read.
		player.setSneaking(true);
		player.interactOn(first, Hand.MAIN_HAND);
		player.setSneaking(false);
		host.tick();
		assertTrue(near(MinecartCouplerEntity.CustomEntity.class).isEmpty());
		assertEquals(2, couplers());
	}

	/** The player links the two carts with a coupler. */
	private void couple(MinecartEntity leader, MinecartEntity follower) {
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(CouplerItem.block, 2));
		player.interactOn(leader, Hand.MAIN_HAND);
		player.interactOn(follower, Hand.MAIN_HAND);
	}

	@Test
	public void coupledCartsRunAsATrainAndTheLeaderChangesOnlyWhenStopped() {
		layTrack();
		MinecartEntity leader = cart(new MinecartEntity(world, 0, 0, 0), X0 + 4.5D);
		MinecartEntity follower = cart(new MinecartEntity(world, 0, 0, 0), X0 + 2.5D);
		couple(leader, follower);
		// Two ticks let the train form: after them the leader is a train cart, and only the
		// follower is a runtime follower, with two blocker entities and one follower pickup.
		host.tick();
		host.tick();
		assertTrue(TrainManager.isTrainMinecart(leader));
		assertTrue(TrainManager.isRuntimeFollowerMinecart(follower));
		assertFalse(TrainManager.isRuntimeFollowerMinecart(leader));
		assertEquals(1.0F, follower.field_70144_Y, 0.0F);
		assertEquals(2, near(TrainMinecartBlockerEntity.CustomEntity.class).size());
		assertEquals(1, near(TrainFollowerPickupEntity.CustomEntity.class).size());

		// The leader rolls east; the follower keeps behind it
		leader.func_213293_j(0.3D, 0.0D, 0.0D);
		for (int i = 0; i < 20; i++)
			host.tick();
		assertTrue(leader.func_226277_ct_() > X0 + 6.0D);
		assertTrue(follower.func_226277_ct_() > X0 + 4.0D);
		assertTrue(follower.func_226277_ct_() < leader.func_226277_ct_());
		assertEquals(2.0D, leader.func_226277_ct_() - follower.func_226277_ct_(), 0.25D);

		// Two furnace carts coupled: the tail becomes the leader only while the train stands still
		for (Entity entity : near(AbstractMinecartEntity.class))
			entity.func_70106_y();
		// The tick settles the removal of the plain carts before the furnace pair is placed at X0
		// + 12.5 and X0 + 10.5.
		host.tick();
		CustomFurnaceMinecartEntity.CustomEntity head = cart(new CustomFurnaceMinecartEntity.CustomEntity(world, 0, 0, 0), X0 + 12.5D);
		CustomFurnaceMinecartEntity.CustomEntity tail = cart(new CustomFurnaceMinecartEntity.CustomEntity(world, 0, 0, 0), X0 + 10.5D);
		head.setForwardFacing(Direction.EAST);
		tail.setForwardFacing(Direction.EAST);
		// This coupler is built and configured directly, without the item, with head as its first
		// cart.
		MinecartCouplerEntity.CustomEntity coupler = new MinecartCouplerEntity.CustomEntity(MinecartCouplerEntity.ENTITY_TYPE, world);
		coupler.configureMinecarts(head, tail);
		world.func_217376_c(coupler);
		host.tick();
		player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		// The player moves beside tail with an empty hand and crouches, so the click asks for a
		// leader change rather than a link.
		player.func_70012_b(X0 + 10.5D, Y, Z + 1.5D, 0.0F, 0.0F);
		player.setSneaking(true);
		// head is moving east at 0.2, so the request is refused and the link's first cart stays
		// head.
		head.func_213293_j(0.2D, 0.0D, 0.0D);
		player.interactOn(tail, Hand.MAIN_HAND);
		assertEquals("Stop the train before changing the leader.", lastMessage());
		assertEquals(head.func_110124_au(), ((MinecartCouplerEntity.CustomEntity) near(MinecartCouplerEntity.CustomEntity.class).get(0)).getFirstMinecartUuid());

		// With both carts at zero velocity, the same crouching click makes tail the first cart,
		// and still only one link exists.
		head.func_213293_j(0.0D, 0.0D, 0.0D);
		tail.func_213293_j(0.0D, 0.0D, 0.0D);
		player.interactOn(tail, Hand.MAIN_HAND);
		player.setSneaking(false);
		List<Entity> links = near(MinecartCouplerEntity.CustomEntity.class);
		assertEquals(1, links.size());
		assertEquals(tail.func_110124_au(), ((MinecartCouplerEntity.CustomEntity) links.get(0)).getFirstMinecartUuid());
	}

	@Test
	public void coalInAFurnaceCartBurnsAndDrivesIt() {
		layTrack();
		// The item puts the cart on a rail, facing the way the player looks; on stone it fails
		player.func_70012_b(X0 + 1.5D, Y, Z + 1.5D, -90.0F, 0.0F);
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(CustomFurnaceMinecartItem.block));
		BlockPos stone = new BlockPos(X0, Y - 1, Z);
		// Clicking the stone under the track fails and leaves the single item in hand.
		assertSame(ActionResultType.FAIL, player.interactionManager.processRightClickBlock(player, world, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(X0 + 0.5D, Y - 0.5D, Z + 0.5D), Direction.SOUTH, stone, false)));
		assertEquals(1, player.func_184614_ca().func_190916_E());
		BlockPos rail = new BlockPos(X0 + 2, Y, Z);
		// Clicking the rail at X0 + 2 spends the item and centres the new cart at X0 + 2.5.
		assertSame(ActionResultType.SUCCESS, player.interactionManager.processRightClickBlock(player, world, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(X0 + 2.5D, Y + 0.1D, Z + 0.5D), Direction.UP, rail, false)));
		assertTrue(player.func_184614_ca().func_190926_b());
		CustomFurnaceMinecartEntity.CustomEntity minecart = (CustomFurnaceMinecartEntity.CustomEntity) near(CustomFurnaceMinecartEntity.CustomEntity.class).get(0);
		assertEquals(X0 + 2.5D, minecart.func_226277_ct_(), 1e-9);
		assertSame(Direction.EAST, minecart.getForwardFacing());

		// Iron is no fuel
		IInventory fuel = FurnaceMinecartFuelHandler.createFuelInventory(minecart);
		// The slot check rejects iron, but iron is forced in anyway; after a tick, fuel and
		// CustomBurnTime are still 0 and the ingot is untouched.
		assertFalse(fuel.func_94041_b(0, new ItemStack(Items.field_151042_j)));
		fuel.func_70299_a(0, new ItemStack(Items.field_151042_j));
		host.tick();
		assertEquals(0, minecart.getFuel());
		assertEquals(0, minecart.getPersistentData().func_74762_e("CustomBurnTime"));
		assertEquals(1, fuel.func_70301_a(0).func_190916_E());

		// With two coal, one tick takes one piece, sets CustomBurnDuration to 200 and already
		// counts CustomBurnTime down to 199, leaving one coal.
		fuel.func_70299_a(0, new ItemStack(Items.field_151044_h, 2));
		host.tick();
		assertEquals(200, minecart.getPersistentData().func_74762_e("CustomBurnDuration"));
		assertEquals(199, minecart.getPersistentData().func_74762_e("CustomBurnTime"));
		assertEquals(1, fuel.func_70301_a(0).func_190916_E());
		assertTrue(minecart.getFuel() > 0);
		// The two asserted push components, 1 and 0, line up with the cart's east facing.
		assertEquals(1.0D, minecart.field_94111_a, 1e-9);
		assertEquals(0.0D, minecart.field_94109_b, 1e-9);
		// After ten more ticks the cart moves east faster than 0.1 per tick and has passed X0 +
		// 3.5.
		for (int i = 0; i < 10; i++)
			host.tick();
		assertTrue(minecart.func_213322_ci().field_72450_a > 0.1D);
		assertTrue(minecart.func_226277_ct_() > X0 + 3.5D);

		// The player opens its fuel screen; holding a coupler opens nothing
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(CouplerItem.block));
		player.func_70012_b(minecart.func_226277_ct_(), Y, Z + 1.5D, 0.0F, 0.0F);
		player.interactOn(minecart, Hand.MAIN_HAND);
		assertSame(player.field_71069_bz, player.field_71070_bA);
		player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		player.interactOn(minecart, Hand.MAIN_HAND);
		assertTrue(player.field_71070_bA instanceof FurnaceMinecartFuelContainer);
		assertSame(FurnaceMinecartFuelHandler.CONTAINER_TYPE, player.field_71070_bA.getType());
		// Closes the fuel screen the empty-handed click opened.
		player.func_71053_j();
	}

	@Test
	public void railStepsCountOnlyTheRailTheyCover() {
		layTrack();
		// At X1 + 0.3, only 0.7 of rail lies ahead before the last rail ends at X1 + 1.
		MinecartEntity minecart = cart(new MinecartEntity(world, 0, 0, 0), X1 + 0.3D);
		Vec3d start = CouplerMath.getMinecartPos(minecart);
		// 0.7 of rail lies ahead of the cart: a whole block cannot be reached, 0.65 can
		assertEquals(null, CouplerMath.advanceAlongRail(minecart, start, 1.0D));
		// The distance along the rail to a point 0.65 east, searching up to 2.5, must come out at
		// 0.65 within 0.05.
		assertEquals(0.65D, CouplerMath.estimateRailDistance(minecart, start, start.func_72441_c(0.65D, 0.0D, 0.0D), 2.5D).distance, 0.05D);
		// beside the track there is no rail to snap to
		assertEquals(null, CouplerMath.advanceAlongRail(minecart, start.func_72441_c(0.0D, 0.0D, 2.0D), 0.0D));
	}

	@Test
	public void aCouplerStaysWhileOneOfItsCartsIsUnloaded() {
		layTrack();
		MinecartEntity leader = cart(new MinecartEntity(world, 0, 0, 0), X0 + 4.5D);
		MinecartEntity follower = cart(new MinecartEntity(world, 0, 0, 0), X0 + 2.5D);
		couple(leader, follower);
		// The link exists right after coupling, with no tick in between.
		Entity link = near(MinecartCouplerEntity.CustomEntity.class).get(0);
		// the follower's chunk unloads: the cart leaves the world without dying
		world.removeEntity(follower);
		// Asking for the train size while the follower is gone must neither kill the link nor drop
		// a coupler item.
		TrainManager.getTrainSize(world, leader);
		assertTrue(link.func_70089_S());
		assertTrue(near(ItemEntity.class).isEmpty());
	}
}
