// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tileentity;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.spawner.AbstractSpawner;

/**
 * Unlike the game's spawner, this one does not tick.
 */
public class MobSpawnerTileEntity extends TileEntity {
	private final AbstractSpawner spawnerLogic = new AbstractSpawner() {
	};

	public MobSpawnerTileEntity() {
		super(TileEntityType.MOB_SPAWNER);
	}

	@Override
	public void func_145839_a(CompoundNBT compound) {
		super.func_145839_a(compound);
		spawnerLogic.read(compound);
	}

	@Override
	public CompoundNBT func_189515_b(CompoundNBT compound) {
		super.func_189515_b(compound);
		return spawnerLogic.write(compound);
	}
}
