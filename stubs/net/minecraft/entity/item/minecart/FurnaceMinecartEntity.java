// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.item.minecart;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.FurnaceBlock;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** A cart that, while it has fuel ticks left, drives itself along its push direction. */
public class FurnaceMinecartEntity extends AbstractMinecartEntity {
	private int field_94110_c;
	public double field_94111_a;
	public double field_94109_b;

	public FurnaceMinecartEntity(EntityType<? extends FurnaceMinecartEntity> type, World world) {
		super(type, world);
	}

	@Override
	public boolean isPoweredCart() {
		return true;
	}

	public boolean func_94108_c() {
		return field_94110_c > 0;
	}

	public int getFuel() {
		return field_94110_c;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		// Fuel counts down on both sides here; Minecraft counts it only on the server, syncs the
		// powered state to clients and puffs smoke while powered.
		if (field_94110_c > 0)
			field_94110_c--;
		if (field_94110_c <= 0) {
			field_94111_a = 0.0D;
			field_94109_b = 0.0D;
		}
	}

	@Override
	protected void applyDrag() {
		double pushLength = Math.sqrt(field_94111_a * field_94111_a + field_94109_b * field_94109_b);
		if (field_94110_c > 0 && pushLength > 1.0E-4D) {
			Vec3d motion = func_213322_ci();
			func_213293_j(motion.field_72450_a * 0.8D + field_94111_a / pushLength * 0.05D, motion.field_72448_b, motion.field_72449_c * 0.8D + field_94109_b / pushLength * 0.05D);
		}
		super.applyDrag();
	}

	@Override
	public BlockState func_180457_u() {
		return Blocks.field_150460_al.func_176223_P().func_206870_a(FurnaceBlock.field_220091_b, func_94108_c());
	}

	@Override
	protected Item getCartItem() {
		return Items.field_151109_aJ;
	}

	@Override
	protected void func_213281_b(CompoundNBT compound) {
		compound.func_74780_a("PushX", field_94111_a);
		compound.func_74780_a("PushZ", field_94109_b);
		compound.func_74777_a("Fuel", (short) field_94110_c);
	}

	@Override
	protected void func_70037_a(CompoundNBT compound) {
		field_94111_a = compound.func_74769_h("PushX");
		field_94109_b = compound.func_74769_h("PushZ");
		field_94110_c = compound.func_74765_d("Fuel");
	}
}
