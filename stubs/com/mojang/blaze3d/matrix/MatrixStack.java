// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.renderer.Matrix3f;
import net.minecraft.client.renderer.Matrix4f;
import net.minecraft.client.renderer.Quaternion;

public class MatrixStack {
	private final Deque<MatrixStack.Entry> stack = new ArrayDeque<>();

	public MatrixStack() {
		stack.add(new MatrixStack.Entry(new Matrix4f(), new Matrix3f()));
	}

	public void func_227861_a_(double x, double y, double z) {
		stack.getLast().matrix.mul(Matrix4f.makeTranslate((float) x, (float) y, (float) z));
	}

	public void func_227862_a_(float x, float y, float z) {
		MatrixStack.Entry last = stack.getLast();
		last.matrix.mul(Matrix4f.makeScale(x, y, z));
		// The game's MatrixStack leaves the normal matrix alone for a uniform positive scale and
		// normalizes the inverse factors; this stub always multiplies in the plain inverses.
		last.normal.mul(Matrix3f.makeScale(1.0F / x, 1.0F / y, 1.0F / z));
	}

	public void func_227863_a_(Quaternion rotation) {
		MatrixStack.Entry last = stack.getLast();
		last.matrix.mul(new Matrix4f(rotation));
		last.normal.mul(new Matrix3f(rotation));
	}

	public void func_227860_a_() {
		MatrixStack.Entry last = stack.getLast();
		stack.addLast(new MatrixStack.Entry(new Matrix4f(last.matrix), new Matrix3f(last.normal)));
	}

	public void func_227865_b_() {
		stack.removeLast();
	}

	public MatrixStack.Entry func_227866_c_() {
		return stack.getLast();
	}

	public static final class Entry {
		private final Matrix4f matrix;
		private final Matrix3f normal;

		private Entry(Matrix4f matrix, Matrix3f normal) {
			this.matrix = matrix;
			this.normal = normal;
		}

		public Matrix4f func_227870_a_() {
			return matrix;
		}

		public Matrix3f func_227872_b_() {
			return normal;
		}
	}
}
