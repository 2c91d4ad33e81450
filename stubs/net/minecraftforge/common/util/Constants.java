// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.common.util;

public class Constants {
	public static class NBT {
		public static final int TAG_LONG = 4;
		public static final int TAG_DOUBLE = 6;
		public static final int TAG_STRING = 8;
		public static final int TAG_COMPOUND = 10;
	}
}
