/*
 * Removes beehive decorators from the tree configs in DefaultBiomeFeatures and takes over growth
 * of two sapling blocks so those trees are also placed without them. onCommonSetup runs on the mod
 * bus and queues register. register subscribes the single instance to the Forge bus once, then
 * patches every static BaseTreeFeatureConfig field through reflection. onSaplingGrowTree denies
 * vanilla growth for the two saplings and places the tree itself, putting the sapling back when
 * placement fails. The reflective Field handles are looked up lazily and cached in static fields.
 */
package elnovik.init;

import beta.worldgen.BetaTreeGenerator;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.DefaultBiomeFeatures;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.BaseTreeFeatureConfig;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.TreeFeatureConfig;
import net.minecraft.world.gen.treedecorator.BeehiveTreeDecorator;
import net.minecraft.world.gen.treedecorator.TreeDecorator;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.SaplingGrowTreeEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DeferredWorkQueue;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VanillaBeeNestGrowthDisabler {
  /**
   * The only instance; onSaplingGrowTree is an instance method, so this object is what gets
   * registered on the Forge event bus.
   */
  private static final VanillaBeeNestGrowthDisabler INSTANCE = new VanillaBeeNestGrowthDisabler();

  /**
   * Reflective handles, resolved on first use and then reused.
   */
  private static Field modifiersField;
  private static Field decoratorsField;
  /**
   * installed is set only after a full patch pass; registered is set before the bus registration
   * so a second call never registers twice.
   */
  private static boolean installed;
  private static boolean registered;

  private VanillaBeeNestGrowthDisabler() {}

  @SubscribeEvent
  public static void onCommonSetup(final FMLCommonSetupEvent event) {
    // register is not called directly here; it is queued on Forge's DeferredWorkQueue to run
    // later.
    DeferredWorkQueue.runLater(VanillaBeeNestGrowthDisabler::register);
  }

  public static void register() {
    if (!registered) {
      registered = true;
      MinecraftForge.EVENT_BUS.register(INSTANCE);
    }

    // A pass that threw never set installed, so calling register again retries the whole patch.
    if (installed) {
      return;
    }

    try {
      int patchedConfigs = 0;
      // Only static fields whose declared type is BaseTreeFeatureConfig or a subtype are
      // considered; instance fields and other types are skipped.
      for (Field field : DefaultBiomeFeatures.class.getDeclaredFields()) {
        if (!Modifier.isStatic(field.getModifiers())
            || !BaseTreeFeatureConfig.class.isAssignableFrom(field.getType())) {
          continue;
        }

        field.setAccessible(true);
        // A static field can be read with a null target; a null value fails the instanceof check
        // and is skipped.
        Object currentValue = field.get(null);
        if (!(currentValue instanceof BaseTreeFeatureConfig)) {
          continue;
        }

        BaseTreeFeatureConfig originalConfig = (BaseTreeFeatureConfig)currentValue;
        // Configs with no beehive decorator are left alone and not counted in the logged total.
        if (!hasBeehiveDecorator(originalConfig.field_227370_o_)) {
          continue;
        }

        // The config object is patched in place, so any code holding a reference to it sees the
        // shorter list.
        removeBeehiveDecorators(originalConfig);
        patchedConfigs++;
      }

      installed = true;
      Asdf1234Mod.LOGGER.info("Removed bee nest decorators from {} vanilla tree configs.",
          Integer.valueOf(patchedConfigs));
    }
    catch (Exception exception) {
      // Any reflective failure, including the IllegalStateException from the field lookups, is
      // logged here and never rethrown.
      Asdf1234Mod.LOGGER.error("Failed to disable vanilla bee nest generation at the tree config level.",
          exception);
    }
  }

  // Oak and birch saplings grow their trees here instead, so no bee nest is placed.
  @SubscribeEvent
  public void onSaplingGrowTree(final SaplingGrowTreeEvent event) {
    // Only server worlds are handled; on other worlds the event keeps its default result and
    // vanilla growth goes ahead.
    if (!(event.getWorld() instanceof ServerWorld)) {
      return;
    }

    ServerWorld world = (ServerWorld)event.getWorld();
    BlockPos pos = event.getPos();
    BlockState saplingState = world.func_180495_p(pos);
    Block block = saplingState.func_177230_c();
    // Any block other than these two saplings returns here, leaving vanilla growth as it is.
    if (block != Blocks.field_196674_t && block != Blocks.field_196676_v) {
      return;
    }

    // DENY cancels the vanilla growth, so the tree below is the only one placed.
    event.setResult(Event.Result.DENY);
    if (block == Blocks.field_196674_t) {
      placeOakTreeWithoutBeeNest(world, pos, saplingState, event.getRand());
    }
    else {
      // The configured feature is built fresh on each growth from Feature.field_202301_A and
      // DefaultBiomeFeatures.field_226812_g_.
      placeConfiguredTreeWithoutBeeNest(world, pos, saplingState, event.getRand(),
          Feature.field_202301_A.func_225566_b_(DefaultBiomeFeatures.field_226812_g_));
    }
  }

  /**
   * Keeps every non-beehive decorator in its original order, for example [A, beehive, B] becomes
   * [A, B], and writes an ImmutableList copy through the writable decorators field.
   */
  private static void removeBeehiveDecorators(BaseTreeFeatureConfig originalConfig)
      throws IllegalAccessException {
    List<TreeDecorator> decorators = new ArrayList<>();
    for (TreeDecorator decorator : originalConfig.field_227370_o_) {
      if (!(decorator instanceof BeehiveTreeDecorator)) {
        decorators.add(decorator);
      }
    }
    getDecoratorsField().set(originalConfig, ImmutableList.copyOf(decorators));
  }

  /**
   * Returns true at the first beehive decorator; an empty list returns false.
   */
  private static boolean hasBeehiveDecorator(List<TreeDecorator> decorators) {
    for (TreeDecorator decorator : decorators) {
      if (decorator instanceof BeehiveTreeDecorator) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clears the FINAL bit in the Field object's own modifiers, so the later Field.set call can
   * write a final field.
   */
  private static void makeWritable(Field field) throws IllegalAccessException {
    field.setAccessible(true);
    getModifiersField().setInt(field, field.getModifiers() & ~Modifier.FINAL);
  }

  private static void placeOakTreeWithoutBeeNest(ServerWorld world, BlockPos pos, BlockState saplingState, Random random) {
    // The sapling is replaced with air first so the generator can use that position; if it reports
    // failure, the original sapling state is written back.
    world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 4);
    boolean placed = BetaTreeGenerator.generateOakSaplingVariant(world, random, pos);
    if (!placed) {
      world.func_180501_a(pos, saplingState, 4);
    }
  }

  /**
   * Uses the same air-then-restore steps, and any exception also restores the sapling and is
   * logged instead of propagating.
   */
  private static void placeConfiguredTreeWithoutBeeNest(ServerWorld world, BlockPos pos,
      BlockState saplingState, Random random, ConfiguredFeature<TreeFeatureConfig, ?> configuredFeature) {
    try {
      world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 4);
      if (!placeConfiguredTreeWithoutBeeNest(world, pos, random, configuredFeature)) {
        world.func_180501_a(pos, saplingState, 4);
      }
    }
    catch (Exception exception) {
      world.func_180501_a(pos, saplingState, 4);
      Asdf1234Mod.LOGGER.error("Failed to grow sapling without bee nest at {}.", pos, exception);
    }
  }

  private static boolean placeConfiguredTreeWithoutBeeNest(ServerWorld world, BlockPos pos,
      Random random, ConfiguredFeature<TreeFeatureConfig, ?> configuredFeature) {
    // A null feature counts as a failed placement, so the caller puts the sapling back.
    if (configuredFeature == null) {
      return false;
    }

    ((TreeFeatureConfig)configuredFeature.field_222738_b).func_227373_a_();
    // The chunk generator comes from the server world's chunk provider and is passed to the
    // feature's place call, whose boolean becomes this method's result.
    ChunkGenerator<?> chunkGenerator = world.func_72863_F().func_201711_g();
    return configuredFeature.func_222734_a(world, chunkGenerator, random, pos);
  }

  /**
   * Looks up the private "modifiers" field of java.lang.reflect.Field once; failure is turned into
   * an IllegalStateException.
   */
  private static Field getModifiersField() {
    if (modifiersField != null) {
      return modifiersField;
    }

    try {
      Field field = Field.class.getDeclaredField("modifiers");
      field.setAccessible(true);
      modifiersField = field;
      return modifiersField;
    }
    catch (Exception exception) {
      throw new IllegalStateException("Failed to access Field.modifiers for vanilla bee nest tuning.",
          exception);
    }
  }

  /**
   * Takes the first declared List field accepted by isTreeDecoratorListField, makes it writable
   * and caches it; if no field matches, it throws.
   */
  private static Field getDecoratorsField() {
    if (decoratorsField != null) {
      return decoratorsField;
    }

    try {
      for (Field field : BaseTreeFeatureConfig.class.getDeclaredFields()) {
        if (!List.class.isAssignableFrom(field.getType()) || !isTreeDecoratorListField(field)) {
          continue;
        }

        makeWritable(field);
        decoratorsField = field;
        return decoratorsField;
      }
    }
    catch (Exception exception) {
      throw new IllegalStateException(
          "Failed to access BaseTreeFeatureConfig decorators field for vanilla bee nest tuning.",
          exception);
    }

    throw new IllegalStateException(
        "Failed to locate BaseTreeFeatureConfig decorators field for vanilla bee nest tuning.");
  }

  /**
   * An exact name match wins first; otherwise the field must be generic with one type argument
   * that is a plain class assignable to TreeDecorator, so a wildcard such as List<? extends
   * TreeDecorator> is rejected.
   */
  private static boolean isTreeDecoratorListField(Field field) {
    if ("decorators".equals(field.getName())) {
      return true;
    }

    Type genericType = field.getGenericType();
    if (!(genericType instanceof ParameterizedType)) {
      return false;
    }

    Type[] typeArguments = ((ParameterizedType)genericType).getActualTypeArguments();
    if (typeArguments.length != 1) {
      return false;
    }

    Type typeArgument = typeArguments[0];
    return typeArgument instanceof Class && TreeDecorator.class.isAssignableFrom((Class<?>)typeArgument);
  }
}
