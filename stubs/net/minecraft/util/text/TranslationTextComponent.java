// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.text;

public class TranslationTextComponent implements ITextComponent {
	private final String key;

	/**
	 * The arguments are dropped and the key stands as the text in this stub; Minecraft translates
	 * the key and fills in the arguments.
	 */
	public TranslationTextComponent(String key, Object... args) {
		this.key = key;
	}

	public String func_150268_i() {
		return key;
	}

	@Override
	public String func_150254_d() {
		return key;
	}

	@Override
	public String toString() {
		return key;
	}
}
