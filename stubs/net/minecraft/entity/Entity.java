// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.Fluid;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.DoubleNBT;
import net.minecraft.nbt.FloatNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NumberNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.network.play.server.SSpawnObjectPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.Tag;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/**
 * An entity of a world: position, motion, rotation, size by pose, bounding box, riding, data parameters, persistent data
 * and NBT. {@link #func_213315_a} moves it against the world's block shapes.
 */
public abstract class Entity extends CapabilityProvider<Entity> {
	private static int nextEntityID;
	private final EntityType<?> type;
	private int entityId = nextEntityID++;
	protected UUID uniqueID = UUID.randomUUID();
	protected final Random field_70146_Z = new Random();
	protected final EntityDataManager field_70180_af;
	public World field_70170_p;
	public boolean field_70128_L;
	public float field_70177_z;
	public float field_70125_A;
	public float field_70126_B;
	public float field_70127_C;
	public float field_70143_R;
	public double field_70169_q;
	public double field_70167_r;
	public double field_70166_s;
	public double field_70142_S;
	public double field_70137_T;
	public double field_70136_U;
	public boolean field_70122_E;
	public boolean collidedHorizontally;
	public boolean collidedVertically;
	public boolean field_70133_I;
	public float field_70144_Y;
	public boolean field_70145_X;
	public boolean field_70158_ak;
	public int field_70176_ah;
	public int field_70164_aj;
	public int field_70172_ad;
	public int field_70173_aa;
	private double posX;
	private double posY;
	private double posZ;
	private Vec3d motion = Vec3d.field_186680_a;
	private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
	private Pose pose = Pose.STANDING;
	private EntitySize size;
	private Entity ridingEntity;
	private final List<Entity> passengers = new ArrayList<>();
	private boolean sprinting;
	private boolean swimming;
	private boolean sneaking;
	private boolean noGravity;
	private boolean silent;
	private ITextComponent customName;
	private CompoundNBT persistentData;

	public Entity(EntityType<?> type, World world) {
		super(Entity.class);
		this.type = type;
		this.field_70170_p = world;
		this.size = type == null ? new EntitySize(0.6F, 1.8F) : new EntitySize(type.getWidth(), type.getHeight());
		this.field_70180_af = new EntityDataManager(this);
		func_70088_a();
		func_70107_b(0.0D, 0.0D, 0.0D);
		gatherCapabilities();
	}

	/**
	 * This is abstract in Minecraft but empty here, so a subclass need not register data.
	 */
	protected void func_70088_a() {
	}

	public EntityType<?> func_200600_R() {
		return type;
	}

	public int func_145782_y() {
		return entityId;
	}

	/** The id the server gave its copy of this entity, taken by the client's copy before it joins its world. */
	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public UUID func_110124_au() {
		return uniqueID;
	}

	public EntityDataManager func_184212_Q() {
		return field_70180_af;
	}

	public World func_130014_f_() {
		return field_70170_p;
	}

	@Nullable
	public MinecraftServer func_184102_h() {
		return field_70170_p.func_73046_m();
	}

	/** One tick: the previous position and rotation are kept, then {@link #func_70030_z}. */
	public void func_70071_h_() {
		func_70030_z();
	}

	/**
	 * Minecraft's base tick also handles fire, water, portals and falling out of the world. This
	 * stub only stores the previous position and rotation and updates two counters.
	 */
	public void func_70030_z() {
		field_70169_q = posX;
		field_70167_r = posY;
		field_70166_s = posZ;
		field_70126_B = field_70177_z;
		field_70127_C = field_70125_A;
		if (field_70172_ad > 0)
			field_70172_ad--;
		field_70173_aa++;
	}

	public double func_226277_ct_() {
		return posX;
	}

	public double func_226278_cu_() {
		return posY;
	}

	public double func_226281_cx_() {
		return posZ;
	}

	public double func_226280_cw_() {
		return posY + func_70047_e();
	}

	public double func_226283_e_(double heightScale) {
		return posY + size.field_220316_b * heightScale;
	}

	public Vec3d func_213303_ch() {
		return new Vec3d(posX, posY, posZ);
	}

	/**
	 * This ignores partialTicks, while Minecraft's interpolates from the previous position unless
	 * it is 1.
	 */
	public Vec3d func_174824_e(float partialTicks) {
		return new Vec3d(posX, func_226280_cw_(), posZ);
	}

	public BlockPos func_180425_c() {
		return new BlockPos(posX, posY, posZ);
	}

	public void func_70107_b(double x, double y, double z) {
		posX = x;
		posY = y;
		posZ = z;
		field_70176_ah = MathHelper.func_76128_c(x) >> 4;
		field_70164_aj = MathHelper.func_76128_c(z) >> 4;
		float halfWidth = size.field_220315_a / 2.0F;
		boundingBox = new AxisAlignedBB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + size.field_220316_b, z + halfWidth);
	}

	public void func_70634_a(double x, double y, double z) {
		func_70012_b(x, y, z, field_70177_z, field_70125_A);
	}

	public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
		func_70107_b(x, y, z);
		field_70169_q = x;
		field_70167_r = y;
		field_70166_s = z;
		field_70142_S = x;
		field_70137_T = y;
		field_70136_U = z;
		field_70177_z = yaw;
		field_70125_A = pitch;
		field_70126_B = yaw;
		field_70127_C = pitch;
	}

	public Direction func_174811_aO() {
		return Direction.func_176733_a(field_70177_z);
	}

	public double func_70092_e(double x, double y, double z) {
		double dx = posX - x;
		double dy = posY - y;
		double dz = posZ - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double func_70068_e(Entity other) {
		return func_70092_e(other.posX, other.posY, other.posZ);
	}

	public Vec3d func_213322_ci() {
		return motion;
	}

	public void func_213317_d(Vec3d motion) {
		this.motion = motion;
	}

	public void func_213293_j(double x, double y, double z) {
		func_213317_d(new Vec3d(x, y, z));
	}

	public void func_70024_g(double x, double y, double z) {
		func_213317_d(motion.func_72441_c(x, y, z));
	}

	public boolean func_189652_ae() {
		return noGravity;
	}

	public void func_189654_d(boolean noGravity) {
		this.noGravity = noGravity;
	}

	/** Moves by the offset, stopped by the block shapes in the way; sets onGround and the fall distance. */
	public void func_213315_a(MoverType type, Vec3d offset) {
		// Unlike Minecraft's move, there is no step-up, no sneaking edge check and no entity
		// collision boxes. X is always clipped before Z, while Minecraft clips the larger of the
		// two horizontal offsets first.
		if (field_70145_X) {
			func_70107_b(posX + offset.field_72450_a, posY + offset.field_72448_b, posZ + offset.field_72449_c);
			return;
		}
		AxisAlignedBB box = boundingBox;
		List<AxisAlignedBB> obstacles = field_70170_p.getBlockCollisionBoxes(box.func_216361_a(offset));
		double dy = offset.field_72448_b;
		for (AxisAlignedBB obstacle : obstacles)
			dy = clip(obstacle, box, Direction.Axis.Y, dy);
		box = box.func_72317_d(0.0D, dy, 0.0D);
		double dx = offset.field_72450_a;
		for (AxisAlignedBB obstacle : obstacles)
			dx = clip(obstacle, box, Direction.Axis.X, dx);
		box = box.func_72317_d(dx, 0.0D, 0.0D);
		double dz = offset.field_72449_c;
		for (AxisAlignedBB obstacle : obstacles)
			dz = clip(obstacle, box, Direction.Axis.Z, dz);
		func_70107_b(posX + dx, posY + dy, posZ + dz);
		collidedHorizontally = dx != offset.field_72450_a || dz != offset.field_72449_c;
		collidedVertically = dy != offset.field_72448_b;
		field_70122_E = collidedVertically && offset.field_72448_b < 0.0D;
		if (field_70122_E) {
			if (field_70143_R > 0.0F)
				onLanded(field_70143_R);
			field_70143_R = 0.0F;
		} else if (dy < 0.0D) {
			field_70143_R -= dy;
		}
		func_213293_j(dx != offset.field_72450_a ? 0.0D : motion.field_72450_a, dy != offset.field_72448_b ? 0.0D : motion.field_72448_b,
				dz != offset.field_72449_c ? 0.0D : motion.field_72449_c);
	}

	/** Called once when a fall of the given distance ends on the ground. */
	protected void onLanded(float distance) {
	}

	private static double clip(AxisAlignedBB obstacle, AxisAlignedBB box, Direction.Axis axis, double offset) {
		boolean overlapX = obstacle.field_72336_d > box.field_72340_a && obstacle.field_72340_a < box.field_72336_d;
		boolean overlapY = obstacle.field_72337_e > box.field_72338_b && obstacle.field_72338_b < box.field_72337_e;
		boolean overlapZ = obstacle.field_72334_f > box.field_72339_c && obstacle.field_72339_c < box.field_72334_f;
		switch (axis) {
			case X:
				if (!overlapY || !overlapZ)
					return offset;
				if (offset > 0.0D && obstacle.field_72340_a >= box.field_72336_d)
					return Math.min(offset, obstacle.field_72340_a - box.field_72336_d);
				if (offset < 0.0D && obstacle.field_72336_d <= box.field_72340_a)
					return Math.max(offset, obstacle.field_72336_d - box.field_72340_a);
				return offset;
			case Y:
				if (!overlapX || !overlapZ)
					return offset;
				if (offset > 0.0D && obstacle.field_72338_b >= box.field_72337_e)
					return Math.min(offset, obstacle.field_72338_b - box.field_72337_e);
				if (offset < 0.0D && obstacle.field_72337_e <= box.field_72338_b)
					return Math.max(offset, obstacle.field_72337_e - box.field_72338_b);
				return offset;
			default:
				if (!overlapX || !overlapY)
					return offset;
				if (offset > 0.0D && obstacle.field_72339_c >= box.field_72334_f)
					return Math.min(offset, obstacle.field_72339_c - box.field_72334_f);
				if (offset < 0.0D && obstacle.field_72334_f <= box.field_72339_c)
					return Math.max(offset, obstacle.field_72334_f - box.field_72339_c);
				return offset;
		}
	}

	/**
	 * This is empty here, while Minecraft's calls the entity-collision handler of each block the
	 * box touches.
	 */
	public void func_145775_I() {
	}

	public AxisAlignedBB func_174813_aQ() {
		return boundingBox;
	}

	public void func_174826_a(AxisAlignedBB boundingBox) {
		this.boundingBox = boundingBox;
	}

	public AxisAlignedBB func_184177_bl() {
		return boundingBox;
	}

	public Pose func_213283_Z() {
		return pose;
	}

	public void func_213301_b(Pose pose) {
		this.pose = pose;
	}

	public EntitySize func_213305_a(Pose pose) {
		return type == null ? new EntitySize(0.6F, 1.8F) : new EntitySize(type.getWidth(), type.getHeight());
	}

	public void func_213323_x_() {
		size = func_213305_a(pose);
		func_70107_b(posX, posY, posZ);
	}

	public float func_213311_cf() {
		return size.field_220315_a;
	}

	public float func_213302_cg() {
		return size.field_220316_b;
	}

	public float func_70047_e() {
		return size.field_220316_b * 0.85F;
	}

	public Vec3d func_70040_Z() {
		return func_70676_i(1.0F);
	}

	/**
	 * This ignores partialTicks, while Minecraft's interpolates the rotation from the previous
	 * tick's.
	 */
	public Vec3d func_70676_i(float partialTicks) {
		float pitch = field_70125_A * ((float) Math.PI / 180F);
		float yaw = -field_70177_z * ((float) Math.PI / 180F);
		float cosYaw = MathHelper.func_76134_b(yaw);
		float sinYaw = MathHelper.func_76126_a(yaw);
		float cosPitch = MathHelper.func_76134_b(pitch);
		float sinPitch = MathHelper.func_76126_a(pitch);
		return new Vec3d(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
	}

	public void func_70034_d(float yawHead) {
	}

	public void func_181013_g(float yawOffset) {
	}

	public boolean func_70089_S() {
		return !field_70128_L;
	}

	public void func_70106_y() {
		field_70128_L = true;
	}

	public boolean func_175149_v() {
		return false;
	}

	public boolean func_70051_ag() {
		return sprinting;
	}

	public void func_70031_b(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean func_203007_ba() {
		return swimming;
	}

	public void func_204711_a(boolean swimming) {
		this.swimming = swimming;
	}

	public boolean func_225608_bj_() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean func_213453_ef() {
		return pose == Pose.CROUCHING;
	}

	public boolean func_174814_R() {
		return silent;
	}

	/**
	 * The argument is ignored here, while Minecraft's sets the invisible flag in the entity's
	 * data.
	 */
	public void func_82142_c(boolean invisible) {
	}

	public boolean func_225510_bt_() {
		return false;
	}

	protected boolean func_225502_at_() {
		return true;
	}

	/**
	 * This does nothing here, while Minecraft's sets or clears the bit in the shared flags data
	 * parameter.
	 */
	public void func_70052_a(int flag, boolean set) {
	}

	/** In water: any block the box touches holds a water fluid. */
	public boolean func_70090_H() {
		return isInFluid(FluidTags.field_206959_a);
	}

	public boolean func_203005_aq() {
		return func_70090_H();
	}

	public boolean func_180799_ab() {
		return isInFluid(FluidTags.LAVA);
	}

	private boolean isInFluid(Tag<Fluid> tag) {
		AxisAlignedBB box = boundingBox.func_186664_h(0.001D);
		for (int x = MathHelper.func_76128_c(box.field_72340_a); x <= MathHelper.func_76128_c(box.field_72336_d); x++) {
			for (int y = MathHelper.func_76128_c(box.field_72338_b); y <= MathHelper.func_76128_c(box.field_72337_e); y++) {
				for (int z = MathHelper.func_76128_c(box.field_72339_c); z <= MathHelper.func_76128_c(box.field_72334_f); z++) {
					if (field_70170_p.func_204610_c(new BlockPos(x, y, z)).func_206884_a(tag))
						return true;
				}
			}
		}
		return false;
	}

	public boolean func_208600_a(Tag<Fluid> tag) {
		return func_213290_a(tag, false);
	}

	public boolean func_213290_a(Tag<Fluid> tag, boolean checkChunkLoaded) {
		return field_70170_p.func_204610_c(new BlockPos(posX, func_226280_cw_(), posZ)).func_206884_a(tag);
	}

	/**
	 * This always gives the maximum here, while Minecraft's reads the current air supply from the
	 * entity's data.
	 */
	public int func_70086_ai() {
		return func_205010_bg();
	}

	public int func_205010_bg() {
		return 300;
	}

	/**
	 * This is always full brightness here, while Minecraft's reads the world's light at the
	 * entity.
	 */
	public float func_70013_c() {
		return 1.0F;
	}

	// riding

	@Nullable
	public Entity func_184187_bx() {
		return ridingEntity;
	}

	public boolean func_184218_aH() {
		return ridingEntity != null;
	}

	public boolean func_184207_aI() {
		return !passengers.isEmpty();
	}

	public List<Entity> func_184188_bt() {
		return passengers.isEmpty() ? Collections.emptyList() : new ArrayList<>(passengers);
	}

	public boolean func_184196_w(Entity entity) {
		return passengers.contains(entity);
	}

	@Nullable
	public Entity func_184179_bs() {
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	public boolean func_184186_bw() {
		Entity controller = func_184179_bs();
		return controller instanceof PlayerEntity ? ((PlayerEntity) controller).isUser() : !field_70170_p.field_72995_K;
	}

	public boolean canBeRidden(Entity rider) {
		return true;
	}

	protected boolean func_184219_q(Entity passenger) {
		return passengers.isEmpty();
	}

	public boolean func_184205_a(Entity vehicle, boolean force) {
		for (Entity entity = vehicle; entity != null; entity = entity.ridingEntity) {
			if (entity == this)
				return false;
		}
		if (!force && (!canBeRidden(vehicle) || !vehicle.func_184219_q(this)))
			return false;
		if (func_184218_aH())
			func_184210_p();
		ridingEntity = vehicle;
		vehicle.passengers.add(this);
		vehicle.func_184232_k(this);
		return true;
	}

	public void func_184210_p() {
		if (ridingEntity != null) {
			Entity vehicle = ridingEntity;
			ridingEntity = null;
			vehicle.passengers.remove(this);
		}
	}

	public void func_184226_ay() {
		for (Entity passenger : new ArrayList<>(passengers))
			passenger.func_184210_p();
	}

	public double func_70042_X() {
		return size.field_220316_b * 0.75D;
	}

	public double getYOffset() {
		return 0.0D;
	}

	public void func_184232_k(Entity passenger) {
		if (func_184196_w(passenger))
			passenger.func_70107_b(posX, posY + func_70042_X() + passenger.getYOffset(), posZ);
	}

	/** A passenger's tick: it is ticked where it rides, then placed by its vehicle. */
	public void updateRidden() {
		func_213317_d(Vec3d.field_186680_a);
		func_70071_h_();
		if (ridingEntity != null)
			ridingEntity.func_184232_k(this);
	}

	public boolean shouldRiderSit() {
		return true;
	}

	// interaction and damage

	public boolean func_184230_a(PlayerEntity player, Hand hand) {
		return false;
	}

	public boolean func_70097_a(DamageSource source, float amount) {
		return false;
	}

	public boolean func_70067_L() {
		return false;
	}

	public boolean func_70104_M() {
		return false;
	}

	public boolean func_70075_an() {
		return true;
	}

	public float func_70111_Y() {
		return 0.0F;
	}

	/** Pushes this entity and the other apart when both can be pushed and their boxes overlap. */
	public void func_70108_f(Entity other) {
		// Minecraft's skips any two entities riding the same lowest vehicle and any no-clip
		// entity. This stub skips only a direct rider and its vehicle.
		if (func_184196_w(other) || other.func_184196_w(this))
			return;
		double dx = other.posX - posX;
		double dz = other.posZ - posZ;
		double distance = Math.max(Math.abs(dx), Math.abs(dz));
		if (distance < 0.01D)
			return;
		distance = Math.sqrt(distance);
		dx = dx / distance * Math.min(1.0D, 1.0D / distance) * 0.05D * (1.0F - field_70144_Y);
		dz = dz / distance * Math.min(1.0D, 1.0D / distance) * 0.05D * (1.0F - field_70144_Y);
		if (!func_184207_aI())
			func_70024_g(-dx, 0.0D, -dz);
		if (!other.func_184207_aI())
			other.func_70024_g(dx, 0.0D, dz);
	}

	public boolean func_184191_r(Entity other) {
		return false;
	}

	public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
	}

	@Nullable
	public ItemEntity func_199701_a_(ItemStack stack) {
		// Unlike Minecraft's, the dropped item gets no default pickup delay and is never captured
		// as a drop.
		if (stack.func_190926_b() || field_70170_p.field_72995_K)
			return null;
		ItemEntity item = new ItemEntity(field_70170_p, posX, posY, posZ, stack);
		field_70170_p.func_217376_c(item);
		return item;
	}

	public void func_184185_a(SoundEvent sound, float volume, float pitch) {
		if (!silent)
			field_70170_p.func_184148_a(null, posX, posY, posZ, sound, func_184176_by(), volume, pitch);
	}

	public SoundCategory func_184176_by() {
		return SoundCategory.NEUTRAL;
	}

	protected void func_180429_a(BlockPos pos, BlockState state) {
	}

	/**
	 * This is always true here, while Minecraft's compares the distance with a limit taken from
	 * the bounding box size.
	 */
	public boolean func_70112_a(double distance) {
		return true;
	}

	/**
	 * This is abstract in Minecraft, where each entity sends its own spawn packet; this stub
	 * always sends an object spawn packet.
	 */
	public IPacket<?> func_213297_N() {
		return new SSpawnObjectPacket(this);
	}

	// names

	public void func_200203_b(@Nullable ITextComponent name) {
		this.customName = name;
	}

	@Nullable
	public ITextComponent func_200201_e() {
		return customName;
	}

	public boolean func_145818_k_() {
		return customName != null;
	}

	/**
	 * Minecraft's gives a translatable name from the type, with team formatting and a hover event.
	 * This stub returns the translation key as plain text.
	 */
	public ITextComponent func_145748_c_() {
		if (customName != null)
			return customName;
		return new StringTextComponent(type == null || type.getRegistryName() == null ? "entity" : "entity." + type.getRegistryName().getNamespace() + "." + type.getRegistryName().func_110623_a());
	}

	public String func_195047_I_() {
		return uniqueID.toString();
	}

	// saved data

	public CompoundNBT getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundNBT();
		return persistentData;
	}

	/**
	 * This is abstract in Minecraft but empty here, as is the write counterpart below.
	 */
	protected void func_70037_a(CompoundNBT compound) {
	}

	protected void func_213281_b(CompoundNBT compound) {
	}

	/** The entity as a save holds it: its type, place, motion, rotation, id, name, the subclass's data, Forge's data. */
	public CompoundNBT serializeNBT() {
		CompoundNBT nbt = new CompoundNBT();
		if (type != null && type.getRegistryName() != null)
			nbt.func_74778_a("id", type.getRegistryName().toString());
		nbt.func_218657_a("Pos", doubles(posX, posY, posZ));
		nbt.func_218657_a("Motion", doubles(motion.field_72450_a, motion.field_72448_b, motion.field_72449_c));
		ListNBT rotation = new ListNBT();
		rotation.add(FloatNBT.valueOf(field_70177_z));
		rotation.add(FloatNBT.valueOf(field_70125_A));
		nbt.func_218657_a("Rotation", rotation);
		nbt.func_74776_a("FallDistance", field_70143_R);
		nbt.func_74757_a("OnGround", field_70122_E);
		nbt.func_186854_a("UUID", uniqueID);
		// Minecraft stores the name as JSON text. This stub stores the formatted string, and
		// reading it back makes a plain text component.
		if (customName != null)
			nbt.func_218657_a("CustomName", StringNBT.func_229705_a_(customName.func_150254_d()));
		if (noGravity)
			nbt.func_74757_a("NoGravity", true);
		func_213281_b(nbt);
		nbt.func_218657_a("ForgeCaps", serializeCaps());
		if (persistentData != null)
			nbt.func_218657_a("ForgeData", persistentData.func_74737_b());
		return nbt;
	}

	public void deserializeNBT(CompoundNBT nbt) {
		// Minecraft's read zeroes any motion component larger than 10 in size and rejects
		// non-finite positions. This stub takes the lists as stored, and only when a Pos list
		// exists.
		if (nbt.func_150297_b("Pos", 9)) {
			ListNBT pos = nbt.func_150295_c("Pos", 6);
			ListNBT motionList = nbt.func_150295_c("Motion", 6);
			ListNBT rotation = nbt.func_150295_c("Rotation", 5);
			func_70012_b(number(pos, 0), number(pos, 1), number(pos, 2), (float) number(rotation, 0), (float) number(rotation, 1));
			func_213293_j(number(motionList, 0), number(motionList, 1), number(motionList, 2));
		}
		field_70143_R = nbt.func_74760_g("FallDistance");
		field_70122_E = nbt.func_74767_n("OnGround");
		if (nbt.func_186855_b("UUID"))
			uniqueID = nbt.func_186857_a("UUID");
		if (nbt.func_150297_b("CustomName", 8))
			customName = new StringTextComponent(nbt.func_74779_i("CustomName"));
		noGravity = nbt.func_74767_n("NoGravity");
		func_70037_a(nbt);
		deserializeCaps(nbt.func_74775_l("ForgeCaps"));
		if (nbt.func_150297_b("ForgeData", 10))
			persistentData = nbt.func_74775_l("ForgeData");
	}

	private static double number(ListNBT list, int index) {
		return ((NumberNBT) list.get(index)).getNumber().doubleValue();
	}

	private static ListNBT doubles(double... values) {
		ListNBT list = new ListNBT();
		for (double value : values)
			list.add(DoubleNBT.valueOf(value));
		return list;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + entityId + ", " + posX + ", " + posY + ", " + posZ + "]";
	}
}
