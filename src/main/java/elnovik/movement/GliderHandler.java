/*
 * Lowers a glider wearer's gravity attribute while they glide without rising, cancels their fall
 * events, and wears the chest glider down over time. In the START phase of each player tick,
 * shouldApplySlowFall decides whether the single shared modifier is added or removed. The END
 * phase, when player.field_70170_p.field_72995_K is false, counts slow-fall ticks per player UUID
 * in a static map and takes one durability point every GLIDE_DURABILITY_TICKS. Logout, respawn and
 * dimension change drop that counter. The static queries isWearingGlider, isGliderSessionActive
 * and shouldApplySlowFall are also what GliderWingFlapHandler uses to judge the glide state.
 */
package elnovik.movement;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.GliderItem;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class GliderHandler extends Asdf1234ModElements.ModElement {
	/**
	 * Slow-fall ticks counted per durability point; any ticks beyond it carry over to the next
	 * point.
	 */
	private static final int GLIDE_DURABILITY_TICKS = 40;
	/**
	 * The fixed UUID identifies this same modifier each time it is checked, added and removed;
	 * ADDITION applies the flat -0.07 to the gravity attribute.
	 */
	private static final AttributeModifier GLIDER_GRAVITY_REDUCTION = (new AttributeModifier(
			UUID.fromString("8d7e79a6-1c2f-4e95-9b4e-7f6d3c3a1f52"),
			"Glider gravity reduction", -0.07D, AttributeModifier.Operation.ADDITION)).func_111168_a(false);
	/**
	 * Static, so one map is shared by all instances; an entry stays until logout, respawn or
	 * dimension change removes it.
	 */
	private static final Map<UUID, Integer> SERVER_GLIDE_DURABILITY_TICKS_LEFT = new HashMap<>();

	public GliderHandler(Asdf1234ModElements instance) {
		super(instance, 244);
		// Registers this instance so its @SubscribeEvent instance methods receive events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		PlayerEntity player = event.player;
		// This branch returns, so an END tick with the flag false never reaches the gravity code;
		// START ticks reach it whatever the flag is.
		if (!player.field_70170_p.field_72995_K && event.phase == TickEvent.Phase.END) {
			updateServerGliderDurability(player);
			return;
		}
		if (event.phase != TickEvent.Phase.START)
			return;
		// If the player has no ENTITY_GRAVITY attribute, nothing below runs and field_70143_R is
		// not reset either.
		IAttributeInstance gravityAttribute = player.func_110148_a(LivingEntity.ENTITY_GRAVITY);
		if (gravityAttribute == null)
			return;
		if (!shouldApplySlowFall(player)) {
			removeGliderGravity(gravityAttribute);
			return;
		}
		// Checked first so the modifier is added once when slow fall begins rather than on every
		// tick.
		if (!gravityAttribute.func_180374_a(GLIDER_GRAVITY_REDUCTION))
			gravityAttribute.func_111121_a(GLIDER_GRAVITY_REDUCTION);
		player.field_70143_R = 0.0F;
	}

	@SubscribeEvent
	public void onLivingFall(LivingFallEvent event) {
		// Any player with a glider in the chest slot has the event cancelled, even outside a glide
		// session.
		if (!(event.getEntityLiving() instanceof PlayerEntity))
			return;
		if (!isWearingGlider((PlayerEntity) event.getEntityLiving()))
			return;
		event.setCanceled(true);
	}

	/**
	 * Logout, respawn and dimension change each drop the durability counter, so the next glide
	 * starts counting from zero.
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

	public static boolean isWearingGlider(PlayerEntity player) {
		return player != null
				&& GliderItem.isGlider(player.func_184582_a(EquipmentSlotType.CHEST));
	}

	/**
	 * Every condition must pass, so the first failing check ends the test; a null player gives
	 * false.
	 */
	public static boolean isGliderSessionActive(PlayerEntity player) {
		return player != null
				&& player.func_70089_S()
				&& isWearingGlider(player)
				&& !player.field_70122_E
				&& !player.field_71075_bZ.field_75102_a
				&& !player.field_71075_bZ.field_75100_b
				&& !player.func_175149_v()
				&& !player.func_184218_aH()
				&& !player.func_70090_H()
				&& !player.func_180799_ab()
				&& !player.func_70617_f_()
				&& !player.func_70608_bn()
				&& !player.func_184613_cA();
	}

	/**
	 * Adds a non-rising requirement: a vertical motion of 0.1 gives false, while 0.0 or -0.3 gives
	 * true.
	 */
	public static boolean shouldApplySlowFall(PlayerEntity player) {
		return isGliderSessionActive(player) && player.func_213322_ci().field_72448_b <= 0.0D;
	}

	public static void damageGliderDurability(PlayerEntity player, int amount) {
		// Does nothing when field_72995_K is true or when the amount is zero or negative.
		if (player == null || player.field_70170_p.field_72995_K || amount <= 0)
			return;
		ItemStack gliderStack = player.func_184582_a(EquipmentSlotType.CHEST);
		if (!GliderItem.isGlider(gliderStack))
			return;
		gliderStack.func_222118_a(amount, player,
				damagedPlayer -> damagedPlayer.func_213361_c(EquipmentSlotType.CHEST));
	}

	private static void updateServerGliderDurability(PlayerEntity player) {
		if (player == null)
			return;
		// Ticks without slow fall return before the map is touched, so the count pauses rather
		// than resets and several short glides add up.
		if (!shouldApplySlowFall(player))
			return;
		UUID playerId = player.func_110124_au();
		int glideTicks = SERVER_GLIDE_DURABILITY_TICKS_LEFT.getOrDefault(playerId, 0) + 1;
		// Example: stored 39 plus 1 gives 40, one point is taken and 0 is stored; values 1 to 39
		// are simply stored.
		if (glideTicks >= GLIDE_DURABILITY_TICKS) {
			damageGliderDurability(player, 1);
			glideTicks -= GLIDE_DURABILITY_TICKS;
		}
		SERVER_GLIDE_DURABILITY_TICKS_LEFT.put(playerId, glideTicks);
	}

	private static void clearServerPlayerState(PlayerEntity player) {
		if (player == null)
			return;
		SERVER_GLIDE_DURABILITY_TICKS_LEFT.remove(player.func_110124_au());
	}

	private static void removeGliderGravity(IAttributeInstance gravityAttribute) {
		// Called on every START tick without slow fall, so it has to allow for the modifier being
		// absent.
		if (gravityAttribute.func_180374_a(GLIDER_GRAVITY_REDUCTION))
			gravityAttribute.func_111124_b(GLIDER_GRAVITY_REDUCTION);
	}
}
