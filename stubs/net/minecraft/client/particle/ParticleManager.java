// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/** The client's particles, a queue for each render type; they are drawn render type by render type in the map's order. */
public class ParticleManager {
	private final Map<IParticleRenderType, Queue<Particle>> byType = new IdentityHashMap<>();

	/** The render types in the order they are drawn. */
	public List<IParticleRenderType> drawOrder() {
		return new ArrayList<>(byType.keySet());
	}
}
