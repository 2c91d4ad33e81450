// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.entity.MobEntity;
import net.minecraft.world.Difficulty;

/** Breaks a door in the mob's way, on the difficulties the predicate allows. */
public class BreakDoorGoal extends Goal {
	protected final MobEntity field_75356_a;
	private final Predicate<Difficulty> difficultyPredicate;

	public BreakDoorGoal(MobEntity entity, Predicate<Difficulty> difficultyPredicate) {
		this.field_75356_a = entity;
		this.difficultyPredicate = difficultyPredicate;
	}

	@Override
	public boolean func_75250_a() {
		// Minecraft also needs a door, mob griefing.
		return difficultyPredicate.test(field_75356_a.field_70170_p.func_175659_aa()) && field_75356_a.collidedHorizontally;
	}
}
