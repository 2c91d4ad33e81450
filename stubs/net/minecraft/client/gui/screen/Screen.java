// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.INestedGuiEventHandler;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen extends AbstractGui implements INestedGuiEventHandler {
	private static final int KEY_ESCAPE = 256;
	protected final ITextComponent title;
	protected final List<IGuiEventListener> children = new ArrayList<>();
	protected final List<Widget> buttons = new ArrayList<>();
	protected Minecraft minecraft;
	protected FontRenderer font;
	public int width;
	public int height;
	public boolean passEvents;
	private IGuiEventListener focused;

	protected Screen(ITextComponent title) {
		this.title = title;
	}

	public void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.field_71466_p;
		this.width = width;
		this.height = height;
		Consumer<Widget> remove = button -> {
			buttons.remove(button);
			children.remove(button);
		};
		if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Pre(this, buttons, this::addButton, remove))) {
			buttons.clear();
			children.clear();
			setFocused(null);
			init();
		}
		MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, buttons, this::addButton, remove));
	}

	protected void init() {
	}

	protected <T extends Widget> T addButton(T button) {
		buttons.add(button);
		children.add(button);
		return button;
	}

	public void render(int mouseX, int mouseY, float partialTicks) {
		for (Widget button : buttons)
			button.render(mouseX, mouseY, partialTicks);
	}

	/**
	 * Draws nothing, whereas Minecraft's fills the screen with a dark gradient or the dirt
	 * background.
	 */
	public void renderBackground() {
	}

	public void renderTooltip(String text, int x, int y) {
		font.func_175063_a(text, x, y, -1);
	}

	/**
	 * Draws every line at the same point without a box, whereas Minecraft stacks them in a framed
	 * tooltip.
	 */
	public void renderTooltip(List<String> lines, int x, int y) {
		for (String line : lines)
			renderTooltip(line, x, y);
	}

	protected void renderTooltip(ItemStack stack, int x, int y) {
		renderTooltip(getTooltipFromItem(stack), x, y);
	}

	public List<String> getTooltipFromItem(ItemStack stack) {
		List<String> lines = new ArrayList<>();
		// This always uses the normal flag, whereas Minecraft picks the advanced one when advanced
		// tooltips are on.
		for (ITextComponent line : stack.func_82840_a(minecraft.field_71439_g, ITooltipFlag.TooltipFlags.NORMAL))
			lines.add(line.func_150254_d());
		return lines;
	}

	public void tick() {
	}

	public void removed() {
	}

	public ITextComponent getTitle() {
		return title;
	}

	public boolean shouldCloseOnEsc() {
		return true;
	}

	public void onClose() {
		minecraft.func_147108_a(null);
	}

	public boolean isPauseScreen() {
		return true;
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
			onClose();
			return true;
		}
		return INestedGuiEventHandler.super.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public List<? extends IGuiEventListener> children() {
		return children;
	}

	@Override
	public IGuiEventListener getFocused() {
		return focused;
	}

	@Override
	public void setFocused(IGuiEventListener focused) {
		this.focused = focused;
	}
}
