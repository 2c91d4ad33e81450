/*
 * Places a stationary node entity on the cable between two linked anchors; a player clicks it to
 * start a ride from that exact spot. configureRoute or a save reload sets the anchor pair and a
 * progress fraction, and updateNodePosition turns them into a world position through
 * ZiplineMath.getZiplinePoint. On each update where field_72995_K is false, the node calls
 * func_70106_y if it was loaded from saved data or if its anchors no longer link to each other. A
 * valid main-hand click passes the stored anchors and progress to
 * ZiplineHandler.tryMountSpecificZipline.
 */
package net.mcreator.asdf1234.entity;

import elnovik.zipline.ZiplineHandler;
import elnovik.zipline.ZiplineMath;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.mcreator.asdf1234.item.ZiplineTrolleyItem;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

@Asdf1234ModElements.ModElement.Tag
public class ZiplineMountNodeEntity extends Asdf1234ModElements.ModElement {
	/**
	 * Built once when the class loads; the packet constructor of CustomEntity and initElements
	 * both use this same instance.
	 */
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();

	public ZiplineMountNodeEntity(Asdf1234ModElements instance) {
		super(instance, 240);
	}

	private static EntityType<CustomEntity> createEntityType() {
		// The node gets no velocity updates and an update interval of 10, against 1 for the ride
		// entity, with a tracking range of 64 and a 0.65 by 0.65 box.
		EntityType<CustomEntity> type = (EntityType<CustomEntity>) EntityType.Builder
				.<CustomEntity> func_220322_a(CustomEntity::new, EntityClassification.MISC).setShouldReceiveVelocityUpdates(false).setTrackingRange(64)
				.setUpdateInterval(10).setCustomClientFactory(CustomEntity::new).func_220321_a(0.65f, 0.65f).func_200706_c().func_200705_b()
				.func_206830_a("zipline_mount_node");
		type.setRegistryName("zipline_mount_node");
		return type;
	}

	@Override
	public void initElements() {
		// The supplier hands the shared static type to the element registry instead of building a
		// new one.
		elements.entities.add(() -> ENTITY_TYPE);
	}

	/**
	 * Holds an unordered anchor pair and a progress fraction along the cable between them, and
	 * derives its position from those values.
	 */
	public static class CustomEntity extends Entity {
		private static final String START_POS_TAG = "StartPos";
		private static final String END_POS_TAG = "EndPos";
		private static final String PROGRESS_TAG = "Progress";

		@Nullable
		private BlockPos firstAnchorPos;
		@Nullable
		private BlockPos secondAnchorPos;
		/**
		 * Passed unchanged to getZiplinePoint and tryMountSpecificZipline; this class never clamps
		 * it.
		 */
		private double segmentProgress;
		/**
		 * Set only by func_70037_a and cleared by configureRoute, so a node that was configured
		 * after loading is kept.
		 */
		private boolean restoredFromSave;

		/**
		 * The packet contents are ignored, so both anchors stay null and updateNodePosition does
		 * nothing until configureRoute or func_70037_a fills them.
		 */
		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends CustomEntity> type, World world) {
			super(type, world);
			// These three settings are applied again on every tick, so any change made to them
			// between ticks lasts at most one tick.
			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);
		}

		public void configureRoute(BlockPos firstAnchorPos, BlockPos secondAnchorPos, double segmentProgress) {
			this.firstAnchorPos = firstAnchorPos.func_185334_h();
			this.secondAnchorPos = secondAnchorPos.func_185334_h();
			this.segmentProgress = segmentProgress;
			this.restoredFromSave = false;
			// Positions the node at once, so it sits on the cable before its first tick.
			updateNodePosition();
		}

		/**
		 * Order does not matter: the stored pair (A, B) matches a query of (A, B) or (B, A). The
		 * result is false while either stored anchor is null.
		 */
		public boolean matchesAnchors(BlockPos firstAnchorPos, BlockPos secondAnchorPos) {
			if (this.firstAnchorPos == null || this.secondAnchorPos == null) {
				return false;
			}
			return this.firstAnchorPos.equals(firstAnchorPos) && this.secondAnchorPos.equals(secondAnchorPos)
					|| this.firstAnchorPos.equals(secondAnchorPos) && this.secondAnchorPos.equals(firstAnchorPos);
		}

		public boolean wasRestoredFromSave() {
			return this.restoredFromSave;
		}

		@Override
		protected void func_70088_a() {
		}

		@Override
		protected void func_70037_a(CompoundNBT compound) {
			this.firstAnchorPos = readBlockPos(compound, START_POS_TAG);
			this.secondAnchorPos = readBlockPos(compound, END_POS_TAG);
			this.segmentProgress = compound.func_74769_h(PROGRESS_TAG);
			// The next update where field_72995_K is false calls func_70106_y, so a reloaded node
			// is never kept.
			this.restoredFromSave = true;
			updateNodePosition();
		}

		/**
		 * A null anchor writes no key, so readBlockPos returns null for it on reload.
		 */
		@Override
		protected void func_213281_b(CompoundNBT compound) {
			writeBlockPos(compound, START_POS_TAG, this.firstAnchorPos);
			writeBlockPos(compound, END_POS_TAG, this.secondAnchorPos);
			compound.func_74780_a(PROGRESS_TAG, this.segmentProgress);
		}

		@Override
		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		@Override
		public void func_70071_h_() {
			super.func_70071_h_();

			this.field_70145_X = true;
			this.func_189654_d(true);
			this.func_82142_c(true);

			// When field_72995_K is set, only the flag refresh above runs; all checks and
			// repositioning are skipped.
			if (this.field_70170_p.field_72995_K) {
				return;
			}

			// Checked before the anchors, so even a reloaded node with valid anchors calls
			// func_70106_y.
			if (this.restoredFromSave) {
				this.func_70106_y();
				return;
			}

			if (!hasValidAnchors()) {
				this.func_70106_y();
				return;
			}

			// Recomputed every tick, so the node follows whatever getZiplinePoint returns as the
			// anchors' surroundings change.
			updateNodePosition();
		}

		@Override
		public boolean func_184230_a(PlayerEntity player, Hand hand) {
			if (hand != Hand.MAIN_HAND) {
				return false;
			}

			if (player.func_225608_bj_() || player.func_184218_aH()) {
				return false;
			}

			// An empty hand or a trolley item is accepted; any other held stack makes the click
			// return false.
			if (!player.func_184586_b(hand).func_190926_b() && !ZiplineTrolleyItem.isTrolleyItem(player.func_184586_b(hand))) {
				return false;
			}

			// Returns true here before any anchor check, so the actual mount decision rests only
			// with the branch below.
			if (this.field_70170_p.field_72995_K) {
				return true;
			}

			// The casts below need a ServerPlayerEntity and a ServerWorld, and the handler needs
			// both anchors set.
			if (!(player instanceof ServerPlayerEntity) || !(this.field_70170_p instanceof ServerWorld) || this.firstAnchorPos == null
					|| this.secondAnchorPos == null) {
				return false;
			}

			return ZiplineHandler.tryMountSpecificZipline((ServerPlayerEntity) player, (ServerWorld) this.field_70170_p, this.firstAnchorPos, this.secondAnchorPos,
					this.segmentProgress);
		}

		@Override
		public boolean func_70067_L() {
			return true;
		}

		@Override
		public boolean func_70104_M() {
			return false;
		}

		@Override
		protected boolean func_225502_at_() {
			return false;
		}

		@Override
		public float func_70111_Y() {
			return 0.2f;
		}

		/**
		 * Valid only when both positions hold ZiplineAnchorBlock.CustomTileEntity and each tile
		 * reports the other as its linked position; a one-way link fails.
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
			return firstTile.getLinkedPos() != null && secondTile.getLinkedPos() != null && firstTile.getLinkedPos().equals(this.secondAnchorPos)
					&& secondTile.getLinkedPos().equals(this.firstAnchorPos);
		}

		private void updateNodePosition() {
			if (this.firstAnchorPos == null || this.secondAnchorPos == null) {
				return;
			}

			Vec3d nodePos = ZiplineMath.getZiplinePoint(this.field_70170_p, this.firstAnchorPos, this.secondAnchorPos, this.segmentProgress);
			// The node sits 0.2 below the cable point that getZiplinePoint returns.
			func_70107_b(nodePos.field_72450_a, nodePos.field_72448_b + -0.2D, nodePos.field_72449_c);
		}

		@Nullable
		private static BlockPos readBlockPos(CompoundNBT compound, String key) {
			// Returns null when the key check fails, for example when writeBlockPos skipped a null
			// anchor.
			if (!compound.func_150297_b(key, 10)) {
				return null;
			}

			CompoundNBT blockPosTag = compound.func_74775_l(key);
			return new BlockPos(blockPosTag.func_74762_e("X"), blockPosTag.func_74762_e("Y"), blockPosTag.func_74762_e("Z"));
		}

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
