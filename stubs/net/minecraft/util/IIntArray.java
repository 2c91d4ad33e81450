// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

public interface IIntArray {
	int func_221476_a(int index);

	void func_221477_a(int index, int value);

	int func_221478_a();
}
