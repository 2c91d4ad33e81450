/*
 * Defines a small helper entity that stays on a rideable follower minecart of a train and seats
 * nearby mobs into it. ensureForFollower keeps one helper per cart: it keeps the first match
 * within 1.5 blocks, removes any others, and spawns a helper if none is found. On each server tick
 * a helper finds its cart by the stored UUID and removes itself if the cart is gone or no longer a
 * rideable runtime follower. Otherwise it covers the cart's box, widened by 0.12, and mounts the
 * first eligible non-player, non-golem living entity while the cart is empty. The cart UUID is
 * saved to NBT and read back from it.
 */
package net.mcreator.asdf1234.entity;

import elnovik.minecart.TrainManager;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.entity.passive.IronGolemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class TrainFollowerPickupEntity extends Asdf1234ModElements.ModElement {
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();
	private static final String FOLLOWER_UUID_TAG = "FollowerUuid";
	private static final double PICKUP_HITBOX_GROWTH = 0.12D;
	private static final double EXISTING_TRIGGER_SEARCH_RADIUS = 1.5D;

	public TrainFollowerPickupEntity(Asdf1234ModElements instance) {
		super(instance, 857);
	}

	private static EntityType<CustomEntity> createEntityType() {
		// Hitbox 0.2 by 0.2, tracking range 32, update interval 5, no velocity updates; the client
		// builds the entity through the packet constructor.
		EntityType<CustomEntity> type = EntityType.Builder.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MISC)
				.setShouldReceiveVelocityUpdates(false).setTrackingRange(32).setUpdateInterval(5).setCustomClientFactory(CustomEntity::new)
				.func_220321_a(0.2F, 0.2F).func_200706_c().func_200705_b().func_206830_a("train_follower_pickup");
		type.setRegistryName("train_follower_pickup");
		return type;
	}

	@Override
	public void initElements() {
		elements.entities.add(() -> ENTITY_TYPE);
	}

	// Keeps exactly one pickup trigger attached to the given follower minecart
	public static void ensureForFollower(ServerWorld world, AbstractMinecartEntity followerMinecart) {
		if (world == null || followerMinecart == null || !followerMinecart.func_70089_S() || !TrainManager.isRuntimeFollowerMinecart(followerMinecart)
				|| !followerMinecart.canBeRidden()) {
			return;
		}

		UUID followerUUID = followerMinecart.func_110124_au();
		if (followerUUID == null) {
			return;
		}

		// Only triggers within 1.5 blocks of the cart's box are seen; one farther away is not
		// counted here.
		AxisAlignedBB searchBounds = followerMinecart.func_174813_aQ().func_186662_g(EXISTING_TRIGGER_SEARCH_RADIUS);
		List<CustomEntity> triggers = world.<CustomEntity>func_175647_a(CustomEntity.class, searchBounds,
				entity -> entity.func_70089_S() && entity.matchesFollower(followerUUID));

		CustomEntity keptTrigger = null;
		// The first match is kept and snapped to the cart, and every later match is removed.
		for (CustomEntity trigger : triggers) {
			if (keptTrigger == null) {
				keptTrigger = trigger;
				trigger.attachToFollower(followerMinecart);
			} else {
				trigger.func_70106_y();
			}
		}

		if (keptTrigger != null) {
			return;
		}

		// When no match exists, a new trigger is placed on the cart and added to the world.
		CustomEntity trigger = new CustomEntity(ENTITY_TYPE, world);
		trigger.attachToFollower(followerMinecart);
		world.func_217376_c(trigger);
	}

	public static class CustomEntity extends Entity {
		@Nullable
		private UUID followerMinecartUuid;

		/**
		 * Client-side constructor; the packet contents are not read.
		 */
		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends CustomEntity> entityType, World world) {
			super(entityType, world);
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);
		}

		public void attachToFollower(AbstractMinecartEntity followerMinecart) {
			this.followerMinecartUuid = followerMinecart.func_110124_au();
			updateToFollower(followerMinecart);
		}

		public boolean matchesFollower(@Nullable UUID followerUUID) {
			return followerUUID != null && followerUUID.equals(this.followerMinecartUuid);
		}

		@Override
		protected void func_70088_a() {
		}

		@Override
		protected void func_70037_a(CompoundNBT compound) {
			// A missing tag gives null, so the trigger removes itself on its first server tick.
			this.followerMinecartUuid = compound.func_186855_b(FOLLOWER_UUID_TAG) ? compound.func_186857_a(FOLLOWER_UUID_TAG) : null;
		}

		@Override
		protected void func_213281_b(CompoundNBT compound) {
			if (this.followerMinecartUuid != null) {
				compound.func_186854_a(FOLLOWER_UUID_TAG, this.followerMinecartUuid);
			}
		}

		@Override
		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		@Override
		public void func_70071_h_() {
			super.func_70071_h_();
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);

			// Client copies stop here; lookup, movement and pickup run only on the server.
			if (this.field_70170_p.field_72995_K) {
				return;
			}

			AbstractMinecartEntity followerMinecart = resolveFollowerMinecart();
			// Removes itself once the cart cannot be found or fails the follower or rideable
			// checks.
			if (followerMinecart == null || !TrainManager.isRuntimeFollowerMinecart(followerMinecart) || !followerMinecart.canBeRidden()) {
				this.func_70106_y();
				return;
			}

			updateToFollower(followerMinecart);
			tryPickupPassenger(followerMinecart);
		}

		@Override
		public boolean func_70067_L() {
			return false;
		}

		@Override
		public boolean func_70104_M() {
			return false;
		}

		@Override
		protected boolean func_225502_at_() {
			return false;
		}

		private void updateToFollower(AbstractMinecartEntity followerMinecart) {
			// Widened only on x and z, e.g. a 1.0-wide box becomes 1.24. The box is applied after
			// the position is set, so the box that remains is the cart-sized one centred at half
			// the cart's height.
			AxisAlignedBB followerBox = followerMinecart.func_174813_aQ().func_72314_b(PICKUP_HITBOX_GROWTH, 0.0D, PICKUP_HITBOX_GROWTH);
			this.func_70107_b(followerMinecart.func_226277_ct_(), followerMinecart.func_226278_cu_() + followerMinecart.func_213302_cg() * 0.5D,
					followerMinecart.func_226281_cx_());
			this.func_174826_a(followerBox);
		}

		private void tryPickupPassenger(AbstractMinecartEntity followerMinecart) {
			// Nothing is done while the cart already has a passenger.
			if (followerMinecart.func_184207_aI()) {
				return;
			}

			List<LivingEntity> nearbyEntities = this.field_70170_p.<LivingEntity>func_175647_a(LivingEntity.class, this.func_174813_aQ(),
					entity -> canPickupEntity(entity, followerMinecart));
			for (LivingEntity nearbyEntity : nearbyEntities) {
				// Stops after the first entity that actually mounts.
				if (nearbyEntity.func_184205_a(followerMinecart, true)) {
					return;
				}
			}
		}

		private boolean canPickupEntity(@Nullable LivingEntity nearbyEntity, AbstractMinecartEntity followerMinecart) {
			// Rejects null or dead entities, players, iron golems and the two riding-related cases
			// below, and also re-checks that the cart is still empty.
			if (nearbyEntity == null || !nearbyEntity.func_70089_S()) {
				return false;
			}
			if (nearbyEntity instanceof PlayerEntity) {
				return false;
			}
			if (nearbyEntity instanceof IronGolemEntity) {
				return false;
			}
			if (nearbyEntity.func_184218_aH()) {
				return false;
			}
			if (nearbyEntity.func_184196_w(followerMinecart)) {
				return false;
			}
			return !followerMinecart.func_184207_aI();
		}

		@Nullable
		private AbstractMinecartEntity resolveFollowerMinecart() {
			// The lookup by UUID needs a ServerWorld and only finds a cart in the same world as
			// the trigger.
			if (!(this.field_70170_p instanceof ServerWorld) || this.followerMinecartUuid == null) {
				return null;
			}
			Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.followerMinecartUuid);
			return entity instanceof AbstractMinecartEntity ? (AbstractMinecartEntity) entity : null;
		}
	}
}
