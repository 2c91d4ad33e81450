/*
 * Decides once per zombie, Drowned excepted, whether it may break doors, and rebuilds its
 * door-breaking setup to match. Joining a world and each of its first ticks call
 * configureDoorBreaking. That method reads or rolls the stored ability, removes every
 * BreakDoorGoal through a reflected goal set, syncs the zombie's own flag and its navigator, and
 * then adds one MonsterDifficultyBreakDoorGoal when allowed. Because the roll is stored in
 * persistent data and old goals are removed first, repeated calls leave the same outcome and at
 * most one door goal.
 */
package elnovik.init;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.BreakDoorGoal;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.ai.goal.PrioritizedGoal;
import net.minecraft.entity.monster.DrownedEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.pathfinding.GroundPathNavigator;
import net.minecraft.world.Difficulty;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaZombieDoorBreakTuning {
    /**
     * Persistent-data key; its presence means the roll is done, and its value is reused every
     * later time the zombie is configured.
     */
    private static final String CUSTOM_CAN_BREAK_DOORS_KEY = "DivergenceCanBreakDoors";
    /**
     * Fallback priority used only when the zombie has no BreakDoorGoal to take a priority from.
     */
    private static final int DEFAULT_BREAK_DOOR_PRIORITY = 1;
    /**
     * Compared against nextFloat, which is in [0, 1), so 0.10 allows about one zombie in ten on
     * EASY.
     */
    private static final float EASY_BREAK_DOOR_CHANCE = 0.10F;
    private static final float NORMAL_BREAK_DOOR_CHANCE = 0.25F;
    private static final float HARD_BREAK_DOOR_CHANCE = 0.30F;
    /**
     * Passed to every added door goal; it accepts each difficulty except PEACEFUL.
     */
    private static final Predicate<Difficulty> MONSTER_DIFFICULTY_PREDICATE = difficulty -> difficulty != Difficulty.PEACEFUL;
    /**
     * Resolved once when the class loads; a failed lookup there fails class initialization, not a
     * single event.
     */
    private static final Field MOB_GOAL_SELECTOR_FIELD = findField(MobEntity.class, "field_70714_bg");
    private static final Field GOAL_SELECTOR_AVAILABLE_GOALS_FIELD = findField(GoalSelector.class, "field_220892_d");
    private static final Field ZOMBIE_BREAK_DOORS_TASK_SET_FIELD = findField(ZombieEntity.class, "field_146076_bu");

    private VanillaZombieDoorBreakTuning() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        // DrownedEntity is a ZombieEntity subclass, so it is excluded by name here.
        if (event.getWorld().func_201670_d() || !(event.getEntity() instanceof ZombieEntity) || event.getEntity() instanceof DrownedEntity) {
            return;
        }
        configureDoorBreaking((ZombieEntity) event.getEntity());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        if (event.getEntityLiving().field_70170_p.func_201670_d() || !(event.getEntityLiving() instanceof ZombieEntity) || event.getEntityLiving() instanceof DrownedEntity) {
            return;
        }

        // Re-apply during the first few ticks only.
        if (event.getEntityLiving().field_70173_aa <= 5) {
            // Calling again here is harmless: the stored roll is reused and the old goal is
            // removed before a new one is added.
            configureDoorBreaking((ZombieEntity) event.getEntityLiving());
        }
    }

    private static void configureDoorBreaking(ZombieEntity zombie) {
        boolean canBreakDoors = getOrRollDoorBreakAbility(zombie);
        GoalSelector goalSelector = getGoalSelector(zombie);
        // Removal happens whatever the roll, so a false roll leaves the zombie with no door goal
        // at all.
        int breakDoorPriority = removeBreakDoorGoals(goalSelector);

        // Keep the zombie's own door-breaking flag and the navigator flag in sync.
        setBreakDoorsTaskSet(zombie, canBreakDoors);
        // Navigators of other types are left as they are; only the zombie's own flag is set for
        // them.
        if (zombie.func_70661_as() instanceof GroundPathNavigator) {
            ((GroundPathNavigator) zombie.func_70661_as()).func_179688_b(canBreakDoors);
        }

        if (canBreakDoors) {
            // The new goal takes the removed goal's priority, e.g. a BreakDoorGoal found at
            // priority 1 is replaced at priority 1.
            goalSelector.func_75776_a(breakDoorPriority, new MonsterDifficultyBreakDoorGoal(zombie));
        }
    }

    private static boolean getOrRollDoorBreakAbility(ZombieEntity zombie) {
        CompoundNBT persistentData = zombie.getPersistentData();
        // When the key is present, its stored value is returned, so the chance is never rolled
        // twice for one zombie.
        if (persistentData.func_74764_b(CUSTOM_CAN_BREAK_DOORS_KEY)) {
            return persistentData.func_74767_n(CUSTOM_CAN_BREAK_DOORS_KEY);
        }

        // On HARD the chance is 0.30: a draw of 0.2 stores true and 0.5 stores false; on PEACEFUL
        // it is 0.0, so no draw can be lower and the result is always false.
        boolean canBreakDoors = zombie.func_70681_au().nextFloat() < getBreakDoorChance(zombie.field_70170_p.func_175659_aa());
        persistentData.func_74757_a(CUSTOM_CAN_BREAK_DOORS_KEY, canBreakDoors);
        return canBreakDoors;
    }

    private static float getBreakDoorChance(Difficulty difficulty) {
        // PEACEFUL and any unlisted difficulty get 0, which makes the roll false.
        switch (difficulty) {
            case EASY:
                return EASY_BREAK_DOOR_CHANCE;
            case NORMAL:
                return NORMAL_BREAK_DOOR_CHANCE;
            case HARD:
                return HARD_BREAK_DOOR_CHANCE;
            case PEACEFUL:
            default:
                return 0.0F;
        }
    }

    private static int removeBreakDoorGoals(GoalSelector goalSelector) {
        int breakDoorPriority = DEFAULT_BREAK_DOOR_PRIORITY;
        List<Goal> goalsToRemove = new ArrayList<>();

        // Goals are gathered first and removed after the loop, so the set is not changed while it
        // is being iterated.
        for (PrioritizedGoal prioritizedGoal : getAvailableGoals(goalSelector)) {
            Goal goal = prioritizedGoal.func_220772_j();
            if (goal instanceof BreakDoorGoal) {
                // With several BreakDoorGoals, the priority of the last one iterated is the one
                // returned.
                breakDoorPriority = prioritizedGoal.func_220770_h();
                goalsToRemove.add(goal);
            }
        }

        for (Goal goal : goalsToRemove) {
            goalSelector.func_85156_a(goal);
        }

        return breakDoorPriority;
    }

    /**
     * IllegalAccessException is rethrown unchecked, so a reflection failure ends the event call
     * instead of being skipped.
     */
    private static GoalSelector getGoalSelector(MobEntity mob) {
        try {
            return (GoalSelector) MOB_GOAL_SELECTOR_FIELD.get(mob);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Failed to access goal selector for " + mob.func_200600_R().getRegistryName(), exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<PrioritizedGoal> getAvailableGoals(GoalSelector goalSelector) {
        try {
            return (Set<PrioritizedGoal>) GOAL_SELECTOR_AVAILABLE_GOALS_FIELD.get(goalSelector);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Failed to access goal set for selector " + goalSelector, exception);
        }
    }

    private static void setBreakDoorsTaskSet(ZombieEntity zombie, boolean canBreakDoors) {
        try {
            ZOMBIE_BREAK_DOORS_TASK_SET_FIELD.setBoolean(zombie, canBreakDoors);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Failed to set door breaking state for " + zombie.func_200600_R().getRegistryName(), exception);
        }
    }

    /**
     * setAccessible lets the three private fields be read and written by the helpers above.
     */
    private static <T> Field findField(Class<? super T> owner, String name) {
        Field field = ObfuscationReflectionHelper.findField(owner, name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Differs from BreakDoorGoal only in the difficulty predicate it passes to the superclass.
     */
    private static class MonsterDifficultyBreakDoorGoal extends BreakDoorGoal {
        private MonsterDifficultyBreakDoorGoal(ZombieEntity zombie) {
            super(zombie, MONSTER_DIFFICULTY_PREDICATE);
        }
    }
}
