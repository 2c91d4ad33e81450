package beta.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.util.Util;

/**
 * Custom-glint texture matrix setup.
 *
 * <p>The scroll offset is derived from the millisecond clock, so the effect
 * does not depend on the framerate.</p>
 */
public final class BetaGlintPatch {

    private BetaGlintPatch() {
    }

    public static void setupCustomGlintTexturing(float scale) {
        // 5890 = GL_TEXTURE, 5888 = GL_MODELVIEW
        RenderSystem.matrixMode(5890);
        // The pushed texture matrix stays on the stack. The mode ends as 5888, so the caller must
        // select 5890 again to pop it.
        RenderSystem.pushMatrix();
        RenderSystem.loadIdentity();

        // Scroll phase cycles every 25000 units of the scaled clock.
        long glintTime = Util.func_211177_b() * 8L;
        // Times 8 modulo 25000 gives a 3125 ms period. For example, 1000 ms gives 8000 and phase
        // 0.32.
        float phase = (float) (glintTime % 25000L) / 25000.0F;

        RenderSystem.translatef(phase, phase, 0.0F);
        RenderSystem.scalef(scale, scale, scale);
        RenderSystem.matrixMode(5888);
    }
}
