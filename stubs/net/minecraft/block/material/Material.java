// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block.material;

/**
 * Each material holds three flags; func_76218_k returns the solid flag, as func_76220_a does,
 * where Minecraft's materials keep these two flags apart.
 */
public final class Material {
	public static final Material field_151579_a = new Material(false, false, true);
	public static final Material field_151594_q = new Material(false, false, false);
	public static final Material field_151575_d = new Material(true, true, false);
	public static final Material field_151576_e = new Material(true, true, false);
	public static final Material field_151573_f = new Material(true, true, false);
	public static final Material WATER = new Material(false, false, true);
	public static final Material LAVA = new Material(false, false, true);
	private final boolean solid;
	private final boolean blocksMovement;
	private final boolean replaceable;

	private Material(boolean solid, boolean blocksMovement, boolean replaceable) {
		this.solid = solid;
		this.blocksMovement = blocksMovement;
		this.replaceable = replaceable;
	}

	public boolean func_76220_a() {
		return solid;
	}

	public boolean func_76230_c() {
		return blocksMovement;
	}

	public boolean func_76218_k() {
		return solid;
	}

	public boolean func_76222_j() {
		return replaceable;
	}

	public boolean func_76224_d() {
		return this == WATER || this == LAVA;
	}
}
