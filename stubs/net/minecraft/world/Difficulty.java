// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

public enum Difficulty {
	PEACEFUL(0, "peaceful"), EASY(1, "easy"), NORMAL(2, "normal"), HARD(3, "hard");

	private static final Difficulty[] BY_ID = values();
	private final int id;
	private final String name;

	Difficulty(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int func_151525_a() {
		return id;
	}

	public String func_151526_b() {
		return "options.difficulty." + name;
	}

	public static Difficulty func_151523_a(int id) {
		return BY_ID[id % BY_ID.length];
	}
}
