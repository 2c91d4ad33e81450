// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.widget.list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.INestedGuiEventHandler;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.settings.AbstractOption;

/** The settings screens' list of rows, each of one or two option widgets. */
public class OptionsRowList implements INestedGuiEventHandler {
	private final List<OptionsRowList.Row> rows = new ArrayList<>();
	private final GameSettings settings;
	private final int width;
	private final int top;
	private final int itemHeight;
	private IGuiEventListener focused;

	/**
	 * The height and bottom are ignored in this stub, and the list never scrolls; in Minecraft
	 * this is a scrolling list widget that uses them to bound its visible area.
	 */
	public OptionsRowList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
		this.settings = minecraft.field_71474_y;
		this.width = width;
		this.top = top;
		this.itemHeight = itemHeight;
	}

	public void func_214334_a(AbstractOption left, AbstractOption right) {
		int y = top + rows.size() * itemHeight;
		List<Widget> widgets = new ArrayList<>();
		widgets.add(left.func_216586_a(settings, width / 2 - 155, y, 150));
		if (right != null)
			widgets.add(right.func_216586_a(settings, width / 2 - 155 + 160, y, 150));
		rows.add(new OptionsRowList.Row(widgets));
	}

	@Override
	public List<OptionsRowList.Row> children() {
		return rows;
	}

	@Override
	public IGuiEventListener getFocused() {
		return focused;
	}

	@Override
	public void setFocused(IGuiEventListener focused) {
		this.focused = focused;
	}

	public static class Row implements INestedGuiEventHandler {
		private final List<Widget> widgets;
		private IGuiEventListener focused;

		private Row(List<Widget> widgets) {
			this.widgets = Collections.unmodifiableList(widgets);
		}

		@Override
		public List<? extends IGuiEventListener> children() {
			return widgets;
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
}
