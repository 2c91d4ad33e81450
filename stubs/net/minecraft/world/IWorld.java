// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.WorldInfo;

public interface IWorld extends IEntityReader, IWorldReader, IWorldWriter {
	/** The sun's place in its turn as a share of a turn, 0 at noon. */
	default float func_72826_c(float partialTicks) {
		// Minecraft eases this angle with a cosine; this stub keeps it linear.
		float angle = ((func_72912_H().getDayTime() % 24000L) + partialTicks) / 24000.0F - 0.25F;
		return angle < 0.0F ? angle + 1.0F : angle;
	}

	World func_201672_e();

	WorldInfo func_72912_H();

	DifficultyInstance func_175649_E(BlockPos pos);

	default Difficulty func_175659_aa() {
		return func_72912_H().getDifficulty();
	}

	default long func_72905_C() {
		return func_72912_H().getSeed();
	}

	void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch);

	void func_217379_c(int type, BlockPos pos, int data);
}
