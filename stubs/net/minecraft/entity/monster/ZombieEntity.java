// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;

/** Hits for 3; attacks at priority 2; keeps its drowning flag and counters and whether its door breaking goal is set. */
public class ZombieEntity extends MonsterEntity {
	private static final DataParameter<Boolean> field_204709_bA = EntityDataManager.func_187226_a(ZombieEntity.class, DataSerializers.field_187198_h);
	private boolean field_146076_bu;
	private int field_204707_bD;
	private int field_204708_bE = -1;

	public ZombieEntity(EntityType<? extends ZombieEntity> type, World world) {
		super(type, world);
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		func_184212_Q().func_187214_a(field_204709_bA, false);
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(3.0D);
	}

	@Override
	protected void func_184651_r() {
		field_70714_bg.func_75776_a(2, new ZombieAttackGoal(this, 1.0D, false));
	}

	public boolean func_204706_dD() {
		return func_184212_Q().func_187225_a(field_204709_bA);
	}
}
