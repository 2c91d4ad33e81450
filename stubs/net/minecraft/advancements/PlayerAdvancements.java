// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TranslationTextComponent;

public class PlayerAdvancements {
	private final Map<Advancement, Set<String>> obtained = new HashMap<>();
	private final MinecraftServer server;
	private final ServerPlayerEntity player;

	public PlayerAdvancements(MinecraftServer server, ServerPlayerEntity player) {
		this.server = server;
		this.player = player;
	}

	/** Grants a criterion; the advancement it completes is announced to every player when its display says so. */
	public boolean func_192750_a(Advancement advancement, String criterion) {
		boolean wasDone = isDone(advancement);
		if (!advancement.getCriteria().contains(criterion) || !obtained.computeIfAbsent(advancement, key -> new HashSet<>()).add(criterion))
			return false;
		// The announceAdvancements game rule is not checked here, unlike the game.
		if (!wasDone && isDone(advancement) && advancement.announcesToChat())
			server.func_184103_al().sendMessage(new TranslationTextComponent("chat.type.advancement." + advancement.getFrame(), player.func_145748_c_(), advancement.getTitle()));
		return true;
	}

	public boolean isDone(Advancement advancement) {
		return obtained.getOrDefault(advancement, new HashSet<>()).containsAll(advancement.getCriteria());
	}
}
