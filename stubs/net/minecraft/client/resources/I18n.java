// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.resources;

public class I18n {
	/**
	 * Returns the key untranslated and ignores the parameters; vanilla translates and formats.
	 */
	public static String func_135052_a(String key, Object... parameters) {
		return key;
	}
}
