/*
 * Changes bone meal behaviour on the Forge bus. Using it on field_150349_c or field_196554_aH is
 * cancelled outright. On field_196658_i with air above, growCustomGrass scatters plants on server
 * worlds, and the event result is set to ALLOW on every side so that vanilla growth does not run.
 */
package elnovik.init;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaBonemealTuning {
  /**
   * Default block states, computed once and placed by growCustomGrass.
   */
  private static final BlockState SHORT_GRASS = Blocks.field_150349_c.func_176223_P();
  private static final BlockState POPPY = Blocks.field_196606_bd.func_176223_P();
  private static final BlockState DANDELION = Blocks.field_196605_bc.func_176223_P();

  private VanillaBonemealTuning() {}

  @SubscribeEvent
  public static void onBonemeal(BonemealEvent event) {
    BlockState clickedState = event.getBlock();
    Block clickedBlock = clickedState.func_177230_c();
    // Cancelling stops this bone meal use entirely, and the method returns without any growth.
    if (clickedBlock == Blocks.field_150349_c || clickedBlock == Blocks.field_196554_aH) {
      event.setCanceled(true);
      return;
    }

    if (clickedBlock != Blocks.field_196658_i) {
      return;
    }

    World world = event.getWorld();
    BlockPos pos = event.getPos();
    BlockPos above = pos.func_177984_a();
    // A non-air block above leaves the event untouched, so vanilla handling applies.
    if (!world.func_180495_p(above).isAir(world, above)) {
      return;
    }

    if (world instanceof ServerWorld) {
      growCustomGrass((ServerWorld)world, pos);
    }

    // ALLOW is set even when the world is not a ServerWorld and nothing was grown there.
    event.setResult(Event.Result.ALLOW);
  }

  private static void growCustomGrass(ServerWorld world, BlockPos grassBlockPos) {
    Random random = world.field_73012_v;
    BlockPos origin = grassBlockPos.func_177984_a();

    // 128 attempts; attempt i takes i/16 random steps, so attempts 0 to 15 target the origin
    // itself and attempts 112 to 127 walk 7 steps. Each step moves x and z by -1 to 1, and y by
    // (-1..1)*(0..2)/2, which Java truncates to -1, 0 or 1.
    for (int i = 0; i < 128; i++) {
      BlockPos targetPos = origin;
      boolean validPath = true;

      for (int step = 0; step < i / 16; step++) {
        targetPos = targetPos.func_177982_a(
            random.nextInt(3) - 1,
            (random.nextInt(3) - 1) * random.nextInt(3) / 2,
            random.nextInt(3) - 1);

        // The walk stops if the block under the new position is not field_196658_i or if the new
        // position passes func_224756_o.
        if (world.func_180495_p(targetPos.func_177977_b()).func_177230_c() != Blocks.field_196658_i
            || world.func_180495_p(targetPos).func_224756_o(world, targetPos)) {
          validPath = false;
          break;
        }
      }

      // An aborted walk or a target failing func_175623_d skips this attempt without placing
      // anything.
      if (!validPath || !world.func_175623_d(targetPos)) {
        continue;
      }

      // One attempt in 16 picks a flower, split evenly between POPPY and DANDELION; otherwise
      // SHORT_GRASS is chosen.
      BlockState plantToPlace = random.nextInt(16) == 0
          ? (random.nextBoolean() ? POPPY : DANDELION)
          : SHORT_GRASS;

      // The plant is placed only where its state's func_196955_c check allows it, using flag 3.
      if (plantToPlace.func_196955_c(world, targetPos)) {
        world.func_180501_a(targetPos, plantToPlace, 3);
      }
    }
  }
}
