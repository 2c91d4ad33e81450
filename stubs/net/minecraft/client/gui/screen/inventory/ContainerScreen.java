// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.client.gui.IHasContainer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.util.text.ITextComponent;

public abstract class ContainerScreen<T extends Container> extends Screen implements IHasContainer<T> {
	private static final int SLOT_SIZE = 16;
	protected int field_146999_f = 176;
	protected int field_147000_g = 166;
	protected final T field_147002_h;
	protected final PlayerInventory field_213127_e;
	protected int field_147003_i;
	protected int field_147009_r;
	protected Slot hoveredSlot;

	public ContainerScreen(T container, PlayerInventory playerInventory, ITextComponent title) {
		super(title);
		this.field_147002_h = container;
		this.field_213127_e = playerInventory;
		this.passEvents = true;
	}

	public int getGuiLeft() {
		return field_147003_i;
	}

	public int getGuiTop() {
		return field_147009_r;
	}

	public int getXSize() {
		return field_146999_f;
	}

	@Override
	protected void init() {
		super.init();
		field_147003_i = (width - field_146999_f) / 2;
		field_147009_r = (height - field_147000_g) / 2;
	}

	@Override
	public void render(int mouseX, int mouseY, float partialTicks) {
		hoveredSlot = getSlotAt(mouseX, mouseY);
		// No slot or item is drawn here, whereas Minecraft draws each slot's item and highlights
		// the hovered slot.
		func_146976_a(partialTicks, mouseX, mouseY);
		super.render(mouseX, mouseY, partialTicks);
		func_146979_b(mouseX, mouseY);
	}

	protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

	protected void func_146979_b(int mouseX, int mouseY) {
	}

	protected void func_191948_b(int mouseX, int mouseY) {
		Slot slot = getSlotAt(mouseX, mouseY);
		if (minecraft.field_71439_g.field_71071_by.func_70445_o().func_190926_b() && slot != null && slot.func_75216_d())
			renderTooltip(slot.func_75211_c(), mouseX, mouseY);
	}

	public Slot getSlotUnderMouse() {
		return hoveredSlot;
	}

	private Slot getSlotAt(double mouseX, double mouseY) {
		for (Slot slot : field_147002_h.field_75151_b) {
			double x = mouseX - field_147003_i - slot.xPos;
			double y = mouseY - field_147009_r - slot.yPos;
			if (x >= -1 && x < SLOT_SIZE + 1 && y >= -1 && y < SLOT_SIZE + 1)
				return slot;
		}
		return null;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (super.mouseClicked(mouseX, mouseY, button))
			return true;
		Slot slot = getSlotAt(mouseX, mouseY);
		if (slot == null)
			return false;
		// Every slot that is hit is sent as a plain pickup with the pressed button, whereas
		// Minecraft also handles shift-clicks, drags, hotbar keys and clicks outside the window.
		minecraft.field_71442_b.func_187098_a(field_147002_h.field_75152_c, slot.field_75222_d, button, ClickType.PICKUP, minecraft.field_71439_g);
		return true;
	}

	@Override
	public void tick() {
		super.tick();
		if (!minecraft.field_71439_g.func_70089_S() || minecraft.field_71439_g.field_70128_L)
			minecraft.field_71439_g.func_71053_j();
	}

	@Override
	public void onClose() {
		minecraft.field_71439_g.func_71053_j();
		super.onClose();
	}

	@Override
	public void removed() {
		if (minecraft.field_71439_g != null)
			field_147002_h.func_75134_a(minecraft.field_71439_g);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public T func_212873_a_() {
		return field_147002_h;
	}
}
