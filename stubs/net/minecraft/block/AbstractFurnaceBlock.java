// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;

public abstract class AbstractFurnaceBlock extends Block {
	public static final DirectionProperty field_220090_a = HorizontalBlock.field_185512_D;
	public static final BooleanProperty field_220091_b = BooleanProperty.func_177716_a("lit");

	protected AbstractFurnaceBlock(Block.Properties properties) {
		super(properties);
		func_180632_j(func_176223_P().func_206870_a(field_220091_b, false));
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(field_220090_a, field_220091_b);
	}
}
