// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import net.minecraft.state.BooleanProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.IProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.RailShape;

/** The powered and the activator rail: straight shapes only, powered or not. */
public class PoweredRailBlock extends AbstractRailBlock {
	public static final EnumProperty<RailShape> SHAPE = EnumProperty.func_177708_a("shape", RailShape.class,
			shape -> shape != RailShape.NORTH_EAST && shape != RailShape.NORTH_WEST && shape != RailShape.SOUTH_EAST && shape != RailShape.SOUTH_WEST);
	public static final BooleanProperty field_176569_M = BooleanProperty.func_177716_a("powered");
	private final boolean isActivator;

	public PoweredRailBlock(Block.Properties properties, boolean isActivator) {
		super(properties);
		this.isActivator = isActivator;
		// Only POWERED is set; the game also starts SHAPE at NORTH_SOUTH.
		func_180632_j(func_176223_P().func_206870_a(field_176569_M, false));
	}

	public boolean isActivatorRail() {
		return isActivator;
	}

	@Override
	public IProperty<RailShape> getShapeProperty() {
		return SHAPE;
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(SHAPE, field_176569_M);
	}
}
