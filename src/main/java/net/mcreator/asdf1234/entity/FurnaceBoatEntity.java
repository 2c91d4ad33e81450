/*
 * Registers a furnace-powered boat entity and its fuel container, and drives the boat with its own
 * update loop in place of the inherited one. On the server each update burns one fuel item from a
 * single-slot inventory into a countdown. Two synced data entries carry that countdown to clients,
 * which read it for thrust and display. While fuel burns, a light block owned by the boat's id is
 * kept one block above it. A client key handler routes the inventory key to the boat's
 * interaction, which opens the fuel GUI, and a reflection helper reads and writes the base boat's
 * private physics state.
 */
package net.mcreator.asdf1234.entity;

import elnovik.boats.FurnaceBoatContainer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.FurnaceBoatLightBlock;
import net.mcreator.asdf1234.item.FurnaceBoatItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.inventory.container.SimpleNamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.network.play.client.CSteerBoatPacket;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityPredicates;
import net.minecraft.util.Hand;
import net.minecraft.util.IIntArray;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class FurnaceBoatEntity extends Asdf1234ModElements.ModElement {
	/**
	 * Filled in by the registry once registerContainer has registered the same name under the
	 * mod's namespace; it holds null until then.
	 */
	@ObjectHolder("asdf1234:furnace_boat_container")
	public static final ContainerType<FurnaceBoatContainer> CONTAINER_TYPE = null;
	/**
	 * Built once at class load, so the static entity type exists before initElements hands it out
	 * through the supplier.
	 */
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();

	public FurnaceBoatEntity(Asdf1234ModElements instance) {
		super(instance, 247);
		FMLJavaModLoadingContext.get().getModEventBus().register(this);
	}

	/**
	 * The type has a 1.375 by 0.5625 size, a tracking range of 64 and an update interval of 3; the
	 * custom client factory rebuilds spawned entities through the packet constructor.
	 */
	private static EntityType<CustomEntity> createEntityType() {
		EntityType<CustomEntity> type = (EntityType<CustomEntity>) EntityType.Builder
				.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.MISC).setShouldReceiveVelocityUpdates(true)
				.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(CustomEntity::new).func_220321_a(1.375F, 0.5625F)
				.func_206830_a("furnace_boat");
		type.setRegistryName("furnace_boat");
		return type;
	}

	@Override
	public void initElements() {
		elements.entities.add((Supplier<EntityType<?>>) () -> ENTITY_TYPE);
	}

	@SubscribeEvent
	public void registerContainer(RegistryEvent.Register<ContainerType<?>> event) {
		// The container factory passed here receives the extra data that openFuelGui writes, which
		// is the boat's numeric entity id.
		event.getRegistry()
				.register(IForgeContainerType.create(FurnaceBoatContainer::new).setRegistryName("furnace_boat_container"));
	}

	/**
	 * One rider and one fuel slot; fuel burns only on the server and reaches clients through
	 * SYNCED_BURN_TIME and SYNCED_BURN_DURATION.
	 */
	public static class CustomEntity extends BoatEntity implements INamedContainerProvider {
		private static final double HORIZONTAL_SPEED_FACTOR = 0.94D;
		private static final float TURN_RESPONSE_FACTOR = 0.35F;
		private static final float REVERSE_ACCELERATION = 0.005F;
		private static final float AUTO_FORWARD_ACCELERATION = 0.07F;
		private static final int FUEL_BURN_TIME_DIVISOR = 8;
		private static final double PASSENGER_VERTICAL_OFFSET = 0.09375D;
		private static final double PASSENGER_BACK_OFFSET = 0.0D;
		private static final double WATER_BUOYANCY_OFFSET = 0.125D;
		private static final double VANILLA_WATERLINE_OFFSET = 0.101D;
		private static final float FULL_ROTATION = 6.2831855F;
		private static final float PADDLE_ROTATION_STEP = 0.3926991F;
		private static final double PADDLE_SOUND_ANGLE = Math.PI / 4.0D;
		/**
		 * Scales buoyancy into vertical speed; at a buoyancy of 0.4 this adds about 0.0246 before
		 * the 0.75 damping.
		 */
		private static final double WATER_PUSH_FACTOR = 0.06153846016296973D;
		private static final int LIGHT_UPDATE_INTERVAL = 1;
		private static final int LIGHT_MOVE_INTERVAL = 10;
		private static final int LIGHT_VALIDATION_INTERVAL = 10;
		private static final String FUEL_ITEM_NBT = "FuelItem";
		private static final String FUEL_BURN_TIME_NBT = "FuelBurnTime";
		private static final String FUEL_BURN_DURATION_NBT = "FuelBurnDuration";
		private static final String LIGHT_POS_X_NBT = "LightPosX";
		private static final String LIGHT_POS_Y_NBT = "LightPosY";
		private static final String LIGHT_POS_Z_NBT = "LightPosZ";
		private static final DataParameter<Integer> SYNCED_BURN_TIME = EntityDataManager.func_187226_a(CustomEntity.class,
				DataSerializers.field_187192_b);
		private static final DataParameter<Integer> SYNCED_BURN_DURATION = EntityDataManager.func_187226_a(CustomEntity.class,
				DataSerializers.field_187192_b);
		/**
		 * Built during class initialization, so a base-class member missing under both of its
		 * names fails class loading with IllegalStateException.
		 */
		private static final BoatReflectionAccess BOAT_ACCESS = new BoatReflectionAccess();
		/**
		 * Every change to the slot also runs onFuelInventoryChanged, so emptying the slot can
		 * reset the burn duration at once.
		 */
		private final Inventory fuelInventory = new Inventory(1) {
			@Override
			public void func_70296_d() {
				super.func_70296_d();
				CustomEntity.this.onFuelInventoryChanged();
			}
		};
		/**
		 * Ticks left in the current burn; on clients it is overwritten from the synced entry every
		 * update.
		 */
		private int fuelBurnTime;
		/**
		 * Full length of the current burn, kept beside fuelBurnTime so the two give the burn
		 * progress.
		 */
		private int fuelBurnDuration;
		private int lightUpdateCooldown;
		/**
		 * Counts down the calls that must pass before the light may move to a new position.
		 */
		private int lightMoveCooldown;
		/**
		 * Counts down the calls between checks that the placed light still belongs to this boat.
		 */
		private int lightValidationCooldown;
		/**
		 * Position of the light block this boat placed, or null when it owns none; it is saved to
		 * NBT so the light can be found again after loading.
		 */
		@Nullable
		private BlockPos activeLightPos;

		/**
		 * The spawn packet carries no extra state here, so the client copy starts from the plain
		 * type constructor and fills fuel values from synced data.
		 */
		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends BoatEntity> type, World world) {
			super(type, world);
			this.func_184458_a(BoatEntity.Type.OAK);
		}

		/**
		 * Also copies the coordinates into the three previous-position fields so the first update
		 * starts with no movement from elsewhere.
		 */
		public CustomEntity(World world, double x, double y, double z) {
			this(ENTITY_TYPE, world);
			this.func_70107_b(x, y, z);
			this.field_70169_q = x;
			this.field_70167_r = y;
			this.field_70166_s = z;
		}

		/**
		 * Both synced entries must be defined here with a default of 0 before anything reads or
		 * writes them.
		 */
		@Override
		protected void func_70088_a() {
			super.func_70088_a();
			this.field_70180_af.func_187214_a(SYNCED_BURN_TIME, 0);
			this.field_70180_af.func_187214_a(SYNCED_BURN_DURATION, 0);
		}

		/**
		 * The fuel stack is written only when the slot holds something, and the light position
		 * only when one is active; the reader treats missing keys as empty.
		 */
		@Override
		protected void func_213281_b(CompoundNBT compound) {
			super.func_213281_b(compound);
			ItemStack fuelStack = this.fuelInventory.func_70301_a(0);
			if (!fuelStack.func_190926_b())
				compound.func_218657_a(FUEL_ITEM_NBT, fuelStack.func_77955_b(new CompoundNBT()));
			compound.func_74768_a(FUEL_BURN_TIME_NBT, this.fuelBurnTime);
			compound.func_74768_a(FUEL_BURN_DURATION_NBT, this.fuelBurnDuration);
			if (this.activeLightPos != null) {
				compound.func_74768_a(LIGHT_POS_X_NBT, this.activeLightPos.func_177958_n());
				compound.func_74768_a(LIGHT_POS_Y_NBT, this.activeLightPos.func_177956_o());
				compound.func_74768_a(LIGHT_POS_Z_NBT, this.activeLightPos.func_177952_p());
			}
		}

		/**
		 * Missing fuel data loads as an empty slot and zero counters, and the closing sync pushes
		 * the loaded counters into the synced entries for clients.
		 */
		@Override
		protected void func_70037_a(CompoundNBT compound) {
			super.func_70037_a(compound);
			this.fuelInventory.func_70299_a(0,
					compound.func_150297_b(FUEL_ITEM_NBT, 10) ? ItemStack.func_199557_a(compound.func_74775_l(FUEL_ITEM_NBT))
							: ItemStack.field_190927_a);
			this.fuelBurnTime = compound.func_74762_e(FUEL_BURN_TIME_NBT);
			this.fuelBurnDuration = compound.func_74762_e(FUEL_BURN_DURATION_NBT);
			this.activeLightPos = readOptionalBlockPos(compound, LIGHT_POS_X_NBT, LIGHT_POS_Y_NBT, LIGHT_POS_Z_NBT);
			this.syncFuelStateToDataManager();
		}

		/**
		 * The fuel engine runs first, so a burn that starts this update already counts toward
		 * thrust and light later in the same call.
		 */
		@Override
		public void func_70071_h_() {
			if (!this.field_70170_p.field_72995_K)
				this.tickFuelEngine();
			else
				this.syncFuelStateFromDataManager();

			// The stored status becomes the previous one before the new status is computed;
			// updateCustomMotion compares the two to catch a landing from air.
			BoatEntity.Status previousStatus = BOAT_ACCESS.getStatus(this);
			BOAT_ACCESS.setPreviousStatus(this, previousStatus);
			BoatEntity.Status currentStatus = BOAT_ACCESS.invokeGetBoatStatus(this);
			BOAT_ACCESS.setStatus(this, currentStatus);
			// The count rises by 1 each update spent under water and resets otherwise; after 60 in
			// a row the server calls func_184226_ay.
			if (currentStatus == BoatEntity.Status.UNDER_WATER || currentStatus == BoatEntity.Status.UNDER_FLOWING_WATER)
				BOAT_ACCESS.setOutOfControlTicks(this, BOAT_ACCESS.getOutOfControlTicks(this) + 1.0F);
			else
				BOAT_ACCESS.setOutOfControlTicks(this, 0.0F);

			if (!this.field_70170_p.field_72995_K && BOAT_ACCESS.getOutOfControlTicks(this) >= 60.0F)
				this.func_184226_ay();
			if (this.func_70268_h() > 0)
				this.func_70265_b(this.func_70268_h() - 1);
			if (this.func_70271_g() > 0.0F)
				this.func_70266_a(this.func_70271_g() - 1.0F);
			if (!this.field_70170_p.field_72995_K)
				this.func_70052_a(6, this.func_225510_bt_());

			this.func_70030_z();
			BOAT_ACCESS.invokeTickLerp(this);
			// Without a player in the first seat both paddle flags are cleared, so an empty boat
			// or a non-player rider gives no paddle motion.
			if (this.func_184186_bw()) {
				if (this.func_184188_bt().isEmpty() || !(this.func_184188_bt().get(0) instanceof PlayerEntity))
					this.func_184445_a(false, false);
				this.updateCustomMotion();
				// Steering and thrust are applied where the controlling client runs, and the
				// resulting paddle flags are sent to the server in a CSteerBoatPacket.
				if (this.field_70170_p.field_72995_K) {
					this.controlCustomBoat();
					this.field_70170_p.func_184135_a(
							(IPacket<?>) new CSteerBoatPacket(this.func_184457_a(0), this.func_184457_a(1)));
				}
				// Horizontal speed loses 6 percent each update in water or while something
				// controls the boat; an x speed of 0.5 becomes 0.47.
				if (this.func_70090_H() || this.func_184179_bs() != null) {
					Vec3d motion = this.func_213322_ci();
					this.func_213293_j(motion.field_72450_a * HORIZONTAL_SPEED_FACTOR, motion.field_72448_b, motion.field_72449_c * HORIZONTAL_SPEED_FACTOR);
				}
				this.func_213315_a(MoverType.SELF, this.func_213322_ci());
			} else {
				this.func_213317_d(Vec3d.field_186680_a);
			}

			BOAT_ACCESS.invokeUpdateRocking(this);
			this.tickCustomPaddles();
			this.func_145775_I();
			// The search box grows 0.2 sideways and shrinks 0.01 vertically; entities that are not
			// this boat's passengers get pushed.
			List<Entity> nearbyEntities = this.field_70170_p.func_175674_a(this, this.func_174813_aQ().func_72314_b(0.2F, -0.01F, 0.2F),
					EntityPredicates.func_200823_a(this));
			if (!nearbyEntities.isEmpty()) {
				for (Entity entity : nearbyEntities)
					if (!entity.func_184196_w(this))
						this.func_70108_f(entity);
			}
			// Light work runs last on the server, after the move, so the light follows the boat's
			// new position.
			if (!this.field_70170_p.field_72995_K)
				this.tickLightUpdate();
		}

		/**
		 * The light is cleared before the base removal runs, while the world and the saved
		 * position are still at hand.
		 */
		@Override
		public void func_70106_y() {
			this.clearActiveLight();
			super.func_70106_y();
		}

		/**
		 * Whether to drop fuel is decided before the base call runs, and the fuel drops only when
		 * that call handled the damage and left field_70128_L set.
		 */
		@Override
		public boolean func_70097_a(DamageSource source, float amount) {
			boolean shouldDropStoredFuel = !this.field_70170_p.field_72995_K && this.shouldDropStoredFuelOnBreak(source);
			boolean handled = super.func_70097_a(source, amount);
			if (handled && shouldDropStoredFuel && this.field_70128_L)
				this.dropStoredFuel();
			return handled;
		}

		/**
		 * PASSENGER_BACK_OFFSET is 0, so both horizontal offsets are 0 at any yaw and the rider is
		 * only raised by 0.09375.
		 */
		@Override
		public void func_184232_k(Entity passenger) {
			super.func_184232_k(passenger);
			if (this.func_184196_w(passenger)) {
				float yawRadians = this.field_70177_z * ((float) Math.PI / 180F);
				double backwardOffsetX = MathHelper.func_76126_a(yawRadians) * PASSENGER_BACK_OFFSET;
				double backwardOffsetZ = -MathHelper.func_76134_b(yawRadians) * PASSENGER_BACK_OFFSET;
				passenger.func_70107_b(passenger.func_226277_ct_() + backwardOffsetX,
						passenger.func_226278_cu_() + PASSENGER_VERTICAL_OFFSET,
						passenger.func_226281_cx_() + backwardOffsetZ);
			}
		}

		/**
		 * Allows a passenger only while the seat list is empty and the boat is not in the fluid
		 * tag field_206959_a, so the boat seats one rider.
		 */
		@Override
		protected boolean func_184219_q(Entity passenger) {
			return this.func_184188_bt().isEmpty() && !this.func_208600_a(FluidTags.field_206959_a);
		}

		/**
		 * A main-hand use by the boat's own rider returns true on both sides so the base
		 * interaction never runs for them; only the server opens the GUI.
		 */
		@Override
		public boolean func_184230_a(PlayerEntity player, Hand hand) {
			if (hand == Hand.MAIN_HAND && player != null && player.func_184187_bx() == this) {
				if (!this.field_70170_p.field_72995_K && player instanceof ServerPlayerEntity)
					this.openFuelGui((ServerPlayerEntity) player);
				return true;
			}
			return super.func_184230_a(player, hand);
		}

		/**
		 * Resolved on each call instead of cached, so the item is looked up after registration.
		 */
		@Override
		public Item func_184455_j() {
			return FurnaceBoatItem.resolveItem();
		}

		@Override
		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		@Override
		public ITextComponent func_145748_c_() {
			return new TranslationTextComponent("entity.asdf1234.furnace_boat");
		}

		/**
		 * Interface factory; openFuelGui wraps its own provider with the same container
		 * constructor.
		 */
		@Override
		public Container createMenu(int windowId, PlayerInventory playerInventory, PlayerEntity playerEntity) {
			return new FurnaceBoatContainer(windowId, playerInventory, this);
		}

		/**
		 * The extra buffer data is the entity id so the client can find this boat; players that
		 * fail canPlayerUseFuelGui get no screen.
		 */
		public void openFuelGui(ServerPlayerEntity player) {
			if (!this.canPlayerUseFuelGui(player))
				return;
			NetworkHooks.openGui(player,
					new SimpleNamedContainerProvider((windowId, playerInventory, playerEntity) -> new FurnaceBoatContainer(windowId, playerInventory, this),
							this.func_145748_c_()),
					(Consumer<PacketBuffer>) buffer -> buffer.func_150787_b(this.func_145782_y()));
		}

		public Inventory getFuelInventory() {
			return this.fuelInventory;
		}

		/**
		 * Index 0 reads and writes fuelBurnTime and index 1 fuelBurnDuration; other indexes read 0
		 * and ignore writes, and the size is 2.
		 */
		public IIntArray createFuelDataAccessor() {
			return new IIntArray() {
				@Override
				public int func_221476_a(int index) {
					switch (index) {
					case 0:
						return CustomEntity.this.fuelBurnTime;
					case 1:
						return CustomEntity.this.fuelBurnDuration;
					default:
						return 0;
					}
				}

				@Override
				public void func_221477_a(int index, int value) {
					switch (index) {
					case 0:
						CustomEntity.this.fuelBurnTime = value;
						break;
					case 1:
						CustomEntity.this.fuelBurnDuration = value;
						break;
					default:
						break;
					}
				}

				@Override
				public int func_221478_a() {
					return 2;
				}
			};
		}

		/**
		 * Counts any stack with a positive Forge burn time as fuel, before the divisor that
		 * getAdjustedBurnTime applies.
		 */
		public static boolean isFuelItem(ItemStack stack) {
			return ForgeHooks.getBurnTime(stack) > 0;
		}

		/**
		 * The boat must be alive and the player riding it or among its passengers.
		 */
		private boolean canPlayerUseFuelGui(PlayerEntity player) {
			return player != null && this.func_70089_S()
					&& (player.func_184187_bx() == this || player.func_184196_w(this) || this.func_184188_bt().contains(player));
		}

		/**
		 * Fuel drops only when the damage source is not a player with the field_75098_d ability
		 * flag and the game rule field_223604_g is on.
		 */
		private boolean shouldDropStoredFuelOnBreak(DamageSource source) {
			boolean creativeDestroy = source.func_76346_g() instanceof PlayerEntity
					&& ((PlayerEntity) source.func_76346_g()).field_71075_bZ.field_75098_d;
			return !creativeDestroy && this.field_70170_p.func_82736_K().func_223586_b(GameRules.field_223604_g);
		}

		/**
		 * The stack is copied and the slot emptied before spawning the drop, so the same items
		 * cannot drop twice.
		 */
		private void dropStoredFuel() {
			ItemStack fuelStack = this.fuelInventory.func_70301_a(0);
			if (fuelStack.func_190926_b())
				return;
			ItemStack dropStack = fuelStack.func_77946_l();
			this.fuelInventory.func_70299_a(0, ItemStack.field_190927_a);
			this.func_199701_a_(dropStack);
		}

		/**
		 * Runs on each slot change; with an empty slot and no burn left the duration drops to 0,
		 * which clears the synced progress right away.
		 */
		private void onFuelInventoryChanged() {
			if (!this.field_70170_p.field_72995_K && this.fuelInventory.func_70301_a(0).func_190926_b() && this.fuelBurnTime <= 0) {
				this.fuelBurnDuration = 0;
				this.syncFuelStateToDataManager();
			}
		}

		/**
		 * Burn time counts down with or without a driver, but a new item is used only while a
		 * player drives; without one the duration is zeroed once time runs out.
		 */
		private void tickFuelEngine() {
			boolean wasBurning = this.fuelBurnTime > 0;
			boolean stateChanged = false;
			if (this.fuelBurnTime > 0) {
				--this.fuelBurnTime;
				stateChanged = true;
			}
			if (this.fuelBurnTime <= 0) {
				if (!this.hasPlayerDriver()) {
					if (this.fuelBurnDuration != 0) {
						this.fuelBurnDuration = 0;
						stateChanged = true;
					}
				} else {
					ItemStack fuelStack = this.fuelInventory.func_70301_a(0);
					int burnValue = getAdjustedBurnTime(fuelStack);
					if (!fuelStack.func_190926_b() && burnValue > 0) {
						this.fuelBurnTime = burnValue;
						this.fuelBurnDuration = burnValue;
						this.consumeFuelItem(fuelStack);
						stateChanged = true;
					} else if (this.fuelBurnDuration != 0) {
						this.fuelBurnDuration = 0;
						stateChanged = true;
					}
				}
			}
			// A burn that starts or ends clears the light cooldown; only changed values are pushed
			// to the synced entries.
			if (stateChanged) {
				if (wasBurning != this.fuelBurnTime > 0)
					this.lightUpdateCooldown = 0;
				this.syncFuelStateToDataManager();
			}
		}

		/**
		 * lightUpdateCooldown is only ever set back to 0, so once it reaches 0 the light is
		 * updated on every server update.
		 */
		private void tickLightUpdate() {
			if (this.lightUpdateCooldown > 0) {
				--this.lightUpdateCooldown;
				return;
			}
			this.lightUpdateCooldown = 0;
			this.updateLightBlock();
		}

		/**
		 * Thrust needs a burning engine and a player driver; the light needs only the burning
		 * engine.
		 */
		private boolean isEngineProvidingThrust() {
			return this.isEngineBurning() && this.hasPlayerDriver();
		}

		/**
		 * A light stays put while the boat's target block is unchanged; ownership is rechecked
		 * once every 11 calls, and a move waits for lightMoveCooldown.
		 */
		private void updateLightBlock() {
			if (!this.isEngineBurning()) {
				this.clearActiveLight();
				return;
			}

			BlockPos desiredLightPos = this.getDesiredLightPos();
			// When the light is still where it should be, it is checked against the boat's id only
			// when the validation countdown runs out; a failed check falls through to replacement.
			if (this.activeLightPos != null && this.activeLightPos.equals(desiredLightPos)) {
				if (this.lightValidationCooldown > 0) {
					--this.lightValidationCooldown;
					return;
				}
				this.lightValidationCooldown = LIGHT_VALIDATION_INTERVAL;
				if (FurnaceBoatLightBlock.isOwnedBy(this.field_70170_p, this.activeLightPos, this.func_110124_au()))
					return;
			}

			// A light that is out of place or lost is replaced at most once every 11 calls,
			// because each placement resets this countdown to 10.
			if (this.activeLightPos != null && this.lightMoveCooldown > 0) {
				--this.lightMoveCooldown;
				return;
			}

			// The old light is removed before the new one is placed; if placement fails
			// activeLightPos stays null and the next call tries again.
			this.clearActiveLight();
			if (FurnaceBoatLightBlock.placeLight(this.field_70170_p, desiredLightPos, this.func_110124_au())) {
				this.activeLightPos = desiredLightPos.func_185334_h();
				this.lightMoveCooldown = LIGHT_MOVE_INTERVAL;
				this.lightValidationCooldown = LIGHT_VALIDATION_INTERVAL;
			}
		}

		/**
		 * Ceiling division by 8 keeps short fuels alive: 1600 gives (1600 + 7) / 8 = 200 and 1
		 * gives 1; a burn time of 0 or less gives 0.
		 */
		private static int getAdjustedBurnTime(ItemStack stack) {
			int burnTime = ForgeHooks.getBurnTime(stack);
			if (burnTime <= 0)
				return 0;
			return Math.max(1, (burnTime + FUEL_BURN_TIME_DIVISOR - 1) / FUEL_BURN_TIME_DIVISOR);
		}

		public boolean isEngineBurning() {
			return this.getCurrentBurnTime() > 0;
		}

		public int getBurnTimeForDisplay() {
			return this.getCurrentBurnTime();
		}

		/**
		 * Clients read the synced entry directly, so the display is current even before the next
		 * update copies it into the field.
		 */
		public int getBurnDurationForDisplay() {
			if (this.field_70170_p != null && this.field_70170_p.field_72995_K)
				return this.field_70180_af.func_187225_a(SYNCED_BURN_DURATION);
			return this.fuelBurnDuration;
		}

		/**
		 * Clients read SYNCED_BURN_TIME, so thrust and display follow the server's fuel state.
		 */
		private int getCurrentBurnTime() {
			if (this.field_70170_p != null && this.field_70170_p.field_72995_K)
				return this.field_70180_af.func_187225_a(SYNCED_BURN_TIME);
			return this.fuelBurnTime;
		}

		private void syncFuelStateFromDataManager() {
			this.fuelBurnTime = this.field_70180_af.func_187225_a(SYNCED_BURN_TIME);
			this.fuelBurnDuration = this.field_70180_af.func_187225_a(SYNCED_BURN_DURATION);
		}

		/**
		 * On a client, or with no saved light, only the tracking fields reset; the block is
		 * removed only on the server, by position and owner id.
		 */
		private void clearActiveLight() {
			if (this.activeLightPos == null || this.field_70170_p == null || this.field_70170_p.field_72995_K) {
				this.activeLightPos = null;
				this.lightMoveCooldown = 0;
				this.lightValidationCooldown = 0;
				return;
			}
			FurnaceBoatLightBlock.clearLight(this.field_70170_p, this.activeLightPos, this.func_110124_au());
			this.activeLightPos = null;
			this.lightMoveCooldown = 0;
			this.lightValidationCooldown = 0;
		}

		/**
		 * The target block sits at the boat's x and z, one block above the top of its bounding
		 * box.
		 */
		private BlockPos getDesiredLightPos() {
			return new BlockPos(this.func_226277_ct_(), this.func_174813_aQ().field_72337_e + 1.0D, this.func_226281_cx_());
		}

		private boolean hasPlayerDriver() {
			return this.func_184179_bs() instanceof PlayerEntity;
		}

		/**
		 * All three tags must be present with the numeric type check 99, otherwise null; this lets
		 * saves without a light load with no active light.
		 */
		@Nullable
		private static BlockPos readOptionalBlockPos(CompoundNBT compound, String xTag, String yTag, String zTag) {
			if (!compound.func_150297_b(xTag, 99) || !compound.func_150297_b(yTag, 99) || !compound.func_150297_b(zTag, 99))
				return null;
			return new BlockPos(compound.func_74762_e(xTag), compound.func_74762_e(yTag), compound.func_74762_e(zTag));
		}

		/**
		 * The container remainder is taken before shrinking, since an emptied stack no longer
		 * reports one; a last fuel item leaves its remainder in the slot.
		 */
		private void consumeFuelItem(ItemStack fuelStack) {
			ItemStack remainder = fuelStack.hasContainerItem() ? fuelStack.getContainerItem() : ItemStack.field_190927_a;
			fuelStack.func_190918_g(1);
			if (fuelStack.func_190926_b())
				this.fuelInventory.func_70299_a(0, remainder);
			else
				this.fuelInventory.func_70299_a(0, fuelStack);
		}

		/**
		 * Writes only changed values, so the data manager is not updated on updates where nothing
		 * changed.
		 */
		private void syncFuelStateToDataManager() {
			if (this.field_70180_af.func_187225_a(SYNCED_BURN_TIME) != this.fuelBurnTime)
				this.field_70180_af.func_187227_b(SYNCED_BURN_TIME, this.fuelBurnTime);
			if (this.field_70180_af.func_187225_a(SYNCED_BURN_DURATION) != this.fuelBurnDuration)
				this.field_70180_af.func_187227_b(SYNCED_BURN_DURATION, this.fuelBurnDuration);
		}

		/**
		 * Momentum starts at 0.05 and each status branch may raise it; gravity is -0.04 unless
		 * func_189652_ae is true.
		 */
		private void updateCustomMotion() {
			double gravity = this.func_189652_ae() ? 0.0D : -0.04F;
			double buoyancyForce = 0.0D;
			BOAT_ACCESS.setMomentum(this, 0.05F);
			BoatEntity.Status previousStatus = BOAT_ACCESS.getPreviousStatus(this);
			BoatEntity.Status currentStatus = BOAT_ACCESS.getStatus(this);
			// A landing from air into water puts the boat at func_184451_k minus its height plus
			// 0.226, drops vertical speed, marks it IN_WATER and returns before damping.
			if (previousStatus == BoatEntity.Status.IN_AIR && currentStatus != BoatEntity.Status.IN_AIR && currentStatus != BoatEntity.Status.ON_LAND) {
				BOAT_ACCESS.setWaterLevel(this, this.func_226283_e_(1.0D));
				this.func_70107_b(this.func_226277_ct_(), this.func_184451_k() - this.func_213302_cg() + VANILLA_WATERLINE_OFFSET + WATER_BUOYANCY_OFFSET,
						this.func_226281_cx_());
				this.func_213317_d(this.func_213322_ci().func_216372_d(1.0D, 0.0D, 1.0D));
				BOAT_ACCESS.setLastYd(this, 0.0D);
				BOAT_ACCESS.setStatus(this, BoatEntity.Status.IN_WATER);
				return;
			}

			if (currentStatus == BoatEntity.Status.IN_WATER) {
				// Buoyancy grows with depth below the raised waterline: with height 0.5625, water
				// level 62 and y 61.9 it is (62.125 - 61.9) / 0.5625 = 0.4.
				buoyancyForce = (BOAT_ACCESS.getWaterLevel(this) + WATER_BUOYANCY_OFFSET - this.func_226278_cu_()) / this.func_213302_cg();
				BOAT_ACCESS.setMomentum(this, 0.9F);
			} else if (currentStatus == BoatEntity.Status.UNDER_FLOWING_WATER) {
				gravity = -7.0E-4D;
				BOAT_ACCESS.setMomentum(this, 0.9F);
			} else if (currentStatus == BoatEntity.Status.UNDER_WATER) {
				buoyancyForce = (double) 0.01F;
				BOAT_ACCESS.setMomentum(this, 0.45F);
			} else if (currentStatus == BoatEntity.Status.IN_AIR) {
				BOAT_ACCESS.setMomentum(this, 0.9F);
			} else if (currentStatus == BoatEntity.Status.ON_LAND) {
				// On land, momentum takes the glide value read by the reflection helper, and a
				// player driver halves that value for the next update.
				BOAT_ACCESS.setMomentum(this, BOAT_ACCESS.getBoatGlide(this));
				if (this.func_184179_bs() instanceof PlayerEntity)
					BOAT_ACCESS.setBoatGlide(this, BOAT_ACCESS.getBoatGlide(this) / 2.0F);
			}

			Vec3d motion = this.func_213322_ci();
			float momentum = BOAT_ACCESS.getMomentum(this);
			this.func_213293_j(motion.field_72450_a * momentum, motion.field_72448_b + gravity, motion.field_72449_c * momentum);
			BOAT_ACCESS.setDeltaRotation(this, BOAT_ACCESS.getDeltaRotation(this) * momentum);
			// Buoyancy is added only when positive and the result is damped by 0.75, so a boat
			// above the waterline falls under gravity alone.
			if (buoyancyForce > 0.0D) {
				Vec3d adjustedMotion = this.func_213322_ci();
				this.func_213293_j(adjustedMotion.field_72450_a, (adjustedMotion.field_72448_b + buoyancyForce * WATER_PUSH_FACTOR) * 0.75D,
						adjustedMotion.field_72449_c);
			}
		}

		/**
		 * Only runs for a controlling rider; left and right turn by 0.35 per update and a player
		 * driver with a burning engine adds 0.07 of forward thrust.
		 */
		private void controlCustomBoat() {
			if (!this.func_184207_aI())
				return;
			float acceleration = 0.0F;
			if (BOAT_ACCESS.isLeftInputDown(this))
				BOAT_ACCESS.setDeltaRotation(this, BOAT_ACCESS.getDeltaRotation(this) - TURN_RESPONSE_FACTOR);
			if (BOAT_ACCESS.isRightInputDown(this))
				BOAT_ACCESS.setDeltaRotation(this, BOAT_ACCESS.getDeltaRotation(this) + TURN_RESPONSE_FACTOR);
			this.field_70177_z += BOAT_ACCESS.getDeltaRotation(this);
			if (this.isEngineProvidingThrust())
				acceleration += AUTO_FORWARD_ACCELERATION;
			if (BOAT_ACCESS.isBackInputDown(this))
				acceleration -= REVERSE_ACCELERATION;
			// The push follows yaw: at yaw 0, thrust with the back key held adds 0.07 - 0.005 =
			// 0.065 to z and nothing to x.
			this.func_213317_d(this.func_213322_ci().func_72441_c(MathHelper.func_76126_a(-this.field_70177_z * ((float) Math.PI / 180F)) * acceleration,
					0.0D, MathHelper.func_76134_b(this.field_70177_z * ((float) Math.PI / 180F)) * acceleration));
			// Turning keys drive the opposite paddle alone, while burning thrust or the back key
			// drives both paddles.
			boolean leftPaddleActive = BOAT_ACCESS.isRightInputDown(this) && !BOAT_ACCESS.isLeftInputDown(this);
			boolean rightPaddleActive = BOAT_ACCESS.isLeftInputDown(this) && !BOAT_ACCESS.isRightInputDown(this);
			boolean thrusting = BOAT_ACCESS.isBackInputDown(this) || this.isEngineProvidingThrust();
			this.func_184445_a(leftPaddleActive || thrusting, rightPaddleActive || thrusting);
		}

		/**
		 * Each active paddle advances by an eighth of a turn per update and an idle one resets to
		 * 0.
		 */
		private void tickCustomPaddles() {
			float[] paddlePositions = BOAT_ACCESS.getPaddlePositions(this);
			for (int paddle = 0; paddle <= 1; ++paddle) {
				if (this.func_184457_a(paddle)) {
					// The sound plays when a step crosses the quarter-turn mark: a position of 0.5
					// advances to about 0.89, past 0.785.
					if (!this.func_174814_R() && paddlePositions[paddle] % FULL_ROTATION <= PADDLE_SOUND_ANGLE
							&& (paddlePositions[paddle] + PADDLE_ROTATION_STEP) % FULL_ROTATION >= PADDLE_SOUND_ANGLE) {
						SoundEvent paddleSound = this.func_193047_k();
						if (paddleSound != null) {
							Vec3d look = this.func_70676_i(1.0F);
							// The sound is moved sideways from the boat along the look vector
							// turned a right angle, to opposite sides for each paddle.
							double soundX = this.func_226277_ct_() + (paddle == 1 ? -look.field_72449_c : look.field_72449_c);
							double soundZ = this.func_226281_cx_() + (paddle == 1 ? look.field_72450_a : -look.field_72450_a);
							this.field_70170_p.func_184148_a(null, soundX, this.func_226278_cu_(), soundZ, paddleSound, this.func_184176_by(), 1.0F,
									0.8F + 0.4F * this.field_70146_Z.nextFloat());
						}
					}
					paddlePositions[paddle] += PADDLE_ROTATION_STEP;
				} else {
					paddlePositions[paddle] = 0.0F;
				}
			}
		}
	}

	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		private ClientEvents() {
		}

		/**
		 * True only when a local player exists and rides a CustomEntity.
		 */
		private static boolean isRidingFurnaceBoat(Minecraft minecraft) {
			return minecraft.field_71439_g != null && minecraft.field_71439_g.func_184187_bx() instanceof CustomEntity;
		}

		/**
		 * Action values other than 1 are ignored, as are key presses while a screen is open or
		 * while the settings or controller are missing.
		 */
		@SubscribeEvent
		public static void onKeyInput(InputEvent.KeyInputEvent event) {
			if (event.getAction() != 1)
				return;
			Minecraft minecraft = Minecraft.func_71410_x();
			if (!isRidingFurnaceBoat(minecraft) || minecraft.field_71462_r != null || minecraft.field_71474_y == null || minecraft.field_71442_b == null)
				return;
			KeyBinding inventoryKey = minecraft.field_71474_y.field_151445_Q;
			if (inventoryKey == null)
				return;
			// The matched key's pressed state is cleared so the usual handling does not also act
			// on it, then the controller interacts with the ridden entity in the main hand, which
			// reaches the boat's func_184230_a on the server.
			if (inventoryKey.isActiveAndMatches(InputMappings.func_197954_a(event.getKey(), event.getScanCode()))) {
				inventoryKey.func_225593_a_(false);
				if (inventoryKey.getKey() != null)
					KeyBinding.func_197980_a(inventoryKey.getKey(), false);
				minecraft.field_71442_b.func_187097_a(minecraft.field_71439_g, minecraft.field_71439_g.func_184187_bx(), Hand.MAIN_HAND);
			}
		}
	}

	// Reflective access to private BoatEntity members, looked up by SRG name first, then by mapped name.
	private static final class BoatReflectionAccess {
		/**
		 * Each field and method is found once, by its first name if present and otherwise by its
		 * second.
		 */
		private final Field paddlePositionsField = this.field("field_184470_f", "paddlePositions");
		private final Field momentumField = this.field("field_184472_g", "momentum");
		private final Field outOfControlTicksField = this.field("field_184474_h", "outOfControlTicks");
		private final Field deltaRotationField = this.field("field_184475_as", "deltaRotation");
		private final Field leftInputDownField = this.field("field_184480_az", "leftInputDown");
		private final Field rightInputDownField = this.field("field_184459_aA", "rightInputDown");
		private final Field forwardInputDownField = this.field("field_184461_aB", "forwardInputDown");
		private final Field backInputDownField = this.field("field_184463_aC", "backInputDown");
		private final Field waterLevelField = this.field("field_184465_aD", "waterLevel");
		private final Field boatGlideField = this.field("field_184467_aE", "boatGlide");
		private final Field statusField = this.field("field_184469_aF", "status");
		private final Field previousStatusField = this.field("field_184471_aG", "previousStatus");
		private final Field lastYdField = this.field("field_184473_aH", "lastYd");
		private final Method tickLerpMethod = this.method("func_184447_s", "tickLerp");
		private final Method getBoatStatusMethod = this.method("func_184449_t", "getBoatStatus");
		private final Method updateRockingMethod = this.method("func_203057_r", "updateRocking");

		/**
		 * Tries the names in order and returns the first declared field found, made accessible; if
		 * none exists it throws IllegalStateException listing every name.
		 */
		private Field field(String... names) {
			for (String name : names) {
				try {
					Field field = BoatEntity.class.getDeclaredField(name);
					field.setAccessible(true);
					return field;
				} catch (ReflectiveOperationException ignored) {
				}
			}
			throw new IllegalStateException("Missing BoatEntity field: " + String.join(", ", names));
		}

		/**
		 * Looks only for methods with no parameters, trying the names in order like field.
		 */
		private Method method(String... names) {
			for (String name : names) {
				try {
					Method method = BoatEntity.class.getDeclaredMethod(name);
					method.setAccessible(true);
					return method;
				} catch (ReflectiveOperationException ignored) {
				}
			}
			throw new IllegalStateException("Missing BoatEntity method: " + String.join(", ", names));
		}

		private void invokeTickLerp(BoatEntity boat) {
			this.invokeVoid(this.tickLerpMethod, boat);
		}

		private BoatEntity.Status invokeGetBoatStatus(BoatEntity boat) {
			return (BoatEntity.Status) this.invoke(this.getBoatStatusMethod, boat);
		}

		private void invokeUpdateRocking(BoatEntity boat) {
			this.invokeVoid(this.updateRockingMethod, boat);
		}

		private BoatEntity.Status getStatus(BoatEntity boat) {
			return (BoatEntity.Status) this.get(this.statusField, boat);
		}

		private void setStatus(BoatEntity boat, BoatEntity.Status status) {
			this.set(this.statusField, boat, status);
		}

		private BoatEntity.Status getPreviousStatus(BoatEntity boat) {
			return (BoatEntity.Status) this.get(this.previousStatusField, boat);
		}

		private void setPreviousStatus(BoatEntity boat, BoatEntity.Status status) {
			this.set(this.previousStatusField, boat, status);
		}

		private float[] getPaddlePositions(BoatEntity boat) {
			return (float[]) this.get(this.paddlePositionsField, boat);
		}

		/**
		 * The field value comes back boxed from get, so this cast unboxes it; a different stored
		 * type would throw ClassCastException.
		 */
		private float getMomentum(BoatEntity boat) {
			return (Float) this.get(this.momentumField, boat);
		}

		private void setMomentum(BoatEntity boat, float momentum) {
			this.set(this.momentumField, boat, momentum);
		}

		private float getOutOfControlTicks(BoatEntity boat) {
			return (Float) this.get(this.outOfControlTicksField, boat);
		}

		private void setOutOfControlTicks(BoatEntity boat, float outOfControlTicks) {
			this.set(this.outOfControlTicksField, boat, outOfControlTicks);
		}

		private float getDeltaRotation(BoatEntity boat) {
			return (Float) this.get(this.deltaRotationField, boat);
		}

		private void setDeltaRotation(BoatEntity boat, float deltaRotation) {
			this.set(this.deltaRotationField, boat, deltaRotation);
		}

		private boolean isLeftInputDown(BoatEntity boat) {
			return (Boolean) this.get(this.leftInputDownField, boat);
		}

		private boolean isRightInputDown(BoatEntity boat) {
			return (Boolean) this.get(this.rightInputDownField, boat);
		}

		private boolean isForwardInputDown(BoatEntity boat) {
			return (Boolean) this.get(this.forwardInputDownField, boat);
		}

		private boolean isBackInputDown(BoatEntity boat) {
			return (Boolean) this.get(this.backInputDownField, boat);
		}

		private double getWaterLevel(BoatEntity boat) {
			return (Double) this.get(this.waterLevelField, boat);
		}

		private void setWaterLevel(BoatEntity boat, double waterLevel) {
			this.set(this.waterLevelField, boat, waterLevel);
		}

		private float getBoatGlide(BoatEntity boat) {
			return (Float) this.get(this.boatGlideField, boat);
		}

		private void setBoatGlide(BoatEntity boat, float boatGlide) {
			this.set(this.boatGlideField, boat, boatGlide);
		}

		private void setLastYd(BoatEntity boat, double lastYd) {
			this.set(this.lastYdField, boat, lastYd);
		}

		/**
		 * Checked reflection failures are rethrown as IllegalStateException that names the field
		 * and keeps the cause.
		 */
		private Object get(Field field, Object target) {
			try {
				return field.get(target);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Failed to read BoatEntity field " + field.getName(), exception);
			}
		}

		private void set(Field field, Object target, Object value) {
			try {
				field.set(target, value);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Failed to write BoatEntity field " + field.getName(), exception);
			}
		}

		/**
		 * Failures, including an exception thrown by the invoked method itself, are rethrown as
		 * IllegalStateException naming the method.
		 */
		private Object invoke(Method method, Object target) {
			try {
				return method.invoke(target);
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Failed to invoke BoatEntity method " + method.getName(), exception);
			}
		}

		private void invokeVoid(Method method, Object target) {
			this.invoke(method, target);
		}
	}
}
