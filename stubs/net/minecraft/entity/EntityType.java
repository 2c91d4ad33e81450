// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.item.minecart.ChestMinecartEntity;
import net.minecraft.entity.item.minecart.FurnaceMinecartEntity;
import net.minecraft.entity.item.minecart.MinecartEntity;
import net.minecraft.entity.monster.CreeperEntity;
import net.minecraft.entity.monster.DrownedEntity;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.monster.PhantomEntity;
import net.minecraft.entity.monster.SkeletonEntity;
import net.minecraft.entity.monster.SpiderEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.passive.AmbientEntity;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.passive.PigEntity;
import net.minecraft.entity.passive.WaterMobEntity;
import net.minecraft.entity.passive.WolfEntity;
import net.minecraft.entity.passive.fish.AbstractGroupFishEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

/**
 * Entity types kept as plain records of a factory, a classification and a size, each registered
 * with Forge when the class loads. The builder keeps only the factory, classification, size and
 * custom client factory. Its other setters return the builder without storing anything, whereas
 * the game's builder records every setting and the built type reports it.
 */
public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
	public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, EntityClassification.MISC, 0.25F, 0.25F);
	public static final EntityType<PhantomEntity> field_203097_aH = register("phantom", PhantomEntity::new, EntityClassification.MONSTER, 0.9F, 0.5F);
	public static final EntityType<ZombieEntity> field_200725_aD = register("zombie", ZombieEntity::new, EntityClassification.MONSTER, 0.6F, 1.95F);
	public static final EntityType<AnimalEntity> field_200737_ac = register("sheep", (type, world) -> new AnimalEntity(type, world) {
	}, EntityClassification.CREATURE, 0.9F, 1.3F);
	public static final EntityType<PigEntity> field_200784_X = register("pig", PigEntity::new, EntityClassification.CREATURE, 0.9F, 0.9F);
	public static final EntityType<AnimalEntity> field_200795_i = register("chicken", (type, world) -> new AnimalEntity(type, world) {
	}, EntityClassification.CREATURE, 0.4F, 0.7F);
	public static final EntityType<AnimalEntity> field_200796_j = register("cow", (type, world) -> new AnimalEntity(type, world) {
	}, EntityClassification.CREATURE, 0.9F, 1.4F);
	public static final EntityType<AnimalEntity> field_200736_ab = register("rabbit", (type, world) -> new AnimalEntity(type, world) {
	}, EntityClassification.CREATURE, 0.4F, 0.5F);
	public static final EntityType<WolfEntity> field_200724_aC = register("wolf", WolfEntity::new, EntityClassification.CREATURE, 0.6F, 0.85F);
	public static final EntityType<AmbientEntity> field_200791_e = register("bat", (type, world) -> new AmbientEntity(type, world) {
	}, EntityClassification.AMBIENT, 0.5F, 0.9F);
	public static final EntityType<WaterMobEntity> field_200749_ao = register("squid", (type, world) -> new WaterMobEntity(type, world) {
	}, EntityClassification.WATER_CREATURE, 0.8F, 0.8F);
	public static final EntityType<AbstractGroupFishEntity> field_203780_j = register("cod", (type, world) -> new AbstractGroupFishEntity(type, world) {
	}, EntityClassification.WATER_CREATURE, 0.5F, 0.3F);
	public static final EntityType<AbstractGroupFishEntity> field_203778_ae = register("salmon", (type, world) -> new AbstractGroupFishEntity(type, world) {
	}, EntityClassification.WATER_CREATURE, 0.7F, 0.4F);
	public static final EntityType<SpiderEntity> field_200748_an = register("spider", SpiderEntity::new, EntityClassification.MONSTER, 1.4F, 0.9F);
	public static final EntityType<SpiderEntity> field_200794_h = register("cave_spider", SpiderEntity::new, EntityClassification.MONSTER, 0.7F, 0.5F);
	public static final EntityType<SkeletonEntity> field_200741_ag = register("skeleton", SkeletonEntity::new, EntityClassification.MONSTER, 0.6F, 1.99F);
	public static final EntityType<CreeperEntity> field_200797_k = register("creeper", CreeperEntity::new, EntityClassification.MONSTER, 0.6F, 1.7F);
	public static final EntityType<MonsterEntity> field_200743_ai = register("slime", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 2.04F, 2.04F);
	public static final EntityType<MonsterEntity> field_200803_q = register("enderman", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 0.6F, 2.9F);
	public static final EntityType<MonsterEntity> field_200804_r = register("endermite", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 0.4F, 0.3F);
	public static final EntityType<DrownedEntity> field_204724_o = register("drowned", DrownedEntity::new, EntityClassification.MONSTER, 0.6F, 1.95F);
	public static final EntityType<ZombieEntity> field_200763_C = register("husk", ZombieEntity::new, EntityClassification.MONSTER, 0.6F, 1.95F);
	public static final EntityType<ZombieEntity> field_200727_aF = register("zombie_villager", ZombieEntity::new, EntityClassification.MONSTER, 0.6F, 1.95F);
	public static final EntityType<MonsterEntity> field_200750_ap = register("stray", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 0.6F, 1.99F);
	public static final EntityType<MonsterEntity> field_200722_aA = register("wither_skeleton", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 0.7F, 2.4F);
	public static final EntityType<MonsterEntity> field_200792_f = register("blaze", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 0.6F, 1.8F);
	public static final EntityType<MonsterEntity> field_200759_ay = register("witch", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 0.6F, 1.95F);
	public static final EntityType<MonsterEntity> field_200740_af = register("silverfish", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 0.4F, 0.3F);
	public static final EntityType<MonsterEntity> field_200771_K = register("magma_cube", (type, world) -> new MonsterEntity(type, world) {
	}, EntityClassification.MONSTER, 2.04F, 2.04F);
	public static final EntityType<MobEntity> field_200811_y = register("ghast", (type, world) -> new MobEntity(type, world) {
	}, EntityClassification.MONSTER, 4.0F, 4.0F);
	public static final EntityType<CreatureEntity> field_220351_aK = register("wandering_trader", (type, world) -> new CreatureEntity(type, world) {
	}, EntityClassification.CREATURE, 0.6F, 1.95F);
	public static final EntityType<AnimalEntity> field_220354_ax = register("trader_llama", (type, world) -> new AnimalEntity(type, world) {
	}, EntityClassification.CREATURE, 0.9F, 1.87F);
	public static final EntityType<ExperienceOrbEntity> EXPERIENCE_ORB = register("experience_orb", ExperienceOrbEntity::new, EntityClassification.MISC, 0.5F, 0.5F);
	public static final EntityType<ChestMinecartEntity> CHEST_MINECART = register("chest_minecart", ChestMinecartEntity::new, EntityClassification.MISC, 0.98F, 0.7F);
	public static final EntityType<PlayerEntity> PLAYER = register("player", (type, world) -> null, EntityClassification.MISC, 0.6F, 1.8F);
	public static final EntityType<MinecartEntity> MINECART = register("minecart", MinecartEntity::new, EntityClassification.MISC, 0.98F, 0.7F);
	public static final EntityType<FurnaceMinecartEntity> FURNACE_MINECART = register("furnace_minecart", FurnaceMinecartEntity::new, EntityClassification.MISC, 0.98F, 0.7F);
	private final EntityType.IFactory<T> factory;
	private final EntityClassification classification;
	private final float width;
	private final float height;
	@Nullable
	private final BiFunction<FMLPlayMessages.SpawnEntity, World, T> customClientFactory;

	public EntityType(EntityType.IFactory<T> factory, EntityClassification classification, float width, float height) {
		this(factory, classification, width, height, null);
	}

	private EntityType(EntityType.IFactory<T> factory, EntityClassification classification, float width, float height, @Nullable BiFunction<FMLPlayMessages.SpawnEntity, World, T> customClientFactory) {
		this.factory = factory;
		this.classification = classification;
		this.width = width;
		this.height = height;
		this.customClientFactory = customClientFactory;
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityType.IFactory<T> factory, EntityClassification classification, float width, float height) {
		EntityType<T> type = new EntityType<>(factory, classification, width, height);
		type.setRegistryName(new ResourceLocation(name));
		ForgeRegistries.ENTITIES.register(type);
		return type;
	}

	@Nullable
	public T func_200721_a(World world) {
		return factory.create(this, world);
	}

	/** An entity of this type standing on the block's centre, facing a random way: a mob gets its initial spawn; then it joins the world. */
	@Nullable
	public T spawn(World world, BlockPos pos, SpawnReason reason) {
		T entity = func_200721_a(world);
		if (entity == null)
			return null;
		entity.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
		if (entity instanceof MobEntity)
			((MobEntity) entity).func_213386_a(world, world.func_175649_E(pos), reason, null, null);
		world.func_217376_c(entity);
		return entity;
	}

	/** The client's copy of an entity the server spawned: the custom client factory where there is one. */
	@Nullable
	public T customClientSpawn(FMLPlayMessages.SpawnEntity packet, World world) {
		return customClientFactory == null ? func_200721_a(world) : customClientFactory.apply(packet, world);
	}

	public EntityClassification getClassification() {
		return classification;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public interface IFactory<T extends Entity> {
		T create(EntityType<T> type, World world);
	}

	public static class Builder<T extends Entity> {
		private final EntityType.IFactory<T> factory;
		private final EntityClassification classification;
		private float width = 0.6F;
		private float height = 1.8F;
		private BiFunction<FMLPlayMessages.SpawnEntity, World, T> customClientFactory;

		private Builder(EntityType.IFactory<T> factory, EntityClassification classification) {
			this.factory = factory;
			this.classification = classification;
		}

		public static <T extends Entity> EntityType.Builder<T> func_220322_a(EntityType.IFactory<T> factory, EntityClassification classification) {
			return new EntityType.Builder<>(factory, classification);
		}

		public EntityType.Builder<T> func_220321_a(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public EntityType.Builder<T> func_200706_c() {
			return this;
		}

		public EntityType.Builder<T> func_200705_b() {
			return this;
		}

		/**
		 * This setter, and the tracking range and update interval setters below, drop their value;
		 * in Forge the builder stores each one and the built type uses it for network tracking.
		 */
		public EntityType.Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
			return this;
		}

		public EntityType.Builder<T> setTrackingRange(int range) {
			return this;
		}

		public EntityType.Builder<T> setUpdateInterval(int interval) {
			return this;
		}

		public EntityType.Builder<T> setCustomClientFactory(BiFunction<FMLPlayMessages.SpawnEntity, World, T> customClientFactory) {
			this.customClientFactory = customClientFactory;
			return this;
		}

		/**
		 * The id is ignored here. The game's builder uses it to look up the saved-data type when
		 * the type is serializable.
		 */
		public EntityType<T> func_206830_a(String id) {
			return new EntityType<>(factory, classification, width, height, customClientFactory);
		}
	}
}
