// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.Vec3d;

public class DamageSource {
	public static final DamageSource GENERIC = new DamageSource("generic");
	public static final DamageSource OUT_OF_WORLD = new DamageSource("outOfWorld");
	public static final DamageSource FALL = new DamageSource("fall");
	/**
	 * This stub sets only the armor bypass, whereas Minecraft's starvation damage also ignores
	 * protection from potions and enchantments.
	 */
	public static final DamageSource field_76366_f = new DamageSource("starve").func_76348_h();
	public final String field_76373_n;
	private boolean projectile;
	private boolean explosion;
	private boolean unblockable;

	public DamageSource(String damageType) {
		this.field_76373_n = damageType;
	}

	public static DamageSource causePlayerDamage(PlayerEntity player) {
		return new EntityDamageSource("player", player);
	}

	public static DamageSource causeMobDamage(LivingEntity mob) {
		return new EntityDamageSource("mob", mob);
	}

	public static DamageSource func_76356_a(Entity source, @Nullable Entity indirectEntity) {
		return new IndirectEntityDamageSource("thrown", source, indirectEntity).func_76349_b();
	}

	public DamageSource func_76349_b() {
		this.projectile = true;
		return this;
	}

	public boolean func_76352_a() {
		return projectile;
	}

	public DamageSource func_94540_d() {
		this.explosion = true;
		return this;
	}

	public boolean func_94541_c() {
		return explosion;
	}

	public DamageSource func_76348_h() {
		this.unblockable = true;
		return this;
	}

	public boolean func_76363_c() {
		return unblockable;
	}

	/** Where the damage came from: the position of the entity that dealt it. */
	@Nullable
	public Vec3d func_188404_v() {
		return null;
	}

	@Nullable
	public Entity func_76364_f() {
		return func_76346_g();
	}

	public String func_76355_l() {
		return field_76373_n;
	}

	@Nullable
	public Entity func_76346_g() {
		return null;
	}
}
