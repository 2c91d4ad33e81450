/*
 * Client-side editor for a 16×16 painting station canvas, shown beside a 16-colour dye palette,
 * opacity buttons and an eraser. Clicks and drags are turned into canvas cells by paintAt. paintAt
 * updates the local pixels and the per-colour pixel budget at once, then sends one
 * PaintPixelMessage per new cell to the server. setState replaces both arrays with fresh data and
 * rechecks the selected colour. The selected colour, opacity and eraser flag are shared by the
 * click handlers and button callbacks, and updateButtonStates keeps the buttons' enabled state in
 * step with them.
 */
package net.mcreator.asdf1234.client.gui;

import elnovik.painting.PaintCanvasData;
import elnovik.painting.PaintingStationNetworking;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PaintingStationScreen extends Screen {
	private static final int PANEL_WIDTH = 356;
	private static final int PANEL_HEIGHT = 188;
	private static final int PANEL_CENTER_OFFSET = 164;
	private static final int LEFT_SHIFT = -27;
	private static final int PIXEL_SIZE = 9;
	/**
	 * 144 px: 16 cells of PIXEL_SIZE each; paintAt and drawCanvas both depend on this grid.
	 */
	private static final int CANVAS_SIZE = 16 * PIXEL_SIZE;
	private static final int SWATCH_SIZE = 14;
	private static final int SWATCH_COLUMN_GAP = 6;
	private static final int SWATCH_ROW_GAP = 13;
	private static final int PALETTE_X = 168;
	private static final int PALETTE_Y = 22;
	private static final int TEXT_COLOR = 0x404040;
	private static final int NEW_INNER_PANEL_COLOR = 0xFF735926;
	private static final int OLD_INNER_PANEL_COLOR = 0xFFC6C6C6;
	private static final int BETA_INNER_PANEL_COLOR = 0xFF8F735D;
	private static final int NEW_CANVAS_FRAME_COLOR = 0xFF614B20;
	private static final int OLD_CANVAS_FRAME_COLOR = 0xFF8B8B8B;
	private static final int BETA_CANVAS_FRAME_COLOR = 0xFF6D5542;
	private static final int[] OPACITY_OPTIONS = new int[] { 25, 50, 75, 100 };
	private static final int OPACITY_BUTTON_WIDTH = 32;
	private static final int OPACITY_BUTTON_HEIGHT = 20;
	private static final int OPACITY_BUTTON_GAP = 4;
	/**
	 * Four buttons of 32 px plus three gaps of 4 px give 140, so the eraser button, at half of
	 * that, is 70 wide.
	 */
	private static final int OPACITY_ROW_WIDTH = OPACITY_BUTTON_WIDTH * OPACITY_OPTIONS.length
			+ OPACITY_BUTTON_GAP * (OPACITY_OPTIONS.length - 1);
	private static final int OPACITY_Y = 77;
	private static final int ERASER_BUTTON_WIDTH = OPACITY_ROW_WIDTH / 2;
	private static final int ERASER_BUTTON_HEIGHT = 20;
	private static final int ERASER_Y = 109;
	private static final int ERASER_X_OFFSET = 0;
	private static final int NEW_TEXT_COLOR = 0xFFFFFFFF;
	private final BlockPos stationPos;
	/**
	 * One ARGB value per canvas cell in row-major order at index y * 16 + x; paintAt edits it
	 * locally and setState replaces it.
	 */
	private int[] pixels;
	/**
	 * Remaining pixel budget per dye colour id; paintAt decrements it locally on each paint
	 * outside creative painting mode.
	 */
	private int[] colorPixels;
	private int selectedColorId = 0;
	private int selectedOpacityPercent = 100;
	private boolean eraserMode;
	/**
	 * Last cell painted during the current press, with -1 meaning none; mouseReleased restores -1
	 * so the next press can paint that cell again.
	 */
	private int lastPaintX = -1;
	private int lastPaintY = -1;
	private String statusText = "";
	private Button doneButton;
	private Button eraserButton;
	private final Button[] opacityButtons = new Button[OPACITY_OPTIONS.length];
	public PaintingStationScreen(BlockPos stationPos, int[] pixels, int[] colorPixels) {
		super(new TranslationTextComponent("block.asdf1234.painting_station"));
		this.stationPos = stationPos.func_185334_h();
		this.pixels = PaintCanvasData.normalizePixels(pixels);
		this.colorPixels = PaintCanvasData.normalizeColorPixels(colorPixels);
		// Starts on a colour that still has budget, so the palette does not open on an unusable
		// swatch.
		this.selectedColorId = this.getFirstAvailableColor();
	}
	@Override
	protected void init() {
		int left = this.getLeft();
		int top = this.getTop();
		// init can run again, for example when the window is resized, so the old widgets are
		// dropped first; otherwise each rebuild would add another set of buttons.
		this.buttons.clear();
		this.children.clear();
		this.doneButton = this.addButton(new Button(left + 162, top + 138, 66, 20, "Done", button -> this.onClose()));
		for (int i = 0; i < OPACITY_OPTIONS.length; i++) {
			// Copied into a per-iteration local so each lambda keeps its own percentage rather
			// than the loop index.
			final int opacity = OPACITY_OPTIONS[i];
			// Buttons sit in one row 36 px apart: the third (i = 2) starts at left + 168 + 72 =
			// left + 240.
			int buttonX = left + PALETTE_X + i * (OPACITY_BUTTON_WIDTH + OPACITY_BUTTON_GAP);
			this.opacityButtons[i] = this.addButton(
					new Button(buttonX, top + OPACITY_Y, OPACITY_BUTTON_WIDTH, OPACITY_BUTTON_HEIGHT, opacity + "%",
							button -> {
								this.selectedOpacityPercent = opacity;
								// Picking an opacity leaves eraser mode, so the next stroke paints
								// with the selected colour.
								this.eraserMode = false;
								this.statusText = "";
								this.updateButtonStates();
							}));
		}
		this.eraserButton = this.addButton(
				new Button(left + PALETTE_X + ERASER_X_OFFSET, top + ERASER_Y, ERASER_BUTTON_WIDTH, ERASER_BUTTON_HEIGHT,
						"Eraser", button -> {
							this.eraserMode = true;
							// Because opacity is reset to 100, leaving eraser mode by clicking a
							// colour swatch resumes painting at full opacity.
							this.selectedOpacityPercent = 100;
							this.statusText = "";
							this.updateButtonStates();
						}));
		this.updateButtonStates();
	}
	public void setState(int[] pixels, int[] colorPixels) {
		this.pixels = PaintCanvasData.normalizePixels(pixels);
		this.colorPixels = PaintCanvasData.normalizeColorPixels(colorPixels);
		// If the new budget leaves the selected colour empty, fall back to the first usable one;
		// otherwise the selection is kept.
		if (!this.canUseColor(this.selectedColorId)) {
			this.selectedColorId = this.getFirstAvailableColor();
		}
		this.updateButtonStates();
	}
	@Override
	public void render(int mouseX, int mouseY, float partialTicks) {
		this.renderBackground();
		int left = this.getLeft();
		int top = this.getTop();
		this.drawBackgroundPanels(left, top);
		// The title is centred at left + 164, 9 px above top.
		this.drawPlainCenteredText(this.title.func_150254_d(), left + PANEL_CENTER_OFFSET, top - 9, TEXT_COLOR);
		this.drawCanvas(left, top);
		this.drawPalette(left + PALETTE_X, top + PALETTE_Y, mouseX, mouseY);
		if (!this.statusText.isEmpty()) {
			this.drawPlainText(this.statusText, left + 236, top + 144, TEXT_COLOR);
		}
		// Called last so the buttons are drawn over the panels and the palette.
		super.render(mouseX, mouseY, partialTicks);
	}
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// The order matters: a usable palette swatch wins, then the buttons, then the canvas. An
		// exhausted swatch falls through, so clicking it does nothing unless a widget or canvas
		// cell lies there.
		if (button == 0) {
			int paletteColor = this.getPaletteColorAt(mouseX, mouseY);
			if (paletteColor >= 0 && this.canUseColor(paletteColor)) {
				this.selectedColorId = paletteColor;
				this.eraserMode = false;
				this.statusText = "";
				this.updateButtonStates();
				return true;
			}
			if (super.mouseClicked(mouseX, mouseY, button)) {
				return true;
			}
			if (this.paintAt(mouseX, mouseY)) {
				return true;
			}
			return false;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}
	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		// Each drag event paints the cell it lands on; repeated events over the same cell are
		// absorbed by the last-cell check in paintAt.
		if (button == 0 && this.paintAt(mouseX, mouseY)) {
			return true;
		}
		return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}
	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		this.lastPaintX = -1;
		this.lastPaintY = -1;
		return super.mouseReleased(mouseX, mouseY, button);
	}
	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Key code 256 closes through onClose instead of the default key handling.
		if (keyCode == 256) {
			this.onClose();
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}
	public void onClose() {
		if (this.minecraft != null) {
			this.minecraft.func_147108_a((Screen) null);
		}
	}
	/**
	 * Returning false keeps the game running while the editor is open.
	 */
	public boolean isPauseScreen() {
		return false;
	}
	private void drawBackgroundPanels(int left, int top) {
		// The window reaches 14 px left of and 16 px above the canvas origin; two inner panels
		// then back the canvas and the palette area.
		int panelLeft = left - 14;
		int panelTop = top - 16;
		BrownGuiRenderer.drawWindow(panelLeft, panelTop, PANEL_WIDTH, PANEL_HEIGHT);
		BrownGuiRenderer.drawRaisedPanel(left - 8, top + 4, 160, 160, this.getInnerPanelColor());
		BrownGuiRenderer.drawRaisedPanel(left + PALETTE_X - 14, top + 8, 176, 126, this.getInnerPanelColor());
	}
	private void drawCanvas(int left, int top) {
		int canvasX = left;
		// The canvas starts 12 px below top, and paintAt uses the same offset, so the two must
		// change together.
		int canvasY = top + 12;
		BrownGuiRenderer.drawRaisedPanel(canvasX - 3, canvasY - 3, CANVAS_SIZE + 6, CANVAS_SIZE + 6,
				this.getCanvasFrameColor());
		// A 1 px dark border around the 144 px cell area.
		fill(canvasX - 1, canvasY - 1, canvasX + CANVAS_SIZE + 1, canvasY + CANVAS_SIZE + 1, 0xFF232323);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				int color = PaintCanvasData.normalizeArgbColor(this.pixels[y * 16 + x]);
				// Cell (3, 2) fills from canvasX + 27, canvasY + 18 and extends 9 px further on
				// each axis.
				int x1 = canvasX + x * PIXEL_SIZE;
				int y1 = canvasY + y * PIXEL_SIZE;
				fill(x1, y1, x1 + PIXEL_SIZE, y1 + PIXEL_SIZE, color);
			}
		}
		// 17 lines per axis bound the 16 cells on both sides; the low alpha in the line colour
		// keeps the grid faint over the paint.
		for (int i = 0; i <= 16; i++) {
			int lineX = canvasX + i * PIXEL_SIZE;
			fill(lineX, canvasY, lineX + 1, canvasY + CANVAS_SIZE, 0x40101010);
		}
		for (int i = 0; i <= 16; i++) {
			int lineY = canvasY + i * PIXEL_SIZE;
			fill(canvasX, lineY, canvasX + CANVAS_SIZE, lineY + 1, 0x40101010);
		}
	}
	private void drawPalette(int x, int y, int mouseX, int mouseY) {
		for (int colorId = 0; colorId < 16; colorId++) {
			// Two rows of 8: colour id 10 gives col 2, row 1, so its swatch sits at x + 40, y +
			// 27.
			int col = colorId % 8;
			int row = colorId / 8;
			int swatchX = x + col * (SWATCH_SIZE + SWATCH_COLUMN_GAP);
			int swatchY = y + row * (SWATCH_SIZE + SWATCH_ROW_GAP);
			// Hover uses a 1 px margin that matches the drawn border, while getPaletteColorAt
			// accepts clicks within a 2 px margin.
			boolean hovered = mouseX >= swatchX - 1 && mouseX < swatchX + SWATCH_SIZE + 1 && mouseY >= swatchY - 1
					&& mouseY < swatchY + SWATCH_SIZE + 1;
			int border = colorId != this.selectedColorId && !hovered ? 0xFF000000 : 0xFFFFFFFF;
			// The remaining count is drawn 9 px above each swatch, inside the 13 px row gap.
			int remainingPixels = this.getRemainingPixels(colorId);
			this.drawPlainCenteredText(Integer.toString(remainingPixels), swatchX + SWATCH_SIZE / 2, swatchY - 9,
					TEXT_COLOR);
			fill(swatchX - 1, swatchY - 1, swatchX + SWATCH_SIZE + 1, swatchY + SWATCH_SIZE + 1, border);
			fill(swatchX, swatchY, swatchX + SWATCH_SIZE, swatchY + SWATCH_SIZE,
					PaintCanvasData.getDyeArgbColor(colorId));
			// Exhausted colours get a dark overlay; in creative painting mode canUseColor is
			// always true, so no swatch is dimmed.
			if (!this.canUseColor(colorId)) {
				fill(swatchX, swatchY, swatchX + SWATCH_SIZE, swatchY + SWATCH_SIZE, 0xAA000000);
			}
		}
	}
	private boolean paintAt(double mouseX, double mouseY) {
		int left = this.getLeft();
		int top = this.getTop();
		int canvasX = left;
		int canvasY = top + 12;
		// floorDiv keeps positions left of or above the canvas negative: an offset of -3 gives -1,
		// which fails the check, where plain division would give 0 and paint the first column.
		int pixelX = Math.floorDiv((int) mouseX - canvasX, PIXEL_SIZE);
		int pixelY = Math.floorDiv((int) mouseY - canvasY, PIXEL_SIZE);
		if (!PaintCanvasData.isValidPixel(pixelX, pixelY)) {
			return false;
		}
		// A repeat on the same cell during one press counts as handled, but it sends nothing and
		// spends no budget.
		if (pixelX == this.lastPaintX && pixelY == this.lastPaintY) {
			return true;
		}
		// With no budget left the click is still consumed, so it does not fall through to other
		// handlers, and the status line explains why.
		if (!this.eraserMode && !this.canUseColor(this.selectedColorId)) {
			this.statusText = "No pixels";
			return true;
		}
		int index = pixelY * 16 + pixelX;
		// Painting a cell that already holds exactly the selected dye colour costs nothing and
		// sends no message, though it still becomes the last painted cell.
		if (!this.eraserMode && this.pixels[index] == PaintCanvasData.getDyeArgbColor(this.selectedColorId)) {
			this.lastPaintX = pixelX;
			this.lastPaintY = pixelY;
			this.statusText = "";
			return true;
		}
		if (this.eraserMode) {
			// Erasing writes the colour of id 0 and spends no budget.
			this.pixels[index] = PaintCanvasData.getDyeArgbColor(0);
		} else {
			this.pixels[index] = PaintCanvasData.blendDyeOver(this.pixels[index], this.selectedColorId,
					this.selectedOpacityPercent);
		}
		if (!this.eraserMode && !this.isCreativePaintingMode()) {
			// The local budget drops by one at once, clamped at zero, so the counts shown change
			// before any new state arrives through setState.
			this.colorPixels[this.selectedColorId] = Math.max(0, this.getRemainingPixels(this.selectedColorId) - 1);
		}
		this.lastPaintX = pixelX;
		this.lastPaintY = pixelY;
		this.statusText = "";
		// The server receives the cell, colour id, opacity and eraser flag, not the blended colour
		// computed here.
		Asdf1234Mod.PACKET_HANDLER
				.sendToServer(new PaintingStationNetworking.PaintPixelMessage(this.stationPos, pixelX, pixelY,
						this.selectedColorId, this.selectedOpacityPercent, this.eraserMode));
		return true;
	}
	private int getPaletteColorAt(double mouseX, double mouseY) {
		int paletteX = this.getLeft() + PALETTE_X;
		int paletteY = this.getTop() + PALETTE_Y;
		for (int colorId = 0; colorId < 16; colorId++) {
			int col = colorId % 8;
			int row = colorId / 8;
			int swatchX = paletteX + col * (SWATCH_SIZE + SWATCH_COLUMN_GAP);
			int swatchY = paletteY + row * (SWATCH_SIZE + SWATCH_ROW_GAP);
			// Clicks on the 2 px margin around a swatch still select it; -1 means no swatch was
			// hit.
			if (mouseX >= swatchX - 2 && mouseX < swatchX + SWATCH_SIZE + 2 && mouseY >= swatchY - 2
					&& mouseY < swatchY + SWATCH_SIZE + 2) {
				return colorId;
			}
		}
		return -1;
	}
	private boolean canUseColor(int colorId) {
		return this.isCreativePaintingMode() || this.getRemainingPixels(colorId) > 0;
	}
	private int getRemainingPixels(int colorId) {
		// Out-of-range ids and a missing array count as zero, so callers never index outside
		// colorPixels.
		if (this.colorPixels == null || colorId < 0 || colorId >= this.colorPixels.length) {
			return 0;
		}
		return PaintCanvasData.sanitizeStoredColorPixels(this.colorPixels[colorId]);
	}
	private int getFirstAvailableColor() {
		if (this.isCreativePaintingMode()) {
			return 0;
		}
		for (int colorId = 0; colorId < 16; colorId++) {
			if (this.canUseColor(colorId)) {
				return colorId;
			}
		}
		// With no usable colour, id 0 is returned anyway; painting with it then shows the "No
		// pixels" status.
		return 0;
	}
	private boolean isCreativePaintingMode() {
		// Every link in the chain is null-checked, so this is false until minecraft and
		// field_71439_g are both set.
		return this.minecraft != null && this.minecraft.field_71439_g != null
				&& this.minecraft.field_71439_g.field_71075_bZ.field_75098_d;
	}
	private void updateButtonStates() {
		// Skipped until init has created the buttons.
		if (this.opacityButtons[0] != null && this.eraserButton != null) {
			for (int i = 0; i < OPACITY_OPTIONS.length; i++) {
				Button button = this.opacityButtons[i];
				if (button != null) {
					// The button for the current opacity is disabled to mark it as selected. All
					// opacity buttons are disabled in eraser mode, where opacity is fixed at 100.
					button.active = !this.eraserMode && OPACITY_OPTIONS[i] != this.selectedOpacityPercent;
				}
			}
			this.eraserButton.active = !this.eraserMode;
		}
	}
	private int getLeft() {
		// With width 480 this gives 240 - 120 - 27 = 93.
		return this.width / 2 - 120 + LEFT_SHIFT;
	}
	private int getTop() {
		return this.height / 2 - 78;
	}
	private int getInnerPanelColor() {
		// NEW and NEW2 share one colour; any style other than these and OLD gets the beta colour.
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
	private int getCanvasFrameColor() {
		switch (BrownGuiRenderer.getStyle()) {
		case NEW:
		case NEW2:
			return NEW_CANVAS_FRAME_COLOR;
		case OLD:
			return OLD_CANVAS_FRAME_COLOR;
		default:
			return BETA_CANVAS_FRAME_COLOR;
		}
	}
	private void drawPlainCenteredText(String text, int centerX, int y, int color) {
		float drawX = centerX - this.font.func_78256_a(text) / 2.0F;
		// In the new style the color argument is ignored: the text uses NEW_TEXT_COLOR through a
		// different font call.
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
