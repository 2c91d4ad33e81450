/*
 * Two event hooks maintain a helper flag in each pigman's persistent data. When a pigman joins a
 * world, its stock hurt-by goal is replaced with LimitedPigmanHurtByGoal at the same priority. On
 * join and on every living update, the flag is removed once func_191990_c(null) returns false.
 * LimitedPigmanHurtByGoal calls in at most MAX_HELPERS_PER_HIT nearby pigmen, nearest first; each
 * is angered through a reflected ZombiePigmanEntity method and then flagged. A flagged pigman
 * calls in no helpers of its own while the flag stays set.
 */
package elnovik.init;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.PrioritizedGoal;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.monster.ZombiePigmanEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

// Replaces the vanilla zombie pigman "hurt by aggressor" goal with one that caps how many nearby
// pigmen a single hit can draw in.
@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaPigmanAggroTuning {
    /**
     * Only pigmen whose target actually became the aggressor count toward this cap, not every
     * pigman that was tried.
     */
    private static final int MAX_HELPERS_PER_HIT = 3;
    private static final int DEFAULT_HURT_BY_PRIORITY = 1;
    // Persistent-data flag marking pigmen that were called in as helpers.
    private static final String HELPER_GROUP_TAG = "asdf1234PigmanHelperGroup";
    /**
     * Compared against getClass().getName(), which uses the $ form for nested classes.
     */
    private static final String VANILLA_PIGMAN_HURT_BY_GOAL_CLASS =
            "net.minecraft.entity.monster.ZombiePigmanEntity$HurtByAggressorGoal";

    private static final Field MOB_TARGET_SELECTOR_FIELD = findField(MobEntity.class, "field_70715_bh");
    private static final Field GOAL_SELECTOR_AVAILABLE_GOALS_FIELD = findField(GoalSelector.class, "field_220892_d");
    /**
     * Resolved during class initialization; angerPigman casts its result to Boolean.
     */
    private static final Method ANGER_PIGMAN_METHOD =
            findMethod(ZombiePigmanEntity.class, "func_226547_i_", LivingEntity.class);

    private VanillaPigmanAggroTuning() {
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (event.getWorld().func_201670_d()) {
            return;
        }
        if (!(event.getEntity() instanceof ZombiePigmanEntity)) {
            return;
        }
        ZombiePigmanEntity pigman = (ZombiePigmanEntity) event.getEntity();
        replacePigmanHurtByGoal(pigman);
        // Also runs on join, so a pigman whose persistent data already carries the flag has it
        // cleared if the calm check allows.
        clearHelperFlagIfCalm(pigman);
    }

    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        // Runs for every living entity on each update; the world-field test and the instanceof
        // test return early for everything that is not a pigman.
        if (event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }
        if (!(event.getEntityLiving() instanceof ZombiePigmanEntity)) {
            return;
        }
        ZombiePigmanEntity pigman = (ZombiePigmanEntity) event.getEntityLiving();
        clearHelperFlagIfCalm(pigman);
    }

    private static void replacePigmanHurtByGoal(ZombiePigmanEntity pigman) {
        // The hurt-by goal is looked up in the selector held by field_70715_bh, not the one used
        // for movement goals. Otherwise this follows the same find, remove and re-add sequence
        // used for zombies and spiders.
        GoalSelector targetSelector = getTargetSelector(pigman);
        if (hasGoal(targetSelector, LimitedPigmanHurtByGoal.class)) {
            return;
        }

        int hurtByPriority = DEFAULT_HURT_BY_PRIORITY;
        List<Goal> goalsToRemove = new ArrayList<Goal>();
        for (PrioritizedGoal prioritizedGoal : getAvailableGoals(targetSelector)) {
            Goal goal = prioritizedGoal.func_220772_j();
            if (VANILLA_PIGMAN_HURT_BY_GOAL_CLASS.equals(goal.getClass().getName())) {
                hurtByPriority = prioritizedGoal.func_220770_h();
                goalsToRemove.add(goal);
            }
        }

        if (goalsToRemove.isEmpty()) {
            return;
        }
        for (Goal goal : goalsToRemove) {
            targetSelector.func_85156_a(goal);
        }
        targetSelector.func_75776_a(hurtByPriority, new LimitedPigmanHurtByGoal(pigman));
    }

    private static boolean hasGoal(GoalSelector goalSelector, Class<? extends Goal> goalClass) {
        for (PrioritizedGoal prioritizedGoal : getAvailableGoals(goalSelector)) {
            if (goalClass.isInstance(prioritizedGoal.func_220772_j())) {
                return true;
            }
        }
        return false;
    }

    private static GoalSelector getTargetSelector(MobEntity mob) {
        try {
            return (GoalSelector) MOB_TARGET_SELECTOR_FIELD.get(mob);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Failed to access target selector for " + mob.func_200600_R().getRegistryName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<PrioritizedGoal> getAvailableGoals(GoalSelector goalSelector) {
        try {
            return (Set<PrioritizedGoal>) GOAL_SELECTOR_AVAILABLE_GOALS_FIELD.get(goalSelector);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Failed to access goal set for selector " + goalSelector, e);
        }
    }

    /**
     * Any reflective failure becomes an IllegalStateException, including an exception thrown
     * inside the invoked method, which arrives wrapped as InvocationTargetException.
     */
    private static boolean angerPigman(ZombiePigmanEntity pigman, LivingEntity target) {
        try {
            return ((Boolean) ANGER_PIGMAN_METHOD.invoke(pigman, target)).booleanValue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to anger zombie pigman " + pigman.func_145782_y(), e);
        }
    }

    private static boolean isHelperPigman(ZombiePigmanEntity pigman) {
        return pigman.getPersistentData().func_74767_n(HELPER_GROUP_TAG);
    }

    private static void markAsHelperPigman(ZombiePigmanEntity pigman) {
        pigman.getPersistentData().func_74757_a(HELPER_GROUP_TAG, true);
    }

    /**
     * The flag is removed only when func_191990_c(null) returns false. While it returns true, the
     * pigman keeps the flag and stays barred from calling helpers.
     */
    private static void clearHelperFlagIfCalm(ZombiePigmanEntity pigman) {
        if (!isHelperPigman(pigman)) {
            return;
        }
        if (pigman.func_191990_c(null)) {
            return;
        }
        pigman.getPersistentData().func_82580_o(HELPER_GROUP_TAG);
    }

    private static <T> Field findField(Class<? super T> owner, String name) {
        Field field = ObfuscationReflectionHelper.findField(owner, name);
        field.setAccessible(true);
        return field;
    }

    private static Method findMethod(Class<?> owner, String name, Class<?>... parameterTypes) {
        Method method = ObfuscationReflectionHelper.findMethod(owner, name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    private static class LimitedPigmanHurtByGoal extends HurtByTargetGoal {
        private LimitedPigmanHurtByGoal(ZombiePigmanEntity pigman) {
            super(pigman);
            // The ZombieEntity class is passed to func_220794_a when the goal is constructed,
            // before any of its overrides run.
            func_220794_a(ZombieEntity.class);
        }

        @Override
        protected void func_190105_f() {
            if (isHelperPigman((ZombiePigmanEntity) this.field_75299_d)) {
                return;
            }
            LivingEntity revengeTarget = this.field_75299_d.func_70643_av();
            if (revengeTarget == null) {
                return;
            }

            // The search box is a 1×1×1 box at the owner's position, grown by func_111175_f
            // horizontally and by 10 vertically. A distance of 16 gives a box 33 wide and 21 tall.
            double targetDistance = this.func_111175_f();
            AxisAlignedBB searchBox = new AxisAlignedBB(
                    this.field_75299_d.func_226277_ct_(),
                    this.field_75299_d.func_226278_cu_(),
                    this.field_75299_d.func_226281_cx_(),
                    this.field_75299_d.func_226277_ct_() + 1.0D,
                    this.field_75299_d.func_226278_cu_() + 1.0D,
                    this.field_75299_d.func_226281_cx_() + 1.0D)
                    .func_72314_b(targetDistance, 10.0D, targetDistance);

            // Copied into a new list so it can be sorted by func_70068_e to the owner, which puts
            // the nearest candidates first.
            List<ZombiePigmanEntity> nearbyPigmen = new ArrayList<ZombiePigmanEntity>(
                    this.field_75299_d.field_70170_p.func_225317_b(ZombiePigmanEntity.class, searchBox));
            nearbyPigmen.sort(Comparator.comparingDouble(pigman -> pigman.func_70068_e(this.field_75299_d)));

            int helpersCalled = 0;
            for (ZombiePigmanEntity nearbyPigman : nearbyPigmen) {
                if (helpersCalled >= MAX_HELPERS_PER_HIT) {
                    break;
                }
                // Skips the owner itself, pigmen whose func_70089_S is false, pigmen that already
                // have a target, and pigmen whose func_184191_r(revengeTarget) is true.
                if (nearbyPigman == this.field_75299_d || !nearbyPigman.func_70089_S() || nearbyPigman.func_70638_az() != null
                        || nearbyPigman.func_184191_r(revengeTarget)) {
                    continue;
                }
                this.func_220793_a(nearbyPigman, revengeTarget);
                // Counted only when the helper's target now equals the aggressor, so a refused
                // attempt does not use up one of the limited slots.
                if (nearbyPigman.func_70638_az() == revengeTarget) {
                    helpersCalled++;
                }
            }
        }

        @Override
        protected void func_220793_a(MobEntity mobIn, LivingEntity targetIn) {
            if (!(mobIn instanceof ZombiePigmanEntity) || targetIn == null || !this.field_75299_d.func_70685_l(targetIn)) {
                return;
            }
            ZombiePigmanEntity nearbyPigman = (ZombiePigmanEntity) mobIn;
            if (angerPigman(nearbyPigman, targetIn)) {
                markAsHelperPigman(nearbyPigman);
                nearbyPigman.func_70624_b(targetIn);
            }
        }
    }
}
