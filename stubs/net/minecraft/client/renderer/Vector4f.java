// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

public final class Vector4f {
	private float x;
	private float y;
	private float z;
	private float w;

	public Vector4f(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public float func_195910_a() {
		return x;
	}

	public float func_195913_b() {
		return y;
	}

	public float func_195914_c() {
		return z;
	}

	public void func_229372_a_(Matrix4f matrix) {
		float[] m = matrix.m;
		float tx = m[0] * x + m[1] * y + m[2] * z + m[3] * w;
		float ty = m[4] * x + m[5] * y + m[6] * z + m[7] * w;
		float tz = m[8] * x + m[9] * y + m[10] * z + m[11] * w;
		float tw = m[12] * x + m[13] * y + m[14] * z + m[15] * w;
		x = tx;
		y = ty;
		z = tz;
		w = tw;
	}
}
