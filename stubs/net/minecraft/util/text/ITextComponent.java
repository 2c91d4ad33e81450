// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.text;

public interface ITextComponent {
	String func_150254_d();

	default String getString() {
		return func_150254_d();
	}

	/** The colour or style is not kept: drawing is a no-op. */
	default ITextComponent func_211708_a(TextFormatting format) {
		return this;
	}
}
