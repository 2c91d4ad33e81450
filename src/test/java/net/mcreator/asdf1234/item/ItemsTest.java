/*
 * Tests two of the mod's items through server-side use and break calls by a freshly joined player.
 * Each spawn egg, looked up in the item registry under the asdf1234 namespace, must put one mob on
 * the block it is used on and use up one egg. The sickle must take one point of damage for each
 * crop it breaks. Each test restores the blocks, removes what was spawned or dropped, logs the
 * player out and ticks the host.
 */
package net.mcreator.asdf1234.item;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.entity.StoneGolemEntity;
import net.mcreator.asdf1234.entity.TraderEntity;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemsTest {
	@Test
	public void theSpawnEggsSpawnTheirMobOnTheBlockTheyAreUsedOn() {
		ServerPlayerEntity player = StartedMod.joinPlayer("EggUser");
		ServerWorld world = player.func_71121_q();
		BlockPos ground = new BlockPos(6600, 163, 6600);
		try {
			world.func_180501_a(ground, Blocks.field_150348_b.func_176223_P(), 3);
			// Both egg types are used on the same stone block, and each pass removes its mob at
			// the end.
			for (Class<? extends Entity> type : new Class[]{StoneGolemEntity.CustomEntity.class, TraderEntity.CustomEntity.class}) {
				String egg = type == TraderEntity.CustomEntity.class ? "trader_spawn_egg" : "stone_golem_spawn_egg";
				ItemStack eggs = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("asdf1234", egg)), 2);
				player.func_184611_a(Hand.MAIN_HAND, eggs);
				// The hit point, (6600.5, 164.0, 6600.5), is the centre of ground's upper face,
				// and the mob is then looked for in the box of ground.func_177984_a().
				player.interactionManager.processRightClickBlock(player, world, eggs, Hand.MAIN_HAND,
						new BlockRayTraceResult(new Vec3d(6600.5D, 164.0D, 6600.5D), Direction.UP, ground, false));
				List<? extends Entity> spawned = world.func_217357_a(type, new AxisAlignedBB(ground.func_177984_a()));
				// The egg name is the failure message, so a failure shows which egg failed.
				assertEquals(egg, 1, spawned.size());
				assertEquals(1, eggs.func_190916_E());
				spawned.forEach(Entity::func_70106_y);
			}
		} finally {
			world.func_180501_a(ground, Blocks.field_150350_a.func_176223_P(), 3);
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
			StartedMod.host().tick();
		}
	}

	@Test
	public void theSickleWearsByOneForEachCropItBreaks() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Reaper");
		ServerWorld world = player.func_71121_q();
		BlockPos crop = new BlockPos(6700, 164, 6700);
		// The same stack stays in the hand for both passes, so its damage adds up: 1 after the
		// first crop and 2 after the second.
		ItemStack sickle = new ItemStack(SickleItem.block);
		try {
			player.func_184611_a(Hand.MAIN_HAND, sickle);
			for (int broken = 1; broken <= 2; broken++) {
				world.func_180501_a(crop, Blocks.field_150388_bm.func_176223_P(), 3);
				player.interactionManager.func_180237_b(crop);
				assertEquals(broken, sickle.func_77952_i());
			}
		} finally {
			// The 2-block box around the crop catches whatever the breaks dropped.
			world.func_175647_a(Entity.class, new AxisAlignedBB(crop).func_186662_g(2.0D), entity -> !(entity instanceof ServerPlayerEntity)).forEach(Entity::func_70106_y);
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
			StartedMod.host().tick();
		}
	}
}
