// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

public class PlayerAdvancements {
	private final Map<Advancement, Set<String>> obtained = new HashMap<>();

	public PlayerAdvancements(MinecraftServer server, ServerPlayerEntity player) {
	}

	public boolean func_192750_a(Advancement advancement, String criterion) {
		return advancement.getCriteria().contains(criterion) && obtained.computeIfAbsent(advancement, key -> new HashSet<>()).add(criterion);
	}

	public boolean isDone(Advancement advancement) {
		return obtained.getOrDefault(advancement, new HashSet<>()).containsAll(advancement.getCriteria());
	}
}
