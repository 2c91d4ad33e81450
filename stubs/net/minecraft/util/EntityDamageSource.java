// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.Vec3d;

public class EntityDamageSource extends DamageSource {
	@Nullable
	protected final Entity damageSourceEntity;

	public EntityDamageSource(String damageType, @Nullable Entity damageSourceEntity) {
		super(damageType);
		this.damageSourceEntity = damageSourceEntity;
	}

	@Nullable
	@Override
	public Vec3d func_188404_v() {
		return damageSourceEntity == null ? null : damageSourceEntity.func_213303_ch();
	}

	@Nullable
	@Override
	public Entity func_76346_g() {
		return damageSourceEntity;
	}
}
