/*
 * Computes screen positions for small HUD icons drawn to the left of the hotbar. The default x
 * sits BASE_LEFT_BAR_X_OFFSET left of the hotbar's left edge. When the left offhand slot or the
 * hotbar attack indicator is visible, the icon is moved left so its right edge clears the leftmost
 * of them by VANILLA_ELEMENT_GAP. Example at scaled width 320 and bar width 16: hotbarLeft is 69
 * and the default is 48. With the offhand visible, the blocker is 40, so x = min(48, 40 - 4 - 16)
 * = 20.
 */
package elnovik.movement;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.settings.AttackIndicatorStatus;
import net.minecraft.util.HandSide;

public final class HotbarHudLayoutHelper {
	public static final int BAR_STACK_SPACING = 4;
	private static final int HOTBAR_HALF_WIDTH = 91;
	private static final int BASE_LEFT_BAR_X_OFFSET = 21;
	private static final int BAR_Y_OFFSET = 19;
	private static final int LEFT_OFFHAND_X_OFFSET = 29;
	private static final int LEFT_ATTACK_INDICATOR_X_OFFSET = 22;
	private static final int VANILLA_ELEMENT_GAP = 4;

	private HotbarHudLayoutHelper() {
	}

	public static int getLeftBarBaseX(Minecraft minecraft, ClientPlayerEntity player, int scaledWidth, int barWidth) {
		int hotbarLeft = scaledWidth / 2 - HOTBAR_HALF_WIDTH;
		int defaultBarX = hotbarLeft - BASE_LEFT_BAR_X_OFFSET;
		// Integer.MAX_VALUE means no blocking element, so the default position is returned
		// unchanged.
		int leftBlockerX = Integer.MAX_VALUE;
		if (isLeftOffhandVisible(player))
			leftBlockerX = Math.min(leftBlockerX, hotbarLeft - LEFT_OFFHAND_X_OFFSET);
		if (isLeftHotbarAttackIndicatorVisible(minecraft, player))
			leftBlockerX = Math.min(leftBlockerX, hotbarLeft - LEFT_ATTACK_INDICATOR_X_OFFSET);
		if (leftBlockerX == Integer.MAX_VALUE)
			return defaultBarX;
		// Taking min means the icon only ever moves left; with just the attack indicator at width
		// 320 this gives min(48, 47 - 4 - 16) = 27.
		return Math.min(defaultBarX, leftBlockerX - VANILLA_ELEMENT_GAP - barWidth);
	}

	public static int getBarY(int scaledHeight) {
		return scaledHeight - BAR_Y_OFFSET;
	}

	private static boolean isLeftOffhandVisible(ClientPlayerEntity player) {
		return player != null
				&& !player.func_184592_cb().func_190926_b()
				&& player.func_184591_cq().func_188468_a() == HandSide.LEFT;
	}

	private static boolean isLeftHotbarAttackIndicatorVisible(Minecraft minecraft, ClientPlayerEntity player) {
		return minecraft != null
				&& player != null
				&& minecraft.field_71474_y.field_186716_M == AttackIndicatorStatus.HOTBAR
				&& player.func_184591_cq().func_188468_a() == HandSide.RIGHT
				&& player.func_184825_o(0.0F) < 1.0F;
	}
}
