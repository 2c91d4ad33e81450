// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
	private static int nextEntityID;
	private final EntityType<?> type;
	private final int entityId = nextEntityID++;
	protected UUID uniqueID = UUID.randomUUID();
	public World field_70170_p;
	public boolean field_70128_L;
	public int field_70176_ah;
	public int field_70164_aj;
	public float field_70177_z;
	public float field_70125_A;
	public float field_70126_B;
	public float field_70127_C;
	public float field_70143_R;
	private double posX;
	private double posY;
	private double posZ;
	private Vec3d motion = Vec3d.field_186680_a;
	private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
	private Entity ridingEntity;
	private boolean sneaking;
	private boolean sprinting;
	private boolean swimming;
	private CompoundNBT persistentData;

	public Entity(EntityType<?> type, World world) {
		super(Entity.class);
		this.type = type;
		this.field_70170_p = world;
		func_70107_b(0.0D, 0.0D, 0.0D);
		gatherCapabilities();
	}

	public EntityType<?> func_200600_R() {
		return type;
	}

	public int func_145782_y() {
		return entityId;
	}

	public UUID func_110124_au() {
		return uniqueID;
	}

	@Nullable
	public MinecraftServer func_184102_h() {
		return field_70170_p.func_73046_m();
	}

	public void func_70071_h_() {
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

	public BlockPos func_180425_c() {
		return new BlockPos(posX, posY, posZ);
	}

	public void func_70107_b(double x, double y, double z) {
		posX = x;
		posY = y;
		posZ = z;
		field_70176_ah = MathHelper.func_76128_c(x) >> 4;
		field_70164_aj = MathHelper.func_76128_c(z) >> 4;
		float halfWidth = type == null ? 0.3F : type.getWidth() / 2.0F;
		float height = type == null ? 1.8F : type.getHeight();
		boundingBox = new AxisAlignedBB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + height, z + halfWidth);
	}

	public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
		func_70107_b(x, y, z);
		field_70177_z = yaw;
		field_70125_A = pitch;
		field_70126_B = yaw;
		field_70127_C = pitch;
	}

	public Direction func_174811_aO() {
		return Direction.func_176733_a(field_70177_z);
	}

	public double func_70068_e(Entity other) {
		return func_70092_e(other.posX, other.posY, other.posZ);
	}

	public World func_130014_f_() {
		return field_70170_p;
	}

	public boolean func_145818_k_() {
		return false;
	}

	public String func_195047_I_() {
		return uniqueID.toString();
	}

	public double func_70092_e(double x, double y, double z) {
		double dx = posX - x;
		double dy = posY - y;
		double dz = posZ - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public Vec3d func_213322_ci() {
		return motion;
	}

	public void func_213317_d(Vec3d motion) {
		this.motion = motion;
	}

	public AxisAlignedBB func_174813_aQ() {
		return boundingBox;
	}

	public void func_174826_a(AxisAlignedBB boundingBox) {
		this.boundingBox = boundingBox;
	}

	public void func_213323_x_() {
		func_70107_b(posX, posY, posZ);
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

	public boolean func_225608_bj_() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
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

	@Nullable
	public Entity func_184187_bx() {
		return ridingEntity;
	}

	public boolean func_184218_aH() {
		return ridingEntity != null;
	}

	public void func_184210_p() {
		ridingEntity = null;
	}

	public CompoundNBT getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundNBT();
		return persistentData;
	}

	public CompoundNBT serializeNBT() {
		CompoundNBT nbt = new CompoundNBT();
		nbt.func_218657_a("ForgeCaps", serializeCaps());
		if (persistentData != null)
			nbt.func_218657_a("ForgeData", persistentData.func_74737_b());
		return nbt;
	}

	public void deserializeNBT(CompoundNBT nbt) {
		deserializeCaps(nbt.func_74775_l("ForgeCaps"));
		if (nbt.func_150297_b("ForgeData", 10))
			persistentData = nbt.func_74775_l("ForgeData");
	}
}
