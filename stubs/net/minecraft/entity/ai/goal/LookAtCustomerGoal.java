// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.merchant.villager.AbstractVillagerEntity;
import net.minecraft.entity.player.PlayerEntity;

/** The merchant looks at the player trading with it. */
public class LookAtCustomerGoal extends LookAtGoal {
	private final AbstractVillagerEntity villager;

	public LookAtCustomerGoal(AbstractVillagerEntity villager) {
		super(villager, PlayerEntity.class, 8.0F);
		this.villager = villager;
	}

	@Override
	public boolean func_75250_a() {
		// Minecraft watches the customer, not any player.
		return villager.func_213716_dX() && super.func_75250_a();
	}
}
