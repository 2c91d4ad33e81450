// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.client;

import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.world.Difficulty;

public class CSetDifficultyPacket implements IPacket<ServerPlayNetHandler> {
	private final Difficulty difficulty;

	public CSetDifficultyPacket(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	@Override
	public void processPacket(ServerPlayNetHandler handler) {
		handler.processSetDifficulty(this);
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}
}
