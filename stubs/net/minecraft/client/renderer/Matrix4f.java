// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

/** A 4x4 matrix, row-major: a position is transformed as a column vector. */
public final class Matrix4f {
	final float[] m = new float[16];

	public Matrix4f() {
		m[0] = m[5] = m[10] = m[15] = 1.0F;
	}

	public Matrix4f(Matrix4f other) {
		System.arraycopy(other.m, 0, m, 0, 16);
	}

	public Matrix4f(Quaternion q) {
		float xx = 2.0F * q.x * q.x;
		float yy = 2.0F * q.y * q.y;
		float zz = 2.0F * q.z * q.z;
		float xy = q.x * q.y;
		float yz = q.y * q.z;
		float zx = q.z * q.x;
		float xw = q.x * q.w;
		float yw = q.y * q.w;
		float zw = q.z * q.w;
		m[0] = 1.0F - yy - zz;
		m[5] = 1.0F - zz - xx;
		m[10] = 1.0F - xx - yy;
		m[4] = 2.0F * (xy + zw);
		m[1] = 2.0F * (xy - zw);
		m[8] = 2.0F * (zx - yw);
		m[2] = 2.0F * (zx + yw);
		m[9] = 2.0F * (yz + xw);
		m[6] = 2.0F * (yz - xw);
		m[15] = 1.0F;
	}

	public static Matrix4f makeTranslate(float x, float y, float z) {
		Matrix4f translate = new Matrix4f();
		translate.m[3] = x;
		translate.m[7] = y;
		translate.m[11] = z;
		return translate;
	}

	public static Matrix4f makeScale(float x, float y, float z) {
		Matrix4f scale = new Matrix4f();
		scale.m[0] = x;
		scale.m[5] = y;
		scale.m[10] = z;
		return scale;
	}

	public void mul(Matrix4f other) {
		float[] result = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				float sum = 0.0F;
				for (int k = 0; k < 4; k++)
					sum += m[row * 4 + k] * other.m[k * 4 + column];
				result[row * 4 + column] = sum;
			}
		}
		System.arraycopy(result, 0, m, 0, 16);
	}
}
