/*
 * When a zombie or spider joins a world whose func_201670_d is false, its goal selector is read
 * through reflection. The stock attack goal is found by class and removed, and a nested subclass
 * is added at the removed goal's priority. A check for the replacement class makes the swap happen
 * at most once per mob, even if the same entity joins a world again. The nested goals change the
 * reach test for players and gate each attack on func_70685_l; the spider goal also sets its own
 * start and continue checks.
 */
package elnovik.init;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.PrioritizedGoal;
import net.minecraft.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.entity.monster.SpiderEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

// Replaces the stock zombie and spider melee goals with versions that use a fixed squared attack
// reach against players and only attack targets in line of sight, keeping the original goal priority.
@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaMobReachTuning {
    /**
     * These are squared distances. 4.41 allows a reach of 2.1 blocks (2.1 × 2.1) and 9.0 a reach
     * of 3 blocks.
     */
    private static final double PLAYER_ZOMBIE_ATTACK_REACH_SQ = 4.41D;
    private static final double PLAYER_SPIDER_ATTACK_REACH_SQ = 9.0D;
    private static final int DEFAULT_ZOMBIE_ATTACK_PRIORITY = 2;
    private static final int DEFAULT_SPIDER_ATTACK_PRIORITY = 4;
    /**
     * Compared against getClass().getName(), which uses the $ form for nested classes, so the
     * stock goal is matched without a compile-time reference to it.
     */
    private static final String VANILLA_SPIDER_ATTACK_GOAL_CLASS = "net.minecraft.entity.monster.SpiderEntity$AttackGoal";

    /**
     * Both fields are resolved and made accessible during class initialization. A lookup failure
     * therefore surfaces when this class loads, not on a later event.
     */
    private static final Field MOB_GOAL_SELECTOR_FIELD = findField(MobEntity.class, "field_70714_bg");
    private static final Field GOAL_SELECTOR_AVAILABLE_GOALS_FIELD = findField(GoalSelector.class, "field_220892_d");

    private VanillaMobReachTuning() {
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (event.getWorld().func_201670_d()) {
            return;
        }
        // The entity types are compared by identity, and the cast assumes that an entity of this
        // type is a ZombieEntity. Only the first type check that matches is acted on.
        if (event.getEntity().func_200600_R() == EntityType.field_200725_aD) {
            replaceZombieAttackGoal((ZombieEntity) event.getEntity());
            return;
        }
        if (event.getEntity().func_200600_R() == EntityType.field_200748_an) {
            replaceSpiderAttackGoal((SpiderEntity) event.getEntity());
        }
    }

    private static void replaceZombieAttackGoal(ZombieEntity zombie) {
        GoalSelector goalSelector = getGoalSelector(zombie);
        if (hasGoal(goalSelector, PlayerReachZombieAttackGoal.class)) {
            return;
        }

        int attackPriority = DEFAULT_ZOMBIE_ATTACK_PRIORITY;
        // Matches are collected first and removed in a second loop, so the available-goals set is
        // not changed while it is being iterated.
        List<Goal> goalsToRemove = new ArrayList<Goal>();
        for (PrioritizedGoal prioritizedGoal : getAvailableGoals(goalSelector)) {
            Goal goal = prioritizedGoal.func_220772_j();
            // Uses exact class equality, so subclasses of ZombieAttackGoal, including
            // PlayerReachZombieAttackGoal, are never matched.
            if (goal.getClass() == ZombieAttackGoal.class) {
                attackPriority = prioritizedGoal.func_220770_h();
                goalsToRemove.add(goal);
            }
        }

        // A mob without the stock goal is left as it is; no replacement is added.
        if (goalsToRemove.isEmpty()) {
            return;
        }
        for (Goal goal : goalsToRemove) {
            goalSelector.func_85156_a(goal);
        }
        // For example, a stock goal at priority 2 is removed and the replacement is added at 2.
        // The values 1.0 and false go to the ZombieAttackGoal constructor.
        goalSelector.func_75776_a(attackPriority, new PlayerReachZombieAttackGoal(zombie, 1.0D, false));
    }

    /**
     * Follows the same find, remove and re-add sequence as the zombie method, but the stock goal
     * is matched by class-name string.
     */
    private static void replaceSpiderAttackGoal(SpiderEntity spider) {
        GoalSelector goalSelector = getGoalSelector(spider);
        if (hasGoal(goalSelector, PlayerReachSpiderAttackGoal.class)) {
            return;
        }

        int attackPriority = DEFAULT_SPIDER_ATTACK_PRIORITY;
        List<Goal> goalsToRemove = new ArrayList<Goal>();
        for (PrioritizedGoal prioritizedGoal : getAvailableGoals(goalSelector)) {
            Goal goal = prioritizedGoal.func_220772_j();
            if (VANILLA_SPIDER_ATTACK_GOAL_CLASS.equals(goal.getClass().getName())) {
                attackPriority = prioritizedGoal.func_220770_h();
                goalsToRemove.add(goal);
            }
        }

        if (goalsToRemove.isEmpty()) {
            return;
        }
        for (Goal goal : goalsToRemove) {
            goalSelector.func_85156_a(goal);
        }
        goalSelector.func_75776_a(attackPriority, new PlayerReachSpiderAttackGoal(spider));
    }

    /**
     * Uses isInstance, so a subclass of goalClass also counts as present.
     */
    private static boolean hasGoal(GoalSelector goalSelector, Class<? extends Goal> goalClass) {
        for (PrioritizedGoal prioritizedGoal : getAvailableGoals(goalSelector)) {
            if (goalClass.isInstance(prioritizedGoal.func_220772_j())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An access failure throws IllegalStateException out of the event handler rather than skipping
     * the mob.
     */
    private static GoalSelector getGoalSelector(MobEntity mob) {
        try {
            return (GoalSelector) MOB_GOAL_SELECTOR_FIELD.get(mob);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(
                    "Failed to access goal selector for " + mob.func_200600_R().getRegistryName(), e);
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

    private static <T> Field findField(Class<? super T> owner, String name) {
        Field field = ObfuscationReflectionHelper.findField(owner, name);
        field.setAccessible(true);
        return field;
    }

    private static class PlayerReachZombieAttackGoal extends ZombieAttackGoal {
        private PlayerReachZombieAttackGoal(ZombieEntity zombie, double speedIn, boolean useLongMemory) {
            super(zombie, speedIn, useLongMemory);
        }

        /**
         * Players get the fixed squared reach; every other target falls back to the
         * ZombieAttackGoal calculation.
         */
        @Override
        protected double func_179512_a(LivingEntity attackTarget) {
            if (attackTarget instanceof PlayerEntity) {
                return PLAYER_ZOMBIE_ATTACK_REACH_SQ;
            }
            return super.func_179512_a(attackTarget);
        }

        @Override
        protected void func_190102_a(LivingEntity attackTarget, double distToEnemySqr) {
            // When the attacker's func_70685_l returns false for the target, the parent is not
            // called, so no attack happens on this call.
            if (!this.field_75441_b.func_70685_l(attackTarget)) {
                return;
            }
            super.func_190102_a(attackTarget, distToEnemySqr);
        }
    }

    private static class PlayerReachSpiderAttackGoal extends MeleeAttackGoal {
        private final SpiderEntity spider;

        private PlayerReachSpiderAttackGoal(SpiderEntity spider) {
            super(spider, 1.0D, true);
            this.spider = spider;
        }

        @Override
        public boolean func_75250_a() {
            // Starts only if the parent's check passes and func_184207_aI on the spider is false.
            return super.func_75250_a() && !this.spider.func_184207_aI();
        }

        @Override
        public boolean func_75253_b() {
            float brightness = this.spider.func_70013_c();
            // For example, at brightness 0.6 a 1-in-100 roll (nextInt(100) == 0) clears the
            // spider's target and ends the goal. Below 0.5 there is no roll and the parent
            // decides.
            if (brightness >= 0.5F && this.spider.func_70681_au().nextInt(100) == 0) {
                this.spider.func_70624_b(null);
                return false;
            }
            return super.func_75253_b();
        }

        @Override
        protected double func_179512_a(LivingEntity attackTarget) {
            if (attackTarget instanceof PlayerEntity) {
                return PLAYER_SPIDER_ATTACK_REACH_SQ;
            }
            // For non-player targets the reach is 4.0 plus the target's func_213311_cf; the
            // parent's calculation is not used here.
            return 4.0D + attackTarget.func_213311_cf();
        }

        @Override
        protected void func_190102_a(LivingEntity attackTarget, double distToEnemySqr) {
            if (!this.field_75441_b.func_70685_l(attackTarget)) {
                return;
            }
            super.func_190102_a(attackTarget, distToEnemySqr);
        }
    }
}
