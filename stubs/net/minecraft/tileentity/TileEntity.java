// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class TileEntity {
	private final TileEntityType<?> type;
	@Nullable
	protected World field_145850_b;
	protected BlockPos field_174879_c = BlockPos.field_177992_a;
	protected boolean removed;
	private CompoundNBT persistentData;

	public TileEntity(TileEntityType<?> type) {
		this.type = type;
	}

	public TileEntityType<?> getType() {
		return type;
	}

	@Nullable
	public World func_145831_w() {
		return field_145850_b;
	}

	public boolean func_145830_o() {
		return field_145850_b != null;
	}

	public BlockPos func_174877_v() {
		return field_174879_c;
	}

	public void setWorldAndPos(World world, BlockPos pos) {
		this.field_145850_b = world;
		this.field_174879_c = pos.func_185334_h();
	}

	public BlockState func_195044_w() {
		return field_145850_b.func_180495_p(field_174879_c);
	}

	public void func_145839_a(CompoundNBT compound) {
		field_174879_c = new BlockPos(compound.func_74762_e("x"), compound.func_74762_e("y"), compound.func_74762_e("z"));
		if (compound.func_74764_b("ForgeData"))
			persistentData = compound.func_74775_l("ForgeData");
	}

	public CompoundNBT func_189515_b(CompoundNBT compound) {
		ResourceLocation id = type == null ? null : type.getRegistryName();
		// A type with no registry name just leaves out "id" in this stub, whereas Minecraft throws
		// when the type has no mapping.
		if (id != null)
			compound.func_74778_a("id", id.toString());
		compound.func_74768_a("x", field_174879_c.func_177958_n());
		compound.func_74768_a("y", field_174879_c.func_177956_o());
		compound.func_74768_a("z", field_174879_c.func_177952_p());
		if (persistentData != null)
			compound.func_218657_a("ForgeData", persistentData);
		return compound;
	}

	public CompoundNBT getTileData() {
		if (persistentData == null)
			persistentData = new CompoundNBT();
		return persistentData;
	}

	public CompoundNBT func_189517_E_() {
		return func_189515_b(new CompoundNBT());
	}

	@Nullable
	public SUpdateTileEntityPacket func_189518_D_() {
		return null;
	}

	public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
	}

	/**
	 * This stub does nothing here, whereas Minecraft marks the chunk as changed so that it is
	 * saved, and updates comparators.
	 */
	public void func_70296_d() {
	}

	public AxisAlignedBB getRenderBoundingBox() {
		return new AxisAlignedBB(field_174879_c);
	}

	public double func_145833_n() {
		return 4096.0D;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void remove() {
		removed = true;
	}
}
