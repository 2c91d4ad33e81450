// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import net.minecraft.state.EnumProperty;
import net.minecraft.state.IProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.RailShape;

public class RailBlock extends AbstractRailBlock {
	public static final EnumProperty<RailShape> field_176565_b = EnumProperty.func_177709_a("shape", RailShape.class);

	public RailBlock(Block.Properties properties) {
		// No default set; the game's is NORTH_SOUTH.
		super(properties);
	}

	@Override
	public IProperty<RailShape> getShapeProperty() {
		return field_176565_b;
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(field_176565_b);
	}
}
