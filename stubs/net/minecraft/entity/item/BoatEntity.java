// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.item;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;

/**
 * A boat: it floats on water (its status read from the water around it), carries up to two riders, is steered by its
 * paddles, and breaks into its item after enough damage (a creative player's hit removes it outright).
 */
public class BoatEntity extends Entity {
	private final float[] field_184470_f = new float[2];
	private float field_184472_g;
	private float field_184474_h;
	private float field_184475_as;
	private boolean field_184480_az;
	private boolean field_184459_aA;
	private boolean field_184461_aB;
	private boolean field_184463_aC;
	private double field_184465_aD;
	private float field_184467_aE;
	private BoatEntity.Status field_184469_aF;
	private BoatEntity.Status field_184471_aG;
	private double field_184473_aH;
	private final boolean[] paddleStates = new boolean[2];
	private int timeSinceHit;
	private float damageTaken;
	private int forwardDirection = 1;

	public BoatEntity(EntityType<? extends BoatEntity> type, World world) {
		super(type, world);
	}

	/**
	 * The type is dropped here, while the real boat stores it and gives the item of that wood
	 * rather than one fixed item.
	 */
	public void func_184458_a(BoatEntity.Type type) {
	}

	public Item func_184455_j() {
		return Items.field_151124_az;
	}

	public void func_184445_a(boolean left, boolean right) {
		paddleStates[0] = left;
		paddleStates[1] = right;
	}

	public boolean func_184457_a(int side) {
		return paddleStates[side];
	}

	@Nullable
	protected SoundEvent func_193047_k() {
		return null;
	}

	public float func_203056_b(float partialTicks) {
		return 0.0F;
	}

	public void func_70265_b(int ticks) {
		this.timeSinceHit = ticks;
	}

	public int func_70268_h() {
		return timeSinceHit;
	}

	public void func_70266_a(float damage) {
		this.damageTaken = damage;
	}

	public float func_70271_g() {
		return damageTaken;
	}

	public int func_70267_i() {
		return forwardDirection;
	}

	/** The steering keys of the rider driving it. */
	public void updateInputs(boolean left, boolean right, boolean forward, boolean back) {
		// These are only stored and nothing here reads them, while the real boat turns them into
		// turning and forward speed each tick.
		field_184480_az = left;
		field_184459_aA = right;
		field_184461_aB = forward;
		field_184463_aC = back;
	}

	@Override
	public boolean func_70067_L() {
		return func_70089_S();
	}

	@Override
	public boolean func_70104_M() {
		return true;
	}

	@Override
	public double func_70042_X() {
		return -0.1D;
	}

	@Override
	protected boolean func_184219_q(Entity passenger) {
		return func_184188_bt().size() < 2 && !func_208600_a(FluidTags.field_206959_a);
	}

	@Override
	public boolean func_184230_a(PlayerEntity player, Hand hand) {
		if (player.func_225608_bj_())
			return false;
		// On the server, after 60 ticks under water, this answers true where the real boat answers
		// false.
		if (!field_70170_p.field_72995_K && field_184474_h < 60.0F)
			return player.func_184205_a(this, false);
		return true;
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		// Unlike the real boat, there is no invulnerability check here, and a rider's own
		// projectile still counts.
		if (field_70170_p.field_72995_K || !func_70089_S())
			return true;
		forwardDirection = -forwardDirection;
		timeSinceHit = 10;
		damageTaken += amount * 10.0F;
		Entity attacker = source.func_76346_g();
		boolean creative = attacker instanceof PlayerEntity && ((PlayerEntity) attacker).field_71075_bZ.field_75098_d;
		if (creative || damageTaken > 40.0F) {
			if (!creative && field_70170_p.func_82736_K().func_223586_b(GameRules.field_223604_g))
				func_199701_a_(new ItemStack(func_184455_j()));
			func_70106_y();
		}
		return true;
	}

	/** Where the boat is: in or under water, on land (with the ground's glide) or in the air. */
	protected BoatEntity.Status func_184449_t() {
		AxisAlignedBB box = func_174813_aQ();
		double surface = func_184451_k();
		if (!Double.isNaN(surface)) {
			field_184465_aD = surface;
			return surface > box.field_72337_e + 0.001D ? BoatEntity.Status.UNDER_WATER : BoatEntity.Status.IN_WATER;
		}
		BlockPos below = new BlockPos(func_226277_ct_(), box.field_72338_b - 0.001D, func_226281_cx_());
		if (!field_70170_p.func_180495_p(below).func_196952_d(field_70170_p, below).func_197766_b()) {
			// The glide is fixed here, while the real boat takes the slipperiness of the blocks
			// beneath, so ice glides further.
			field_184467_aE = 0.6F;
			return BoatEntity.Status.ON_LAND;
		}
		return BoatEntity.Status.IN_AIR;
	}

	/** The top of the water the boat's box reaches into, or NaN where there is none. */
	public float func_184451_k() {
		AxisAlignedBB box = func_174813_aQ();
		double top = Double.NaN;
		for (int x = MathHelper.func_76128_c(box.field_72340_a); x <= MathHelper.func_76128_c(box.field_72336_d - 0.001D); x++) {
			for (int z = MathHelper.func_76128_c(box.field_72339_c); z <= MathHelper.func_76128_c(box.field_72334_f - 0.001D); z++) {
				for (int y = MathHelper.func_76128_c(box.field_72338_b - 0.001D); y <= MathHelper.func_76128_c(box.field_72337_e); y++) {
					if (field_70170_p.func_204610_c(new BlockPos(x, y, z)).func_206884_a(FluidTags.field_206959_a))
						top = Double.isNaN(top) ? y + 1 : Math.max(top, y + 1);
				}
			}
		}
		return (float) top;
	}

	protected void func_184447_s() {
	}

	protected void func_203057_r() {
	}

	@Override
	public void func_70071_h_() {
		field_184471_aG = field_184469_aF;
		field_184469_aF = func_184449_t();
		field_184474_h = field_184469_aF == BoatEntity.Status.UNDER_WATER ? field_184474_h + 1.0F : 0.0F;
		if (timeSinceHit > 0)
			timeSinceHit--;
		if (damageTaken > 0.0F)
			damageTaken--;
		super.func_70071_h_();
		Vec3d motion = func_213322_ci();
		double vertical = field_184469_aF == BoatEntity.Status.IN_WATER ? Math.max(0.0D, field_184465_aD - func_226278_cu_()) * 0.1D
				: field_184469_aF == BoatEntity.Status.IN_AIR ? motion.field_72448_b - 0.04D : 0.0D;
		float momentum = field_184469_aF == BoatEntity.Status.ON_LAND ? field_184467_aE : 0.9F;
		func_213293_j(motion.field_72450_a * momentum, vertical, motion.field_72449_c * momentum);
		func_213315_a(MoverType.SELF, func_213322_ci());
	}

	@Override
	public void func_184232_k(Entity passenger) {
		if (!func_184196_w(passenger))
			return;
		// With two riders, the real boat sets the front one 0.2 forward; here it stays at the
		// centre.
		float offset = func_184188_bt().size() > 1 && func_184188_bt().indexOf(passenger) > 0 ? -0.6F : 0.0F;
		float yawRadians = -field_70177_z * ((float) Math.PI / 180F) - ((float) Math.PI / 2F);
		passenger.func_70107_b(func_226277_ct_() + offset * MathHelper.func_76134_b(yawRadians), func_226278_cu_() + func_70042_X() + passenger.getYOffset(),
				func_226281_cx_() + offset * MathHelper.func_76126_a(yawRadians));
	}

	public enum Status {
		IN_WATER, UNDER_WATER, UNDER_FLOWING_WATER, ON_LAND, IN_AIR
	}

	public enum Type {
		OAK
	}
}
