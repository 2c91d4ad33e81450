/*
 * Container screen for the painting station's dye storage. It draws a window with two inner
 * panels, one dye slot, the player's inventory and hotbar slots, and a 16-swatch palette. The
 * palette shows how many pixels of each colour the container reports as stored. The background
 * pass draws in absolute coordinates offset by field_147003_i and field_147009_r, while the
 * foreground pass draws labels relative to the window. Hovering over a swatch or its count shows a
 * tooltip with the same number.
 */
package net.mcreator.asdf1234.client.gui;

import elnovik.painting.PaintCanvasData;
import elnovik.painting.PaintingStationStorageContainer;

import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PaintingStationStorageScreen extends ContainerScreen<PaintingStationStorageContainer> {
	private static final int SWATCH_SIZE = 14;
	private static final int SWATCH_COLUMN_GAP = 6;
	private static final int SWATCH_ROW_GAP = 13;
	private static final int PALETTE_X = 54;
	private static final int PALETTE_Y = 30;
	private static final int TEXT_COLOR = 0x404040;
	private static final int NEW_INNER_PANEL_COLOR = 0xFF735926;
	private static final int OLD_INNER_PANEL_COLOR = 0xFFC6C6C6;
	private static final int BETA_INNER_PANEL_COLOR = 0xFF8F735D;
	private static final int NEW_TEXT_COLOR = 0xFFFFFFFF;
	public PaintingStationStorageScreen(PaintingStationStorageContainer container, PlayerInventory playerInventory,
			ITextComponent title) {
		super(container, playerInventory, title);
		// 232 and 188 are passed to drawWindow below and also set the size of the inner panels.
		this.field_146999_f = 232;
		this.field_147000_g = 188;
		this.passEvents = false;
	}
	@Override
	public void render(int mouseX, int mouseY, float partialTicks) {
		this.renderBackground();
		super.render(mouseX, mouseY, partialTicks);
		// Called after super.render so the tooltips are drawn above the slots and the palette.
		this.func_191948_b(mouseX, mouseY);
	}
	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		BrownGuiRenderer.drawWindow(this.field_147003_i, this.field_147009_r, this.field_146999_f, this.field_147000_g);
		BrownGuiRenderer.drawRaisedPanel(this.field_147003_i + 8, this.field_147009_r + 14, this.field_146999_f - 16,
				72, this.getInnerPanelColor());
		BrownGuiRenderer.drawRaisedPanel(this.field_147003_i + 7, this.field_147009_r + 97, this.field_146999_f - 14,
				this.field_147000_g - 102, this.getInnerPanelColor());
		// Slot backgrounds are drawn 1 px up and left of each slot coordinate, here (20, 34), as
		// in the inventory loop below.
		this.drawSlotBackground(this.field_147003_i + 20 - 1, this.field_147009_r + 34 - 1);
		this.drawPlayerInventoryBackgrounds();
		this.drawPalette(mouseX, mouseY);
	}
	@Override
	protected void func_146979_b(int mouseX, int mouseY) {
		// No field_147003_i offset is added here, unlike in the background pass, so the title
		// centres on half of field_146999_f.
		this.drawPlainCenteredText(this.title.func_150254_d(), this.field_146999_f / 2, 5, TEXT_COLOR);
		this.drawPlainCenteredText("Dye", 28, 20, TEXT_COLOR);
		// This label sits at y 88, just above the inventory rows that start at 103.
		this.drawPlainText(this.field_213127_e.func_145748_c_().func_150254_d(), 35, 88, TEXT_COLOR);
	}
	@Override
	protected void func_191948_b(int mouseX, int mouseY) {
		// Slot tooltips come first; the palette loop then adds at most one swatch tooltip and
		// stops at the first hit.
		super.func_191948_b(mouseX, mouseY);
		for (int colorId = 0; colorId < 16; colorId++) {
			int col = colorId % 8;
			int row = colorId / 8;
			int swatchX = this.field_147003_i + PALETTE_X + col * (SWATCH_SIZE + SWATCH_COLUMN_GAP);
			int swatchY = this.field_147009_r + PALETTE_Y + row * (SWATCH_SIZE + SWATCH_ROW_GAP);
			// The hover area reaches 10 px above the swatch instead of 2, so pointing at the count
			// drawn 9 px above also shows the tooltip.
			if (mouseX >= swatchX - 2 && mouseX < swatchX + SWATCH_SIZE + 2 && mouseY >= swatchY - 10
					&& mouseY < swatchY + SWATCH_SIZE + 2) {
				this.renderTooltip(Integer.toString(this.field_147002_h.getStoredColorPixels(colorId)), mouseX, mouseY);
				return;
			}
		}
	}
	private void drawPalette(int mouseX, int mouseY) {
		for (int colorId = 0; colorId < 16; colorId++) {
			int col = colorId % 8;
			int row = colorId / 8;
			int swatchX = this.field_147003_i + PALETTE_X + col * (SWATCH_SIZE + SWATCH_COLUMN_GAP);
			int swatchY = this.field_147009_r + PALETTE_Y + row * (SWATCH_SIZE + SWATCH_ROW_GAP);
			int count = this.field_147002_h.getStoredColorPixels(colorId);
			boolean hovered = mouseX >= swatchX - 1 && mouseX < swatchX + SWATCH_SIZE + 1 && mouseY >= swatchY - 1
					&& mouseY < swatchY + SWATCH_SIZE + 1;
			fill(swatchX - 1, swatchY - 1, swatchX + SWATCH_SIZE + 1, swatchY + SWATCH_SIZE + 1,
					hovered ? 0xFFFFFFFF : 0xFF000000);
			fill(swatchX, swatchY, swatchX + SWATCH_SIZE, swatchY + SWATCH_SIZE,
					PaintCanvasData.getDyeArgbColor(colorId));
			// Colours with no stored pixels are dimmed; unlike in the editor, no creative painting
			// check applies here.
			if (count <= 0) {
				fill(swatchX, swatchY, swatchX + SWATCH_SIZE, swatchY + SWATCH_SIZE, 0xAA000000);
			}
			// The count is drawn after the fills, 9 px above the swatch in the row gap.
			this.drawPlainCenteredText(Integer.toString(count), swatchX + SWATCH_SIZE / 2, swatchY - 9, TEXT_COLOR);
		}
	}
	private void drawPlayerInventoryBackgrounds() {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// Rows are 18 px apart: row 2, column 8 starts at field_147003_i + 178,
				// field_147009_r + 138.
				this.drawSlotBackground(this.field_147003_i + 35 + column * 18 - 1,
						this.field_147009_r + 103 + row * 18 - 1);
			}
		}
		// The hotbar row sits at 161, 4 px below the end of the last inventory row at 103 + 3 * 18
		// = 157.
		for (int column = 0; column < 9; column++) {
			this.drawSlotBackground(this.field_147003_i + 35 + column * 18 - 1, this.field_147009_r + 161 - 1);
		}
	}
	private void drawSlotBackground(int x, int y) {
		BrownGuiRenderer.drawSlot(x, y);
	}
	private int getInnerPanelColor() {
		switch (BrownGuiRenderer.getStyle()) {
		case NEW:
		case NEW2:
			return NEW_INNER_PANEL_COLOR;
		case OLD:
			return OLD_INNER_PANEL_COLOR;
		default:
			return BETA_INNER_PANEL_COLOR;
		}
	}
	private void drawPlainCenteredText(String text, int centerX, int y, int color) {
		float drawX = centerX - this.font.func_78256_a(text) / 2.0F;
		// In the new style the color argument is ignored in favour of NEW_TEXT_COLOR.
		if (BrownGuiRenderer.isNewStyle()) {
			this.font.func_175063_a(text, drawX, y, NEW_TEXT_COLOR);
		} else {
			this.font.func_211126_b(text, drawX, y, color);
		}
	}
	private void drawPlainText(String text, int x, int y, int color) {
		if (BrownGuiRenderer.isNewStyle()) {
			this.font.func_175063_a(text, x, y, NEW_TEXT_COLOR);
		} else {
			this.font.func_211126_b(text, x, y, color);
		}
	}
}
