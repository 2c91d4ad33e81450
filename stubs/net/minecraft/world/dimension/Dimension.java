// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.dimension;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.Vector3f;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraftforge.client.IRenderHandler;

public abstract class Dimension {
	public static final float[] field_111203_a = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};
	protected final World world;
	private final DimensionType type;
	private IRenderHandler skyRenderer;
	private IRenderHandler cloudRenderer;
	private IRenderHandler weatherRenderer;

	public Dimension(World world, DimensionType type) {
		this.world = world;
		this.type = type;
	}

	public World getWorld() {
		return world;
	}

	/** The brightness of a light level, 0 to 15: the dimension's light table. */
	public float func_227174_a_(int lightLevel) {
		// Zero ambient light always, so the nether's table matches the overworld's, unlike the
		// game.
		float dark = 1.0F - lightLevel / 15.0F;
		return (1.0F - dark) / (dark * 3.0F + 1.0F);
	}

	/** Forge's hook into each lightmap texel's colour, before gamma; vanilla's dimensions leave it. */
	public void getLightmapColors(float partialTicks, float sunBrightness, float blockLight, float skyLight, Vector3f colors) {
	}

	public int func_76559_b(long dayTime) {
		return (int) (dayTime / 24000L % 8L + 8L) % 8;
	}

	@Nullable
	public IRenderHandler getSkyRenderer() {
		return skyRenderer;
	}

	public void setSkyRenderer(IRenderHandler renderer) {
		skyRenderer = renderer;
	}

	@Nullable
	public IRenderHandler getCloudRenderer() {
		return cloudRenderer;
	}

	public void setCloudRenderer(IRenderHandler renderer) {
		cloudRenderer = renderer;
	}

	@Nullable
	public IRenderHandler getWeatherRenderer() {
		return weatherRenderer;
	}

	public void setWeatherRenderer(IRenderHandler renderer) {
		weatherRenderer = renderer;
	}

	public DimensionType func_186058_p() {
		return type;
	}

	/** The stand-in has no generator of its own for the nether and the end: their chunks load empty. */
	@Nullable
	public ChunkGenerator<?> func_186060_c() {
		return null;
	}

	public boolean isDaytime(long dayTime) {
		// Always false here, unlike Forge.
		return false;
	}
}
