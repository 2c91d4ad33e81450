// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.SpawnReason;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class SpawnEggItem extends Item {
	private final EntityType<?> typeIn;

	public SpawnEggItem(EntityType<?> typeIn, int primaryColor, int secondaryColor, Item.Properties builder) {
		super(builder);
		this.typeIn = typeIn;
	}

	/** Used on a block, the egg spawns its entity in the block's place when it has no collision shape, else beside the face used; a spawn uses up the egg. */
	@Override
	public ActionResultType func_195939_a(ItemUseContext context) {
		World world = context.func_195991_k();
		if (world.field_72995_K)
			return ActionResultType.SUCCESS;
		// Unlike Minecraft, a clicked mob spawner is not set to this entity.
		BlockPos clicked = context.func_195995_a();
		BlockPos pos = world.func_180495_p(clicked).func_196952_d(world, clicked).func_197766_b() ? clicked : clicked.func_177972_a(context.func_196000_l());
		if (typeIn.spawn(world, pos, SpawnReason.SPAWN_EGG) != null)
			context.func_195996_i().func_190918_g(1);
		return ActionResultType.SUCCESS;
	}
}
