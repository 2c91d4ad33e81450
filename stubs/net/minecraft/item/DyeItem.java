// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import java.util.EnumMap;
import java.util.Map;

public class DyeItem extends Item {
	private static final Map<DyeColor, DyeItem> COLOR_DYE_ITEM_MAP = new EnumMap<>(DyeColor.class);
	private final DyeColor color;

	public DyeItem(DyeColor color, Item.Properties properties) {
		super(properties);
		this.color = color;
		COLOR_DYE_ITEM_MAP.put(color, this);
	}

	public static DyeItem func_195961_a(DyeColor color) {
		return COLOR_DYE_ITEM_MAP.get(color);
	}

	public DyeColor getDyeColor() {
		return color;
	}
}
