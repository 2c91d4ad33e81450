// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

public class DifficultyInstance {
	/**
	 * Every argument is ignored in this stub; Minecraft works out a local difficulty from them.
	 */
	public DifficultyInstance(Difficulty worldDifficulty, long worldTime, long chunkInhabitedTime, float moonPhaseFactor) {
	}
}
