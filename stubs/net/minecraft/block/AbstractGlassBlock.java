// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

public abstract class AbstractGlassBlock extends Block {
	protected AbstractGlassBlock(Block.Properties properties) {
		super(properties);
	}
}
