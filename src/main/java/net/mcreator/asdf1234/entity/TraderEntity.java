/*
 * Registers a trader mob (entity type, spawn egg and hurt sound) and defines its behaviour as a
 * merchant that fills its shop with randomised emerald trades. The same mob turns hostile toward
 * one player who deals it more than 6 damage. The aggressiveTrader flag is the shared switch: it
 * gates every AI goal, player interaction and movement speed. Damage flows through
 * recordPlayerDamage into becomeAggressive, and each server update checks the target's validity,
 * distance and visibility before calling loseAggro. loseAggro then starts the post-aggro despawn
 * countdown. All of this state is saved to and restored from NBT so it survives reloads.
 */
package net.mcreator.asdf1234.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.RepairBookItem;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.AgeableEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.entity.ai.goal.LookAtCustomerGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.PanicGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.merchant.villager.AbstractVillagerEntity;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.MerchantOffer;
import net.minecraft.item.MerchantOffers;
import net.minecraft.item.SpawnEggItem;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.stats.Stats;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.FMLPlayMessages;
import net.minecraftforge.fml.network.NetworkHooks;

/**
 * Mod element that owns the entity type and adds it, its spawn egg and its sound to the shared
 * registration lists when initElements runs.
 */
@Asdf1234ModElements.ModElement.Tag
public class TraderEntity extends Asdf1234ModElements.ModElement {
	/**
	 * Built once during class initialisation, so every supplier and the spawn egg refer to this
	 * same instance.
	 */
	public static final EntityType<CustomEntity> ENTITY_TYPE = createEntityType();

	public static final ResourceLocation TRADER_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/trader.png");

	private static final ResourceLocation HURT_SOUND_ID = new ResourceLocation("asdf1234", "entity.trader.hurt");
	public static final SoundEvent HURT_SOUND = new SoundEvent(HURT_SOUND_ID);

	public TraderEntity(Asdf1234ModElements instance) {
		super(instance, 207);
	}

	/**
	 * Builds the type with CustomEntity::new as both the server factory and the client factory, a
	 * tracking range of 64 and an update interval of 3. The registry name is set on the built
	 * object because the builder call only receives the string id.
	 */
	private static EntityType<CustomEntity> createEntityType() {
		EntityType<CustomEntity> type = (EntityType<CustomEntity>) EntityType.Builder
				.<CustomEntity>func_220322_a(CustomEntity::new, EntityClassification.CREATURE).setShouldReceiveVelocityUpdates(true)
				.setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(CustomEntity::new).func_220321_a(0.6F, 1.95F).func_206830_a("trader");
		type.setRegistryName("trader");
		return type;
	}

	@Override
	public void initElements() {
		// Suppliers defer registration to whoever drains these lists; the entity supplier returns
		// the same prebuilt type each time.
		elements.entities.add(() -> ENTITY_TYPE);
		// A new spawn egg item is built each time the supplier is invoked, tied to ENTITY_TYPE.
		elements.items.add(() -> new SpawnEggItem(ENTITY_TYPE, 12026838, 7493446, new Item.Properties().func_200916_a(ItemGroup.field_78026_f))
				.setRegistryName("trader_spawn_egg"));

		registerSound(HURT_SOUND_ID, HURT_SOUND);
	}

	/**
	 * Stores the sound in the static map on Asdf1234ModElements keyed by its id; a second put with
	 * the same id replaces the earlier entry.
	 */
	private static void registerSound(ResourceLocation id, SoundEvent soundEvent) {
		Asdf1234ModElements.sounds.put(id, soundEvent);
	}

	/**
	 * Server-side merchant whose goals, interactions and speed all depend on the aggressiveTrader
	 * flag.
	 */
	public static class CustomEntity extends AbstractVillagerEntity {

		/**
		 * Synced counter for the swing animation: the server sets it to 8 on an attack and lowers
		 * it by one per update, and clients read it in getAttackAnimationProgress.
		 */
		private static final DataParameter<Integer> ATTACK_ANIMATION_TICKS = EntityDataManager.func_187226_a(CustomEntity.class,
				DataSerializers.field_187192_b);

		/**
		 * Passed as the price multiplier to every MerchantOffer built in this class.
		 */
		private static final float TRADE_PRICE_MULTIPLIER = 0.05F;
		private static final int GUARANTEED_COMMON_TRADES = 3;
		private static final int GUARANTEED_UNCOMMON_TRADES = 2;
		/**
		 * Independent rolls: a shop gets 5 guaranteed offers, plus one rare offer 30% of the time
		 * and one jackpot offer 2% of the time, so 5 to 7 offers in all.
		 */
		private static final float RARE_TRADE_CHANCE = 0.30F;
		private static final float JACKPOT_TRADE_CHANCE = 0.02F;
		/**
		 * Compared with a strict greater-than, so a total of exactly 6.0 does not trigger
		 * aggression.
		 */
		private static final float AGGRO_TRIGGER_DAMAGE = 6.0F;
		/**
		 * Added to the world's day time to form despawnAtDayTime.
		 */
		private static final long MANAGED_LIFETIME_TICKS = 72000L;

		private static final double AGGRO_LOST_DISTANCE = 20.0;
		/**
		 * Squared so it can be compared with the squared distance directly: 20 * 20 = 400.
		 */
		private static final double AGGRO_LOST_DISTANCE_SQ = AGGRO_LOST_DISTANCE * AGGRO_LOST_DISTANCE;
		private static final double REAGGRO_SIGHT_DISTANCE = 8.0;
		/**
		 * 8 * 8 = 64; a former target this close and visible while the trader is passive makes it
		 * hostile again.
		 */
		private static final double REAGGRO_SIGHT_DISTANCE_SQ = REAGGRO_SIGHT_DISTANCE * REAGGRO_SIGHT_DISTANCE;
		/**
		 * Counted in server updates; the counter resets whenever the target is visible again, so
		 * only 60 consecutive unseen updates drop aggro.
		 */
		private static final int OUT_OF_SIGHT_MEMORY_TICKS = 60;
		/**
		 * Added to game time by loseAggro to schedule removal.
		 */
		private static final int POST_AGGRO_DESPAWN_TICKS = 200;

		/**
		 * updateMovementSpeed swaps the base speed between these two values; AGGRO_CHASE_SPEED is
		 * the speed argument passed to the melee goal.
		 */
		private static final double PASSIVE_MOVEMENT_SPEED = 0.35;
		private static final double AGGRO_MOVEMENT_SPEED = 0.33;
		private static final double AGGRO_CHASE_SPEED = 0.96;
		/**
		 * Written into the melee goal's cooldown after each hit, so hits land at most once per 34
		 * goal ticks.
		 */
		private static final int AGGRO_ATTACK_COOLDOWN_TICKS = 34;
		private static final int ATTACK_ANIMATION_DURATION_TICKS = 8;

		/**
		 * Uniform pool for the music disc trade.
		 */
		private static final Item[] MUSIC_DISC_ITEMS = new Item[] {Items.field_196156_dS, Items.field_196158_dT, Items.field_196160_dU, Items.field_196162_dV,
				Items.field_196164_dW, Items.field_196166_dX, Items.field_196168_dY, Items.field_196170_dZ, Items.field_196187_ea, Items.field_196188_eb,
				Items.field_196189_ec, Items.field_196190_ed};

		/**
		 * Uniform pool for the uncommon enchanted book trade, always at level 1.
		 */
		private static final Enchantment[] LOW_MID_BOOK_ENCHANTMENTS = new Enchantment[] {Enchantments.field_185307_s, Enchantments.field_185305_q,
				Enchantments.field_180310_c, Enchantments.field_185302_k, Enchantments.field_185309_u, Enchantments.field_180309_e};

		/**
		 * Each entry becomes its own rare trade factory, giving enchantment, level and emerald
		 * cost; every one sells a single use for 5 xp.
		 */
		private static final RareBookOffer[] RARE_BOOK_OFFERS = new RareBookOffer[] {new RareBookOffer(Enchantments.field_185306_r, 1, 18),
				new RareBookOffer(Enchantments.field_185308_t, 2, 18), new RareBookOffer(Enchantments.field_185304_p, 2, 18),
				new RareBookOffer(Enchantments.field_180309_e, 3, 16), new RareBookOffer(Enchantments.field_185298_f, 3, 16),
				new RareBookOffer(Enchantments.field_185299_g, 1, 16), new RareBookOffer(Enchantments.field_77334_n, 2, 16)};

		/**
		 * Long.MAX_VALUE means no countdown is set yet; ensureLifetimeCountdownInitialized fills
		 * it in on the first server update.
		 */
		private long despawnAtDayTime = Long.MAX_VALUE;
		@Nullable
		private UUID ownerUuid;
		@Nullable
		private UUID aggroTargetUuid;
		@Nullable
		private UUID trackedDamagePlayerUuid;
		/**
		 * Running damage from trackedDamagePlayerUuid only; a hit from a different player restarts
		 * it at zero.
		 */
		private float trackedDamageTotal;
		private boolean aggressiveTrader;
		private int outOfSightTicks;
		/**
		 * Long.MAX_VALUE means no post-aggro removal is scheduled.
		 */
		private long postAggroDespawnGameTime = Long.MAX_VALUE;

		/**
		 * Client-side spawn constructor used through setCustomClientFactory; it ignores the packet
		 * and builds from ENTITY_TYPE.
		 */
		public CustomEntity(FMLPlayMessages.SpawnEntity packet, World world) {
			this(TraderEntity.ENTITY_TYPE, world);
		}

		public CustomEntity(EntityType<? extends CustomEntity> type, World world) {
			super(type, world);

			this.field_70728_aV = 0;
			this.func_110163_bv();
		}

		@Override
		protected void func_70088_a() {
			super.func_70088_a();

			// Registers the animation counter with a default of 0, so progress reads 0 until the
			// first attack.
			this.field_70180_af.func_187214_a(ATTACK_ANIMATION_TICKS, 0);
		}

		/**
		 * Lower numbers win. The melee goal runs only while aggressive, and every other goal
		 * except swimming is wrapped to run only while passive, so the flag switches between two
		 * separate goal sets.
		 */
		protected void func_184651_r() {
			this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
			this.field_70714_bg.func_75776_a(1, new TraderMeleeAttackGoal(this, AGGRO_CHASE_SPEED, true));
			// Only the start check is gated for this goal and the next one; becomeAggressive deals
			// with a current customer separately.
			this.field_70714_bg.func_75776_a(2, new TradeWithPlayerGoal(this) {
				@Override
				public boolean func_75250_a() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75250_a();
				}
			});
			this.field_70714_bg.func_75776_a(3, new LookAtCustomerGoal(this) {
				@Override
				public boolean func_75250_a() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75250_a();
				}
			});
			// From here down both the start and continue checks are gated, so these goals also
			// stop mid-run once the trader becomes aggressive.
			this.field_70714_bg.func_75776_a(4, new AvoidEntityGoal<MonsterEntity>(this, MonsterEntity.class, 8.0F, 0.7, 0.9) {
				@Override
				public boolean func_75250_a() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75250_a();
				}

				@Override
				public boolean func_75253_b() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75253_b();
				}
			});
			this.field_70714_bg.func_75776_a(5, new PanicGoal(this, 0.8) {
				@Override
				public boolean func_75250_a() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75250_a();
				}

				@Override
				public boolean func_75253_b() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75253_b();
				}
			});
			this.field_70714_bg.func_75776_a(6, new WaterAvoidingRandomWalkingGoal(this, 0.55D) {
				@Override
				public boolean func_75250_a() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75250_a();
				}

				@Override
				public boolean func_75253_b() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75253_b();
				}
			});
			this.field_70714_bg.func_75776_a(7, new LookAtGoal(this, PlayerEntity.class, 8.0F) {
				@Override
				public boolean func_75250_a() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75250_a();
				}

				@Override
				public boolean func_75253_b() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75253_b();
				}
			});
			this.field_70714_bg.func_75776_a(8, new LookRandomlyGoal(this) {
				@Override
				public boolean func_75250_a() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75250_a();
				}

				@Override
				public boolean func_75253_b() {
					return !CustomEntity.this.isAggressiveTrader() && super.func_75253_b();
				}
			});
		}

		@Override
		protected void func_110147_ax() {
			super.func_110147_ax();

			// Added when missing because the base class may not register this attribute; without
			// it the null check fails and the set at the end of this method would throw.
			if (this.func_110148_a(SharedMonsterAttributes.field_111264_e) == null)
				this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);

			this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0);
			// The same attribute that updateMovementSpeed later switches between the passive and
			// aggressive values.
			this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(PASSIVE_MOVEMENT_SPEED);
			this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(20.0);
			this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(5.0);
		}

		public AgeableEntity func_90011_a(AgeableEntity ageable) {
			return null;
		}

		public boolean func_213705_dZ() {
			return false;
		}

		/**
		 * Aggressive traders refuse all interaction. The item checked next has its own use applied
		 * to the trader; spawn eggs, a dead trader and the cases on func_213716_dX or
		 * func_70631_g_ fall back to super. Otherwise the trade screen opens, but only on the
		 * server and only when offers exist.
		 */
		@Override
		public boolean func_184645_a(PlayerEntity player, Hand hand) {
			if (this.isAggressiveTrader())
				return false;

			ItemStack heldItem = player.func_184586_b(hand);
			// The same item is also sold in the uncommon trade pool.
			if (heldItem.func_77973_b() == Items.field_151057_cb) {
				heldItem.func_111282_a(player, this, hand);
				return true;
			}

			if (heldItem.func_77973_b() instanceof SpawnEggItem)
				return super.func_184645_a(player, hand);

			if (!this.func_70089_S() || this.func_213716_dX() || this.func_70631_g_())
				return super.func_184645_a(player, hand);

			// Only a main-hand interaction records the stat.
			if (hand == Hand.MAIN_HAND)
				player.func_195066_a(Stats.field_188074_H);

			if (this.func_213706_dY().isEmpty())
				return super.func_184645_a(player, hand);

			// Customer assignment and the screen are server work; the client still returns true so
			// both sides agree the interaction was handled.
			if (!field_70170_p.field_72995_K) {
				this.func_70932_a_(player);
				this.func_213707_a(player, this.func_145748_c_(), 1);
			}

			return true;
		}

		/**
		 * Builds the shop: 3 random offers from the 9 common factories, then 2 from the 12
		 * uncommon, then the two independent chance rolls for rare and jackpot offers.
		 */
		protected void func_213712_ef() {
			MerchantOffers offers = this.func_213706_dY();

			addRandomOffers(offers, createCommonTradeFactories(), GUARANTEED_COMMON_TRADES);
			addRandomOffers(offers, createUncommonTradeFactories(), GUARANTEED_UNCOMMON_TRADES);

			if (this.field_70146_Z.nextFloat() < RARE_TRADE_CHANCE)
				addRandomOffers(offers, createRareTradeFactories(), 1);

			if (this.field_70146_Z.nextFloat() < JACKPOT_TRADE_CHANCE)
				offers.add(createJackpotOffer());
		}

		/**
		 * Both overloads apply the shared price multiplier; the second takes two input stacks.
		 */
		private void addOffer(MerchantOffers offers, ItemStack buying, ItemStack selling, int maxUses, int xp) {
			offers.add(new MerchantOffer(buying, selling, maxUses, xp, TRADE_PRICE_MULTIPLIER));
		}

		private void addOffer(MerchantOffers offers, ItemStack buyingFirst, ItemStack buyingSecond, ItemStack selling, int maxUses, int xp) {
			offers.add(new MerchantOffer(buyingFirst, buyingSecond, selling, maxUses, xp, TRADE_PRICE_MULTIPLIER));
		}

		/**
		 * Shuffles the list in place with the entity's random source and takes the first count
		 * factories. If count exceeds the list size, every factory is used. The factory lists are
		 * rebuilt on each call, so shuffling never carries over.
		 */
		private void addRandomOffers(MerchantOffers offers, List<TradeFactory> factories, int count) {
			Collections.shuffle(factories, this.field_70146_Z);

			int limit = Math.min(count, factories.size());
			for (int i = 0; i < limit; i++)
				offers.add(factories.get(i).create());
		}

		/**
		 * Arguments are item, stack size, emerald cost, max uses and xp; for example the first
		 * sells 4 items for 1 emerald, 12 times, giving 1 xp.
		 */
		private List<TradeFactory> createCommonTradeFactories() {
			List<TradeFactory> factories = new ArrayList<TradeFactory>();
			factories.add(() -> createSellOffer(Items.field_151025_P, 4, 1, 12, 1));
			factories.add(() -> createSellOffer(Items.field_221657_bQ, 24, 1, 12, 1));
			factories.add(() -> createSellOffer(Items.field_151044_h, 12, 1, 12, 1));
			factories.add(() -> createSellOffer(Items.field_151032_g, 12, 1, 12, 1));
			factories.add(() -> createSellOffer(Items.field_151116_aA, 4, 2, 10, 1));
			factories.add(() -> createSellOffer(Items.field_151007_F, 6, 1, 12, 1));
			factories.add(() -> createSellOffer(Items.field_151121_aF, 12, 1, 12, 1));
			factories.add(() -> createSellOffer(Items.field_151122_aG, 1, 2, 10, 1));
			factories.add(() -> createSellOffer(Items.field_222065_kN, 8, 2, 10, 1));
			return factories;
		}

		/**
		 * The book and disc factories pick their random enchantment or disc only when create()
		 * runs, so an entry that is not chosen consumes no extra randomness.
		 */
		private List<TradeFactory> createUncommonTradeFactories() {
			List<TradeFactory> factories = new ArrayList<TradeFactory>();
			factories.add(() -> createSellOffer(Items.field_151111_aL, 1, 4, 6, 2));
			factories.add(() -> createSellOffer(Items.field_151113_aN, 1, 4, 6, 2));
			factories.add(() -> createSellOffer(Items.field_151141_av, 1, 12, 1, 3));
			factories.add(() -> createSellOffer(Items.field_151057_cb, 1, 8, 4, 3));
			factories.add(() -> createSellOffer(Items.field_151123_aH, 2, 10, 4, 3));
			factories.add(() -> createSellOffer(Items.field_151079_bi, 1, 12, 4, 3));
			factories.add(() -> createSellOffer(Items.field_151114_aO, 6, 4, 6, 2));
			factories.add(() -> createSellOffer(Items.field_151075_bm, 4, 12, 3, 3));
			factories.add(() -> createSellOffer(Items.field_196128_bn, 12, 3, 6, 2));
			factories.add(() -> createSellOffer(Items.field_151062_by, 4, 4, 4, 2));
			factories.add(() -> createBookOffer(createLowMidEnchantedBook(), 16, 2, 4));
			factories.add(() -> createSellOffer(getRandomMusicDisc(), 1, 8, 2, 3));
			return factories;
		}

		/**
		 * One repair-book factory plus one per RARE_BOOK_OFFERS entry gives 8 candidates, of which
		 * func_213712_ef takes one.
		 */
		private List<TradeFactory> createRareTradeFactories() {
			List<TradeFactory> factories = new ArrayList<TradeFactory>();
			// Sells one RepairBookItem.block stack for 24 emeralds, single use, 5 xp.
			factories.add(() -> createItemStackOffer(new ItemStack(RepairBookItem.block), 24, 1, 5));
			for (RareBookOffer rareBookOffer : RARE_BOOK_OFFERS)
				factories.add(
						() -> createBookOffer(createSpecificEnchantedBook(rareBookOffer.enchantment, rareBookOffer.level), rareBookOffer.emeraldCost, 1, 5));

			return factories;
		}

		/**
		 * Added directly rather than through a factory list: 1 item for 28 emeralds, single use, 6
		 * xp.
		 */
		private MerchantOffer createJackpotOffer() {
			return createSellOffer(Items.field_204840_eX, 1, 28, 1, 6);
		}

		private MerchantOffer createSellOffer(Item sellingItem, int sellingCount, int emeraldCost, int maxUses, int xp) {
			return createItemStackOffer(new ItemStack(sellingItem, sellingCount), emeraldCost, maxUses, xp);
		}

		/**
		 * Every offer built here costs emeralds as its only input; emeraldCost becomes the input
		 * stack size.
		 */
		private MerchantOffer createItemStackOffer(ItemStack sellingStack, int emeraldCost, int maxUses, int xp) {
			return new MerchantOffer(new ItemStack(Items.field_151166_bC, emeraldCost), sellingStack, maxUses, xp, TRADE_PRICE_MULTIPLIER);
		}

		private MerchantOffer createBookOffer(ItemStack bookStack, int emeraldCost, int maxUses, int xp) {
			return createItemStackOffer(bookStack, emeraldCost, maxUses, xp);
		}

		private ItemStack createLowMidEnchantedBook() {
			Enchantment enchantment = LOW_MID_BOOK_ENCHANTMENTS[this.field_70146_Z.nextInt(LOW_MID_BOOK_ENCHANTMENTS.length)];

			return createSpecificEnchantedBook(enchantment, 1);
		}

		private ItemStack createSpecificEnchantedBook(Enchantment enchantment, int level) {
			return EnchantedBookItem.func_92111_a(new EnchantmentData(enchantment, level));
		}

		private Item getRandomMusicDisc() {
			return MUSIC_DISC_ITEMS[this.field_70146_Z.nextInt(MUSIC_DISC_ITEMS.length)];
		}

		/**
		 * Per-update server logic. A passive trader may turn hostile again when it sees its former
		 * target, then checks the post-aggro and lifetime deadlines. An aggressive trader drops
		 * aggro when the target is invalid, farther than 20 blocks or unseen too long; otherwise
		 * it keeps that player as its attack target.
		 */
		@Override
		public void func_70636_d() {
			super.func_70636_d();

			// Clients return here; all aggro and despawn state is server-only, and clients receive
			// only the synced animation counter.
			if (this.field_70170_p.field_72995_K)
				return;

			ensureLifetimeCountdownInitialized();
			updateMovementSpeed();
			tickAttackAnimation();

			if (!isAggressiveTrader()) {
				// Re-aggro returns early, so the despawn checks below are skipped on that update;
				// becomeAggressive also cancels the post-aggro deadline.
				if (shouldReaggroFromSight()) {
					PlayerEntity seenTarget = getAggroTargetPlayer();
					if (seenTarget != null) {
						becomeAggressive(seenTarget);
						return;
					}
				}

				// The post-aggro deadline uses func_82737_E while the lifetime uses func_72820_D,
				// the same sources that set each field.
				if (this.postAggroDespawnGameTime != Long.MAX_VALUE && this.field_70170_p.func_82737_E() >= this.postAggroDespawnGameTime) {
					forceDisappear();
					return;
				}

				if (this.despawnAtDayTime != Long.MAX_VALUE && this.field_70170_p.func_72820_D() >= this.despawnAtDayTime)
					forceDisappear();
				return;
			}

			// Re-applied every update so the weapon is restored if it was removed from the main
			// hand.
			equipAggroWeapon();

			PlayerEntity aggroTarget = getAggroTargetPlayer();
			if (!isValidAggroTarget(aggroTarget)) {
				this.func_70624_b(null);
				loseAggro();
				return;
			}

			// Compared squared: more than 400 means more than 20 blocks away.
			if (this.func_70068_e(aggroTarget) > AGGRO_LOST_DISTANCE_SQ) {
				this.func_70624_b(null);
				loseAggro();
				return;
			}

			// For example, a target hidden for 59 updates and then seen for one starts counting
			// from zero again.
			if (this.func_70685_l(aggroTarget)) {
				this.outOfSightTicks = 0;
			} else {
				this.outOfSightTicks++;
				if (this.outOfSightTicks >= OUT_OF_SIGHT_MEMORY_TICKS) {
					this.func_70624_b(null);
					loseAggro();
					return;
				}
			}

			// Only replaces the attack target when it differs, avoiding a reset on each update.
			if (this.func_70638_az() != aggroTarget)
				this.func_70624_b(aggroTarget);
		}

		/**
		 * Damage is tracked only when super accepted it, on the server, while the trader is alive,
		 * and only when func_76346_g returns a player.
		 */
		@Override
		public boolean func_70097_a(DamageSource source, float amount) {
			boolean attacked = super.func_70097_a(source, amount);
			if (!attacked || this.field_70170_p.field_72995_K || !this.func_70089_S())
				return attacked;

			if (source.func_76346_g() instanceof PlayerEntity)
				recordPlayerDamage((PlayerEntity) source.func_76346_g(), amount);

			return attacked;
		}

		public HandSide func_184591_cq() {
			return HandSide.RIGHT;
		}

		/**
		 * On the server, when func_222221_q is true, drops an orb of 3 to 6 xp (3 + nextInt(4))
		 * half a block above the trader.
		 */
		protected void func_213713_b(MerchantOffer offer) {
			if (offer.func_222221_q() && !this.field_70170_p.field_72995_K) {
				int tradeXp = 3 + this.field_70146_Z.nextInt(4);
				this.field_70170_p.func_217376_c(
						new ExperienceOrbEntity(this.field_70170_p, this.func_226277_ct_(), this.func_226278_cu_() + 0.5D, this.func_226281_cx_(), tradeXp));
			}
		}

		public boolean func_213397_c(double distanceToClosestPlayer) {
			return false;
		}

		/**
		 * Records the owner and restarts the lifetime from the current day time; because
		 * ensureLifetimeCountdownInitialized only fills an unset value, this call overrides the
		 * default countdown.
		 */
		public void configureManagedSpawn(PlayerEntity owner) {
			this.ownerUuid = owner.func_110124_au();
			this.despawnAtDayTime = this.field_70170_p.func_72820_D() + MANAGED_LIFETIME_TICKS;
		}

		private void ensureLifetimeCountdownInitialized() {
			if (this.despawnAtDayTime == Long.MAX_VALUE)
				this.despawnAtDayTime = this.field_70170_p.func_72820_D() + MANAGED_LIFETIME_TICKS;
		}

		@Nullable
		public UUID getOwnerUuid() {
			return this.ownerUuid;
		}

		public boolean isAggressiveTrader() {
			return this.aggressiveTrader;
		}

		/**
		 * Maps the counter to 0..1 across the swing. For example, 4 remaining with partialTick 0.5
		 * gives 1 - 3.5 / 8 = 0.5625, and a counter of 8 at partialTick 0 gives 0.
		 */
		public float getAttackAnimationProgress(float partialTick) {
			int remainingTicks = this.field_70180_af.func_187225_a(ATTACK_ANIMATION_TICKS);
			if (remainingTicks <= 0)
				return 0.0F;

			float adjustedRemaining = Math.max(0.0F, remainingTicks - partialTick);
			return 1.0F - adjustedRemaining / ATTACK_ANIMATION_DURATION_TICKS;
		}

		/**
		 * Checks field_70128_L first so a trader already flagged is not removed twice.
		 */
		public void forceDisappear() {
			if (!this.field_70128_L)
				this.func_70106_y();
		}

		@Nullable
		protected SoundEvent func_184639_G() {
			return null;
		}

		protected SoundEvent func_184601_bQ(DamageSource damageSourceIn) {
			return HURT_SOUND;
		}

		protected SoundEvent func_184615_bR() {
			return HURT_SOUND;
		}

		@Nullable
		protected SoundEvent func_213721_r(boolean isYesSound) {
			return null;
		}

		@Nullable
		public SoundEvent func_213714_ea() {
			return null;
		}

		/**
		 * Uses Forge's spawn packet, so clients build the entity through the packet constructor.
		 */
		public IPacket<?> func_213297_N() {
			return NetworkHooks.getEntitySpawningPacket(this);
		}

		/**
		 * Deadlines are written even when they hold the Long.MAX_VALUE sentinel; UUIDs are written
		 * only when present.
		 */
		@Override
		public void func_213281_b(CompoundNBT compound) {
			super.func_213281_b(compound);

			compound.func_74772_a("TraderDespawnAtDayTime", this.despawnAtDayTime);
			compound.func_74757_a("TraderAggressive", this.aggressiveTrader);
			compound.func_74776_a("TraderTrackedDamageTotal", this.trackedDamageTotal);
			compound.func_74768_a("TraderOutOfSightTicks", this.outOfSightTicks);
			compound.func_74772_a("TraderPostAggroDespawnGameTime", this.postAggroDespawnGameTime);

			if (this.ownerUuid != null)
				compound.func_186854_a("TraderOwnerUuid", this.ownerUuid);

			if (this.aggroTargetUuid != null)
				compound.func_186854_a("TraderAggroTargetUuid", this.aggroTargetUuid);

			if (this.trackedDamagePlayerUuid != null)
				compound.func_186854_a("TraderTrackedDamageUuid", this.trackedDamagePlayerUuid);
		}

		@Override
		public void func_70037_a(CompoundNBT compound) {
			super.func_70037_a(compound);

			// A missing key falls back to the sentinel, so ensureLifetimeCountdownInitialized
			// starts a fresh countdown on the next update.
			this.despawnAtDayTime = compound.func_150297_b("TraderDespawnAtDayTime", 4) ? compound.func_74763_f("TraderDespawnAtDayTime") : Long.MAX_VALUE;
			this.aggressiveTrader = compound.func_74767_n("TraderAggressive");
			this.trackedDamageTotal = compound.func_74760_g("TraderTrackedDamageTotal");
			this.outOfSightTicks = compound.func_74762_e("TraderOutOfSightTicks");
			this.postAggroDespawnGameTime = compound.func_150297_b("TraderPostAggroDespawnGameTime", 4) ? compound.func_74763_f("TraderPostAggroDespawnGameTime")
					: Long.MAX_VALUE;
			this.ownerUuid = compound.func_186855_b("TraderOwnerUuid") ? compound.func_186857_a("TraderOwnerUuid") : null;
			this.aggroTargetUuid = compound.func_186855_b("TraderAggroTargetUuid") ? compound.func_186857_a("TraderAggroTargetUuid") : null;
			this.trackedDamagePlayerUuid = compound.func_186855_b("TraderTrackedDamageUuid") ? compound.func_186857_a("TraderTrackedDamageUuid") : null;

			// Aggression is stored only as the flag and target UUID, so the weapon is re-equipped
			// here; the target entity is looked up again by UUID each update.
			if (this.aggressiveTrader)
				equipAggroWeapon();
		}

		/**
		 * Adds the hit to the total for one player. For example, the same player hitting for 4 and
		 * then 3 reaches 7, which is above 6, and the trader turns hostile if that player is a
		 * valid target. A hit from a second player in between would reset the total to that hit
		 * alone.
		 */
		private void recordPlayerDamage(PlayerEntity player, float amount) {
			if (player == null || !player.func_70089_S())
				return;

			UUID playerUuid = player.func_110124_au();
			if (!playerUuid.equals(this.trackedDamagePlayerUuid)) {
				this.trackedDamagePlayerUuid = playerUuid;
				this.trackedDamageTotal = 0.0F;
			}

			this.trackedDamageTotal += amount;
			if (!isAggressiveTrader() && this.trackedDamageTotal > AGGRO_TRIGGER_DAMAGE && isValidAggroTarget(player))
				becomeAggressive(player);
		}

		/**
		 * Sets the total to the threshold and clears the post-aggro deadline. It then calls
		 * func_71053_j on any current customer and func_213750_eg, before arming and targeting the
		 * player.
		 */
		private void becomeAggressive(PlayerEntity player) {
			this.aggressiveTrader = true;
			this.aggroTargetUuid = player.func_110124_au();
			this.trackedDamagePlayerUuid = this.aggroTargetUuid;
			this.trackedDamageTotal = AGGRO_TRIGGER_DAMAGE;
			this.outOfSightTicks = 0;
			this.postAggroDespawnGameTime = Long.MAX_VALUE;

			if (this.func_70931_l_() != null)
				this.func_70931_l_().func_71053_j();

			this.func_213750_eg();
			equipAggroWeapon();
			this.func_70624_b(player);
		}

		/**
		 * Leaves aggroTargetUuid in place so the same player can re-trigger aggression by sight;
		 * schedules removal 200 game-time units ahead.
		 */
		public void loseAggro() {
			this.aggressiveTrader = false;
			this.outOfSightTicks = 0;
			this.postAggroDespawnGameTime = this.field_70170_p.func_82737_E() + POST_AGGRO_DESPAWN_TICKS;
			this.func_70624_b(null);
			this.func_213750_eg();
		}

		/**
		 * Replaces the main-hand item only when it is not already field_151040_l, and passes 0.0F
		 * for the main-hand slot each call.
		 */
		private void equipAggroWeapon() {
			if (this.func_184614_ca().func_77973_b() != Items.field_151040_l)
				this.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151040_l));

			this.func_184642_a(EquipmentSlotType.MAINHAND, 0.0F);
		}

		private void startAttackAnimation() {
			this.field_70180_af.func_187227_b(ATTACK_ANIMATION_TICKS, ATTACK_ANIMATION_DURATION_TICKS);
		}

		/**
		 * Counts down by one per update and stops at 0, so the animation lasts 8 updates.
		 */
		private void tickAttackAnimation() {
			int remainingTicks = this.field_70180_af.func_187225_a(ATTACK_ANIMATION_TICKS);
			if (remainingTicks > 0)
				this.field_70180_af.func_187227_b(ATTACK_ANIMATION_TICKS, remainingTicks - 1);
		}

		/**
		 * Writes the base value only when it differs from the desired speed, and skips entirely if
		 * the attribute is missing.
		 */
		private void updateMovementSpeed() {
			if (this.func_110148_a(SharedMonsterAttributes.field_111263_d) == null)
				return;

			double desiredSpeed = isAggressiveTrader() ? AGGRO_MOVEMENT_SPEED : PASSIVE_MOVEMENT_SPEED;
			if (this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111125_b() != desiredSpeed)
				this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(desiredSpeed);
		}

		/**
		 * Resolves the UUID through the server world on each call; the result is null when the
		 * entity is not found or is not a player.
		 */
		@Nullable
		private PlayerEntity getAggroTargetPlayer() {
			if (this.aggroTargetUuid == null || !(this.field_70170_p instanceof ServerWorld))
				return null;

			Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.aggroTargetUuid);
			return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
		}

		/**
		 * A valid target is non-null, alive, not flagged removed, passes both func_175149_v and
		 * func_184812_l_ checks as false, and shares this trader's world.
		 */
		private boolean isValidAggroTarget(@Nullable PlayerEntity player) {
			return player != null && player.func_70089_S() && !player.field_70128_L && !player.func_175149_v() && !player.func_184812_l_()
					&& player.field_70170_p == this.field_70170_p;
		}

		/**
		 * True only for a remembered, valid player within 8 blocks (squared 64) who is currently
		 * visible.
		 */
		private boolean shouldReaggroFromSight() {
			PlayerEntity player = getAggroTargetPlayer();
			return player != null && this.aggroTargetUuid != null && this.func_70068_e(player) <= REAGGRO_SIGHT_DISTANCE_SQ && this.func_70685_l(player)
					&& isValidAggroTarget(player);
		}

		/**
		 * Defers building an offer so that only chosen factories create stacks and roll random
		 * contents.
		 */
		private interface TradeFactory {
			MerchantOffer create();
		}

		private static final class RareBookOffer {
			private final Enchantment enchantment;
			private final int level;
			private final int emeraldCost;

			private RareBookOffer(Enchantment enchantment, int level, int emeraldCost) {
				this.enchantment = enchantment;
				this.level = level;
				this.emeraldCost = emeraldCost;
			}
		}

		/**
		 * Vanilla melee goal limited to aggressive traders, with its own reach and cooldown rules.
		 */
		private static class TraderMeleeAttackGoal extends MeleeAttackGoal {
			private final CustomEntity trader;

			private TraderMeleeAttackGoal(CustomEntity trader, double speedIn, boolean useLongMemory) {
				super(trader, speedIn, useLongMemory);
				this.trader = trader;
			}

			@Override
			public boolean func_75250_a() {
				return this.trader.isAggressiveTrader() && super.func_75250_a();
			}

			@Override
			public boolean func_75253_b() {
				return this.trader.isAggressiveTrader() && super.func_75253_b();
			}

			/**
			 * Squared reach of 4.0 plus the target's func_213311_cf value; if that value is 0.6,
			 * the reach is 4.6, about 2.14 blocks.
			 */
			protected double func_179512_a(LivingEntity attackTarget) {
				return 4.0D + (double) attackTarget.func_213311_cf();
			}

			/**
			 * Attacks only when in reach and the cooldown in field_75439_d has reached 0. It then
			 * sets the cooldown to 34, swings the main hand, starts the synced animation and deals
			 * the hit.
			 */
			@Override
			protected void func_190102_a(LivingEntity attackTarget, double distToEnemySqr) {
				double attackReachSq = this.func_179512_a(attackTarget);
				if (distToEnemySqr > attackReachSq || this.field_75439_d > 0)
					return;

				this.field_75439_d = AGGRO_ATTACK_COOLDOWN_TICKS;
				this.trader.func_184609_a(Hand.MAIN_HAND);
				this.trader.startAttackAnimation();
				this.trader.func_70652_k(attackTarget);
			}
		}
	}
}
