// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.item.minecart;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractRailBlock;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.state.properties.RailShape;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.extensions.IForgeEntityMinecart;

/**
 * A cart: on a rail it runs along the rail's shape (its speed kept along the track, capped, slowed by drag), off a
 * rail it falls and slides. Damage past 40 breaks it.
 */
public abstract class AbstractMinecartEntity extends Entity implements IForgeEntityMinecart {
	private static final double GRAVITY = 0.04D;
	private boolean canBePushed = true;
	private BlockState displayTile;
	private float damageTaken;

	protected AbstractMinecartEntity(EntityType<?> type, World world) {
		super(type, world);
	}

	protected AbstractMinecartEntity(EntityType<?> type, World world, double x, double y, double z) {
		this(type, world);
		func_70107_b(x, y, z);
		field_70169_q = x;
		field_70167_r = y;
		field_70166_s = z;
	}

	/**
	 * These two answer false for every cart, where Forge's defaults are true for a furnace cart
	 * and a rideable cart respectively.
	 */
	@Override
	public boolean isPoweredCart() {
		return false;
	}

	@Override
	public boolean canBeRidden() {
		return false;
	}

	@Override
	public double getMaxSpeedWithRail() {
		return 0.4D;
	}

	@Override
	public boolean func_70104_M() {
		return canBePushed;
	}

	@Override
	public boolean func_70067_L() {
		return func_70089_S();
	}

	@Override
	public double func_70042_X() {
		return 0.0D;
	}

	public BlockState func_174897_t() {
		return displayTile != null ? displayTile : func_180457_u();
	}

	public BlockState func_180457_u() {
		return Blocks.field_150350_a.func_176223_P();
	}

	public void func_174899_a(BlockState state) {
		this.displayTile = state;
	}

	public boolean func_94100_s() {
		return displayTile != null;
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		// On the client this answers false where the real cart answers true, and damage here never
		// wears off over ticks.
		if (field_70170_p.field_72995_K || !func_70089_S())
			return false;
		Entity attacker = source.func_76346_g();
		// A creative hit removes the cart without a drop even when it has a custom name; in that
		// case the real cart drops it.
		if (attacker instanceof PlayerEntity && ((PlayerEntity) attacker).field_71075_bZ.field_75098_d) {
			func_184226_ay();
			func_70106_y();
			return true;
		}
		damageTaken += amount * 10.0F;
		if (damageTaken > 40.0F) {
			func_184226_ay();
			func_94095_a(source);
		}
		return true;
	}

	/**
	 * This drops an air stack and ignores the entity-drops game rule, while the real cart drops a
	 * minecart item when that rule is on.
	 */
	public void func_94095_a(DamageSource source) {
		func_70106_y();
		func_199701_a_(new ItemStack(getCartItem()));
	}

	protected net.minecraft.item.Item getCartItem() {
		return Items.AIR;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if (field_70170_p.field_72995_K)
			return;
		if (!func_189652_ae())
			func_213317_d(func_213322_ci().func_72441_c(0.0D, -GRAVITY, 0.0D));
		BlockPos railPos = railPosAt(func_226277_ct_(), func_226278_cu_(), func_226281_cx_());
		if (railPos != null) {
			moveAlongTrack(railPos, field_70170_p.func_180495_p(railPos));
			field_70143_R = 0.0F;
		} else {
			moveDerailed();
		}
		Vec3d motion = func_213322_ci();
		if (motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c > 1.0E-6D)
			field_70177_z = (float) (MathHelper.func_181159_b(-motion.field_72450_a, motion.field_72449_c) * (180.0D / Math.PI));
	}

	@Nullable
	private BlockPos railPosAt(double x, double y, double z) {
		BlockPos pos = new BlockPos(x, y, z);
		if (field_70170_p.func_180495_p(pos.func_177977_b()).func_203425_a(BlockTags.field_203437_y))
			pos = pos.func_177977_b();
		return field_70170_p.func_180495_p(pos).func_203425_a(BlockTags.field_203437_y) ? pos : null;
	}

	private RailShape shapeAt(BlockPos pos, BlockState state) {
		return ((AbstractRailBlock) state.func_177230_c()).getRailDirection(state, field_70170_p, pos, this);
	}

	/** The two ends of a rail shape as offsets from the block centre, in half blocks (y: 1 where that end is raised). */
	private static int[][] ends(RailShape shape) {
		switch (shape) {
			case EAST_WEST:
				return new int[][]{{-1, 0, 0}, {1, 0, 0}};
			case ASCENDING_EAST:
				return new int[][]{{-1, 0, 0}, {1, 1, 0}};
			case ASCENDING_WEST:
				return new int[][]{{-1, 1, 0}, {1, 0, 0}};
			case ASCENDING_NORTH:
				return new int[][]{{0, 1, -1}, {0, 0, 1}};
			case ASCENDING_SOUTH:
				return new int[][]{{0, 0, -1}, {0, 1, 1}};
			case SOUTH_EAST:
				return new int[][]{{0, 0, 1}, {1, 0, 0}};
			case SOUTH_WEST:
				return new int[][]{{0, 0, 1}, {-1, 0, 0}};
			case NORTH_WEST:
				return new int[][]{{0, 0, -1}, {-1, 0, 0}};
			case NORTH_EAST:
				return new int[][]{{0, 0, -1}, {1, 0, 0}};
			default:
				return new int[][]{{0, 0, -1}, {0, 0, 1}};
		}
	}

	/** The point of the rail at (x, y, z) nearest to it, at the height a cart rides; null off a rail. */
	@Nullable
	public Vec3d func_70489_a(double x, double y, double z) {
		BlockPos railPos = railPosAt(x, y, z);
		if (railPos == null)
			return null;
		int[][] ends = ends(shapeAt(railPos, field_70170_p.func_180495_p(railPos)));
		double baseY = railPos.func_177956_o() + 0.0625D;
		Vec3d start = new Vec3d(railPos.func_177958_n() + 0.5D + ends[0][0] * 0.5D, baseY + ends[0][1], railPos.func_177952_p() + 0.5D + ends[0][2] * 0.5D);
		Vec3d end = new Vec3d(railPos.func_177958_n() + 0.5D + ends[1][0] * 0.5D, baseY + ends[1][1], railPos.func_177952_p() + 0.5D + ends[1][2] * 0.5D);
		Vec3d along = end.func_178788_d(start);
		double horizontalLengthSq = along.field_72450_a * along.field_72450_a + along.field_72449_c * along.field_72449_c;
		double t = ((x - start.field_72450_a) * along.field_72450_a + (z - start.field_72449_c) * along.field_72449_c) / horizontalLengthSq;
		t = MathHelper.func_151237_a(t, 0.0D, 1.0D);
		return start.func_178787_e(along.func_186678_a(t));
	}

	/** The rail's direction at the position, pointing the way the given motion goes. */
	private Vec3d trackDirection(BlockPos railPos, Vec3d motion) {
		int[][] ends = ends(shapeAt(railPos, field_70170_p.func_180495_p(railPos)));
		Vec3d along = new Vec3d(ends[1][0] - ends[0][0], (ends[1][1] - ends[0][1]) * 2.0D, ends[1][2] - ends[0][2]).func_72432_b();
		return motion.field_72450_a * along.field_72450_a + motion.field_72449_c * along.field_72449_c < 0.0D ? along.func_186678_a(-1.0D) : along;
	}

	/**
	 * Unlike the real cart, powered rails give no boost or braking here.
	 */
	protected void moveAlongTrack(BlockPos railPos, BlockState railState) {
		Vec3d snapped = func_70489_a(func_226277_ct_(), func_226278_cu_(), func_226281_cx_());
		if (snapped != null)
			func_70107_b(snapped.field_72450_a, snapped.field_72448_b, snapped.field_72449_c);
		Vec3d motion = func_213322_ci();
		Vec3d direction = trackDirection(railPos, motion);
		double speed = Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
		if (direction.field_72448_b != 0.0D)
			speed -= direction.field_72448_b * 0.05D;
		if (speed < 0.0D) {
			direction = direction.func_186678_a(-1.0D);
			speed = -speed;
		}
		speed = Math.min(speed, getMaxSpeedWithRail());
		func_213317_d(direction.func_186678_a(speed));
		applyDrag();
		Vec3d step = func_213322_ci();
		double nextX = func_226277_ct_() + step.field_72450_a;
		double nextY = func_226278_cu_() + Math.max(0.0D, step.field_72448_b) + 0.0625D;
		double nextZ = func_226281_cx_() + step.field_72449_c;
		Vec3d next = func_70489_a(nextX, nextY, nextZ);
		if (next != null) {
			func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);
		} else {
			func_70107_b(nextX, func_226278_cu_(), nextZ);
		}
		field_70122_E = true;
	}

	/**
	 * On the ground the real cart halves its motion before moving and skips the 0.95 air drag;
	 * here the halving comes after the move and 0.95 always applies.
	 */
	protected void moveDerailed() {
		Vec3d motion = func_213322_ci();
		double cap = getMaxSpeedWithRail();
		func_213293_j(MathHelper.func_151237_a(motion.field_72450_a, -cap, cap), motion.field_72448_b, MathHelper.func_151237_a(motion.field_72449_c, -cap, cap));
		func_213315_a(MoverType.SELF, func_213322_ci());
		if (field_70122_E)
			func_213317_d(func_213322_ci().func_186678_a(0.5D));
		func_213317_d(func_213322_ci().func_216372_d(0.95D, 0.95D, 0.95D));
	}

	/** Each tick on a rail the cart keeps most of its speed; less when nothing rides it. */
	protected void applyDrag() {
		// The real cart also zeroes vertical motion here and slows further in water.
		double drag = func_184207_aI() ? 0.997D : 0.96D;
		func_213317_d(func_213322_ci().func_216372_d(drag, 1.0D, drag));
	}

	@Override
	public void func_184232_k(Entity passenger) {
		if (func_184196_w(passenger))
			passenger.func_70107_b(func_226277_ct_(), func_226278_cu_() + func_70042_X() + passenger.getYOffset(), func_226281_cx_());
	}
}
