// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.fluid.Fluids;
import net.minecraft.fluid.IFluidState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

public class ActiveRenderInfo {
	private Entity renderViewEntity;
	private Vec3d pos = Vec3d.field_186680_a;
	private boolean valid;
	private boolean thirdPerson;
	private Vector3f look = new Vector3f(0.0F, 0.0F, 1.0F);
	private Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);

	protected void setPosition(Vec3d pos) {
		this.pos = pos;
	}

	public Vec3d func_216785_c() {
		return pos;
	}

	public boolean func_216786_h() {
		return valid;
	}

	public boolean func_216770_i() {
		return thirdPerson;
	}

	public Vector3f func_227996_l_() {
		return look;
	}

	public Vector3f func_227997_m_() {
		return up;
	}

	/** The fluid the camera is in, in the client's world. */
	public IFluidState func_216771_k() {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft == null || minecraft.field_71441_e == null)
			return Fluids.EMPTY.getDefaultState();
		return minecraft.field_71441_e.func_204610_c(new BlockPos(pos));
	}

	public Entity func_216773_g() {
		return renderViewEntity;
	}
}
