/*
 * Runs plain furnace minecarts on fuel items from a one-slot inventory per cart, alongside the
 * entity's own fuel. A main-hand click on a cart opens a container GUI backed by
 * PersistentFuelInventory. That inventory is cached by cart UUID and written through to the cart's
 * persistent data, so the GUI and the tick logic share one stack. At the start of each server
 * world tick, prepareFuelTick takes one item whenever the custom burn counter is spent, holds the
 * reflected fuel field at a small positive value while burning, and counts burn time down by one.
 * The push direction is filled from motion or a stored direction.
 */
package elnovik.minecart;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.entity.CustomFurnaceMinecartEntity;
import net.mcreator.asdf1234.item.CouplerItem;
import net.minecraft.entity.item.minecart.FurnaceMinecartEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.SimpleNamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.IIntArray;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class FurnaceMinecartFuelHandler extends Asdf1234ModElements.ModElement
{
	/**
	 * Filled in by Forge once registerContainer has registered the type, and null before that.
	 */
	@ObjectHolder("asdf1234:furnace_minecart_fuel_container")
	public static final ContainerType<FurnaceMinecartFuelContainer> CONTAINER_TYPE = null;
	/**
	 * Used by getAdjustedBurnTime, so custom burn ticks are an eighth of the Forge burn time.
	 */
	private static final int FUEL_BURN_TIME_DIVISOR = 8;
	// Vanilla fuel is topped up each tick so the cart keeps pushing while custom fuel lasts
	private static final int ACTIVE_VANILLA_FUEL_TICKS = 2;
	/**
	 * Compared with squared horizontal lengths, so any vector shorter than 0.01 counts as no push.
	 */
	private static final double PUSH_EPSILON = 1.0E-4D;
	/**
	 * Keys in the cart's persistent data, which is saved with the entity.
	 */
	private static final String FUEL_ITEM_TAG = "CustomFuelItem";
	private static final String BURN_TIME_TAG = "CustomBurnTime";
	private static final String BURN_DURATION_TAG = "CustomBurnDuration";
	private static final String STORED_PUSH_X_TAG = "StoredPushX";
	private static final String STORED_PUSH_Z_TAG = "StoredPushZ";
	/**
	 * Looked up once when the class loads and shared by every setVanillaFuel call.
	 */
	private static final Field FUEL_FIELD = findField("field_94110_c");
	/**
	 * One cached inventory per cart UUID; getPersistentFuelInventory replaces an entry whose cart
	 * fails isBackedBy, and onEntityLeaveWorld removes it.
	 */
	private static final Map<UUID, PersistentFuelInventory> FUEL_INVENTORIES_BY_UUID = new HashMap<>();

	public FurnaceMinecartFuelHandler(Asdf1234ModElements instance)
	{
		super(instance, 855);
		// The mod bus delivers the registry event; the Forge bus delivers the interact, leave and
		// tick events.
		FMLJavaModLoadingContext.get().getModEventBus().register(this);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void registerContainer(RegistryEvent.Register<ContainerType<?>> event)
	{
		event.getRegistry().register(IForgeContainerType.create(FurnaceMinecartFuelContainer::new).setRegistryName("furnace_minecart_fuel_container"));
	}

	@SubscribeEvent
	public void onEntityInteract(PlayerInteractEvent.EntityInteract event)
	{
		// The exact class check skips subclasses, and holding a coupler leaves the click to the
		// coupler item.
		if(event.getHand() != Hand.MAIN_HAND || event.getTarget() == null || event.getTarget().getClass() != FurnaceMinecartEntity.class || CouplerItem.isCouplerItem(event.getItemStack()))
			return;

		// Cancelled on both sides, so the entity's own interaction never runs for these carts.
		event.setCanceled(true);
		event.setCancellationResult(ActionResultType.SUCCESS);

		// The client stops here; the GUI is opened only from the server.
		if(event.getWorld().field_72995_K || event.isCanceled() && !(event.getPlayer() instanceof ServerPlayerEntity))
			return;

		if(!(event.getPlayer() instanceof ServerPlayerEntity))
			return;

		FurnaceMinecartEntity minecart = (FurnaceMinecartEntity) event.getTarget();
		openFuelGui((ServerPlayerEntity) event.getPlayer(), minecart);
	}

	@SubscribeEvent
	public void onEntityLeaveWorld(EntityLeaveWorldEvent event)
	{
		if(!(event.getEntity() instanceof FurnaceMinecartEntity))
			return;

		UUID minecartUuid = event.getEntity().func_110124_au();
		if(minecartUuid == null)
			return;

		PersistentFuelInventory fuelInventory = FUEL_INVENTORIES_BY_UUID.get(minecartUuid);
		// The entry is removed only if it belongs to this very entity object, so a newer entity
		// with the same UUID keeps its own.
		if(fuelInventory != null && fuelInventory.minecart == event.getEntity())
			FUEL_INVENTORIES_BY_UUID.remove(minecartUuid);
	}

	@SubscribeEvent
	public void onWorldTick(TickEvent.WorldTickEvent event)
	{
		// START phase, so fuel state is set before the carts move in this tick.
		if(event.phase != TickEvent.Phase.START || event.world.field_72995_K || !(event.world instanceof ServerWorld))
			return;

		ServerWorld world = (ServerWorld) event.world;
		// Unlike onEntityInteract, this also covers subclasses of FurnaceMinecartEntity.
		world.getEntities().filter(FurnaceMinecartEntity.class::isInstance).map(FurnaceMinecartEntity.class::cast).forEach(FurnaceMinecartFuelHandler::prepareFuelTick);
	}

	public static boolean isFuelItem(ItemStack stack)
	{
		// Also serves as the slot's validity check, so items with zero Forge burn time are
		// refused.
		return !stack.func_190926_b() && ForgeHooks.getBurnTime(stack) > 0;
	}

	public static IInventory createFuelInventory(FurnaceMinecartEntity minecart)
	{
		// Returns the shared cached inventory rather than a new one.
		return getPersistentFuelInventory(minecart);
	}

	/**
	 * Exposes index 0 as burn time and index 1 as burn duration, read from and written to
	 * persistent data; other indices read as 0 and ignore writes.
	 */
	public static IIntArray createBurnDataAccessor(FurnaceMinecartEntity minecart)
	{
		return new IIntArray()
		{
			@Override
			public int func_221476_a(int index)
			{
				switch(index)
				{
					case 0:
						return getBurnTime(minecart);
					case 1:
						return getBurnDuration(minecart);
					default:
						return 0;
				}
			}

			@Override
			public void func_221477_a(int index, int value)
			{
				switch(index)
				{
					case 0:
						setBurnTime(minecart, value);
						break;
					case 1:
						setBurnDuration(minecart, value);
						break;
					default:
						break;
				}
			}

			@Override
			public int func_221478_a()
			{
				return 2;
			}
		};
	}

	public static void openFuelGui(ServerPlayerEntity player, FurnaceMinecartEntity minecart)
	{
		ITextComponent title = minecart.func_145748_c_();
		// The buffer callback sends a value from the cart for the client-side container factory
		// registered in registerContainer.
		NetworkHooks.openGui(player, new SimpleNamedContainerProvider((windowId, playerInventory, playerEntity) -> new FurnaceMinecartFuelContainer(windowId, playerInventory, minecart), title), buf -> buf.func_150787_b(minecart.func_145782_y()));
	}

	public static void dropStoredFuel(FurnaceMinecartEntity minecart)
	{
		// Only the server changes the slot.
		if(minecart == null || minecart.field_70170_p == null || minecart.field_70170_p.field_72995_K)
			return;

		PersistentFuelInventory fuelInventory = getPersistentFuelInventory(minecart);
		ItemStack fuelStack = fuelInventory.func_70301_a(0);
		if(fuelStack.func_190926_b())
			return;

		// The dropped stack is taken before the slot is overwritten.
		ItemStack dropStack = fuelStack.func_77946_l();
		fuelInventory.func_70299_a(0, ItemStack.field_190927_a);
		minecart.func_199701_a_(dropStack);
	}

	private static void prepareFuelTick(FurnaceMinecartEntity minecart)
	{
		if(minecart == null || !minecart.func_70089_S())
			return;

		// Carts that TrainManager reports as runtime followers get zero entity fuel, and their
		// custom fuel and burn time are left unchanged.
		if(TrainManager.isRuntimeFollowerMinecart(minecart))
		{
			setVanillaFuel(minecart, 0);
			return;
		}

		// Records motion every tick, so the last direction of travel outlives a stop.
		syncStoredPushWithMotion(minecart);

		int burnTime = getBurnTime(minecart);
		int burnDuration = getBurnDuration(minecart);
		// Counter spent: load the next item. For example, a Forge burn time of 1600 gives 200 for
		// both time and duration, one item is taken, and the time ends this tick at 199.
		if(burnTime <= 0)
		{
			ItemStack fuelStack = getStoredFuelStack(minecart);
			int burnValue = getAdjustedBurnTime(fuelStack);
			if(fuelStack.func_190926_b() || burnValue <= 0)
			{
				// With nothing to burn, duration is cleared and entity fuel 0 stops the push.
				if(burnDuration != 0)
					setBurnDuration(minecart, 0);
				setVanillaFuel(minecart, 0);
				return;
			}

			burnTime = burnValue;
			burnDuration = burnValue;
			setBurnDuration(minecart, burnDuration);
			consumeFuelItem(minecart, fuelStack);
		}
		else if(burnDuration <= 0)
		{
			// A positive time with no recorded duration adopts the remaining time as the full
			// duration.
			burnDuration = burnTime;
			setBurnDuration(minecart, burnDuration);
		}

		// The direction is settled before fuel is set, so the entity has a push to apply.
		ensurePushDirection(minecart);

		setVanillaFuel(minecart, ACTIVE_VANILLA_FUEL_TICKS);
		// A time of 1 ends at 0, and the next tick loads a new item.
		setBurnTime(minecart, Math.max(0, burnTime - 1));
	}

	private static void ensurePushDirection(FurnaceMinecartEntity minecart)
	{
		// The custom entity sets its own forward push first; a nonzero result is stored and kept.
		if(minecart instanceof CustomFurnaceMinecartEntity.CustomEntity)
		{
			((CustomFurnaceMinecartEntity.CustomEntity) minecart).ensureForwardPushDirection();
			if(minecart.field_94111_a * minecart.field_94111_a + minecart.field_94109_b * minecart.field_94109_b > PUSH_EPSILON)
			{
				storePushDirection(minecart, minecart.field_94111_a, minecart.field_94109_b);
				return;
			}
		}

		// An existing nonzero push is left as it is.
		if(minecart.field_94111_a * minecart.field_94111_a + minecart.field_94109_b * minecart.field_94109_b > PUSH_EPSILON)
			return;

		// No push yet: fall back to current motion, then to the last stored direction
		Vec3d motion = minecart.func_213322_ci();
		// Only the horizontal X and Z parts count; vertical motion is ignored.
		double motionSq = motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c;
		if(motionSq > PUSH_EPSILON)
		{
			minecart.field_94111_a = motion.field_72450_a;
			minecart.field_94109_b = motion.field_72449_c;
			storePushDirection(minecart, motion.field_72450_a, motion.field_72449_c);
			return;
		}

		CompoundNBT data = minecart.getPersistentData();
		// Missing keys read as 0, so a cart that has never moved gets no push.
		double storedPushX = data.func_74769_h(STORED_PUSH_X_TAG);
		double storedPushZ = data.func_74769_h(STORED_PUSH_Z_TAG);
		if(storedPushX * storedPushX + storedPushZ * storedPushZ > PUSH_EPSILON)
		{
			minecart.field_94111_a = storedPushX;
			minecart.field_94109_b = storedPushZ;
		}
	}

	private static void syncStoredPushWithMotion(FurnaceMinecartEntity minecart)
	{
		Vec3d motion = minecart.func_213322_ci();
		// A nearly still cart keeps its last stored direction instead of overwriting it with zero.
		if(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c <= PUSH_EPSILON)
			return;

		storePushDirection(minecart, motion.field_72450_a, motion.field_72449_c);
	}

	private static void storePushDirection(FurnaceMinecartEntity minecart, double pushX, double pushZ)
	{
		CompoundNBT data = minecart.getPersistentData();
		data.func_74780_a(STORED_PUSH_X_TAG, pushX);
		data.func_74780_a(STORED_PUSH_Z_TAG, pushZ);
	}

	private static ItemStack getStoredFuelStackFromData(FurnaceMinecartEntity minecart)
	{
		CompoundNBT data = minecart.getPersistentData();
		// A missing or mistyped entry gives ItemStack.field_190927_a.
		return data.func_150297_b(FUEL_ITEM_TAG, 10) ? ItemStack.func_199557_a(data.func_74775_l(FUEL_ITEM_TAG)) : ItemStack.field_190927_a;
	}

	private static void setStoredFuelStackToData(FurnaceMinecartEntity minecart, ItemStack stack)
	{
		CompoundNBT data = minecart.getPersistentData();
		// Removing the key marks the slot as holding no fuel.
		if(stack == null || stack.func_190926_b())
			data.func_82580_o(FUEL_ITEM_TAG);
		else
			data.func_218657_a(FUEL_ITEM_TAG, stack.func_77955_b(new CompoundNBT()));
	}

	private static ItemStack getStoredFuelStack(FurnaceMinecartEntity minecart)
	{
		// Goes through the cache, so it sees the same stack as an open GUI.
		return getPersistentFuelInventory(minecart).func_70301_a(0);
	}

	private static void setStoredFuelStack(FurnaceMinecartEntity minecart, ItemStack stack)
	{
		// Goes through replaceFuelStack, so persistent data is updated as well.
		getPersistentFuelInventory(minecart).replaceFuelStack(stack);
	}

	private static int getBurnTime(FurnaceMinecartEntity minecart)
	{
		// A missing key reads as 0, so a new cart starts with no burn.
		return minecart.getPersistentData().func_74762_e(BURN_TIME_TAG);
	}

	private static void setBurnTime(FurnaceMinecartEntity minecart, int burnTime)
	{
		minecart.getPersistentData().func_74768_a(BURN_TIME_TAG, Math.max(0, burnTime));
	}

	private static int getBurnDuration(FurnaceMinecartEntity minecart)
	{
		return minecart.getPersistentData().func_74762_e(BURN_DURATION_TAG);
	}

	private static void setBurnDuration(FurnaceMinecartEntity minecart, int burnDuration)
	{
		minecart.getPersistentData().func_74768_a(BURN_DURATION_TAG, Math.max(0, burnDuration));
	}

	// Furnace burn time divided by FUEL_BURN_TIME_DIVISOR, rounded up, at least 1
	private static int getAdjustedBurnTime(ItemStack stack)
	{
		int burnTime = ForgeHooks.getBurnTime(stack);
		if(burnTime <= 0)
			return 0;

		// Rounded up: 1600 gives (1600+7)/8 = 200, and 9 gives 16/8 = 2.
		return Math.max(1, (burnTime + FUEL_BURN_TIME_DIVISOR - 1) / FUEL_BURN_TIME_DIVISOR);
	}

	/**
	 * Takes one item from the cached slot; when the last one goes, its container item, if any, is
	 * put in the slot.
	 */
	private static void consumeFuelItem(FurnaceMinecartEntity minecart, ItemStack fuelStack)
	{
		PersistentFuelInventory fuelInventory = getPersistentFuelInventory(minecart);
		ItemStack liveFuelStack = fuelInventory.func_70301_a(0);
		if(liveFuelStack.func_190926_b())
			return;

		// The container item is read before the count is lowered.
		ItemStack remainder = liveFuelStack.hasContainerItem() ? liveFuelStack.getContainerItem() : ItemStack.field_190927_a;
		liveFuelStack.func_190918_g(1);
		if(liveFuelStack.func_190926_b())
		{
			fuelInventory.func_70299_a(0, remainder);
		}
		else
		{
			// The count was changed in place, so it has to be written back to persistent data
			// here.
			fuelInventory.func_70296_d();
		}
	}

	private static void setVanillaFuel(FurnaceMinecartEntity minecart, int fuelTicks)
	{
		try
		{
			FUEL_FIELD.setInt(minecart, Math.max(0, fuelTicks));
		}
		catch(IllegalAccessException exception)
		{
			// The checked exception is rethrown unchecked, which stops the tick.
			throw new RuntimeException("Failed to update furnace minecart fuel", exception);
		}
	}

	private static Field findField(String srgName)
	{
		Field field = ObfuscationReflectionHelper.findField(FurnaceMinecartEntity.class, srgName);
		field.setAccessible(true);
		return field;
	}

	private static PersistentFuelInventory getPersistentFuelInventory(FurnaceMinecartEntity minecart)
	{
		UUID minecartUuid = minecart.func_110124_au();
		if(minecartUuid == null)
			return new PersistentFuelInventory(minecart);

		PersistentFuelInventory fuelInventory = FUEL_INVENTORIES_BY_UUID.get(minecartUuid);
		if(fuelInventory == null || !fuelInventory.isBackedBy(minecart))
		{
			fuelInventory = new PersistentFuelInventory(minecart);
			FUEL_INVENTORIES_BY_UUID.put(minecartUuid, fuelInventory);
		}

		return fuelInventory;
	}

	/**
	 * Holds the single slot in memory; each change goes through func_70296_d, which writes it to
	 * the cart's persistent data.
	 */
	private static final class PersistentFuelInventory implements IInventory
	{
		private final FurnaceMinecartEntity minecart;
		private ItemStack fuelStack;

		private PersistentFuelInventory(FurnaceMinecartEntity minecart)
		{
			this.minecart = minecart;
			// Reads the stored stack once, so later direct edits to the data are not seen by this
			// instance.
			fuelStack = normalizeFuelStack(getStoredFuelStackFromData(minecart));
		}

		private boolean isBackedBy(FurnaceMinecartEntity minecart)
		{
			return this.minecart == minecart && this.minecart.func_70089_S();
		}

		private void replaceFuelStack(ItemStack stack)
		{
			fuelStack = normalizeFuelStack(stack);
			func_70296_d();
		}

		private static ItemStack normalizeFuelStack(ItemStack stack)
		{
			return stack == null || stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l();
		}

		@Override
		public int func_70302_i_()
		{
			return 1;
		}

		@Override
		public boolean func_191420_l()
		{
			return fuelStack.func_190926_b();
		}

		@Override
		public ItemStack func_70301_a(int index)
		{
			return index == 0 ? fuelStack : ItemStack.field_190927_a;
		}

		@Override
		public ItemStack func_70298_a(int index, int count)
		{
			// Only slot 0 with a positive count can be taken from.
			if(index != 0 || count <= 0)
				return ItemStack.field_190927_a;

			if(fuelStack.func_190926_b())
				return ItemStack.field_190927_a;

			ItemStack removedStack;
			// With 10 items, asking for 64 hands over all 10 and leaves the slot at
			// ItemStack.field_190927_a, while asking for 3 splits off 3 and leaves 7.
			if(fuelStack.func_190916_E() <= count)
			{
				removedStack = fuelStack;
				fuelStack = ItemStack.field_190927_a;
			}
			else
			{
				removedStack = fuelStack.func_77979_a(count);
			}

			func_70296_d();
			return removedStack;
		}

		@Override
		public ItemStack func_70304_b(int index)
		{
			if(index != 0)
				return ItemStack.field_190927_a;

			ItemStack stack = fuelStack;
			fuelStack = ItemStack.field_190927_a;
			func_70296_d();
			return stack;
		}

		@Override
		public void func_70299_a(int index, ItemStack stack)
		{
			if(index != 0)
				return;

			ItemStack clampedStack = stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l();
			if(!clampedStack.func_190926_b())
				clampedStack.func_190920_e(MathHelper.func_76125_a(clampedStack.func_190916_E(), 1, func_70297_j_()));

			fuelStack = clampedStack;
			func_70296_d();
		}

		// Writes the slot back to the minecart's persistent data
		@Override
		public void func_70296_d()
		{
			// When there is no fuel and the burn is over, the leftover duration is cleared as
			// well.
			setStoredFuelStackToData(minecart, fuelStack);
			if(fuelStack.func_190926_b() && getBurnTime(minecart) <= 0)
				setBurnDuration(minecart, 0);
		}

		@Override
		public boolean func_70300_a(PlayerEntity player)
		{
			return minecart.func_70089_S() && player.func_70068_e(minecart) <= 64.0D;
		}

		@Override
		public void func_174889_b(PlayerEntity player)
		{
		}

		@Override
		public void func_174886_c(PlayerEntity player)
		{
		}

		@Override
		public boolean func_94041_b(int index, ItemStack stack)
		{
			// Accepts only slot 0 and only items for which isFuelItem holds.
			return index == 0 && isFuelItem(stack);
		}

		@Override
		public int func_70297_j_()
		{
			return 64;
		}

		@Override
		public void func_174888_l()
		{
			// Clearing writes back too, which removes the stored item from the data.
			fuelStack = ItemStack.field_190927_a;
			func_70296_d();
		}
	}
}
