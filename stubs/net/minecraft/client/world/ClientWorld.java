// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.network.IPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class ClientWorld extends World {
	private final List<AbstractClientPlayerEntity> players = new ArrayList<>();

	/** A client's world of the level's world type, as the server tells a joining client. */
	public ClientWorld(DimensionType dimensionType, WorldType worldType) {
		super(new WorldInfo(0L, worldType), dimensionType, true);
	}

	/** The biomes the server sends with its chunks: those of the running server's world of this dimension. */
	@Override
	protected Biome noiseBiome(int quartX, int quartY, int quartZ) {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null)
			return super.noiseBiome(quartX, quartY, quartZ);
		return server.func_71218_a(field_73011_w.func_186058_p()).func_226691_t_(new BlockPos(quartX << 2, quartY << 2, quartZ << 2));
	}

	/** The sky's colour over a position; the stand-in's biomes share vanilla's temperate sky. */
	public Vec3d func_228318_a_(BlockPos pos, float partialTicks) {
		return new Vec3d(0x78 / 255.0D, 0xA7 / 255.0D, 1.0D);
	}

	/** How brightly the sun lights the world at its time of day: fully by day, a fifth of that at night. */
	public float getSunBrightness(float partialTicks) {
		// Noon (angle 0) gives 1.0 and midnight (0.5) gives 0.2; vanilla also dims this for rain
		// and thunder.
		float daylight = MathHelper.func_76131_a(MathHelper.func_76134_b(func_72826_c(partialTicks) * ((float) Math.PI * 2.0F)) * 2.0F + 0.2F, 0.0F, 1.0F);
		return daylight * 0.8F + 0.2F;
	}

	/** Ticks left of a lightning flash; the stand-in's sky has none. */
	public int func_228332_n_() {
		return 0;
	}

	@Override
	public RecipeManager func_199532_z() {
		return Minecraft.func_71410_x().func_147114_u().func_199526_e();
	}

	@Override
	public List<AbstractClientPlayerEntity> func_217369_A() {
		return players;
	}

	@Override
	public boolean func_217376_c(Entity entity) {
		if (!super.func_217376_c(entity))
			return false;
		if (entity instanceof AbstractClientPlayerEntity)
			players.add((AbstractClientPlayerEntity) entity);
		return true;
	}

	@Override
	public void func_184135_a(IPacket<?> packet) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft != null && minecraft.func_147114_u() != null)
			minecraft.func_147114_u().func_147297_a(packet);
	}
}
