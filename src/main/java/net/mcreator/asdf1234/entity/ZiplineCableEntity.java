/*
 * Represents a zipline cable between two anchor blocks as an invisible, non-colliding entity kept
 * at the midpoint of the anchors' attach points. configureRoute stores the anchors in an order
 * chosen by ZiplineMath. The pair is written to saves as X/Y/Z compounds and sent to clients in
 * the spawn data, and both sides recompute the midpoint on every tick. On the server, a cable read
 * from a save, or one whose anchors are no longer linked to each other, removes itself. Removing a
 * cable also removes the ZiplineMountNodeEntity entities that match its anchor pair. Render bounds
 * and render distance are widened to cover the whole span.
 */
package net.mcreator.asdf1234.entity;

import elnovik.zipline.ZiplineMath;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class ZiplineCableEntity extends Asdf1234ModElements.ModElement {
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();

	public ZiplineCableEntity(Asdf1234ModElements instance) {
		super(instance, 241);
	}

	private static EntityType<CustomEntity> createEntityType() {
		// Tracking range 256 and update interval 10. The packet constructor serves as the client
		// factory, and the anchor pair arrives afterwards through readSpawnData.
		EntityType<CustomEntity> zipline = EntityType.Builder
				.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MISC).setShouldReceiveVelocityUpdates(false)
				.setTrackingRange(256).setUpdateInterval(10).setCustomClientFactory(CustomEntity::new).func_220321_a(0.25F, 0.25F).func_200706_c()
				.func_200705_b().func_206830_a("zipline_cable");
		zipline.setRegistryName("zipline_cable");
		return zipline;
	}

	@Override
	public void initElements() {
		elements.entities.add(() -> ENTITY_TYPE);
	}

	public static class CustomEntity extends Entity implements IEntityAdditionalSpawnData {
		private static final String FIRST_POS_TAG = "FirstPos";
		private static final String SECOND_POS_TAG = "SecondPos";

		@Nullable
		private BlockPos firstAnchorPos;
		@Nullable
		private BlockPos secondAnchorPos;
		/**
		 * True only after func_70037_a has read this entity from saved data, and configureRoute
		 * clears it. The flag is not in the spawn data, so client copies always hold false.
		 */
		private boolean restoredFromSave;

		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends CustomEntity> type, World world) {
			super(type, world);
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);
			this.field_70158_ak = true;
		}

		/**
		 * The pair is ordered by ZiplineMath.isPrimaryAnchor, so the first and second slots do not
		 * depend on argument order as long as that test is consistent. Both positions are stored
		 * as immutable copies before the midpoint is set.
		 */
		public void configureRoute(BlockPos anchorPosA, BlockPos anchorPosB) {
			if (ZiplineMath.isPrimaryAnchor(anchorPosA, anchorPosB)) {
				this.firstAnchorPos = anchorPosA.func_185334_h();
				this.secondAnchorPos = anchorPosB.func_185334_h();
			} else {
				this.firstAnchorPos = anchorPosB.func_185334_h();
				this.secondAnchorPos = anchorPosA.func_185334_h();
			}
			this.restoredFromSave = false;
			this.updateAnchorMidpoint();
		}

		@Nullable
		public BlockPos getFirstAnchorPos() {
			return this.firstAnchorPos;
		}

		@Nullable
		public BlockPos getSecondAnchorPos() {
			return this.secondAnchorPos;
		}

		/**
		 * Order-insensitive comparison; a cable with either anchor unset matches nothing.
		 */
		public boolean matchesAnchors(BlockPos anchorPosA, BlockPos anchorPosB) {
			if (this.firstAnchorPos == null || this.secondAnchorPos == null) {
				return false;
			}
			return (this.firstAnchorPos.equals(anchorPosA) && this.secondAnchorPos.equals(anchorPosB))
					|| (this.firstAnchorPos.equals(anchorPosB) && this.secondAnchorPos.equals(anchorPosA));
		}

		public boolean wasRestoredFromSave() {
			return this.restoredFromSave;
		}

		@Override
		protected void func_70088_a() {
		}

		@Override
		protected void func_70037_a(CompoundNBT compound) {
			this.firstAnchorPos = readBlockPos(compound, FIRST_POS_TAG);
			this.secondAnchorPos = readBlockPos(compound, SECOND_POS_TAG);
			// Marks the cable so its first server tick removes it; the anchors are still read, so
			// position and bounds are valid until then.
			this.restoredFromSave = true;
			this.updateAnchorMidpoint();
		}

		@Override
		protected void func_213281_b(CompoundNBT compound) {
			// An unset anchor writes no tag, and reading that save then yields null.
			writeBlockPos(compound, FIRST_POS_TAG, this.firstAnchorPos);
			writeBlockPos(compound, SECOND_POS_TAG, this.secondAnchorPos);
		}

		@Override
		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		@Override
		public void writeSpawnData(PacketBuffer buffer) {
			// Each anchor is preceded by a presence flag; readSpawnData must read the flags and
			// positions in this same order.
			buffer.writeBoolean(this.firstAnchorPos != null);
			if (this.firstAnchorPos != null) {
				buffer.func_179255_a(this.firstAnchorPos);
			}
			buffer.writeBoolean(this.secondAnchorPos != null);
			if (this.secondAnchorPos != null) {
				buffer.func_179255_a(this.secondAnchorPos);
			}
		}

		@Override
		public void readSpawnData(PacketBuffer buffer) {
			this.firstAnchorPos = buffer.readBoolean() ? buffer.func_179259_c() : null;
			this.secondAnchorPos = buffer.readBoolean() ? buffer.func_179259_c() : null;
			this.updateAnchorMidpoint();
		}

		@Override
		public void func_70071_h_() {
			super.func_70071_h_();
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);
			// Runs on both sides before the client returns, so a client copy follows anchors whose
			// attach position changes.
			this.updateAnchorMidpoint();
			if (this.field_70170_p.field_72995_K) {
				return;
			}
			// Cables loaded from a save are discarded
			if (this.restoredFromSave) {
				this.func_70106_y();
				return;
			}
			if (!this.hasValidAnchors()) {
				this.func_70106_y();
				return;
			}
			// Once a second, when the tick count is 1 modulo 20 (ticks 1, 21, 41 and so on), mount
			// nodes matching this anchor pair are removed.
			if (!this.field_70170_p.field_72995_K && this.field_70173_aa % 20 == 1) {
				this.removeMountNodes();
			}
		}

		@Override
		public void func_70106_y() {
			// Mount nodes are removed before the cable itself, which includes each self-removal in
			// the tick.
			this.removeMountNodes();
			super.func_70106_y();
		}

		@Override
		public boolean func_70104_M() {
			return false;
		}

		@Override
		public boolean func_70067_L() {
			return false;
		}

		@Override
		protected boolean func_225502_at_() {
			return false;
		}

		@Override
		public AxisAlignedBB func_184177_bl() {
			// Without both anchors the default bounds are used. Otherwise the box spans both
			// attach points, grown by 4 in every direction, so the cable is still drawn when its
			// midpoint is off screen.
			if (this.firstAnchorPos == null || this.secondAnchorPos == null) {
				return super.func_184177_bl();
			}
			Vec3d firstAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, this.firstAnchorPos);
			Vec3d secondAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, this.secondAnchorPos);
			return new AxisAlignedBB(
					Math.min(firstAttachPos.field_72450_a, secondAttachPos.field_72450_a),
					Math.min(firstAttachPos.field_72448_b, secondAttachPos.field_72448_b),
					Math.min(firstAttachPos.field_72449_c, secondAttachPos.field_72449_c),
					Math.max(firstAttachPos.field_72450_a, secondAttachPos.field_72450_a),
					Math.max(firstAttachPos.field_72448_b, secondAttachPos.field_72448_b),
					Math.max(firstAttachPos.field_72449_c, secondAttachPos.field_72449_c)).func_186662_g(4.0D);
		}

		@Override
		public boolean func_70112_a(double distance) {
			// The argument is compared with the square of the limit, so it is a squared distance.
			// The limit is 256 or the cable length plus 128, whichever is larger: a cable 100 long
			// stays at 256, while one 200 long gets 328, a threshold of 107584.
			double maxRenderDistance = 256.0D;
			if (this.field_70170_p != null && this.firstAnchorPos != null && this.secondAnchorPos != null) {
				maxRenderDistance = Math.max(
						maxRenderDistance,
						ZiplineMath.getZiplineLength(this.field_70170_p, this.firstAnchorPos, this.secondAnchorPos) + 128.0D);
			}
			return distance < maxRenderDistance * maxRenderDistance;
		}

		/**
		 * Valid only when both positions hold zipline anchor tile entities and each one's linked
		 * position is the other anchor; a one-sided or missing link fails.
		 */
		private boolean hasValidAnchors() {
			if (this.firstAnchorPos == null || this.secondAnchorPos == null || this.field_70170_p == null) {
				return false;
			}
			if (!(this.field_70170_p.func_175625_s(this.firstAnchorPos) instanceof ZiplineAnchorBlock.CustomTileEntity)
					|| !(this.field_70170_p.func_175625_s(this.secondAnchorPos) instanceof ZiplineAnchorBlock.CustomTileEntity)) {
				return false;
			}
			ZiplineAnchorBlock.CustomTileEntity firstTile = (ZiplineAnchorBlock.CustomTileEntity) this.field_70170_p.func_175625_s(this.firstAnchorPos);
			ZiplineAnchorBlock.CustomTileEntity secondTile = (ZiplineAnchorBlock.CustomTileEntity) this.field_70170_p.func_175625_s(this.secondAnchorPos);
			return firstTile.getLinkedPos() != null
					&& secondTile.getLinkedPos() != null
					&& firstTile.getLinkedPos().equals(this.secondAnchorPos)
					&& secondTile.getLinkedPos().equals(this.firstAnchorPos);
		}

		/**
		 * Example: attach points (0, 65, 0) and (10, 70, 4) put the entity at (5, 67.5, 2).
		 * Nothing changes while either anchor is unset.
		 */
		private void updateAnchorMidpoint() {
			if (this.firstAnchorPos == null || this.secondAnchorPos == null) {
				return;
			}
			Vec3d firstAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, this.firstAnchorPos);
			Vec3d secondAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, this.secondAnchorPos);
			Vec3d midpoint = firstAttachPos.func_178787_e(secondAttachPos).func_186678_a(0.5D);
			this.func_70107_b(midpoint.field_72450_a, midpoint.field_72448_b, midpoint.field_72449_c);
		}

		private void removeMountNodes() {
			for (ZiplineMountNodeEntity.CustomEntity mountNode : this.getMountNodes()) {
				mountNode.func_70106_y();
			}
		}

		/**
		 * Searches the box spanning both attach points, grown by 2, for nodes that the mount
		 * node's matchesAnchors accepts for this pair; without a world or both anchors the list is
		 * empty.
		 */
		private List<ZiplineMountNodeEntity.CustomEntity> getMountNodes() {
			if (this.field_70170_p == null || this.firstAnchorPos == null || this.secondAnchorPos == null) {
				return Collections.emptyList();
			}
			Vec3d firstAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, this.firstAnchorPos);
			Vec3d secondAttachPos = ZiplineMath.getAnchorAttachPos(this.field_70170_p, this.secondAnchorPos);
			AxisAlignedBB cableBounds = new AxisAlignedBB(firstAttachPos, secondAttachPos).func_186662_g(2.0D);
			return this.field_70170_p.func_175647_a(
					ZiplineMountNodeEntity.CustomEntity.class,
					cableBounds,
					entity -> entity.matchesAnchors(this.firstAnchorPos, this.secondAnchorPos));
		}

		/**
		 * Returns null when the key is absent or holds a different tag type; otherwise X, Y and Z
		 * are read from the nested compound.
		 */
		@Nullable
		private static BlockPos readBlockPos(CompoundNBT compound, String key) {
			// 10 is the compound tag type
			if (!compound.func_150297_b(key, 10)) {
				return null;
			}
			CompoundNBT blockPosTag = compound.func_74775_l(key);
			return new BlockPos(
					blockPosTag.func_74762_e("X"),
					blockPosTag.func_74762_e("Y"),
					blockPosTag.func_74762_e("Z"));
		}

		/**
		 * Writes nothing for a null position, which matches the null that readBlockPos returns for
		 * an absent key.
		 */
		private static void writeBlockPos(CompoundNBT compound, String key, @Nullable BlockPos pos) {
			if (pos == null) {
				return;
			}
			CompoundNBT blockPosTag = new CompoundNBT();
			blockPosTag.func_74768_a("X", pos.func_177958_n());
			blockPosTag.func_74768_a("Y", pos.func_177956_o());
			blockPosTag.func_74768_a("Z", pos.func_177952_p());
			compound.func_218657_a(key, blockPosTag);
		}
	}
}
