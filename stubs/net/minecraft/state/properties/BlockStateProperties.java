// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.state.properties;

import net.minecraft.state.BooleanProperty;
import net.minecraft.state.EnumProperty;

public class BlockStateProperties {
	public static final BooleanProperty field_208192_s = BooleanProperty.func_177716_a("occupied");
	public static final BooleanProperty field_208196_w = BooleanProperty.func_177716_a("snowy");
	public static final EnumProperty<BedPart> field_208139_an = EnumProperty.func_177709_a("part", BedPart.class);
	public static final EnumProperty<DoubleBlockHalf> field_208163_P = EnumProperty.func_177709_a("half", DoubleBlockHalf.class);
}
