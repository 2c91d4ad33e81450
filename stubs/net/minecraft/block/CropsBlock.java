// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;

public class CropsBlock extends Block {
	private static final IntegerProperty AGE = IntegerProperty.func_177719_a("age", 0, 7);

	protected CropsBlock(Block.Properties properties) {
		super(properties);
	}

	private int getMaxAge() {
		return 7;
	}

	public boolean func_185525_y(BlockState state) {
		return state.func_177229_b(AGE) >= getMaxAge();
	}

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(AGE);
	}
}
