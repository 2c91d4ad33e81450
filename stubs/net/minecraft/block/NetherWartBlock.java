// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;

public class NetherWartBlock extends Block {
	public static final IntegerProperty field_176486_a = IntegerProperty.func_177719_a("age", 0, 3);

	protected NetherWartBlock(Block.Properties properties) {
		super(properties);
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(field_176486_a);
	}
}
