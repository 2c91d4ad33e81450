/*
 * Lets a player wearing DoubleJumpBootsItem.block jump once more in mid-air. Each client tick
 * tracks whether the player left the ground with jump held, and if so opens a 10-tick window. A
 * fresh press of jump inside that window applies the motion locally and sends a
 * RequestDoubleJumpMessage. The server handler checks canDoubleJump and a used-set keyed by UUID,
 * applies the same motion, damages the boots and starts the glider grace period. The used-set is
 * cleared on landing, logout, respawn and dimension change. A HUD bar drains as the window closes.
 */
package elnovik.movement;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.DoubleJumpBootsItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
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

// The double jump boots: after a jump from the ground, a second press of jump within the window jumps once more in the air.
@Asdf1234ModElements.ModElement.Tag
public class DoubleJumpBootsHandler extends Asdf1234ModElements.ModElement {
	private static final int DOUBLE_JUMP_WINDOW_TICKS = 10;
	private static final double DOUBLE_JUMP_VERTICAL_MOTION = 0.42D;
	private static final int WINDOW_INDICATOR_WIDTH = 16;
	private static final int WINDOW_INDICATOR_HEIGHT = 16;
	/**
	 * One set is shared by every player. A UUID stays in it from an accepted server double jump
	 * until one of the reset events below removes it.
	 */
	private static final Set<UUID> SERVER_DOUBLE_JUMP_USED = new HashSet<>();

	public DoubleJumpBootsHandler(Asdf1234ModElements instance) {
		super(instance, 235);
		// Registers this instance so the non-static @SubscribeEvent methods below receive events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public void init(FMLCommonSetupEvent event) {
		// The message has no payload: the encoder and decoder do nothing, and only its arrival
		// matters.
		this.elements.addNetworkMessage(RequestDoubleJumpMessage.class,
				RequestDoubleJumpMessage::buffer,
				RequestDoubleJumpMessage::new,
				RequestDoubleJumpMessage::handler);
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Returns early when the world's field_72995_K is set or the phase is not END. While
		// field_70122_E is set, the player's UUID is removed so the next airtime allows a new
		// double jump.
		if (event.player.field_70170_p.field_72995_K || event.phase != TickEvent.Phase.END)
			return;
		if (event.player.field_70122_E)
			SERVER_DOUBLE_JUMP_USED.remove(event.player.func_110124_au());
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		SERVER_DOUBLE_JUMP_USED.remove(event.getPlayer().func_110124_au());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		SERVER_DOUBLE_JUMP_USED.remove(event.getPlayer().func_110124_au());
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		SERVER_DOUBLE_JUMP_USED.remove(event.getPlayer().func_110124_au());
	}

	public static boolean isWearingDoubleJumpBoots(PlayerEntity player) {
		// Returns false while DoubleJumpBootsItem.block is still null, so checks made before the
		// item exists fail instead of matching.
		return player != null
				&& DoubleJumpBootsItem.block != null
				&& player.func_184582_a(EquipmentSlotType.FEET).func_77973_b() == DoubleJumpBootsItem.block;
	}

	public static boolean isClientWindowIndicatorVisible(ClientPlayerEntity player) {
		return ClientEvents.isWindowOpen(player);
	}

	public static int getClientWindowIndicatorLeft(int scaledWidth) {
		Minecraft minecraft = Minecraft.func_71410_x();
		return HotbarHudLayoutHelper.getLeftBarBaseX(minecraft, minecraft.field_71439_g, scaledWidth, WINDOW_INDICATOR_WIDTH);
	}

	/**
	 * Used both by the client to gate the window and by the server to validate the request, so
	 * both sides apply the same conditions.
	 */
	private static boolean canDoubleJump(PlayerEntity player) {
		return player != null
				&& player.func_70089_S()
				&& isWearingDoubleJumpBoots(player)
				&& !player.field_70122_E
				&& !player.field_71075_bZ.field_75100_b
				&& !player.func_175149_v()
				&& !player.func_184218_aH()
				&& !player.func_70090_H()
				&& !player.func_180799_ab()
				&& !player.func_70617_f_()
				&& !player.func_184613_cA();
	}

	private static void applyDoubleJumpMotion(PlayerEntity player) {
		Vec3d motion = player.func_213322_ci();
		// Horizontal motion is kept and vertical motion is replaced by 0.42. field_70143_R is
		// reset to 0 and field_70133_I is set.
		player.func_213293_j(motion.field_72450_a, DOUBLE_JUMP_VERTICAL_MOTION, motion.field_72449_c);
		player.field_70143_R = 0.0F;
		player.field_70133_I = true;
	}

	public static class RequestDoubleJumpMessage {
		public RequestDoubleJumpMessage() {
		}

		public RequestDoubleJumpMessage(PacketBuffer buffer) {
		}

		public static void buffer(RequestDoubleJumpMessage message, PacketBuffer buffer) {
		}

		public static void handler(RequestDoubleJumpMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The check and the motion run later through enqueueWork, while setPacketHandled is
			// called at once.
			context.enqueueWork(() -> {
				ServerPlayerEntity sender = context.getSender();
				// Once a UUID is in the set, further requests do nothing until a reset event
				// removes it, so a repeated packet cannot jump twice.
				if (sender == null || SERVER_DOUBLE_JUMP_USED.contains(sender.func_110124_au()) || !canDoubleJump(sender))
					return;
				SERVER_DOUBLE_JUMP_USED.add(sender.func_110124_au());
				applyDoubleJumpMotion(sender);
				ItemStack boots = sender.func_184582_a(EquipmentSlotType.FEET);
				// Each accepted double jump costs the boots 1 damage through func_222118_a.
				boots.func_222118_a(1, sender, damagedPlayer -> damagedPlayer.func_213361_c(EquipmentSlotType.FEET));
				GliderWingFlapHandler.startServerResetGrace(sender);
			});
			context.setPacketHandled(true);
		}
	}

	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		private static final ResourceLocation WINDOW_INDICATOR_TEXTURE =
				new ResourceLocation("asdf1234", "textures/gui/double_jump_window_gui.png");

		/**
		 * Client state is static and tracks only the local player. It is reset whenever that
		 * player is on the ground.
		 */
		private static boolean jumpKeyWasDown = false;
		private static boolean wasOnGround = false;
		private static boolean clientDoubleJumpUsed = false;
		private static int clientWindowTicksLeft = 0;

		private ClientEvents() {
		}

		/**
		 * The window counts as open only while ticks remain, the jump is unused and canDoubleJump
		 * still holds.
		 */
		private static boolean isWindowOpen(ClientPlayerEntity player) {
			return player != null
					&& clientWindowTicksLeft > 0
					&& !clientDoubleJumpUsed
					&& canDoubleJump(player);
		}

		@SubscribeEvent
		public static void onClientPlayerTick(TickEvent.PlayerTickEvent event) {
			if (!(event.player instanceof ClientPlayerEntity) || event.phase != TickEvent.Phase.START)
				return;
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = (ClientPlayerEntity) event.player;
			// Other client player entities are ignored, so only minecraft.field_71439_g drives the
			// state.
			if (player != minecraft.field_71439_g)
				return;
			boolean jumpKeyDown = minecraft.field_71474_y.field_74314_A.func_151470_d();
			if (player.field_70122_E) {
				// On the ground the window closes; leaving it with jump held opens the window
				clientDoubleJumpUsed = false;
				clientWindowTicksLeft = 0;
				wasOnGround = true;
				jumpKeyWasDown = jumpKeyDown;
				return;
			}
			if (wasOnGround) {
				wasOnGround = false;
				// On the first airborne tick the window opens only if jump was held on the last
				// ground tick or is held now. Walking off a ledge gives no window.
				clientWindowTicksLeft = jumpKeyWasDown || jumpKeyDown ? DOUBLE_JUMP_WINDOW_TICKS : 0;
			} else if (clientWindowTicksLeft > 0) {
				// Counts down one per airborne tick, so the window lasts 10 ticks after takeoff.
				clientWindowTicksLeft--;
			}
			// Needs a new press, with the key up on the previous tick. Holding jump from the
			// ground does not trigger the double jump.
			if (jumpKeyDown
					&& !jumpKeyWasDown
					&& isWindowOpen(player)) {
				clientDoubleJumpUsed = true;
				clientWindowTicksLeft = 0;
				// The motion is applied on the client at once, and the server repeats it after its
				// own checks when the message arrives.
				applyDoubleJumpMotion(player);
				GliderWingFlapHandler.startClientResetGrace();
				Asdf1234Mod.PACKET_HANDLER.sendToServer(new RequestDoubleJumpMessage());
			}
			// Stored last so the next tick can detect a new press.
			jumpKeyWasDown = jumpKeyDown;
		}

		@SubscribeEvent
		public static void onRenderGameOverlayPost(RenderGameOverlayEvent.Post event) {
			if (event.getType() != RenderGameOverlayEvent.ElementType.HOTBAR)
				return;
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = minecraft.field_71439_g;
			if (!isWindowOpen(player))
				return;
			int left = getClientWindowIndicatorLeft(event.getWindow().func_198107_o());
			int top = HotbarHudLayoutHelper.getBarY(event.getWindow().func_198087_p());
			// The indicator empties from the top as the window closes
			int shownHeight = Math.max(1, (int) Math.ceil(clientWindowTicksLeft / (double) DOUBLE_JUMP_WINDOW_TICKS * WINDOW_INDICATOR_HEIGHT));
			// Both the screen Y and the texture V start textureTop rows down, so only the bottom
			// shownHeight rows of the texture are drawn.
			int textureTop = WINDOW_INDICATOR_HEIGHT - shownHeight;
			RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
			RenderSystem.enableBlend();
			minecraft.func_110434_K().func_110577_a(WINDOW_INDICATOR_TEXTURE);
			AbstractGui.blit(left, top + textureTop, 0, 0.0F, textureTop, WINDOW_INDICATOR_WIDTH, shownHeight, WINDOW_INDICATOR_WIDTH, WINDOW_INDICATOR_HEIGHT);
			RenderSystem.disableBlend();
		}
	}
}
