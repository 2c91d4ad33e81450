/*
 * Replaces the experience amounts the game would otherwise give, through Forge event handlers on
 * the shared event bus. Player kills and block breaks look up a fixed amount or a random range,
 * where -1 means "keep the game's own value". Breeding takes two steps: the baby-spawn handler
 * records the first parent's position and an expiry game time in a shared static list. The
 * entity-join handler later matches a new experience orb against that list and sets the orb to 0
 * or 1. Enchanting-table rows 0 to 2 are forced to levels 8, 16 and 24.
 */
package elnovik.procedures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.passive.AmbientEntity;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.passive.WaterMobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class VanillaExperienceRebalance extends Asdf1234ModElements.ModElement {
	// Breeding positions waiting for their experience orb to spawn
	private static final List<PendingBreedXp> PENDING_BREED_XP = new ArrayList<>();
	/**
	 * An entry lives for this many ticks after the breeding game time; for example, breeding at
	 * tick 100 lets orbs joining up to tick 105 match.
	 */
	private static final long BREED_XP_WINDOW_TICKS = 5L;
	/**
	 * Compared with a squared distance, so an orb matches when it is within 2.0 blocks of the
	 * recorded position.
	 */
	private static final double BREED_XP_MATCH_DISTANCE_SQ = 4.0D;

	public VanillaExperienceRebalance(Asdf1234ModElements instance) {
		super(instance, 205);
		// Registering the instance is what makes its @SubscribeEvent methods receive events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onLivingExperienceDrop(LivingExperienceDropEvent event) {
		LivingEntity entity = event.getEntityLiving();
		// Only kills credited to a player are changed; the handler also returns early when
		// field_72995_K is true.
		if (entity == null || entity.field_70170_p.field_72995_K || event.getAttackingPlayer() == null)
			return;
		int experience = getMobExperience(entity);
		// -1 means the entity type is not covered, so the event keeps its amount; 0 is a real
		// result and sets no experience.
		if (experience >= 0)
			event.setDroppedExperience(experience);
	}

	@SubscribeEvent
	public void onBabyEntitySpawn(BabyEntitySpawnEvent event) {
		if (event.getCausedByPlayer() == null || event.getChild() == null || event.getParentA() == null || event.getParentA().field_70170_p.field_72995_K)
			return;
		// Pruning here as well as in findMatchingBreedXp removes entries whose orb never arrived.
		cleanupExpiredBreedXp(event.getParentA().field_70170_p.func_82737_E());
		// Only parent A's position is stored, so the orb must appear near that parent.
		PENDING_BREED_XP.add(new PendingBreedXp(event.getParentA().field_70170_p, event.getParentA().func_226277_ct_(), event.getParentA().func_226278_cu_(), event.getParentA().func_226281_cx_(),
				event.getParentA().field_70170_p.func_82737_E() + BREED_XP_WINDOW_TICKS));
	}

	@SubscribeEvent
	public void onEntityJoinWorld(EntityJoinWorldEvent event) {
		// Only experience orbs are handled, and nothing happens when func_201670_d returns true.
		if (event.getWorld().func_201670_d() || !(event.getEntity() instanceof ExperienceOrbEntity))
			return;
		ExperienceOrbEntity orb = (ExperienceOrbEntity) event.getEntity();
		// A match removes its entry, so one breeding changes at most one orb.
		PendingBreedXp matchedBreedXp = findMatchingBreedXp(orb);
		if (matchedBreedXp == null)
			return;
		int experience = getRandomInclusive(orb.field_70170_p.field_73012_v, 0, 1);
		if (experience <= 0) {
			// On a roll of 0 the orb is cancelled, so it never joins the world at all instead of
			// existing with no value.
			event.setCanceled(true);
			return;
		}
		orb.field_70530_e = experience;
	}

	@SubscribeEvent
	public void onBlockBreak(BlockEvent.BreakEvent event) {
		PlayerEntity player = event.getPlayer();
		// Players for whom func_184812_l_ returns true keep the default drop.
		if (player == null || player.field_70170_p.field_72995_K || player.func_184812_l_())
			return;
		BlockState state = event.getState();
		IWorld world = event.getWorld();
		if (state == null || !(world instanceof IBlockReader))
			return;
		// Any level of field_185306_r on the item from func_184614_ca leaves the game's amount
		// untouched.
		if (EnchantmentHelper.func_77506_a(Enchantments.field_185306_r, player.func_184614_ca()) > 0)
			return;
		// Blocks this player cannot harvest keep their default amount.
		if (!ForgeHooks.canHarvestBlock(state, player, world, event.getPos()))
			return;
		int experience = getOreExperience(state.func_177230_c(), player.func_70681_au());
		// Same -1 convention as for mobs: blocks that are not listed keep the event's value.
		if (experience >= 0)
			event.setExpToDrop(experience);
	}

	@SubscribeEvent
	public void onEnchantmentLevelSet(EnchantmentLevelSetEvent event) {
		// A row the game reported as 0 or less is not raised.
		if (event.getOriginalLevel() <= 0)
			return;
		// Rows outside 0 to 2 fall through with no change.
		switch (event.getEnchantRow()) {
		case 0:
			event.setLevel(8);
			break;
		case 1:
			event.setLevel(16);
			break;
		case 2:
			event.setLevel(24);
			break;
		}
	}

	/**
	 * Fixed amounts are checked first, so a listed type that is also an animal, water mob or
	 * ambient mob gets its fixed value. Other passive mobs roll 0 to 3, and every other type
	 * returns -1.
	 */
	private static int getMobExperience(LivingEntity entity) {
		EntityType<?> entityType = entity.func_200600_R();
		if (entityType == EntityType.field_200725_aD || entityType == EntityType.field_200741_ag || entityType == EntityType.field_200748_an || entityType == EntityType.field_200797_k)
			return 7;
		if (entityType == EntityType.field_204724_o || entityType == EntityType.field_200763_C || entityType == EntityType.field_200750_ap || entityType == EntityType.field_200794_h)
			return 8;
		if (entityType == EntityType.field_200803_q)
			return 9;
		if (entityType == EntityType.field_200759_ay)
			return 10;
		if (entityType == EntityType.field_200792_f)
			return 12;
		if (entityType == EntityType.field_200811_y)
			return 13;
		if (isPassiveXpMob(entity)) {
			return getRandomInclusive(entity.func_70681_au(), 0, 3);
		}
		return -1;
	}

	/**
	 * Each listed block returns a fixed value or a uniform roll; for example, the field_150450_ax
	 * branch gives 3, 4 or 5. Unlisted blocks return -1.
	 */
	private static int getOreExperience(Block block, Random random) {
		if (block == Blocks.field_150365_q)
			return getRandomInclusive(random, 1, 2);
		if (block == Blocks.field_150366_p)
			return 1;
		if (block == Blocks.field_150352_o)
			return 2;
		if (block == Blocks.field_150450_ax)
			return getRandomInclusive(random, 3, 5);
		if (block == Blocks.field_150369_x)
			return getRandomInclusive(random, 5, 7);
		if (block == Blocks.field_150482_ag)
			return getRandomInclusive(random, 6, 8);
		if (block == Blocks.field_150412_bA)
			return getRandomInclusive(random, 7, 9);
		if (block == Blocks.field_196766_fg)
			return getRandomInclusive(random, 5, 6);
		return -1;
	}

	private static int getRandomInclusive(Random random, int min, int max) {
		// For min 3 and max 5, nextInt(3) gives 0 to 2, so the result is 3 to 5. The code needs
		// max >= min, because nextInt throws when its bound is not positive.
		return min + random.nextInt(max - min + 1);
	}

	private static boolean isPassiveXpMob(LivingEntity entity) {
		return entity instanceof AnimalEntity || entity instanceof WaterMobEntity || entity instanceof AmbientEntity;
	}

	/**
	 * Walks the shared list once. Expired entries are removed along the way, and the walk stops at
	 * the first live entry in the same world within range. That entry is removed and returned;
	 * null means no match.
	 */
	private static PendingBreedXp findMatchingBreedXp(ExperienceOrbEntity orb) {
		long gameTime = orb.field_70170_p.func_82737_E();
		Iterator<PendingBreedXp> iterator = PENDING_BREED_XP.iterator();
		while (iterator.hasNext()) {
			PendingBreedXp pending = iterator.next();
			// The check is strictly less than, so an entry still matches on its expiry tick
			// itself.
			if (pending.expireGameTime < gameTime) {
				iterator.remove();
				continue;
			}
			if (pending.matches(orb)) {
				iterator.remove();
				return pending;
			}
		}
		return null;
	}

	private static void cleanupExpiredBreedXp(long gameTime) {
		Iterator<PendingBreedXp> iterator = PENDING_BREED_XP.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().expireGameTime < gameTime)
				iterator.remove();
		}
	}

	/**
	 * A breeding position paired with the last game time at which an orb can claim it.
	 */
	private static class PendingBreedXp {
		private final World world;
		private final double x;
		private final double y;
		private final double z;
		private final long expireGameTime;

		private PendingBreedXp(World world, double x, double y, double z, long expireGameTime) {
			this.world = world;
			this.x = x;
			this.y = y;
			this.z = z;
			this.expireGameTime = expireGameTime;
		}

		private boolean matches(Entity entity) {
			// Worlds are compared by reference, so an orb at the same coordinates in another world
			// never matches.
			if (entity.field_70170_p != this.world)
				return false;
			return entity.func_70092_e(this.x, this.y, this.z) <= BREED_XP_MATCH_DISTANCE_SQ;
		}
	}
}
