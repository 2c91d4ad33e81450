// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

public final class Vector3f {
	public static final Vector3f field_229179_b_ = new Vector3f(1.0F, 0.0F, 0.0F);
	public static final Vector3f field_229181_d_ = new Vector3f(0.0F, 1.0F, 0.0F);
	public static final Vector3f field_229183_f_ = new Vector3f(0.0F, 0.0F, 1.0F);
	private float x;
	private float y;
	private float z;

	public Vector3f() {
	}

	public Vector3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float func_195899_a() {
		return x;
	}

	public float func_195900_b() {
		return y;
	}

	public float func_195902_c() {
		return z;
	}

	public void func_195905_a(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void func_229189_a_(Vector3f other) {
		x += other.x;
		y += other.y;
		z += other.z;
	}

	public void func_229190_a_(Vector3f other, float delta) {
		x += (other.x - x) * delta;
		y += (other.y - y) * delta;
		z += (other.z - z) * delta;
	}

	public void func_195898_a(float factor) {
		x *= factor;
		y *= factor;
		z *= factor;
	}

	public void func_229188_a_(Matrix3f matrix) {
		float[] m = matrix.m;
		func_195905_a(m[0] * x + m[1] * y + m[2] * z, m[3] * x + m[4] * y + m[5] * z, m[6] * x + m[7] * y + m[8] * z);
	}

	public Quaternion func_229187_a_(float degrees) {
		return new Quaternion(this, degrees, true);
	}

	public Vector3f func_229195_e_() {
		return new Vector3f(x, y, z);
	}
}
