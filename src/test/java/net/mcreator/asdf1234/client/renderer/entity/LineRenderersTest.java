/*
 * Renders the zipline cable and the minecart coupler on the client, and checks that each draws one
 * textured line of two quads whose ends match the entity's end points. It also checks the rope and
 * coupler previews drawn from a selected anchor or cart to the local player. The first test builds
 * a cable and a coupler with a joined player, looks up the client world's copies by entity id, and
 * compares vertex midpoints with the end points made relative to the entity. The second drives the
 * local player through the same selections and counts preview vertices before and after.
 */
package net.mcreator.asdf1234.client.renderer.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.mojang.blaze3d.matrix.MatrixStack;

import elnovik.zipline.ZiplineMath;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.mcreator.asdf1234.entity.MinecartCouplerEntity;
import net.mcreator.asdf1234.entity.ZiplineCableEntity;
import net.mcreator.asdf1234.item.CouplerItem;
import net.mcreator.asdf1234.item.RopeItem;
import net.minecraft.block.Blocks;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.block.RailBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.minecart.MinecartEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.state.properties.RailShape;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class LineRenderersTest {
	/**
	 * HIGH and LOW are 6 blocks apart in x and 3 in height, so the cable between them slopes.
	 */
	private static final BlockPos HIGH = new BlockPos(2500, 70, 2500);
	private static final BlockPos LOW = new BlockPos(2506, 67, 2500);
	/**
	 * Rail row at y 64 and z 2510; the second test reuses TRACK_Y raised by 80 at z 2610.
	 */
	private static final int TRACK_Y = 64;
	private static final int TRACK_Z = 2510;

	/** Draws the entity as the world renderer does, at its own position, and returns what each render type got. */
	private static IRenderTypeBuffer.Impl draw(Entity entity) {
		EntityRendererManager manager = Minecraft.func_71410_x().func_175598_ae();
		IRenderTypeBuffer.Impl buffers = IRenderTypeBuffer.func_228455_a_(new BufferBuilder(256));
		// Drawn at zero offset with the entity's own yaw and partial tick 1.0, so vertex positions
		// come out relative to the entity; the last argument is computed by the manager for the
		// same entity and tick.
		manager.func_229084_a_(entity, 0.0D, 0.0D, 0.0D, entity.field_70177_z, 1.0F, new MatrixStack(), buffers, manager.func_229085_a_(entity, 1.0F));
		return buffers;
	}

	/** The line's two quads run from one end to the other: each quad's first and last corners lie around the start, the middle two around the end. */
	private static void assertDrawnBetween(BufferBuilder line, Vec3d start, Vec3d end) {
		List<BufferBuilder.Vertex> vertices = line.getVertices();
		// Exactly 8 vertices, so the loop visits the quads starting at index 0 and 4.
		assertEquals(8, vertices.size());
		for (int quad = 0; quad < 8; quad += 4) {
			assertEquals(start, midpoint(vertices.get(quad), vertices.get(quad + 3)));
			assertEquals(end, midpoint(vertices.get(quad + 1), vertices.get(quad + 2)));
		}
	}

	private static Vec3d midpoint(BufferBuilder.Vertex a, BufferBuilder.Vertex b) {
		// Midpoints are rounded so that float drift in vertex positions does not break Vec3d
		// equality.
		return new Vec3d(round((a.x + b.x) / 2.0D), round((a.y + b.y) / 2.0D), round((a.z + b.z) / 2.0D));
	}

	private static double round(double value) {
		// Rounds to three decimals, e.g. 1.23456 becomes 1234.56, then 1235, then 1.235.
		return Math.round(value * 1000.0D) / 1000.0D;
	}

	private static Vec3d relative(Vec3d point, Entity entity) {
		// Subtracts the entity's position component by component and rounds the same way, matching
		// draw's zero offset.
		return new Vec3d(round(point.field_72450_a - entity.func_226277_ct_()), round(point.field_72448_b - entity.func_226278_cu_()),
				round(point.field_72449_c - entity.func_226281_cx_()));
	}

	@Test
	public void theZiplineRopeAndTheCouplerLineAreDrawnBetweenTheirEnds() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity player = StartedMod.joinPlayer("Rigger");
		ServerWorld world = player.func_71121_q();
		// The local player watches from nearby: its client draws its own copies of the entities
		ServerPlayerEntity dev = StartedMod.localPlayer();
		Vec3d devStart = dev.func_213303_ch();
		// Moves the local player near the rig, to 2503.5, 72, 2505.5, through its connection so
		// its client tracks the entities; devStart lets cleanup move it back.
		dev.field_71135_a.func_147364_a(2503.5D, 72.0D, 2505.5D, 0.0F, 0.0F);
		ClientWorld client = Minecraft.func_71410_x().field_71441_e;
		for (BlockPos anchor : new BlockPos[]{HIGH, LOW})
			world.func_180501_a(anchor, ZiplineAnchorBlock.block.func_176223_P().func_206870_a(HorizontalBlock.field_185512_D, Direction.NORTH), 3);
		// The rigger stands between the anchors and clicks the south face of each with 16 rope,
		// HIGH first.
		player.func_70012_b(2503.5D, 66.0D, 2502.5D, 0.0F, 0.0F);
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(RopeItem.block, 16));
		for (BlockPos anchor : new BlockPos[]{HIGH, LOW})
			player.interactionManager.processRightClickBlock(player, world, player.func_184614_ca(), Hand.MAIN_HAND,
					new BlockRayTraceResult(new Vec3d(anchor.func_177958_n() + 0.5D, anchor.func_177956_o() + 0.5D, anchor.func_177952_p() + 0.5D), Direction.SOUTH, anchor, false));
		host.tick();
		// One tick passes first so the client has the cable; the server copy is found in a box
		// around HIGH and its id picks the client copy.
		ZiplineCableEntity.CustomEntity cable = (ZiplineCableEntity.CustomEntity) client.func_73045_a(
				world.func_217357_a(ZiplineCableEntity.CustomEntity.class, new AxisAlignedBB(HIGH).func_186662_g(16.0D)).get(0).func_145782_y());
		BufferBuilder rope = draw(cable).getRequested().get(RenderType.func_228640_c_(new ResourceLocation("asdf1234", "textures/entity/rope_line.png")));
		// The expected ends come from ZiplineMath, using the client world and the two anchor
		// positions stored on the cable.
		Vec3d first = ZiplineMath.getAnchorAttachPos(client, cable.getFirstAnchorPos());
		Vec3d second = ZiplineMath.getAnchorAttachPos(client, cable.getSecondAnchorPos());
		assertDrawnBetween(rope, relative(first, cable), relative(second, cable));

		// A cable that hangs from no anchor is neither drawn nor asks for a buffer
		ZiplineCableEntity.CustomEntity loose = new ZiplineCableEntity.CustomEntity(ZiplineCableEntity.ENTITY_TYPE, world);
		// Built directly and never added to the world; its renderer's func_225626_a_ must give
		// false with a null second argument and zero offsets.
		assertFalse(Minecraft.func_71410_x().func_175598_ae().func_78713_a(loose).func_225626_a_(loose, null, 0.0D, 0.0D, 0.0D));
		assertTrue(draw(loose).getRequested().isEmpty());

		// Five stone blocks with east-west rails on top at y 64, from x 2500 to 2504.
		for (int x = 0; x <= 4; x++) {
			world.func_180501_a(new BlockPos(2500 + x, TRACK_Y - 1, TRACK_Z), Blocks.field_150348_b.func_176223_P(), 3);
			world.func_180501_a(new BlockPos(2500 + x, TRACK_Y, TRACK_Z), Blocks.field_150448_aq.func_176223_P().func_206870_a(RailBlock.field_176565_b, RailShape.EAST_WEST), 3);
		}
		MinecartEntity front = new MinecartEntity(world, 0, 0, 0);
		MinecartEntity back = new MinecartEntity(world, 0, 0, 0);
		// The carts sit two blocks apart, at x 2500.5 and 2502.5, raised 0.0625 above the rail's
		// y.
		front.func_70012_b(2500.5D, TRACK_Y + 0.0625D, TRACK_Z + 0.5D, 0.0F, 0.0F);
		back.func_70012_b(2502.5D, TRACK_Y + 0.0625D, TRACK_Z + 0.5D, 0.0F, 0.0F);
		world.func_217376_c(front);
		world.func_217376_c(back);
		player.func_70012_b(2501.5D, TRACK_Y, TRACK_Z + 1.5D, 0.0F, 0.0F);
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(CouplerItem.block));
		// The coupler is used on the front cart, then the back; two ticks pass before the client
		// copy is looked up in a box of 8 around the front cart.
		player.interactOn(front, Hand.MAIN_HAND);
		player.interactOn(back, Hand.MAIN_HAND);
		host.tick();
		host.tick();
		MinecartCouplerEntity.CustomEntity coupler = (MinecartCouplerEntity.CustomEntity) client.func_73045_a(
				world.func_217357_a(MinecartCouplerEntity.CustomEntity.class, new AxisAlignedBB(front.func_180425_c()).func_186662_g(8.0D)).get(0).func_145782_y());
		BufferBuilder line = draw(coupler).getRequested().get(RenderType.func_228640_c_(new ResourceLocation("asdf1234", "textures/entity/coupler_line.png")));
		// The expected ends are the client coupler's own render start and end positions.
		assertDrawnBetween(line, relative(coupler.getRenderStartPos(), coupler), relative(coupler.getRenderEndPos(), coupler));

		// Removes every non-player entity in the box around HIGH; the carts and the coupler at z
		// 2510 lie inside it as well.
		for (Entity entity : world.func_175647_a(Entity.class, new AxisAlignedBB(HIGH).func_186662_g(16.0D), entity -> !(entity instanceof ServerPlayerEntity)))
			entity.func_70106_y();
		dev.field_71135_a.func_147364_a(devStart.field_72450_a, devStart.field_72448_b, devStart.field_72449_c, 0.0F, 0.0F);
		for (BlockPos anchor : new BlockPos[]{HIGH, LOW})
			world.func_180501_a(anchor, Blocks.field_150350_a.func_176223_P(), 3);
		for (int x = 0; x <= 4; x++) {
			world.func_180501_a(new BlockPos(2500 + x, TRACK_Y, TRACK_Z), Blocks.field_150350_a.func_176223_P(), 3);
			world.func_180501_a(new BlockPos(2500 + x, TRACK_Y - 1, TRACK_Z), Blocks.field_150350_a.func_176223_P(), 3);
		}
		host.tick();
		host.getServer().func_184103_al().playerLoggedOut(player);
	}

	/** What the frame's world pass drew in the render type of that texture. */
	private static int drawnWith(String texture) {
		// Looks up the buffer that Minecraft's render buffers hold for this texture; a texture
		// never requested counts as 0 vertices.
		BufferBuilder buffer = Minecraft.func_71410_x().func_228019_au_().func_228487_b_().getRequested().get(RenderType.func_228640_c_(new ResourceLocation("asdf1234", texture)));
		return buffer == null ? 0 : buffer.getVertices().size();
	}

	@Test
	public void theRopeAndCouplerPreviewsRunFromTheSelectedAnchorAndCartToTheLocalPlayersHand() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		Vec3d devStart = dev.func_213303_ch();
		// A separate site: the anchor at y 150 and the rail row at TRACK_Y + 80 = 144, both at x
		// 2600 and away from the first test's rig.
		BlockPos anchor = new BlockPos(2600, 150, 2600);
		world.func_180501_a(anchor, ZiplineAnchorBlock.block.func_176223_P().func_206870_a(HorizontalBlock.field_185512_D, Direction.NORTH), 3);
		for (int x = 0; x <= 4; x++) {
			world.func_180501_a(new BlockPos(2600 + x, TRACK_Y + 80 - 1, 2610), Blocks.field_150348_b.func_176223_P(), 3);
			world.func_180501_a(new BlockPos(2600 + x, TRACK_Y + 80, 2610), Blocks.field_150448_aq.func_176223_P().func_206870_a(RailBlock.field_176565_b, RailShape.EAST_WEST), 3);
		}
		MinecartEntity cart = new MinecartEntity(world, 0, 0, 0);
		cart.func_70012_b(2601.5D, TRACK_Y + 80 + 0.0625D, 2610.5D, 0.0F, 0.0F);
		world.func_217376_c(cart);
		// The local player stands south of the anchor facing it, holding rope.
		dev.field_71135_a.func_147364_a(2601.5D, 148.0D, 2603.5D, 180.0F, 0.0F);
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(RopeItem.block, 16));
		host.tick();
		// Holding rope alone draws no preview; after clicking the anchor and one tick, the frame
		// holds one line of 8 vertices.
		assertEquals(0, drawnWith("textures/entity/rope_line.png"));
		dev.interactionManager.processRightClickBlock(dev, world, dev.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(2600.5D, 150.5D, 2600.5D), Direction.SOUTH, anchor, false));
		host.tick();
		assertEquals(8, drawnWith("textures/entity/rope_line.png"));

		// The player moves next to the cart and switches to the coupler, which again draws nothing
		// before a cart is selected.
		dev.field_71135_a.func_147364_a(2601.5D, TRACK_Y + 80, 2608.5D, 0.0F, 0.0F);
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(CouplerItem.block));
		host.tick();
		assertEquals(0, drawnWith("textures/entity/coupler_line.png"));
		// The cart is selected from the client side, through minecraft.field_71442_b, with the
		// cart's client copy looked up by id.
		minecraft.field_71442_b.func_187097_a(minecraft.field_71439_g, minecraft.field_71441_e.func_73045_a(cart.func_145782_y()), Hand.MAIN_HAND);
		host.tick();
		assertEquals(8, drawnWith("textures/entity/coupler_line.png"));

		// Cleanup removes the cart, the anchor and the track, empties the hand and moves the local
		// player back to devStart.
		cart.func_70106_y();
		dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		world.func_180501_a(anchor, Blocks.field_150350_a.func_176223_P(), 3);
		for (int x = 0; x <= 4; x++) {
			world.func_180501_a(new BlockPos(2600 + x, TRACK_Y + 80, 2610), Blocks.field_150350_a.func_176223_P(), 3);
			world.func_180501_a(new BlockPos(2600 + x, TRACK_Y + 80 - 1, 2610), Blocks.field_150350_a.func_176223_P(), 3);
		}
		dev.field_71135_a.func_147364_a(devStart.field_72450_a, devStart.field_72448_b, devStart.field_72449_c, 0.0F, 0.0F);
		host.tick();
	}
}
