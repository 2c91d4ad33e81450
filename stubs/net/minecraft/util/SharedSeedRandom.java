// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import java.util.Random;

public class SharedSeedRandom extends Random {
	public long func_202424_a(long worldSeed, int x, int z) {
		setSeed(worldSeed);
		long a = nextLong() | 1L;
		long b = nextLong() | 1L;
		long seed = (long) x * a + (long) z * b ^ worldSeed;
		setSeed(seed);
		return seed;
	}

	public long func_202426_b(long decorationSeed, int index, int stage) {
		long seed = decorationSeed + index + 10000L * stage;
		setSeed(seed);
		return seed;
	}
}
