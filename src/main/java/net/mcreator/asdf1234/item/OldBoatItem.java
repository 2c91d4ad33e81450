/*
 * Registers an item that stacks to one and places a boat where the player's look ray hits a block.
 * The use handler traces the ray, including fluids. It gives up if the player's eye lies inside
 * the inflated box of any collidable entity within reach. Otherwise it builds an
 * OldBoatEntity.CustomEntity at the hit point and checks that the boat's slightly shrunk box is
 * free. It spawns the boat and consumes the item only on the server.
 */
package net.mcreator.asdf1234.item;

import java.util.List;
import java.util.function.Predicate;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.entity.OldBoatEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.Stats;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EntityPredicates;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class OldBoatItem extends Asdf1234ModElements.ModElement {
	public static final ResourceLocation REGISTRY_NAME = new ResourceLocation("asdf1234", "old_boat");
	/**
	 * Filters candidates in the reach box: an entity must pass both the shared EntityPredicates
	 * filter and its own check.
	 */
	private static final Predicate<Entity> COLLIDABLE_ENTITY_PREDICATE =
			EntityPredicates.field_180132_d.and(Entity::func_70067_L);

	@ObjectHolder("asdf1234:old_boat")
	public static final Item block = null;

	public OldBoatItem(Asdf1234ModElements instance) {
		super(instance, 244);
	}

	@Override
	public void initElements() {
		elements.items.add(ItemCustom::new);
	}

	/**
	 * Uses the injected holder once registration has filled it, and otherwise looks the item up by
	 * REGISTRY_NAME.
	 */
	public static Item resolveItem() {
		if (block != null)
			return block;
		return ForgeRegistries.ITEMS.getValue(REGISTRY_NAME);
	}

	public static class ItemCustom extends Item {
		private static final double PLACEMENT_REACH = 5.0D;

		public ItemCustom() {
			super(new Item.Properties().func_200916_a(ItemGroup.field_78029_e).func_200917_a(1));
			setRegistryName(REGISTRY_NAME);
		}

		@Override
		public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
			ItemStack heldStack = player.func_184586_b(hand);
			RayTraceResult hitResult = func_219968_a(world, player, RayTraceContext.FluidMode.ANY);
			// A miss means nothing within reach was hit, so the stack comes back unchanged with a
			// pass result.
			if (hitResult.func_216346_c() == RayTraceResult.Type.MISS) {
				return ActionResult.func_226250_c_(heldStack);
			}
			Vec3d lookVec = player.func_70676_i(1.0F);
			// The box is the player's box stretched PLACEMENT_REACH (5) along the look vector,
			// then padded by 1 on every side. Looking straight along +x, it ends 6 blocks past the
			// player's box in x and 1 beyond it elsewhere.
			AxisAlignedBB searchBox = player.func_174813_aQ().func_216361_a(lookVec.func_186678_a(PLACEMENT_REACH)).func_186662_g(1.0D);
			List<Entity> nearbyEntities = world.func_175674_a(player, searchBox, COLLIDABLE_ENTITY_PREDICATE);
			if (!nearbyEntities.isEmpty()) {
				Vec3d eyePos = player.func_174824_e(1.0F);
				for (Entity entity : nearbyEntities) {
					// Each entity's box is grown by that entity's own margin. If the eye point is
					// inside any of them, the whole use passes, even when a block was hit.
					AxisAlignedBB expandedBounds = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
					if (expandedBounds.func_72318_a(eyePos)) {
						return ActionResult.func_226250_c_(heldStack);
					}
				}
			}
			// MISS was handled above, so this rejects entity hits: only a block hit supplies a
			// placement point.
			if (hitResult.func_216346_c() != RayTraceResult.Type.BLOCK) {
				return ActionResult.func_226250_c_(heldStack);
			}
			Vec3d hitVec = hitResult.func_216347_e();
			OldBoatEntity.CustomEntity boat = new OldBoatEntity.CustomEntity(world, hitVec.field_72450_a, hitVec.field_72448_b, hitVec.field_72449_c);
			boat.func_184458_a(BoatEntity.Type.OAK);
			boat.field_70177_z = player.field_70177_z;
			// The box is shrunk by 0.1 per side so a boat that merely touches neighbouring blocks
			// still fits. Any collision fails the use, and nothing is spawned or consumed.
			if (!world.func_226665_a__(boat, boat.func_174813_aQ().func_186662_g(-0.1D))) {
				return ActionResult.func_226251_d_(heldStack);
			}
			// Spawning and shrinking the stack happen only server side, and creative players keep
			// the item. The stat below is recorded on both sides.
			if (!world.field_72995_K) {
				world.func_217376_c(boat);
				if (!player.field_71075_bZ.field_75098_d) {
					heldStack.func_190918_g(1);
				}
			}
			player.func_71029_a(Stats.field_75929_E.func_199076_b(this));
			return ActionResult.func_226248_a_(heldStack);
		}
	}
}
