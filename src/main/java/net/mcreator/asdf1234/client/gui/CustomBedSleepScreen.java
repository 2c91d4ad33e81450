/*
 * Client-only sleeping screen that darkens the view according to the player's custom sleep stage
 * and has a Leave Bed button. Both the button and Escape only ask CustomBedClientHandler to leave;
 * the screen does not close itself.
 */
package net.mcreator.asdf1234.client.gui;

import net.mcreator.asdf1234.block.CustombedfootBlock;
import net.mcreator.asdf1234.client.CustomBedClientHandler;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CustomBedSleepScreen extends Screen {
	private static final int MAX_SLEEP_STAGE = 5;
	private static final int MAX_DARKNESS_ALPHA = 230;

	public CustomBedSleepScreen() {
		super(new StringTextComponent("Sleeping"));
	}

	@Override
	protected void init() {
		this.addButton(new Button(this.width / 2 - 100, this.height - 40, 200, 20, "Leave Bed", button -> CustomBedClientHandler.requestLeaveBed()));
	}

	@Override
	public void render(int mouseX, int mouseY, float partialTicks) {
		// With no client instance the stage counts as 0, so there is no darkening.
		int stage = this.minecraft == null ? 0 : CustombedfootBlock.getCustomSleepStage(this.minecraft.field_71439_g);
		// Integer math maps stage 0 to 0 and stage 5 to 230, and stage 2 to 2*230/5 = 92. Shifting
		// into the top byte gives a black overlay with that alpha.
		int alpha = stage * MAX_DARKNESS_ALPHA / MAX_SLEEP_STAGE;
		fill(0, 0, this.width, this.height, alpha << 24);
		super.render(mouseX, mouseY, partialTicks);
	}

	// Escape leaves the bed; the screen itself is closed by CustomBedClientHandler once the sleep has ended.
	@Override
	public void onClose() {
		CustomBedClientHandler.requestLeaveBed();
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game from pausing while the player lies in bed.
		return false;
	}
}
