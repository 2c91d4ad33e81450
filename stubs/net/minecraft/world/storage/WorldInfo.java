// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.storage;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.WorldType;

public class WorldInfo {
	private final long seed;
	private final WorldType generator;
	private final GameRules gameRules = new GameRules();
	private long gameTime;
	private long dayTime;
	private boolean raining;
	private boolean thundering;
	private Difficulty difficulty = Difficulty.NORMAL;
	private boolean difficultyLocked;
	private int spawnX;
	private int spawnY = 64;
	private int spawnZ;

	public WorldInfo(long seed, WorldType generator) {
		this.seed = seed;
		this.generator = generator;
	}

	public WorldType func_76067_t() {
		return generator;
	}

	/**
	 * Always false in this stub, where Minecraft's WorldInfo returns the flag saved with the
	 * world.
	 */
	public boolean func_76093_s() {
		return false;
	}

	/**
	 * Always true in this stub, not the saved flag that Minecraft's WorldInfo returns.
	 */
	public boolean func_76089_r() {
		return true;
	}

	public long getSeed() {
		return seed;
	}

	public GameRules getGameRulesInstance() {
		return gameRules;
	}

	public long getGameTime() {
		return gameTime;
	}

	public void setGameTime(long gameTime) {
		this.gameTime = gameTime;
	}

	public long getDayTime() {
		return dayTime;
	}

	public void setDayTime(long dayTime) {
		this.dayTime = dayTime;
	}

	public boolean isRaining() {
		return raining;
	}

	public void func_76084_b(boolean raining) {
		this.raining = raining;
	}

	/**
	 * Ignored in this stub, like the two timer setters below; Minecraft's WorldInfo keeps each
	 * timer.
	 */
	public void func_76080_g(int rainTime) {
	}

	public boolean isThundering() {
		return thundering;
	}

	public void func_76069_a(boolean thundering) {
		this.thundering = thundering;
	}

	public void func_76090_f(int thunderTime) {
	}

	public void func_176142_i(int clearWeatherTime) {
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public boolean isDifficultyLocked() {
		return difficultyLocked;
	}

	public void setDifficultyLocked(boolean locked) {
		this.difficultyLocked = locked;
	}

	public int func_76079_c() {
		return spawnX;
	}

	public int func_76075_d() {
		return spawnY;
	}

	public int func_76074_e() {
		return spawnZ;
	}

	public void setSpawn(BlockPos pos) {
		spawnX = pos.func_177958_n();
		spawnY = pos.func_177956_o();
		spawnZ = pos.func_177952_p();
	}
}
