/*
 * Rebuilds the particle manager's per-render-type map as a LinkedHashMap, so iterating it visits
 * render types in a fixed sequence. At the end of each client tick it reads the manager in
 * field_71452_i. It rebuilds the map through reflection when that manager is a different object
 * from the last one patched, or when its map is no longer a LinkedHashMap.
 */
package beta.client;

import com.google.common.collect.EvictingQueue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaParticleRenderOrderFix {
    /**
     * Resolved once when the class loads, so a missing Map field makes class initialization fail
     * before any tick handler runs.
     */
    private static final Field PARTICLE_MANAGER_BY_TYPE_FIELD = findParticleManagerByTypeField();
    /**
     * This list decides the order the rebuilt map iterates in, not the field names: field_217604_d
     * is placed before field_217603_c.
     */
    private static final List<IParticleRenderType> RENDER_ORDER = Arrays.asList(
            IParticleRenderType.field_217601_a,
            IParticleRenderType.field_217602_b,
            IParticleRenderType.field_217604_d,
            IParticleRenderType.field_217603_c,
            IParticleRenderType.field_217605_e
    );
    /**
     * Compared by identity, so a new ParticleManager instance triggers a fresh rebuild; cleared
     * when there is no manager, so the next one found is rebuilt.
     */
    private static ParticleManager patchedManager;

    private BetaParticleRenderOrderFix() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        ParticleManager particleManager = minecraft.field_71452_i;
        if (particleManager == null) {
            patchedManager = null;
            return;
        }

        // Rebuild when the manager has changed or something replaced its map; otherwise each tick
        // costs one reflective read.
        if (particleManager != patchedManager || !isOrderedMap(particleManager)) {
            installDeterministicRenderOrder(particleManager);
        }
    }

    // The first Map-typed field declared on ParticleManager is taken as the per-render-type particle map.
    private static Field findParticleManagerByTypeField() {
        for (Field field : ParticleManager.class.getDeclaredFields()) {
            if (Map.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return field;
            }
        }

        throw new IllegalStateException("Failed to find ParticleManager byType field");
    }

    private static boolean isOrderedMap(ParticleManager particleManager) {
        try {
            return PARTICLE_MANAGER_BY_TYPE_FIELD.get(particleManager) instanceof LinkedHashMap;
        } catch (IllegalAccessException exception) {
            throw new RuntimeException("Failed to inspect particle render order map", exception);
        }
    }

    private static void installDeterministicRenderOrder(ParticleManager particleManager) {
        try {
            Map<IParticleRenderType, Queue<Particle>> current =
                    (Map<IParticleRenderType, Queue<Particle>>) PARTICLE_MANAGER_BY_TYPE_FIELD.get(particleManager);
            LinkedHashMap<IParticleRenderType, Queue<Particle>> ordered = new LinkedHashMap<>();

            // Listed types absent from the old map get a new EvictingQueue capped at 16384, which
            // drops its oldest element when full.
            for (IParticleRenderType type : RENDER_ORDER) {
                Queue<Particle> queue = current.get(type);
                ordered.put(type, queue != null ? queue : EvictingQueue.create(16384));
            }

            // Types outside RENDER_ORDER follow the five fixed ones and keep their old relative
            // order, so their queued particles are not lost in the swap.
            for (Map.Entry<IParticleRenderType, Queue<Particle>> entry : current.entrySet()) {
                if (!ordered.containsKey(entry.getKey())) {
                    ordered.put(entry.getKey(), entry.getValue());
                }
            }

            PARTICLE_MANAGER_BY_TYPE_FIELD.set(particleManager, ordered);
            patchedManager = particleManager;
        } catch (IllegalAccessException exception) {
            throw new RuntimeException("Failed to install deterministic particle render order", exception);
        }
    }
}
