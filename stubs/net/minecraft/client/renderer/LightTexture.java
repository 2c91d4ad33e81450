// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.dimension.Dimension;

/**
 * The lightmap: a colour for each pair of sky and block light levels, worked out again when the client world's dimension or
 * time changed. Each texel is the block light's grey plus the sky's colour at the sun's brightness, both through the
 * dimension's light table, then as the dimension's getLightmapColors leaves it.
 */
public class LightTexture {
	private final Vector3f[] texels = new Vector3f[256];
	private Dimension dimension;
	private long dayTime;
	private float partialTicks;

	public void updateLightmap(float partialTicks) {
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		if (world == null || world.field_73011_w == dimension && world.func_72820_D() == dayTime && partialTicks == this.partialTicks)
			return;
		dimension = world.field_73011_w;
		dayTime = world.func_72820_D();
		this.partialTicks = partialTicks;
		float sun = world.getSunBrightness(partialTicks);
		Vector3f skyColor = new Vector3f(sun, sun, 1.0F);
		skyColor.func_229190_a_(new Vector3f(1.0F, 1.0F, 1.0F), 0.35F);
		for (int sky = 0; sky < 16; sky++) {
			float skyLight = dimension.func_227174_a_(sky) * sun;
			for (int block = 0; block < 16; block++) {
				// No torch flicker or warm tint here, and below no gamma or night vision, unlike
				// Minecraft.
				float blockLight = dimension.func_227174_a_(block);
				Vector3f colors = new Vector3f(skyColor.func_195899_a() * skyLight + blockLight, skyColor.func_195900_b() * skyLight + blockLight,
						skyColor.func_195902_c() * skyLight + blockLight);
				dimension.getLightmapColors(partialTicks, sun, blockLight, skyLight, colors);
				colors.func_195905_a(MathHelper.func_76131_a(colors.func_195899_a(), 0.0F, 1.0F), MathHelper.func_76131_a(colors.func_195900_b(), 0.0F, 1.0F),
						MathHelper.func_76131_a(colors.func_195902_c(), 0.0F, 1.0F));
				texels[sky << 4 | block] = colors;
			}
		}
	}

	public Vector3f getTexel(int skyLight, int blockLight) {
		return texels[skyLight << 4 | blockLight];
	}
}
