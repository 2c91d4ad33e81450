// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.Vec3d;

public class ActiveRenderInfo {
	private Entity renderViewEntity;
	private Vec3d pos = Vec3d.field_186680_a;

	protected void setPosition(Vec3d pos) {
		this.pos = pos;
	}

	public Vec3d func_216785_c() {
		return pos;
	}

	public Entity func_216773_g() {
		return renderViewEntity;
	}
}
