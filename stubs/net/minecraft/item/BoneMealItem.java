// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import net.minecraft.block.BlockState;
import net.minecraft.block.SaplingBlock;
import net.minecraft.util.ActionResultType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.ForgeEventFactory;

public class BoneMealItem extends Item {
	public BoneMealItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public ActionResultType func_195939_a(ItemUseContext context) {
		int hook = ForgeEventFactory.onApplyBonemeal(context.func_195999_j(), context.func_195991_k(), context.func_195995_a(), context.func_195991_k().func_180495_p(context.func_195995_a()),
				context.func_195996_i());
		if (hook > 0 && !context.func_195991_k().field_72995_K)
			context.func_195996_i().func_190918_g(1);
		BlockState state = context.func_195991_k().func_180495_p(context.func_195995_a());
		// Only saplings grow here; in the game bone meal grows any growable block, such as crops
		// or grass.
		if (hook == 0 && state.func_177230_c() instanceof SaplingBlock) {
			if (context.func_195991_k() instanceof ServerWorld) {
				((SaplingBlock) state.func_177230_c()).func_226942_a_((ServerWorld) context.func_195991_k(), context.func_195995_a(), state, context.func_195991_k().field_73012_v);
				context.func_195996_i().func_190918_g(1);
			}
			return ActionResultType.SUCCESS;
		}
		return hook != 0 ? (hook > 0 ? ActionResultType.SUCCESS : ActionResultType.FAIL) : ActionResultType.PASS;
	}
}
