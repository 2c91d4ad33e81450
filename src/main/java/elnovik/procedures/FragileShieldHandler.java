/*
 * Adds extra shield wear and leaked damage to blocked hits on players, server side only. When an
 * attack would be blocked, onLivingAttack works out the extra durability loss and the share of
 * damage that still reaches the player, and adds both into a per-UUID entry in PENDING_DAMAGE. At
 * the end of that player's tick, onPlayerTick takes the entry out and applies the shield wear
 * first, then the leaked damage as a separate hit. Creeper explosions also leak whatever the
 * shield's remaining durability cannot cover, found by a binary search over the shield cost
 * formula.
 */
package elnovik.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.CreeperEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.AbstractArrowEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class FragileShieldHandler extends Asdf1234ModElements.ModElement {
	private static final int MIN_SMALL_HIT_DAMAGE = 4;
	private static final float MELEE_AND_GENERIC_DAMAGE_SCALE = 3F;
	private static final float PROJECTILE_DAMAGE_SCALE = 2.5F;
	private static final float EXPLOSION_DAMAGE_SCALE = 0.8F;
	private static final float BLOCKED_DAMAGE_LEAK_RATIO = 0.5F;
	private static final int MELEE_AND_GENERIC_BASE_DAMAGE = 2;
	private static final int PROJECTILE_BASE_DAMAGE = 2;
	private static final int EXPLOSION_MIN_DAMAGE = 12;

	// Damage collected during the attack and applied at the end of the player's tick
	private static final Map<UUID, PendingShieldDamage> PENDING_DAMAGE = new HashMap<>();

	public FragileShieldHandler(Asdf1234ModElements instance) {
		super(instance, 201);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onLivingAttack(LivingAttackEvent event) {
		if (!(event.getEntityLiving() instanceof PlayerEntity))
			return;
		PlayerEntity player = (PlayerEntity) event.getEntityLiving();
		if (player.field_70170_p.field_72995_K)
			return;
		if (!willBlockWithShield(player, event.getSource()))
			return;

		ItemStack activeShield = player.func_184607_cu();
		int extraShieldDamage = getExtraShieldDamage(event.getSource(), event.getAmount());
		float passThroughDamage = getPassThroughDamage(event.getSource(), event.getAmount(), activeShield);
		if (extraShieldDamage <= 0 && passThroughDamage <= 0F)
			return;

		// Several blocked hits in one tick add into one entry. The hand is overwritten by the
		// latest hit, and the explosion flag stays set once any hit in that tick was an explosion.
		PendingShieldDamage pendingDamage = PENDING_DAMAGE.computeIfAbsent(player.func_110124_au(), uuid -> new PendingShieldDamage(player.func_184600_cs()));
		pendingDamage.hand = player.func_184600_cs();
		pendingDamage.extraDamage += extraShieldDamage;
		pendingDamage.passThroughDamage += passThroughDamage;
		pendingDamage.explosionPassThrough |= event.getSource().func_94541_c();
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Queued damage is applied only in the END phase on the server, so all hits of the tick
		// land in one pass. The entry is removed before applying, so anything queued while
		// applying starts a new entry for a later tick.
		if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K)
			return;

		PendingShieldDamage pendingDamage = PENDING_DAMAGE.remove(event.player.func_110124_au());
		if (pendingDamage == null)
			return;

		applyExtraShieldDamage(event.player, pendingDamage);
		applyPassThroughDamage(event.player, pendingDamage);
	}

	/**
	 * A hit counts as blocked only if the source passes the func_76363_c check, the player is
	 * using a shield stack, the source is not an arrow with a positive func_213874_s(), and the
	 * source has a location.
	 */
	private static boolean willBlockWithShield(PlayerEntity player, DamageSource source) {
		if (source.func_76363_c() || !player.func_184585_cz())
			return false;

		ItemStack activeStack = player.func_184607_cu();
		if (activeStack.func_190926_b() || !activeStack.isShield(player))
			return false;

		Entity immediateSource = source.func_76364_f();
		if (immediateSource instanceof AbstractArrowEntity && ((AbstractArrowEntity) immediateSource).func_213874_s() > 0)
			return false;

		Vec3d damageLocation = source.func_188404_v();
		if (damageLocation == null)
			return false;

		// Blocked only when the hit comes from in front of the player
		Vec3d lookVector = player.func_70676_i(1F);
		// Y is zeroed after normalising and the vector is not renormalised, so only the horizontal
		// direction counts. Only the sign of the dot product is tested, so the shortened length
		// does not change the result.
		Vec3d hitVector = damageLocation.func_72444_a(player.func_213303_ch()).func_72432_b();
		hitVector = new Vec3d(hitVector.field_72450_a, 0D, hitVector.field_72449_c);
		return hitVector.func_72430_b(lookVector) < 0D;
	}

	// Only the part of the custom damage that exceeds what vanilla already applies to the shield
	private static int getExtraShieldDamage(DamageSource source, float blockedDamage) {
		// For a melee hit of 5, the built-in cost is 1 + 5 = 6 and the custom cost is 2 + 5 × 3 =
		// 17, so 11 extra is queued. Below 3 damage the built-in cost counts as 0, so a hit of 2
		// queues the full custom cost of 8.
		int vanillaShieldDamage = blockedDamage >= 3F ? 1 + MathHelper.func_76141_d(blockedDamage) : 0;
		int customShieldDamage = getCustomShieldDamage(source, blockedDamage);
		return Math.max(0, customShieldDamage - vanillaShieldDamage);
	}

	private static float getPassThroughDamage(DamageSource source, float blockedDamage, ItemStack activeShield) {
		if (activeShield.func_190926_b())
			return 0F;

		float passThroughDamage = blockedDamage * BLOCKED_DAMAGE_LEAK_RATIO;
		if (isCreeperExplosion(source)) {
			// Damage the shield could not absorb before breaking goes through as well
			int shieldRemainingDurability = activeShield.func_77958_k() - activeShield.func_77952_i();
			int customShieldDamage = getCustomShieldDamage(source, blockedDamage);
			if (customShieldDamage > shieldRemainingDurability) {
				float absorbedDamage = getDamageAbsorbedByShieldCapacity(source, shieldRemainingDurability, blockedDamage);
				float overflowDamage = Math.max(0F, blockedDamage - absorbedDamage);
				passThroughDamage += overflowDamage;
			}
		}
		return passThroughDamage;
	}

	/**
	 * Sources passing func_94541_c scale with the square of the damage, with a floor of 12.
	 * Projectile and other hits scale linearly, with a floor of 4. For example, a projectile hit
	 * of 4 costs 2 + 4 × 2.5 = 12.
	 */
	private static int getCustomShieldDamage(DamageSource source, float blockedDamage) {
		if (source.func_94541_c())
			return Math.max(EXPLOSION_MIN_DAMAGE, MathHelper.func_76123_f(blockedDamage * blockedDamage * EXPLOSION_DAMAGE_SCALE));
		if (source.func_76352_a())
			return Math.max(MIN_SMALL_HIT_DAMAGE, PROJECTILE_BASE_DAMAGE + MathHelper.func_76123_f(blockedDamage * PROJECTILE_DAMAGE_SCALE));
		return Math.max(MIN_SMALL_HIT_DAMAGE, MELEE_AND_GENERIC_BASE_DAMAGE + MathHelper.func_76123_f(blockedDamage * MELEE_AND_GENERIC_DAMAGE_SCALE));
	}

	// Binary search for the largest blocked damage whose shield cost fits into the remaining durability
	private static float getDamageAbsorbedByShieldCapacity(DamageSource source, int shieldCapacity, float blockedDamage) {
		if (shieldCapacity <= 0 || blockedDamage <= 0F)
			return 0F;

		float low = 0F;
		float high = blockedDamage;
		// Sixteen halvings narrow the range to blockedDamage / 65536. low only moves to values
		// whose cost fits, so it stays 0 when even the floor cost exceeds the capacity. For
		// example, with 20 durability left and a creeper hit of 10, about 5 is absorbed (5 × 5 ×
		// 0.8 = 20), so about 5 overflows on top of the leaked 5.
		for (int i = 0; i < 16; i++) {
			float mid = (low + high) * 0.5F;
			if (getCustomShieldDamage(source, mid) <= shieldCapacity) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return low;
	}

	private static boolean isCreeperExplosion(DamageSource source) {
		return source.func_94541_c() && source.func_76346_g() instanceof CreeperEntity;
	}

	private static void applyExtraShieldDamage(PlayerEntity player, PendingShieldDamage pendingDamage) {
		if (pendingDamage.extraDamage <= 0)
			return;

		// The stack is looked up again in the recorded hand because the held item may have changed
		// since the attack. If it is no longer a shield, the extra wear is dropped.
		ItemStack shieldStack = player.func_184586_b(pendingDamage.hand);
		if (shieldStack.func_190926_b() || !shieldStack.isShield(player))
			return;

		// The copy is taken before damaging so that the destroy event receives the stack as it was
		// before it broke.
		ItemStack destroyedStack = shieldStack.func_77946_l();
		shieldStack.func_222118_a(pendingDamage.extraDamage, player, damagedPlayer -> damagedPlayer.func_213334_d(pendingDamage.hand));
		// An empty stack after damaging means the shield broke, so the hand slot is cleared and
		// Forge is told the item was destroyed.
		if (shieldStack.func_190926_b()) {
			player.func_184611_a(pendingDamage.hand, ItemStack.field_190927_a);
			ForgeEventFactory.onPlayerDestroyItem(player, destroyedStack, pendingDamage.hand);
		}
	}

	private static void applyPassThroughDamage(PlayerEntity player, PendingShieldDamage pendingDamage) {
		if (pendingDamage.passThroughDamage <= 0F || !player.func_70089_S())
			return;

		// A new source named shield_leak is built each time and marked with func_94540_d when any
		// queued hit was an explosion.
		DamageSource source = new DamageSource("shield_leak");
		if (pendingDamage.explosionPassThrough)
			source.func_94540_d();
		player.func_70097_a(source, pendingDamage.passThroughDamage);
	}

	private static class PendingShieldDamage {
		private Hand hand;
		private int extraDamage;
		private float passThroughDamage;
		private boolean explosionPassThrough;

		private PendingShieldDamage(Hand hand) {
			this.hand = hand;
		}
	}
}
