// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.merchant.villager.AbstractVillagerEntity;
import net.minecraft.entity.player.PlayerEntity;

/** While a player trades with it, the merchant stands still; it stops when the player goes away. */
public class TradeWithPlayerGoal extends Goal {
	private final AbstractVillagerEntity villager;

	public TradeWithPlayerGoal(AbstractVillagerEntity villager) {
		this.villager = villager;
		func_220684_a(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
	}

	@Override
	public boolean func_75250_a() {
		PlayerEntity customer = villager.func_70931_l_();
		// Minecraft also requires the merchant on the ground.
		return villager.func_70089_S() && !villager.func_70090_H() && customer != null && villager.func_70068_e(customer) <= 16.0D;
	}

	@Override
	public void startExecuting() {
		villager.func_70661_as().func_75499_g();
	}

	@Override
	public void func_75251_c() {
		villager.func_70932_a_(null);
	}
}
