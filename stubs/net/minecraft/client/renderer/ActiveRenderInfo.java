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

	/** The camera moves to the eyes of the entity it views from and looks where the entity looks. */
	public void update(Entity entity, boolean thirdPerson, float partialTicks) {
		renderViewEntity = entity;
		this.thirdPerson = thirdPerson;
		valid = true;
		// Stays at the eyes even in third person; Minecraft moves the camera back behind the
		// entity.
		setPosition(entity.func_174824_e(partialTicks));
		Vec3d direction = entity.func_70676_i(partialTicks);
		look = new Vector3f((float) direction.field_72450_a, (float) direction.field_72448_b, (float) direction.field_72449_c);
	}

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
