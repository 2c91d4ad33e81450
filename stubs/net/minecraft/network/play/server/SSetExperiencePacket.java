// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.IPacket;

/** The player's experience as the server has it: the share of the bar, the total points and the level. */
public class SSetExperiencePacket implements IPacket<ClientPlayNetHandler> {
	private final float experienceBar;
	private final int totalExperience;
	private final int level;

	public SSetExperiencePacket(float experienceBar, int totalExperience, int level) {
		this.experienceBar = experienceBar;
		this.totalExperience = totalExperience;
		this.level = level;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft == null || minecraft.field_71439_g == null)
			return;
		minecraft.field_71439_g.field_71106_cc = experienceBar;
		minecraft.field_71439_g.experienceTotal = totalExperience;
		minecraft.field_71439_g.field_71068_ca = level;
	}
}
