/*
 * Registers a small item-style projectile type that is built once at class load and added to the
 * mod's entity list. On the side where field_72995_K is false, any impact damages a struck entity
 * unless it is the shooter or a StoneGolemEntity.CustomEntity. It then raises world event 2001 at
 * the projectile's position with a block-state id and removes the projectile. Impacts do nothing
 * on the other side.
 */
package net.mcreator.asdf1234.entity;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ProjectileItemEntity;
import net.minecraft.item.Item;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class StoneGolemRockProjectileEntity extends Asdf1234ModElements.ModElement {
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();
	public StoneGolemRockProjectileEntity(Asdf1234ModElements instance) {
		super(instance, 208);
	}

	private static EntityType<CustomEntity> createEntityType() {
		EntityType<CustomEntity> type = EntityType.Builder.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MISC)
				.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).setCustomClientFactory(CustomEntity::new)
				.func_220321_a(0.5f, 0.5f).func_206830_a("stone_golem_rock");
		type.setRegistryName("stone_golem_rock");
		return type;
	}

	@Override
	public void initElements() {
		elements.entities.add(() -> ENTITY_TYPE);
	}

	public static class CustomEntity extends ProjectileItemEntity {
		public static final float GRAVITY_VELOCITY = 0.035F;
		/**
		 * Six unless setProjectileDamage is called before the hit; it is read only for entity
		 * hits.
		 */
		private float projectileDamage = 6.0F;
		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends CustomEntity> type, World world) {
			super(type, world);
		}

		public CustomEntity(EntityType<? extends CustomEntity> type, LivingEntity shooter, World world) {
			super(type, shooter, world);
		}

		public void setProjectileDamage(float projectileDamage) {
			this.projectileDamage = projectileDamage;
		}

		protected Item func_213885_i() {
			return Blocks.field_150348_b.func_199767_j();
		}

		protected float func_70185_h() {
			return GRAVITY_VELOCITY;
		}

		protected void func_70184_a(RayTraceResult result) {
			// Block hits skip the damage step but still raise the event and remove the projectile.
			if (!this.field_70170_p.field_72995_K) {
				if (result.func_216346_c() == RayTraceResult.Type.ENTITY) {
					EntityRayTraceResult entityResult = (EntityRayTraceResult) result;
					// The damage source names this projectile and its shooter and has func_76349_b
					// applied before the stored damage is dealt.
					if (entityResult.func_216348_a() != this.func_85052_h() && !(entityResult.func_216348_a() instanceof StoneGolemEntity.CustomEntity)) {
						entityResult.func_216348_a().func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()).func_76349_b(),
								this.projectileDamage);
					}
				}
				this.field_70170_p.func_217379_c(2001, new BlockPos(this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_()),
						Block.func_196246_j(Blocks.field_150348_b.func_176223_P()));
				this.func_70106_y();
			}
		}

		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		/**
		 * Always false for func_70075_an, whatever the state.
		 */
		public boolean func_70075_an() {
			return false;
		}
	}
}
