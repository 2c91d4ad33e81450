/*
 * Records which recipes each player has unlocked by actually crafting or cooking their outputs. It
 * stores that set on the server as a sorted string list under PlayerPersisted > CustomRecipeBook >
 * UnlockedRecipes in the player's persistent data. After every new unlock, and on login, respawn
 * and dimension change, it sends the whole set to the owning client in a
 * RecipeBookUnlockSyncMessage. The client handler swaps in a read-only snapshot that
 * isClientRecipeUnlocked queries, and logout empties it again. isSupportedRecipe decides which
 * crafting and cooking recipes count at all. ClientEvents replaces the recipe-book ImageButton on
 * inventory, crafting and furnace screens with a button that opens CustomRecipeBookScreen, first
 * returning any stack the player picked up to the slot it came from.
 */
package elnovik.recipebook;

import elnovik.init.VanillaRecipeOutputRules;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.screen.inventory.CraftingScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.ImageButton;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.AbstractFurnaceContainer;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.AbstractCookingRecipe;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

@Asdf1234ModElements.ModElement.Tag
public class CustomRecipeBookManager extends Asdf1234ModElements.ModElement {
	/**
	 * DATA_ROOT and UNLOCKED_RECIPES_KEY form the path under the PlayerPersisted compound; the
	 * list holds recipe ids as string tags.
	 */
	private static final String DATA_ROOT = "CustomRecipeBook";
	private static final String UNLOCKED_RECIPES_KEY = "UnlockedRecipes";
	/**
	 * Only exposed through getRecipesPerPage; nothing in this class pages by it.
	 */
	private static final int RECIPES_PER_PAGE = 6;
	/**
	 * Both fields are found by type rather than name when the class loads; if no declared field
	 * matches, the value is null, getFieldValue returns null, and onItemSmelted falls back to
	 * matching by output.
	 */
	private static final Field ABSTRACT_FURNACE_INVENTORY_FIELD = findFirstField(AbstractFurnaceContainer.class, IInventory.class);
	private static final Field ABSTRACT_FURNACE_RECIPE_TYPE_FIELD = findFirstField(AbstractFurnaceContainer.class, IRecipeType.class);
	/**
	 * Client-side snapshot that is replaced wholesale and never mutated in place; it starts empty,
	 * so every recipe reads as locked until the first sync message arrives.
	 */
	private static volatile Set<ResourceLocation> clientUnlockedRecipes = Collections.emptySet();

	public CustomRecipeBookManager(Asdf1234ModElements instance) {
		super(instance, 233);
		// Registering the instance, not the class, is what lets the instance methods below receive
		// events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public void init(FMLCommonSetupEvent event) {
		// Pairs buffer as encoder, the PacketBuffer constructor as decoder and handler as
		// receiver, in the order addNetworkMessage takes them.
		this.elements.addNetworkMessage(RecipeBookUnlockSyncMessage.class, RecipeBookUnlockSyncMessage::buffer, RecipeBookUnlockSyncMessage::new, RecipeBookUnlockSyncMessage::handler);
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// The client copy is a full snapshot, so resending the whole stored set at these moments
		// is enough to bring it up to date.
		if (event.getPlayer() instanceof ServerPlayerEntity && !event.getPlayer().field_70170_p.field_72995_K)
			syncToClient((ServerPlayerEntity) event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		// Same server-only resend as on login.
		if (event.getPlayer() instanceof ServerPlayerEntity && !event.getPlayer().field_70170_p.field_72995_K)
			syncToClient((ServerPlayerEntity) event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		// Same server-only resend as on login.
		if (event.getPlayer() instanceof ServerPlayerEntity && !event.getPlayer().field_70170_p.field_72995_K)
			syncToClient((ServerPlayerEntity) event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerClone(PlayerEvent.Clone event) {
		// When the original player has no compound under DATA_ROOT, nothing is copied and the
		// clone keeps whatever it already had.
		CompoundNBT originalRoot = event.getOriginal().getPersistentData().func_74775_l("PlayerPersisted");

		if (!originalRoot.func_150297_b(DATA_ROOT, Constants.NBT.TAG_COMPOUND))
			return;

		CompoundNBT cloneRoot = event.getPlayer().getPersistentData().func_74775_l("PlayerPersisted");
		// The clone gets the result of func_74737_b on the original's compound, not the original's
		// compound object itself.
		cloneRoot.func_218657_a(DATA_ROOT, originalRoot.func_74775_l(DATA_ROOT).func_74737_b());
		// Stored back explicitly so the outcome does not depend on whether the compound read above
		// is already attached to the clone's persistent data.
		event.getPlayer().getPersistentData().func_218657_a("PlayerPersisted", cloneRoot);
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Runs only when field_72995_K is true, resetting the snapshot so a later connection
		// starts with every recipe locked.
		if (event.getPlayer().field_70170_p.field_72995_K)
			clientUnlockedRecipes = Collections.emptySet();
	}

	@SubscribeEvent
	public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K)
			return;

		ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
		// A null id means the grid matched no crafting recipe, or the match produces something
		// other than the stack taken, and nothing is unlocked.
		ResourceLocation recipeId = resolveCraftingRecipeId(player, event.getInventory(), event.getCrafting());

		if (recipeId != null)
			unlockRecipe(player, recipeId);
	}

	@SubscribeEvent
	public void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K)
			return;

		ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
		ItemStack smeltedStack = event.getSmelting();

		if (smeltedStack.func_190926_b())
			return;

		// The exact recipe is found only when the player has a furnace-type container open and it
		// still matches the taken stack; its cooking siblings are unlocked along with it.
		IRecipe<?> exactRecipe = resolveOpenCookingRecipe(player, smeltedStack);

		if (exactRecipe != null) {
			unlockRecipe(player, exactRecipe.func_199560_c());
			unlockSiblingCookingRecipes(player, exactRecipe);
			return;
		}

		// No furnace open (e.g. taken via hopper): unlock every cooking recipe with this output
		unlockRecipesByMatchingOutput(player, smeltedStack, true);
	}

	/**
	 * Always sends the complete stored set to that one player, never a delta.
	 */
	private static void syncToClient(ServerPlayerEntity player) {
		Asdf1234Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new RecipeBookUnlockSyncMessage(readUnlockedRecipes(player)));
	}

	/**
	 * Re-matches the grid's current contents against crafting-type recipes; any other inventory
	 * type returns null straight away.
	 */
	private static ResourceLocation resolveCraftingRecipeId(ServerPlayerEntity player, IInventory inventory, ItemStack craftedStack) {
		if (!(inventory instanceof CraftingInventory))
			return null;

		Optional<? extends IRecipe<?>> match = player.field_70170_p.func_199532_z().func_215371_a(IRecipeType.field_222149_a, (CraftingInventory) inventory, player.field_70170_p);

		if (!match.isPresent())
			return null;

		IRecipe<?> recipe = match.get();
		// The output check rejects a matched recipe whose result differs in item or tag from the
		// stack the player actually received.
		return outputsMatch(recipe.func_77571_b(), craftedStack) ? recipe.func_199560_c() : null;
	}

	/**
	 * Uses the furnace inventory and recipe type that are read through reflection from the open
	 * container, because the event gives only the output stack; any missing piece returns null.
	 */
	private static IRecipe<?> resolveOpenCookingRecipe(ServerPlayerEntity player, ItemStack smeltedStack) {
		if (!(player.field_71070_bA instanceof AbstractFurnaceContainer))
			return null;

		AbstractFurnaceContainer container = (AbstractFurnaceContainer) player.field_71070_bA;
		IInventory furnaceInventory = getFieldValue(ABSTRACT_FURNACE_INVENTORY_FIELD, container, IInventory.class);
		IRecipeType<? extends AbstractCookingRecipe> recipeType = getFieldValue(ABSTRACT_FURNACE_RECIPE_TYPE_FIELD, container, IRecipeType.class);

		if (furnaceInventory == null || recipeType == null)
			return null;

		Optional<? extends IRecipe<?>> match = player.field_70170_p.func_199532_z().func_215371_a(recipeType, furnaceInventory, player.field_70170_p);

		if (!match.isPresent())
			return null;

		IRecipe<?> recipe = match.get();
		return outputsMatch(recipe.func_77571_b(), smeltedStack) ? recipe : null;
	}

	// Unlocks the other cooking variants (blasting, smoking, ...) with the same input and output
	private static void unlockSiblingCookingRecipes(ServerPlayerEntity player, IRecipe<?> baseRecipe) {
		// A sibling has to share this first real ingredient; a recipe without one yields the
		// field_193370_a sentinel, which ingredientsEquivalent never treats as equal, so nothing
		// beyond the base recipe is unlocked.
		Ingredient baseIngredient = getPrimaryIngredient(baseRecipe);

		for (IRecipe<?> recipe : player.field_70170_p.func_199532_z().func_199510_b()) {
			// The base recipe is skipped by identity because onItemSmelted has already unlocked
			// it.
			if (recipe == baseRecipe || !isSupportedCookingRecipe(recipe))
				continue;

			if (!outputsMatch(recipe.func_77571_b(), baseRecipe.func_77571_b()))
				continue;

			if (!ingredientsEquivalent(baseIngredient, getPrimaryIngredient(recipe)))
				continue;

			unlockRecipe(player, recipe.func_199560_c());
		}
	}

	/**
	 * cookingOnly true limits matches to the four cooking types; false uses the full
	 * isSupportedRecipe filter instead. Each new id goes through unlockRecipe, so three matching
	 * recipes mean three writes and three sync messages.
	 */
	private static void unlockRecipesByMatchingOutput(ServerPlayerEntity player, ItemStack outputStack, boolean cookingOnly) {
		for (IRecipe<?> recipe : player.field_70170_p.func_199532_z().func_199510_b()) {
			if (cookingOnly ? !isSupportedCookingRecipe(recipe) : !isSupportedRecipe(recipe))
				continue;

			if (!outputsMatch(recipe.func_77571_b(), outputStack))
				continue;

			unlockRecipe(player, recipe.func_199560_c());
		}
	}

	/**
	 * Re-reads the stored set on every call; for an id already present it returns false without
	 * writing or syncing, so repeated crafts cost no network traffic.
	 */
	private static boolean unlockRecipe(ServerPlayerEntity player, ResourceLocation recipeId) {
		Set<ResourceLocation> unlockedRecipes = readUnlockedRecipes(player);

		if (!unlockedRecipes.add(recipeId))
			return false;

		writeUnlockedRecipes(player, unlockedRecipes);
		syncToClient(player);
		return true;
	}

	/**
	 * Builds an insertion-ordered set, so duplicate stored strings collapse; entries for which
	 * func_208304_a yields null are left out rather than stored as null.
	 */
	private static Set<ResourceLocation> readUnlockedRecipes(PlayerEntity player) {
		CompoundNBT persistedRoot = player.getPersistentData().func_74775_l("PlayerPersisted");
		CompoundNBT recipeData = persistedRoot.func_74775_l(DATA_ROOT);
		ListNBT unlockedList = recipeData.func_150295_c(UNLOCKED_RECIPES_KEY, Constants.NBT.TAG_STRING);
		Set<ResourceLocation> unlockedRecipes = new LinkedHashSet<>();

		for (int i = 0; i < unlockedList.size(); i++) {
			ResourceLocation recipeId = ResourceLocation.func_208304_a(unlockedList.func_150307_f(i));

			if (recipeId != null)
				unlockedRecipes.add(recipeId);
		}

		return unlockedRecipes;
	}

	/**
	 * Replaces the whole DATA_ROOT compound with a new one holding only the list, so any other key
	 * under DATA_ROOT is dropped on each write.
	 */
	private static void writeUnlockedRecipes(PlayerEntity player, Collection<ResourceLocation> unlockedRecipes) {
		CompoundNBT persistedRoot = player.getPersistentData().func_74775_l("PlayerPersisted");
		CompoundNBT recipeData = new CompoundNBT();
		ListNBT unlockedList = new ListNBT();

		// Sorting the strings gives a stable stored order: {minecraft:torch, asdf1234:gem} is
		// written as ["asdf1234:gem", "minecraft:torch"].
		unlockedRecipes.stream().map(ResourceLocation::toString).sorted().forEach(recipeId -> unlockedList.add(StringNBT.func_229705_a_(recipeId)));
		recipeData.func_218657_a(UNLOCKED_RECIPES_KEY, unlockedList);
		persistedRoot.func_218657_a(DATA_ROOT, recipeData);
		player.getPersistentData().func_218657_a("PlayerPersisted", persistedRoot);
	}

	public static int getRecipesPerPage() {
		return RECIPES_PER_PAGE;
	}

	public static boolean isClientRecipeUnlocked(ResourceLocation recipeId) {
		// Reads the latest snapshot installed by the sync handler; on a connection that has not
		// synced yet this is always false.
		return clientUnlockedRecipes.contains(recipeId);
	}

	/**
	 * Rejects, in order: null, an empty output, outputs excluded by VanillaRecipeOutputRules, two
	 * specific output items, and the two blocked special cases. Crafting-type recipes then need
	 * only display ingredients; every other type must also be one of the four cooking types.
	 */
	public static boolean isSupportedRecipe(IRecipe<?> recipe) {
		if (recipe == null)
			return false;

		ItemStack output = recipe.func_77571_b();

		if (output.func_190926_b() || VanillaRecipeOutputRules.shouldRemoveOutput(output.func_77973_b()))
			return false;

		if (output.func_77973_b() == Items.field_151140_bW || output.func_77973_b() == Items.field_222011_iL)
			return false;

		if (isBlockedHoneyBottleSugarRecipe(recipe))
			return false;

		if (isBlockedSeaPickleLimeDyeRecipe(recipe))
			return false;

		if (recipe.func_222127_g() == IRecipeType.field_222149_a)
			return hasDisplayIngredients(recipe);

		return isSupportedCookingRecipe(recipe) && hasDisplayIngredients(recipe);
	}

	/**
	 * True for exactly the four IRecipeType constants listed; every other type is false.
	 */
	private static boolean isSupportedCookingRecipe(IRecipe<?> recipe) {
		return recipe.func_222127_g() == IRecipeType.field_222150_b
			|| recipe.func_222127_g() == IRecipeType.field_222151_c
			|| recipe.func_222127_g() == IRecipeType.field_222152_d
			|| recipe.func_222127_g() == IRecipeType.field_222153_e;
	}

	/**
	 * Ingredients that are null or for which func_203189_d is true are skipped. A single remaining
	 * ingredient with no allowed item fails the whole recipe, and at least one must remain:
	 * [allowed, only-disallowed] gives false, and all-skipped also gives false.
	 */
	private static boolean hasDisplayIngredients(IRecipe<?> recipe) {
		boolean foundDisplayIngredient = false;

		for (Ingredient ingredient : recipe.func_192400_c()) {
			if (ingredient == null || ingredient.func_203189_d())
				continue;

			if (!hasAllowedRecipeBookIngredient(ingredient))
				return false;

			foundDisplayIngredient = true;
		}

		return foundDisplayIngredient;
	}

	/**
	 * One non-empty allowed stack among the ingredient's listed stacks is enough.
	 */
	private static boolean hasAllowedRecipeBookIngredient(Ingredient ingredient) {
		for (ItemStack stack : ingredient.func_193365_a()) {
			if (!stack.func_190926_b() && isAllowedRecipeBookIngredient(stack.func_77973_b()))
				return true;
		}

		return false;
	}

	/**
	 * Denies exactly the fifteen items listed; every other item is allowed.
	 */
	private static boolean isAllowedRecipeBookIngredient(Item item) {
		return item != Items.field_221549_B
			&& item != Items.field_222068_kQ
			&& item != Items.field_221621_aW
			&& item != Items.field_221623_aY
			&& item != Items.field_221680_bb
			&& item != Items.field_221622_aX
			&& item != Items.field_221684_bd
			&& item != Items.field_221678_ba
			&& item != Items.field_221910_fm
			&& item != Items.field_221914_fo
			&& item != Items.field_221682_bc
			&& item != Items.field_221624_aZ
			&& item != Items.field_221912_fn
			&& item != Items.field_221688_bf
			&& item != Items.field_221908_fl;
	}

	/**
	 * True only for a recipe of one of the four cooking types whose output is field_196116_bh and
	 * where some non-skipped ingredient lists field_221601_aC.
	 */
	private static boolean isBlockedSeaPickleLimeDyeRecipe(IRecipe<?> recipe) {
		if (recipe.func_77571_b().func_77973_b() != Items.field_196116_bh)
			return false;

		if (recipe.func_222127_g() != IRecipeType.field_222150_b
			&& recipe.func_222127_g() != IRecipeType.field_222152_d
			&& recipe.func_222127_g() != IRecipeType.field_222151_c
			&& recipe.func_222127_g() != IRecipeType.field_222153_e)
			return false;

		for (Ingredient ingredient : recipe.func_192400_c()) {
			if (ingredient == null || ingredient.func_203189_d())
				continue;

			for (ItemStack stack : ingredient.func_193365_a()) {
				if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_221601_aC)
					return true;
			}
		}

		return false;
	}

	/**
	 * True only for a crafting-type recipe whose output is field_151102_aT and where some
	 * non-skipped ingredient lists field_226638_pX_.
	 */
	private static boolean isBlockedHoneyBottleSugarRecipe(IRecipe<?> recipe) {
		if (recipe.func_77571_b().func_77973_b() != Items.field_151102_aT)
			return false;

		if (recipe.func_222127_g() != IRecipeType.field_222149_a)
			return false;

		for (Ingredient ingredient : recipe.func_192400_c()) {
			if (ingredient == null || ingredient.func_203189_d())
				continue;

			for (ItemStack stack : ingredient.func_193365_a()) {
				if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_226638_pX_)
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns the first non-null ingredient for which func_203189_d is false, otherwise the
	 * field_193370_a sentinel.
	 */
	private static Ingredient getPrimaryIngredient(IRecipe<?> recipe) {
		for (Ingredient ingredient : recipe.func_192400_c()) {
			if (ingredient != null && !ingredient.func_203189_d())
				return ingredient;
		}

		return Ingredient.field_193370_a;
	}

	/**
	 * Compares the sets of item keys, so order and duplicates do not matter; an ingredient listing
	 * {a, b} equals one listing {b, a, a}. An empty key set never counts as equivalent, even to
	 * another empty one.
	 */
	private static boolean ingredientsEquivalent(Ingredient first, Ingredient second) {
		if (first == Ingredient.field_193370_a || second == Ingredient.field_193370_a)
			return false;

		Set<String> firstKeys = toIngredientKeys(first);
		Set<String> secondKeys = toIngredientKeys(second);
		return !firstKeys.isEmpty() && firstKeys.equals(secondKeys);
	}

	/**
	 * Empty stacks add no key, and counts are not part of the key.
	 */
	private static Set<String> toIngredientKeys(Ingredient ingredient) {
		Set<String> keys = new HashSet<>();

		for (ItemStack stack : ingredient.func_193365_a()) {
			if (stack.func_190926_b())
				continue;

			StringBuilder keyBuilder = new StringBuilder();
			// Key is the registry name, with '#' and the stack's tag appended when func_77942_o is
			// true, so the same item with different tags gives different keys.
			keyBuilder.append(stack.func_77973_b().getRegistryName());

			if (stack.func_77942_o())
				keyBuilder.append('#').append(stack.func_77978_p());

			keys.add(keyBuilder.toString());
		}

		return keys;
	}

	/**
	 * Compares item identity and tag but never count: a recipe yielding 4 of an item matches a
	 * taken stack of 1 of that item with the same tag. Either side being empty gives false.
	 */
	private static boolean outputsMatch(ItemStack first, ItemStack second) {
		if (first.func_190926_b() || second.func_190926_b())
			return false;

		if (first.func_77973_b() != second.func_77973_b())
			return false;

		if (first.func_77942_o() != second.func_77942_o())
			return false;

		// After the equal-presence check above, the tags are compared only when both stacks have
		// one.
		return !first.func_77942_o() || first.func_77978_p().equals(second.func_77978_p());
	}

	/**
	 * Falls back to the recipe id string when the output's display text is null.
	 */
	private static String getRecipeSortName(IRecipe<?> recipe) {
		ItemStack output = recipe.func_77571_b();
		String outputName = output.func_200301_q().func_150254_d();
		return outputName == null ? recipe.func_199560_c().toString() : outputName;
	}

	// Looks up a private field by its type, since its name differs between mappings
	private static Field findFirstField(Class<?> owner, Class<?> fieldType) {
		for (Field field : owner.getDeclaredFields()) {
			if (!fieldType.isAssignableFrom(field.getType()))
				continue;

			field.setAccessible(true);
			return field;
		}

		return null;
	}

	/**
	 * Returns null for a null field or target, or when reading throws IllegalAccessException.
	 */
	private static <T> T getFieldValue(Field field, Object target, Class<T> valueType) {
		if (field == null || target == null)
			return null;

		try {
			return valueType.cast(field.get(target));
		} catch (IllegalAccessException exception) {
			return null;
		}
	}

	/**
	 * Carries the complete unlocked set as a list; on the wire this is a count followed by each
	 * id, read back in the same order by the PacketBuffer constructor.
	 */
	public static class RecipeBookUnlockSyncMessage {
		private final List<ResourceLocation> unlockedRecipeIds;

		public RecipeBookUnlockSyncMessage(Collection<ResourceLocation> unlockedRecipeIds) {
			// Copies the given collection, so later changes to the caller's set do not alter a
			// message already built.
			this.unlockedRecipeIds = new ArrayList<>(unlockedRecipeIds);
		}

		public RecipeBookUnlockSyncMessage(PacketBuffer buffer) {
			int count = buffer.func_150792_a();
			this.unlockedRecipeIds = new ArrayList<>(count);

			for (int i = 0; i < count; i++)
				this.unlockedRecipeIds.add(buffer.func_192575_l());
		}

		public static void buffer(RecipeBookUnlockSyncMessage message, PacketBuffer buffer) {
			buffer.func_150787_b(message.unlockedRecipeIds.size());

			for (ResourceLocation recipeId : message.unlockedRecipeIds)
				buffer.func_192572_a(recipeId);
		}

		/**
		 * The replacement runs as enqueued work, and only when the reception side is the client;
		 * the packet is marked handled in every case.
		 */
		public static void handler(RecipeBookUnlockSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				if (context.getDirection().getReceptionSide().isClient())
					clientUnlockedRecipes = Collections.unmodifiableSet(new LinkedHashSet<>(message.unlockedRecipeIds));
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * Client-only static handlers on the Forge bus; the two tracking groups below carry state from
	 * one click event to the next.
	 */
	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		// Slot a stack was picked up from, so it can be put back before opening the custom book
		private static int pendingPickupWindowId = -1;
		private static int pendingPickupSlotId = -1;
		private static ItemStack pendingPickupStack = ItemStack.field_190927_a;
		/**
		 * Snapshot of the clicked slot taken in the Pre click event; a value of -1 with an empty
		 * stack means nothing is tracked.
		 */
		private static int preClickWindowId = -1;
		private static int preClickSlotId = -1;
		private static ItemStack preClickStack = ItemStack.field_190927_a;

		private ClientEvents() {
		}

		@SubscribeEvent
		public static void onGuiOpen(GuiOpenEvent event) {
			// Does nothing for screens other than the inventory, crafting and furnace screens.
			if (!usesVanillaRecipeButton(event.getGui()))
				return;

			ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;

			if (player == null)
				return;

			// Before one of those screens opens, false is passed to all eight settings on the
			// object from func_199507_B.
			player.func_199507_B().func_192813_a(false);
			player.func_199507_B().func_192810_b(false);
			player.func_199507_B().func_202881_c(false);
			player.func_199507_B().func_202882_d(false);
			player.func_199507_B().func_216755_e(false);
			player.func_199507_B().func_216756_f(false);
			player.func_199507_B().func_216757_g(false);
			player.func_199507_B().func_216760_h(false);
		}

		@SubscribeEvent
		public static void onInitGuiPost(GuiScreenEvent.InitGuiEvent.Post event) {
			Screen screen = event.getGui();

			if (!usesVanillaRecipeButton(screen))
				return;

			ImageButton vanillaButton = null;

			for (Widget widget : event.getWidgetList()) {
				if (widget instanceof ImageButton) {
					vanillaButton = (ImageButton) widget;
					break;
				}
			}

			if (vanillaButton == null)
				return;

			// The replacement sits at the old button's x and y and copies its active and visible
			// state before the old button is removed.
			RecipeBookOpenButton customButton = new RecipeBookOpenButton(vanillaButton.x, vanillaButton.y, button -> openCustomRecipeBook(screen));
			customButton.setVanillaActive(vanillaButton.active);
			customButton.visible = vanillaButton.visible;
			event.removeWidget(vanillaButton);
			event.addWidget(customButton);
		}

		@SubscribeEvent
		public static void onMouseClickedPre(GuiScreenEvent.MouseClickedEvent.Pre event) {
			if (!(event.getGui() instanceof ContainerScreen) || !usesVanillaRecipeButton(event.getGui())) {
				clearPreClickTracking();
				return;
			}

			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = minecraft.field_71439_g;

			if (player == null || !player.field_71071_by.func_70445_o().func_190926_b() || (event.getButton() != 0 && event.getButton() != 1)) {
				clearPreClickTracking();
				return;
			}

			ContainerScreen<?> containerScreen = (ContainerScreen<?>) event.getGui();
			Slot slot = containerScreen.getSlotUnderMouse();

			if (slot == null || !slot.func_75216_d()) {
				clearPreClickTracking();
				return;
			}

			preClickWindowId = containerScreen.func_212873_a_().field_75152_c;
			preClickSlotId = slot.field_75222_d;
			// Stored as a copy, so later changes to the slot's stack do not alter the snapshot.
			preClickStack = slot.func_75211_c().func_77946_l();
		}

		@SubscribeEvent
		public static void onMouseClickedPost(GuiScreenEvent.MouseClickedEvent.Post event) {
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = minecraft.field_71439_g;

			// An empty hand after any click means the earlier pickup was put down, so the pending
			// record is dropped.
			if (player != null && player.field_71071_by.func_70445_o().func_190926_b())
				clearPendingPickupTracking();

			if (preClickWindowId >= 0 && event.getGui() instanceof ContainerScreen && player != null) {
				ContainerScreen<?> containerScreen = (ContainerScreen<?>) event.getGui();
				ItemStack carriedStack = player.field_71071_by.func_70445_o();

				// Promotes only when the click left a stack carried in the same window and it
				// passes both ItemStack comparisons with the snapshot; for example, a left click
				// on slot 5 of window 2 becomes pending (2, 5).
				if (!carriedStack.func_190926_b()
					&& containerScreen.func_212873_a_().field_75152_c == preClickWindowId
					&& !preClickStack.func_190926_b()
					&& ItemStack.func_179545_c(carriedStack, preClickStack)
					&& ItemStack.func_77970_a(carriedStack, preClickStack)) {
					pendingPickupWindowId = preClickWindowId;
					pendingPickupSlotId = preClickSlotId;
					pendingPickupStack = preClickStack.func_77946_l();
				}

				clearPreClickTracking();
				return;
			}

			clearPreClickTracking();
		}

		private static void openCustomRecipeBook(Screen parentScreen) {
			restoreCarriedStackIfPossible(parentScreen);
			// The custom screen opens whatever restoreCarriedStackIfPossible returns.
			Minecraft.func_71410_x().func_147108_a(new CustomRecipeBookScreen(parentScreen));
		}

		/**
		 * Returns true only when the hand ends up empty. It tries the recorded origin slot first
		 * and then the player-inventory fallback; any screen that is not a container returns false
		 * while something is still carried.
		 */
		static boolean restoreCarriedStackIfPossible(Screen parentScreen) {
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = minecraft.field_71439_g;

			if (player == null)
				return false;

			ItemStack carriedStack = player.field_71071_by.func_70445_o();

			if (carriedStack.func_190926_b()) {
				clearPendingPickupTracking();
				return true;
			}

			if (!(parentScreen instanceof ContainerScreen<?>))
				return false;

			ContainerScreen<?> containerScreen = (ContainerScreen<?>) parentScreen;
			Container container = containerScreen.func_212873_a_();

			// The origin slot is used only in the same window, with the index inside the slot list
			// and the carried stack still matching the recorded one.
			if (pendingPickupWindowId == container.field_75152_c
				&& pendingPickupSlotId >= 0
				&& pendingPickupSlotId < container.field_75151_b.size()
				&& !pendingPickupStack.func_190926_b()
				&& ItemStack.func_179545_c(carriedStack, pendingPickupStack)
				&& ItemStack.func_77970_a(carriedStack, pendingPickupStack)) {
				Slot slot = container.func_75139_a(pendingPickupSlotId);

				if (slot != null && !slot.func_75216_d()) {
					// Puts the stack back with a PICKUP click, button 0, through field_71442_b,
					// the same way a player's click would, instead of writing to the slot
					// directly.
					minecraft.field_71442_b.func_187098_a(container.field_75152_c, pendingPickupSlotId, 0, ClickType.PICKUP, player);

					if (player.field_71071_by.func_70445_o().func_190926_b()) {
						clearPendingPickupTracking();
						return true;
					}
				}
			}

			return moveCarriedStackToEmptyPlayerSlot(minecraft, player, container);
		}

		/**
		 * Walks the container's slots in order, trying each empty slot whose field_75224_c is the
		 * player's field_71071_by and for which func_75214_a accepts the stack. It stops at the
		 * first click that empties the hand and returns false if none does.
		 */
		private static boolean moveCarriedStackToEmptyPlayerSlot(Minecraft minecraft, ClientPlayerEntity player, Container container) {
			ItemStack carriedStack = player.field_71071_by.func_70445_o();

			if (carriedStack.func_190926_b()) {
				clearPendingPickupTracking();
				return true;
			}

			for (Slot slot : container.field_75151_b) {
				if (slot == null)
					continue;

				if (slot.field_75224_c != player.field_71071_by)
					continue;

				if (slot.func_75216_d())
					continue;

				if (!slot.func_75214_a(carriedStack))
					continue;

				minecraft.field_71442_b.func_187098_a(container.field_75152_c, slot.field_75222_d, 0, ClickType.PICKUP, player);

				if (player.field_71071_by.func_70445_o().func_190926_b()) {
					clearPendingPickupTracking();
					return true;
				}
			}

			return false;
		}

		/**
		 * Resets to the sentinel values that mean nothing is tracked.
		 */
		private static void clearPreClickTracking() {
			preClickWindowId = -1;
			preClickSlotId = -1;
			preClickStack = ItemStack.field_190927_a;
		}

		/**
		 * Resets to the sentinel values that mean no pickup origin is known.
		 */
		private static void clearPendingPickupTracking() {
			pendingPickupWindowId = -1;
			pendingPickupSlotId = -1;
			pendingPickupStack = ItemStack.field_190927_a;
		}

		/**
		 * Only these three screen types get the button swap and click tracking; every other
		 * container screen is left alone.
		 */
		private static boolean usesVanillaRecipeButton(Screen screen) {
			return screen instanceof InventoryScreen
				|| screen instanceof CraftingScreen
				|| screen instanceof AbstractFurnaceScreen;
		}
	}
}
