/*
 * Defines a single-stack item that places the mod's furnace minecart entity on rails. Using it on
 * a rail spawns the cart on the server at the rail centre, raised for sloped rails and facing
 * along the rail's axis. That axis comes from the player's look vector, falling back to their
 * horizontal facing. The item also slots itself into its creative tab right after the vanilla
 * furnace minecart.
 */
package net.mcreator.asdf1234.item;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.entity.CustomFurnaceMinecartEntity;
import net.minecraft.block.AbstractRailBlock;
import net.minecraft.block.BlockState;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.item.Items;
import net.minecraft.state.properties.RailShape;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class CustomFurnaceMinecartItem extends Asdf1234ModElements.ModElement {
	public static final ResourceLocation REGISTRY_NAME = new ResourceLocation("asdf1234", "custom_furnace_minecart");
	@ObjectHolder("asdf1234:custom_furnace_minecart")
	public static final Item block = null;

	public CustomFurnaceMinecartItem(Asdf1234ModElements instance) {
		super(instance, 857);
	}

	@Override
	public void initElements() {
		elements.items.add(ItemCustom::new);
	}

	/**
	 * Uses the injected holder when set, otherwise looks the item up by REGISTRY_NAME.
	 */
	public static Item resolveItem() {
		if (block != null) {
			return block;
		}
		return ForgeRegistries.ITEMS.getValue(REGISTRY_NAME);
	}

	public static class ItemCustom extends Item {
		public ItemCustom() {
			super(new Item.Properties().func_200916_a(ItemGroup.field_78029_e).func_200917_a(1));
			setRegistryName(REGISTRY_NAME);
		}

		@Override
		public void func_150895_a(ItemGroup group, NonNullList<ItemStack> items) {
			if (group != ItemGroup.field_78029_e) {
				super.func_150895_a(group, items);
				return;
			}

			// List this item right after the vanilla furnace minecart
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).func_77973_b() == Items.field_151108_aI) {
					items.add(i + 1, new ItemStack(this));
					return;
				}
			}

			// Reached only when no vanilla furnace minecart is in the list, so the default
			// handling adds the item instead.
			super.func_150895_a(group, items);
		}

		/**
		 * Returning FAIL leaves the stack untouched when the clicked block is not tagged as a
		 * rail.
		 */
		public ActionResultType func_195939_a(ItemUseContext context) {
			World world = context.func_195991_k();
			BlockPos railPos = context.func_195995_a();
			BlockState railState = world.func_180495_p(railPos);
			if (!railState.func_203425_a(BlockTags.field_203437_y))
				return ActionResultType.FAIL;
			ItemStack heldStack = context.func_195996_i();
			// The entity is only created and added on the server; the client only runs the shrink
			// and the SUCCESS return below.
			if (!world.field_72995_K) {
				// The rail shape query passes no cart. A block that carries the rail tag but is
				// not an AbstractRailBlock is treated as a north-south rail.
				RailShape railShape = railState.func_177230_c() instanceof AbstractRailBlock ? ((AbstractRailBlock) railState.func_177230_c()).getRailDirection(railState, world, railPos, null) : RailShape.NORTH_SOUTH;
				double ascendingYOffset = railShape.func_208092_c() ? 0.5D : 0.0D;
				// Worked example: an ascending-east rail at (10, 64, -3) spawns the cart at (10.5,
				// 64.5625, -2.5), which is block centre plus 0.0625 and the 0.5 slope offset.
				CustomFurnaceMinecartEntity.CustomEntity minecart = new CustomFurnaceMinecartEntity.CustomEntity(world, (double) railPos.func_177958_n() + 0.5D, (double) railPos.func_177956_o() + 0.0625D + ascendingYOffset, (double) railPos.func_177952_p() + 0.5D);
				// Without a player the look vector is zero, so facing falls back to the NORTH
				// default or the axis default below.
				Vec3d lookVector = context.func_195999_j() != null ? context.func_195999_j().func_70676_i(1.0F) : Vec3d.field_186680_a;
				Direction placementFacing = resolvePlacementFacing(context.func_195999_j() != null ? context.func_195999_j().func_174811_aO() : Direction.NORTH, lookVector, railShape);
				minecart.setForwardFacing(placementFacing);
				// A renamed stack passes its custom name on to the spawned cart.
				if (heldStack.func_82837_s())
					minecart.func_200203_b(heldStack.func_200301_q());
				world.func_217376_c(minecart);
			}
			// The stack shrinks on both sides unless a creative player placed it; a use with no
			// player always consumes one.
			if (context.func_195999_j() == null || !context.func_195999_j().field_71075_bZ.field_75098_d) {
				heldStack.func_190918_g(1);
			}
			return ActionResultType.SUCCESS;
		}

		/**
		 * On straight or sloped rails the sign of the look component along the rail picks the
		 * direction, e.g. look x = -0.7 on an east-west rail gives WEST. Components within 0.0001
		 * of zero fall back to the requested facing if it lies on that axis, else EAST or NORTH.
		 * Curved rail shapes keep the requested facing.
		 */
		private static Direction resolvePlacementFacing(Direction requestedFacing, Vec3d lookVector, RailShape railShape) {
			if (isEastWestRail(railShape)) {
				if (Math.abs(lookVector.field_72450_a) > 0.0001D)
					return lookVector.field_72450_a >= 0.0D ? Direction.EAST : Direction.WEST;
				return requestedFacing.func_176740_k() == Direction.Axis.X ? requestedFacing : Direction.EAST;
			}
			if (isNorthSouthRail(railShape)) {
				if (Math.abs(lookVector.field_72449_c) > 0.0001D)
					return lookVector.field_72449_c >= 0.0D ? Direction.SOUTH : Direction.NORTH;
				return requestedFacing.func_176740_k() == Direction.Axis.Z ? requestedFacing : Direction.NORTH;
			}
			return requestedFacing;
		}

		private static boolean isEastWestRail(RailShape railShape) {
			return railShape == RailShape.EAST_WEST
					|| railShape == RailShape.ASCENDING_EAST
					|| railShape == RailShape.ASCENDING_WEST;
		}

		private static boolean isNorthSouthRail(RailShape railShape) {
			return railShape == RailShape.NORTH_SOUTH
					|| railShape == RailShape.ASCENDING_NORTH
					|| railShape == RailShape.ASCENDING_SOUTH;
		}
	}
}
