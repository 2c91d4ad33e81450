/*
 * Keeps a per-world, persisted set of zones, each an axis-aligned box spanned by an anchor
 * position and a target position, and stops natural mob spawns inside any zone. Callers add,
 * change or drop zones through registerOrUpdateBlock and removeBlock, which edit
 * MobSpawnBlockerSavedData keyed by the anchor's long value from func_218275_a. On every server
 * world tick, and on every spawn check, entries are checked against the MobSpawnBlockerBlock and
 * its tile entity at the anchor. Stale entries are dropped and the tile entity's current target is
 * copied in. Any change to the map is followed by func_76185_a on the saved data.
 */
package elnovik.spawnblocker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.MobSpawnBlockerBlock;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class MobSpawnBlockerManager extends Asdf1234ModElements.ModElement {
	public MobSpawnBlockerManager(Asdf1234ModElements instance) {
		super(instance, 210);
		// Registering this instance on the Forge event bus is what lets the three @SubscribeEvent
		// methods below receive tick and spawn events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	/**
	 * Stores or replaces the zone for blockPos; put skips both the write and func_76185_a when the
	 * stored target already equals targetPos.
	 */
	public static void registerOrUpdateBlock(ServerWorld serverWorld, BlockPos blockPos, BlockPos targetPos) {
		MobSpawnBlockerSavedData.get(serverWorld).put(blockPos, targetPos);
	}

	/**
	 * Removing an anchor that has no entry leaves the data untouched and does not call
	 * func_76185_a.
	 */
	public static void removeBlock(ServerWorld serverWorld, BlockPos blockPos) {
		MobSpawnBlockerSavedData.get(serverWorld).remove(blockPos);
	}

	@SubscribeEvent
	public void onWorldTick(TickEvent.WorldTickEvent event) {
		// Only a ServerWorld in the END phase goes on, and only when func_201670_d returns false.
		if (!(event.world instanceof ServerWorld) || event.phase != TickEvent.Phase.END || event.world.func_201670_d())
			return;

		ServerWorld world = (ServerWorld) event.world;
		MobSpawnBlockerSavedData data = MobSpawnBlockerSavedData.get(world);
		if (data.entriesByAnchor.isEmpty())
			return;

		// Collects whether any entry was removed or rewritten, so func_76185_a runs at most once
		// per tick however many entries changed.
		boolean changed = false;
		// Removal goes through the iterator rather than the map, which lets the HashMap shrink
		// during the loop without a ConcurrentModificationException.
		Iterator<Map.Entry<Long, ZoneEntry>> iterator = data.entriesByAnchor.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, ZoneEntry> entry = iterator.next();
			ZoneEntry zoneEntry = entry.getValue();

			// An entry whose anchor fails func_195588_v is neither checked nor removed; it stays
			// as stored until a tick where the check passes.
			if (!world.func_195588_v(zoneEntry.anchorPos)) {
				continue;
			}

			// The anchor no longer yields MobSpawnBlockerBlock.block, so the zone is dropped.
			if (world.func_180495_p(zoneEntry.anchorPos).func_177230_c() != MobSpawnBlockerBlock.block) {
				iterator.remove();
				changed = true;
				continue;
			}

			TileEntity tileEntity = world.func_175625_s(zoneEntry.anchorPos);
			if (!(tileEntity instanceof MobSpawnBlockerBlock.CustomTileEntity)) {
				iterator.remove();
				changed = true;
				continue;
			}

			// The tile entity holds the authoritative target; the stored copy is replaced so later
			// spawn checks and the saved NBT follow it.
			BlockPos liveTargetPos = ((MobSpawnBlockerBlock.CustomTileEntity) tileEntity).getTargetPos();
			if (!liveTargetPos.equals(zoneEntry.targetPos)) {
				zoneEntry = zoneEntry.withTarget(liveTargetPos);
				// setValue swaps the immutable ZoneEntry inside the current map entry without
				// disturbing the iteration.
				entry.setValue(zoneEntry);
				changed = true;
			}
		}

		if (changed) {
			data.func_76185_a();
		}
	}

	@SubscribeEvent
	public void onCheckSpawn(LivingSpawnEvent.CheckSpawn event) {
		// Only a MobEntity spawning with SpawnReason.NATURAL in a ServerWorld is tested, and only
		// when func_201670_d returns false.
		if (event.getWorld().func_201670_d())
			return;
		if (!(event.getWorld() instanceof ServerWorld))
			return;
		if (!(event.getEntityLiving() instanceof MobEntity))
			return;
		if (event.getSpawnReason() != SpawnReason.NATURAL)
			return;

		// The event's coordinates become a BlockPos, and a DENY result stops this spawn when it
		// falls inside a zone.
		if (isBlocked((ServerWorld) event.getWorld(), new BlockPos(event.getX(), event.getY(), event.getZ()))) {
			event.setResult(Event.Result.DENY);
		}
	}

	@SubscribeEvent
	public void onSpecialSpawn(LivingSpawnEvent.SpecialSpawn event) {
		if (event.getWorld().func_201670_d())
			return;
		if (!(event.getWorld() instanceof ServerWorld))
			return;
		if (!(event.getEntityLiving() instanceof MobEntity))
			return;
		if (event.getSpawnReason() != SpawnReason.NATURAL)
			return;

		// The filters are the same as in onCheckSpawn, but a SpecialSpawn is cancelled instead of
		// being given a result.
		if (isBlocked((ServerWorld) event.getWorld(), new BlockPos(event.getX(), event.getY(), event.getZ()))) {
			event.setCanceled(true);
		}
	}

	/**
	 * Runs the same clean-up as the tick handler on each entry whose anchor passes func_195588_v,
	 * then returns true at the first zone that contains spawnPos. An entry whose anchor fails that
	 * check still blocks, using its stored target.
	 */
	private static boolean isBlocked(ServerWorld world, BlockPos spawnPos) {
		MobSpawnBlockerSavedData data = MobSpawnBlockerSavedData.get(world);
		boolean changed = false;
		Iterator<Map.Entry<Long, ZoneEntry>> iterator = data.entriesByAnchor.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, ZoneEntry> entry = iterator.next();
			ZoneEntry zoneEntry = entry.getValue();

			if (world.func_195588_v(zoneEntry.anchorPos)) {
				if (world.func_180495_p(zoneEntry.anchorPos).func_177230_c() != MobSpawnBlockerBlock.block) {
					iterator.remove();
					changed = true;
					continue;
				} else {
					TileEntity tileEntity = world.func_175625_s(zoneEntry.anchorPos);
					if (!(tileEntity instanceof MobSpawnBlockerBlock.CustomTileEntity)) {
						iterator.remove();
						changed = true;
						continue;
					} else {
						BlockPos liveTargetPos = ((MobSpawnBlockerBlock.CustomTileEntity) tileEntity).getTargetPos();
						if (!liveTargetPos.equals(zoneEntry.targetPos)) {
							zoneEntry = new ZoneEntry(zoneEntry.anchorPos, liveTargetPos);
							entry.setValue(zoneEntry);
							changed = true;
						}
					}
				}
			}

			// The test uses the possibly refreshed entry, so a target just read from the tile
			// entity already applies to this spawn.
			if (zoneEntry.contains(spawnPos)) {
				// The early return must still call func_76185_a; otherwise removals or rewrites
				// made earlier in this loop would go unflagged.
				if (changed) {
					data.func_76185_a();
				}
				return true;
			}
		}

		if (changed) {
			data.func_76185_a();
		}
		return false;
	}

	/**
	 * An immutable pair of positions; the anchor also gives the entry's map key.
	 */
	private static final class ZoneEntry {
		private final BlockPos anchorPos;
		private final BlockPos targetPos;

		private ZoneEntry(BlockPos anchorPos, BlockPos targetPos) {
			this.anchorPos = anchorPos.func_185334_h();
			this.targetPos = targetPos.func_185334_h();
		}

		/**
		 * Bounds are inclusive and taken per axis with min and max, so corner order does not
		 * matter: anchor (5,64,5) and target (2,70,9) give x 2..5, y 64..70, z 5..9, so (2,70,5)
		 * is inside and (6,64,5) is not.
		 */
		private boolean contains(BlockPos pos) {
			int minX = Math.min(this.anchorPos.func_177958_n(), this.targetPos.func_177958_n());
			int minY = Math.min(this.anchorPos.func_177956_o(), this.targetPos.func_177956_o());
			int minZ = Math.min(this.anchorPos.func_177952_p(), this.targetPos.func_177952_p());
			int maxX = Math.max(this.anchorPos.func_177958_n(), this.targetPos.func_177958_n());
			int maxY = Math.max(this.anchorPos.func_177956_o(), this.targetPos.func_177956_o());
			int maxZ = Math.max(this.anchorPos.func_177952_p(), this.targetPos.func_177952_p());
			return pos.func_177958_n() >= minX && pos.func_177958_n() <= maxX && pos.func_177956_o() >= minY && pos.func_177956_o() <= maxY && pos.func_177952_p() >= minZ && pos.func_177952_p() <= maxZ;
		}

		private ZoneEntry withTarget(BlockPos newTargetPos) {
			return new ZoneEntry(this.anchorPos, newTargetPos);
		}

		/**
		 * Stores the six coordinates as separate int tags, the exact keys that read looks up.
		 */
		private net.minecraft.nbt.CompoundNBT write() {
			net.minecraft.nbt.CompoundNBT tag = new net.minecraft.nbt.CompoundNBT();
			tag.func_74768_a("AnchorX", this.anchorPos.func_177958_n());
			tag.func_74768_a("AnchorY", this.anchorPos.func_177956_o());
			tag.func_74768_a("AnchorZ", this.anchorPos.func_177952_p());
			tag.func_74768_a("TargetX", this.targetPos.func_177958_n());
			tag.func_74768_a("TargetY", this.targetPos.func_177956_o());
			tag.func_74768_a("TargetZ", this.targetPos.func_177952_p());
			return tag;
		}

		private static ZoneEntry read(net.minecraft.nbt.CompoundNBT tag) {
			BlockPos anchorPos = new BlockPos(tag.func_74762_e("AnchorX"), tag.func_74762_e("AnchorY"), tag.func_74762_e("AnchorZ"));
			BlockPos targetPos = new BlockPos(tag.func_74762_e("TargetX"), tag.func_74762_e("TargetY"), tag.func_74762_e("TargetZ"));
			return new ZoneEntry(anchorPos, targetPos);
		}
	}

	public static class MobSpawnBlockerSavedData extends WorldSavedData {
		/**
		 * The name under which get finds or creates the single instance for a world's storage.
		 */
		private static final String DATA_NAME = "asdf1234_mob_spawn_blockers";

		private final Map<Long, ZoneEntry> entriesByAnchor = new HashMap<>();

		public MobSpawnBlockerSavedData() {
			super(DATA_NAME);
		}

		public MobSpawnBlockerSavedData(String name) {
			super(name);
		}

		/**
		 * Each call goes through func_215752_a, passing the no-argument constructor as the factory
		 * and DATA_NAME as the key.
		 */
		public static MobSpawnBlockerSavedData get(ServerWorld world) {
			return world.func_217481_x().func_215752_a(MobSpawnBlockerSavedData::new, DATA_NAME);
		}

		private void put(BlockPos anchorPos, BlockPos targetPos) {
			long key = anchorPos.func_218275_a();
			ZoneEntry existing = this.entriesByAnchor.get(key);
			if (existing != null && existing.targetPos.equals(targetPos))
				return;
			this.entriesByAnchor.put(key, new ZoneEntry(anchorPos, targetPos));
			this.func_76185_a();
		}

		private void remove(BlockPos anchorPos) {
			long key = anchorPos.func_218275_a();
			if (this.entriesByAnchor.remove(key) != null) {
				this.func_76185_a();
			}
		}

		@Override
		public void func_76184_a(net.minecraft.nbt.CompoundNBT nbt) {
			// Clearing first makes a load replace the map rather than merge into it.
			this.entriesByAnchor.clear();
			// The list is read as compound tags, type 10, matching what write produces.
			net.minecraft.nbt.ListNBT entries = nbt.func_150295_c("Entries", 10);
			for (int i = 0; i < entries.size(); i++) {
				ZoneEntry entry = ZoneEntry.read(entries.func_150305_b(i));
				// The key is rebuilt from the anchor, so two stored entries with the same anchor
				// collapse into the last one read.
				this.entriesByAnchor.put(entry.anchorPos.func_218275_a(), entry);
			}
		}

		@Override
		public net.minecraft.nbt.CompoundNBT func_189551_b(net.minecraft.nbt.CompoundNBT nbt) {
			net.minecraft.nbt.ListNBT entries = new net.minecraft.nbt.ListNBT();
			// HashMap order is unspecified, so list order can vary between saves; loading does not
			// depend on it.
			for (ZoneEntry entry : this.entriesByAnchor.values()) {
				entries.add(entry.write());
			}
			nbt.func_218657_a("Entries", entries);
			return nbt;
		}
	}
}
