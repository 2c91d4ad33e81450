// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

/** A 3x3 matrix, row-major, for normals. */
public final class Matrix3f {
	final float[] m = new float[9];

	public Matrix3f() {
		m[0] = m[4] = m[8] = 1.0F;
	}

	public Matrix3f(Quaternion q) {
		Matrix4f rotation = new Matrix4f(q);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++)
				m[row * 3 + column] = rotation.m[row * 4 + column];
		}
	}

	public Matrix3f(Matrix3f other) {
		System.arraycopy(other.m, 0, m, 0, 9);
	}

	public static Matrix3f makeScale(float x, float y, float z) {
		Matrix3f scale = new Matrix3f();
		scale.m[0] = x;
		scale.m[4] = y;
		scale.m[8] = z;
		return scale;
	}

	public void mul(Matrix3f other) {
		float[] result = new float[9];
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float sum = 0.0F;
				for (int k = 0; k < 3; k++)
					sum += m[row * 3 + k] * other.m[k * 3 + column];
				result[row * 3 + column] = sum;
			}
		}
		System.arraycopy(result, 0, m, 0, 9);
	}
}
