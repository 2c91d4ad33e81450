// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math;

public class Vec3d {
	public static final Vec3d field_186680_a = new Vec3d(0.0D, 0.0D, 0.0D);
	public final double field_72450_a;
	public final double field_72448_b;
	public final double field_72449_c;

	public Vec3d(double x, double y, double z) {
		this.field_72450_a = x;
		this.field_72448_b = y;
		this.field_72449_c = z;
	}

	public Vec3d func_178787_e(Vec3d other) {
		return func_72441_c(other.field_72450_a, other.field_72448_b, other.field_72449_c);
	}

	public Vec3d func_178788_d(Vec3d other) {
		return func_178786_a(other.field_72450_a, other.field_72448_b, other.field_72449_c);
	}

	public Vec3d func_178786_a(double x, double y, double z) {
		return func_72441_c(-x, -y, -z);
	}

	public Vec3d func_72444_a(Vec3d other) {
		return other.func_178788_d(this);
	}

	public Vec3d func_186678_a(double factor) {
		return func_216372_d(factor, factor, factor);
	}

	public Vec3d func_216372_d(double x, double y, double z) {
		return new Vec3d(field_72450_a * x, field_72448_b * y, field_72449_c * z);
	}

	public double func_72430_b(Vec3d other) {
		return field_72450_a * other.field_72450_a + field_72448_b * other.field_72448_b + field_72449_c * other.field_72449_c;
	}

	public Vec3d func_72431_c(Vec3d other) {
		return new Vec3d(field_72448_b * other.field_72449_c - field_72449_c * other.field_72448_b, field_72449_c * other.field_72450_a - field_72450_a * other.field_72449_c,
				field_72450_a * other.field_72448_b - field_72448_b * other.field_72450_a);
	}

	public double func_189985_c() {
		return func_72430_b(this);
	}

	public double func_72433_c() {
		return Math.sqrt(func_189985_c());
	}

	public Vec3d func_72432_b() {
		double length = func_72433_c();
		return length < 1.0E-4D ? field_186680_a : new Vec3d(field_72450_a / length, field_72448_b / length, field_72449_c / length);
	}

	public double func_72438_d(Vec3d other) {
		return Math.sqrt(func_72436_e(other));
	}

	public double func_82615_a() {
		return field_72450_a;
	}

	public double func_82617_b() {
		return field_72448_b;
	}

	public double func_82616_c() {
		return field_72449_c;
	}

	public Vec3d func_72441_c(double x, double y, double z) {
		return new Vec3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
	}

	public double func_72436_e(Vec3d other) {
		double dx = other.field_72450_a - field_72450_a;
		double dy = other.field_72448_b - field_72448_b;
		double dz = other.field_72449_c - field_72449_c;
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Compares with ==, so 0.0 equals -0.0 and NaN never matches; Minecraft uses Double.compare,
	 * which reverses both cases.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Vec3d && ((Vec3d) other).field_72450_a == field_72450_a && ((Vec3d) other).field_72448_b == field_72448_b
				&& ((Vec3d) other).field_72449_c == field_72449_c;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(field_72450_a) * 961 + Double.hashCode(field_72448_b) * 31 + Double.hashCode(field_72449_c);
	}

	@Override
	public String toString() {
		return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
	}
}
