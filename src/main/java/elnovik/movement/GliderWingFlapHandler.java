/*
 * Gives a gliding player one mid-air flap per glide session, triggered by pressing jump, that
 * lifts them and pushes them forward. A charge rises by one per slow-fall tick up to
 * WING_FLAP_CHARGE_TICKS and is kept twice: in static per-UUID maps updated when field_72995_K is
 * false, and in static fields of ClientEvents for the local player, which also draws it as a HUD
 * icon. On a fresh jump press with full charge, the client applies the motion at once and sends an
 * empty RequestGliderWingFlapMessage. The server handler then rechecks its own charge and used
 * flag before applying the same motion and taking one glider durability point. Leaving the session
 * clears both copies unless a reset grace is counting down while the player is alive and still
 * wears the glider.
 */
package elnovik.movement;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.network.NetworkEvent;

@Asdf1234ModElements.ModElement.Tag
public class GliderWingFlapHandler extends Asdf1234ModElements.ModElement {
	/**
	 * With 2, the server and the client each keep state through two END ticks outside a session,
	 * and clear it on the third.
	 */
	private static final int WING_RESET_GRACE_TICKS = 2;
	/**
	 * Slow-fall ticks needed before a flap is ready; it is also the scale against which the HUD
	 * icon fills.
	 */
	private static final int WING_FLAP_CHARGE_TICKS = 24;
	private static final double WING_FLAP_VERTICAL_BOOST = 0.48D;
	private static final double WING_FLAP_FORWARD_BOOST = 0.34D;
	private static final double MAX_WING_FLAP_HORIZONTAL_SPEED = 1.2D;
	/**
	 * The used flag, the charge so far and the grace ticks left, per UUID; clearServerPlayerState
	 * always drops all three together.
	 */
	private static final Set<UUID> SERVER_WING_FLAP_USED = new HashSet<>();
	private static final Map<UUID, Integer> SERVER_GLIDE_CHARGE_TICKS = new HashMap<>();
	private static final Map<UUID, Integer> SERVER_RESET_GRACE_TICKS = new HashMap<>();

	public GliderWingFlapHandler(Asdf1234ModElements instance) {
		super(instance, 245);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public void init(FMLCommonSetupEvent event) {
		// Registers encoder, decoder and handler with this.elements; the message has no payload,
		// so encoding and decoding do nothing.
		this.elements.addNetworkMessage(RequestGliderWingFlapMessage.class,
				RequestGliderWingFlapMessage::buffer,
				RequestGliderWingFlapMessage::new,
				RequestGliderWingFlapMessage::handler);
	}

	/**
	 * Calling again restarts the count at WING_RESET_GRACE_TICKS instead of adding to it.
	 */
	public static void startServerResetGrace(PlayerEntity player) {
		if (player == null)
			return;
		SERVER_RESET_GRACE_TICKS.put(player.func_110124_au(), WING_RESET_GRACE_TICKS);
	}

	/**
	 * Sets only the one client counter, since ClientEvents tracks just the local player.
	 */
	public static void startClientResetGrace() {
		ClientEvents.startResetGrace();
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only END ticks with field_72995_K false update the maps here; the only other writer is
		// the network handler's queued work.
		if (event.player.field_70170_p.field_72995_K || event.phase != TickEvent.Phase.END)
			return;
		PlayerEntity player = event.player;
		boolean graceActive = hasServerResetGrace(player);
		// Outside a session, a player who is alive, wears the glider and has grace left keeps
		// their state and only spends a grace tick; anyone else loses all three entries.
		if (!GliderHandler.isGliderSessionActive(player)) {
			if (graceActive && player.func_70089_S() && GliderHandler.isWearingGlider(player)) {
				tickDownServerResetGrace(player);
				return;
			}
			clearServerPlayerState(player);
			return;
		}
		// Grace also counts down inside a session, so it runs out even if gliding continues.
		tickDownServerResetGrace(player);
		if (SERVER_WING_FLAP_USED.contains(player.func_110124_au()))
			return;
		// Ticks that are in a session but rising keep the current charge rather than resetting it.
		if (!GliderHandler.shouldApplySlowFall(player))
			return;
		UUID playerId = player.func_110124_au();
		int chargeTicks = SERVER_GLIDE_CHARGE_TICKS.getOrDefault(playerId, 0);
		// Capped, so after 24 slow-fall ticks the value stays at 24.
		if (chargeTicks < WING_FLAP_CHARGE_TICKS)
			SERVER_GLIDE_CHARGE_TICKS.put(playerId, chargeTicks + 1);
	}

	/**
	 * These three events wipe all flap state, so a new session starts uncharged and with the flap
	 * unused.
	 */
	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		clearServerPlayerState(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		clearServerPlayerState(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		clearServerPlayerState(event.getPlayer());
	}

	private static void clearServerPlayerState(PlayerEntity player) {
		if (player == null)
			return;
		UUID playerId = player.func_110124_au();
		SERVER_WING_FLAP_USED.remove(playerId);
		SERVER_GLIDE_CHARGE_TICKS.remove(playerId);
		SERVER_RESET_GRACE_TICKS.remove(playerId);
	}

	private static boolean hasServerResetGrace(PlayerEntity player) {
		return player != null
				&& SERVER_RESET_GRACE_TICKS.getOrDefault(player.func_110124_au(), 0) > 0;
	}

	/**
	 * A grace of 2 becomes 1 and then its entry is removed instead of storing 0; absent or
	 * non-positive entries are left alone.
	 */
	private static void tickDownServerResetGrace(PlayerEntity player) {
		if (player == null)
			return;
		UUID playerId = player.func_110124_au();
		int ticksLeft = SERVER_RESET_GRACE_TICKS.getOrDefault(playerId, 0);
		if (ticksLeft <= 0)
			return;
		if (ticksLeft <= 1) {
			SERVER_RESET_GRACE_TICKS.remove(playerId);
			return;
		}
		SERVER_RESET_GRACE_TICKS.put(playerId, ticksLeft - 1);
	}

	/**
	 * Mirrors isClientWingFlapReady using server state, so a request that arrives before this
	 * side's own count is full is ignored.
	 */
	private static boolean isWingFlapReady(PlayerEntity player) {
		return player != null
				&& GliderHandler.shouldApplySlowFall(player)
				&& !SERVER_WING_FLAP_USED.contains(player.func_110124_au())
				&& SERVER_GLIDE_CHARGE_TICKS.getOrDefault(player.func_110124_au(), 0) >= WING_FLAP_CHARGE_TICKS;
	}

	/**
	 * Charge is pinned at the maximum as well; onPlayerTick stops updating charge once the used
	 * flag is set.
	 */
	private static void markWingFlapUsed(PlayerEntity player) {
		if (player == null)
			return;
		SERVER_WING_FLAP_USED.add(player.func_110124_au());
		SERVER_GLIDE_CHARGE_TICKS.put(player.func_110124_au(), WING_FLAP_CHARGE_TICKS);
	}

	/**
	 * Returns a normalized horizontal direction: the look vector with its middle component zeroed,
	 * then the current horizontal motion if looking nearly straight up or down, then a vector from
	 * field_70177_z. Example: field_70177_z of 0 gives (0, 0, 1), and 90 gives (-1, 0, 0).
	 */
	private static Vec3d getWingFlapDirection(PlayerEntity player, Vec3d currentMotion) {
		Vec3d lookDirection = player.func_70040_Z();
		Vec3d horizontalLook = new Vec3d(lookDirection.field_72450_a, 0.0D, lookDirection.field_72449_c);
		if (horizontalLook.func_189985_c() > 1.0E-4D)
			return horizontalLook.func_72432_b();
		Vec3d horizontalMotion = new Vec3d(currentMotion.field_72450_a, 0.0D, currentMotion.field_72449_c);
		if (horizontalMotion.func_189985_c() > 1.0E-4D)
			return horizontalMotion.func_72432_b();
		double yawRadians = Math.toRadians(player.field_70177_z);
		return new Vec3d(-Math.sin(yawRadians), 0.0D, Math.cos(yawRadians));
	}

	/**
	 * Shared by the client's prediction and the server handler, so both sides compute the same
	 * boost from the same motion.
	 */
	private static void applyWingFlapMotion(PlayerEntity player) {
		Vec3d currentMotion = player.func_213322_ci();
		Vec3d direction = getWingFlapDirection(player, currentMotion);
		Vec3d boostedHorizontalMotion = new Vec3d(currentMotion.field_72450_a, 0.0D, currentMotion.field_72449_c);
		if (direction.func_189985_c() > 1.0E-4D) {
			boostedHorizontalMotion = boostedHorizontalMotion.func_178787_e(direction.func_186678_a(WING_FLAP_FORWARD_BOOST));
			double horizontalSpeed = boostedHorizontalMotion.func_72433_c();
			// Example: a horizontal speed of 1.34 after the boost is multiplied by 1.2 / 1.34,
			// about 0.896, bringing it down to the cap.
			if (horizontalSpeed > MAX_WING_FLAP_HORIZONTAL_SPEED)
				boostedHorizontalMotion = boostedHorizontalMotion.func_186678_a(MAX_WING_FLAP_HORIZONTAL_SPEED / horizontalSpeed);
		}
		// Downward motion is dropped before the lift is added: falling at -0.5 gives 0.48, rising
		// at 0.1 gives 0.58.
		double boostedY = Math.max(currentMotion.field_72448_b, 0.0D) + WING_FLAP_VERTICAL_BOOST;
		player.func_213293_j(boostedHorizontalMotion.field_72450_a, boostedY, boostedHorizontalMotion.field_72449_c);
		player.field_70143_R = 0.0F;
		player.field_70133_I = true;
	}

	/**
	 * Sends no data; the handler takes the player from the network context.
	 */
	public static class RequestGliderWingFlapMessage {
		public RequestGliderWingFlapMessage() {
		}

		public RequestGliderWingFlapMessage(PacketBuffer buffer) {
		}

		public static void buffer(RequestGliderWingFlapMessage message, PacketBuffer buffer) {
		}

		public static void handler(RequestGliderWingFlapMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// Queued with enqueueWork so the maps and the player are updated on the main thread; a
			// null sender fails isWingFlapReady and nothing happens.
			context.enqueueWork(() -> {
				ServerPlayerEntity sender = context.getSender();
				if (!isWingFlapReady(sender))
					return;
				markWingFlapUsed(sender);
				applyWingFlapMotion(sender);
				// Each accepted flap costs one durability point, on top of the timed wear in
				// GliderHandler.
				GliderHandler.damageGliderDurability(sender, 1);
			});
			// Marked handled whether or not the flap is accepted.
			context.setPacketHandled(true);
		}
	}

	/**
	 * Static state for the single local player; onClientPlayerTick ignores every other
	 * ClientPlayerEntity.
	 */
	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		private static final ResourceLocation WING_FLAP_EMPTY_TEXTURE =
				new ResourceLocation("asdf1234", "textures/gui/glider_wings_empty_gui.png");
		private static final ResourceLocation WING_FLAP_FULL_TEXTURE =
				new ResourceLocation("asdf1234", "textures/gui/glider_wings_full_gui.png");
		private static final ResourceLocation WING_FLAP_READY_TEXTURE =
			new ResourceLocation("asdf1234", "textures/gui/glider_wings_ready_gui.png");
		private static final int WING_FLAP_BAR_WIDTH = 16;
		private static final int WING_FLAP_BAR_HEIGHT = 16;

		/**
		 * jumpKeyWasDown holds the key state from the last START tick, used to detect a new press;
		 * clientWingFlapArmed turns true only after the key is seen released during the session.
		 */
		private static boolean jumpKeyWasDown = false;
		private static boolean clientWingFlapUsed = false;
		private static boolean clientWingFlapArmed = false;
		private static int clientGlideChargeTicks = 0;
		private static int clientResetGraceTicks = 0;

		private ClientEvents() {
		}

		private static void startResetGrace() {
			clientResetGraceTicks = WING_RESET_GRACE_TICKS;
		}

		/**
		 * Stores the current key state rather than false, so a key held through the reset does not
		 * register as a new press.
		 */
		private static void clearClientState(boolean jumpKeyDown) {
			clientWingFlapUsed = false;
			clientWingFlapArmed = false;
			clientGlideChargeTicks = 0;
			clientResetGraceTicks = 0;
			jumpKeyWasDown = jumpKeyDown;
		}

		private static boolean hasClientResetGrace(ClientPlayerEntity player) {
			return player != null
					&& clientResetGraceTicks > 0
					&& player.func_70089_S()
					&& GliderHandler.isWearingGlider(player);
		}

		private static void tickDownClientResetGrace() {
			if (clientResetGraceTicks > 0)
				clientResetGraceTicks--;
		}

		private static boolean isClientWingFlapReady(ClientPlayerEntity player) {
			return player != null
					&& GliderHandler.shouldApplySlowFall(player)
					&& !clientWingFlapUsed
					&& clientGlideChargeTicks >= WING_FLAP_CHARGE_TICKS;
		}

		/**
		 * Hidden once the flap is spent; with zero charge and no slow fall, such as while rising
		 * early in a glide, nothing is drawn.
		 */
		private static boolean shouldRenderWingFlapBar(ClientPlayerEntity player) {
			return player != null
					&& !clientWingFlapUsed
					&& (GliderHandler.isGliderSessionActive(player) || hasClientResetGrace(player))
					&& (clientGlideChargeTicks > 0 || GliderHandler.shouldApplySlowFall(player));
		}

		private static int getWingFlapBarLeft(int scaledWidth, ClientPlayerEntity player) {
			// When the double-jump indicator is shown, this icon sits to its left with
			// BAR_STACK_SPACING between them.
			if (DoubleJumpBootsHandler.isClientWindowIndicatorVisible(player)) {
				return DoubleJumpBootsHandler.getClientWindowIndicatorLeft(scaledWidth)
						- WING_FLAP_BAR_WIDTH
						- HotbarHudLayoutHelper.BAR_STACK_SPACING;
			}
			return HotbarHudLayoutHelper.getLeftBarBaseX(
					Minecraft.func_71410_x(),
					player,
					scaledWidth,
					WING_FLAP_BAR_WIDTH
			);
		}

		private static int getWingFlapBarTop(int scaledHeight) {
			return HotbarHudLayoutHelper.getBarY(scaledHeight);
		}

		private static void updateClientGlideCharge(ClientPlayerEntity player) {
			// Same rules as the server's charge update, but against the client's own fields.
			if (player == null || clientWingFlapUsed)
				return;
			if (!GliderHandler.shouldApplySlowFall(player))
				return;
			if (clientGlideChargeTicks < WING_FLAP_CHARGE_TICKS)
				clientGlideChargeTicks++;
		}

		private static void renderWingFlapBar(RenderGameOverlayEvent.Post event, Minecraft minecraft, ClientPlayerEntity player) {
			int barX = getWingFlapBarLeft(event.getWindow().func_198107_o(), player);
			int barY = getWingFlapBarTop(event.getWindow().func_198087_p());
			boolean ready = isClientWingFlapReady(player);

			RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
			RenderSystem.enableBlend();
			// A ready flap draws only the ready texture; otherwise the empty texture is drawn and
			// then partly covered by the full one.
			if (ready) {
					minecraft.func_110434_K().func_110577_a(WING_FLAP_READY_TEXTURE);
					AbstractGui.blit(barX, barY, 0, 0.0F, 0.0F, WING_FLAP_BAR_WIDTH, WING_FLAP_BAR_HEIGHT, WING_FLAP_BAR_WIDTH, WING_FLAP_BAR_HEIGHT);
					RenderSystem.disableBlend();
					return;
			}

			minecraft.func_110434_K().func_110577_a(WING_FLAP_EMPTY_TEXTURE);
			AbstractGui.blit(barX, barY, 0, 0.0F, 0.0F, WING_FLAP_BAR_WIDTH, WING_FLAP_BAR_HEIGHT, WING_FLAP_BAR_WIDTH, WING_FLAP_BAR_HEIGHT);

			// Fill the bar from the bottom up according to the charge progress
			if (clientGlideChargeTicks > 0) {
				// Rounds up and is at least 1: 1 of 24 ticks gives ceil(0.67) = 1 pixel, 5 gives
				// ceil(3.33) = 4, and 24 gives all 16.
				int filledHeight = Math.max(1, (int) Math.ceil((Math.min(clientGlideChargeTicks, WING_FLAP_CHARGE_TICKS) / (double) WING_FLAP_CHARGE_TICKS) * WING_FLAP_BAR_HEIGHT));
				int fillTop = barY + WING_FLAP_BAR_HEIGHT - filledHeight;
				// The same offset is used on screen and in the texture, so the bottom rows of the
				// full image line up with the bottom of the empty one.
				int textureTop = WING_FLAP_BAR_HEIGHT - filledHeight;
				minecraft.func_110434_K().func_110577_a(WING_FLAP_FULL_TEXTURE);
				AbstractGui.blit(barX, fillTop, 0, 0.0F, textureTop, WING_FLAP_BAR_WIDTH, filledHeight, WING_FLAP_BAR_WIDTH, WING_FLAP_BAR_HEIGHT);
			}

			RenderSystem.disableBlend();
		}

		@SubscribeEvent
		public static void onClientPlayerTick(TickEvent.PlayerTickEvent event) {
			if (!(event.player instanceof ClientPlayerEntity))
				return;
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = (ClientPlayerEntity) event.player;
			// Only the local player's ticks drive the shared static fields.
			if (player != minecraft.field_71439_g)
				return;
			boolean jumpKeyDown = minecraft.field_71474_y.field_74314_A.func_151470_d();
			if (event.phase == TickEvent.Phase.END) {
				// Same grace logic as the server's END tick, kept for the local player only.
				if (!GliderHandler.isGliderSessionActive(player)) {
					if (hasClientResetGrace(player)) {
						tickDownClientResetGrace();
						return;
					}
					clearClientState(jumpKeyDown);
					return;
				}
				updateClientGlideCharge(player);
				tickDownClientResetGrace();
				return;
			}
			if (event.phase != TickEvent.Phase.START)
				return;
			// During grace only the key memory is updated, so a key held through the grace does
			// not count as a new press afterwards.
			if (!GliderHandler.isGliderSessionActive(player)) {
				if (hasClientResetGrace(player)) {
					jumpKeyWasDown = jumpKeyDown;
					return;
				}
				clearClientState(jumpKeyDown);
				return;
			}
			// The jump key must be released once during the glide before a flap can trigger
			if (!jumpKeyDown)
				clientWingFlapArmed = true;
			// A flap needs a new press since the last START tick, an earlier release in this
			// session, and full charge; if the server's own count is not full it ignores the
			// request and only this side moves.
			if (jumpKeyDown
					&& !jumpKeyWasDown
					&& clientWingFlapArmed
					&& isClientWingFlapReady(player)) {
				clientWingFlapUsed = true;
				clientWingFlapArmed = false;
				applyWingFlapMotion(player);
				Asdf1234Mod.PACKET_HANDLER.sendToServer(new RequestGliderWingFlapMessage());
			}
			jumpKeyWasDown = jumpKeyDown;
		}

		@SubscribeEvent
		public static void onRenderGameOverlayPost(RenderGameOverlayEvent.Post event) {
			// Drawn after the hotbar, and only for the HOTBAR element.
			if (event.getType() != RenderGameOverlayEvent.ElementType.HOTBAR)
				return;
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = minecraft.field_71439_g;
			if (!shouldRenderWingFlapBar(player))
				return;
			renderWingFlapBar(event, minecraft, player);
		}
	}
}
