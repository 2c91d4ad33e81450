/*
 * Shows a paged, searchable recipe browser on top of a parent container screen, keeping only
 * recipes that suit a context taken from the parent's class. init pulls display recipes from
 * CustomRecipeBookClientHooks and merges recipes whose output is in isWoodRecipeGroupOutput into
 * one entry per output key. The whole merged group is kept in recipeVariants, so unlock checks and
 * slot contents can draw on every variant. Each frame, getVisibleRecipes applies the filter mode
 * and search text, and render lays the current page out in two columns. Locked recipes are drawn
 * as black silhouettes through the BlackVertexBuilder wrapper. Page, filter and search changes all
 * re-clamp currentPage and refresh the navigation buttons, so those buttons must exist before any
 * of them runs.
 */
package elnovik.recipebook;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.mcreator.asdf1234.item.OldBoatItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screen.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screen.inventory.CraftingScreen;
import net.minecraft.client.gui.screen.inventory.FurnaceScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.gui.screen.inventory.SmokerScreen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.Texture;
import net.minecraft.client.util.InputMappings;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapedRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;

/**
 * Holds the parent screen so closing can return to it. init must run before any input handling,
 * because the page buttons it creates are read without null checks.
 */
public class CustomRecipeBookScreen extends Screen {
	private static final ResourceLocation CRAFTING_TEXTURE = new ResourceLocation("textures/gui/container/crafting_table.png");
	private static final int PANEL_WIDTH = 240;
	private static final int PANEL_HEIGHT = 252;
	/**
	 * Vertical nudge added to the page label, the page buttons and the search field, so the whole
	 * top row moves together.
	 */
	private static final int TOP_ROW_SHIFT_Y = 1;
	/**
	 * Entries start at HEADER_HEIGHT minus ENTRY_TOP_SHIFT, which is 28 pixels below the panel
	 * top.
	 */
	private static final int HEADER_HEIGHT = 34;
	private static final int ENTRY_TOP_SHIFT = 6;
	/**
	 * Two entry cells plus three gaps span 8 + 108 + 8 + 108 + 8 = 240, exactly PANEL_WIDTH.
	 */
	private static final int ENTRY_WIDTH = 108;
	private static final int ENTRY_HEIGHT = 64;
	private static final int ENTRY_GAP_X = 8;
	private static final int ENTRY_GAP_Y = 8;
	private static final int SLOT_SIZE = 18;
	private static final int OUTPUT_SLOT_SIZE = 18;
	/**
	 * Grid, output and arrow offsets are measured from an entry's top-left corner. The INVENTORY_
	 * variants apply only to crafting recipes shown from the inventory context, where the grid is
	 * 2x2.
	 */
	private static final int GRID_X = 0;
	private static final int GRID_Y = 17;
	private static final int INVENTORY_GRID_X = 9;
	private static final int INVENTORY_GRID_Y = 26;
	private static final int OUTPUT_X = 88;
	private static final int OUTPUT_Y = 38;
	private static final int INVENTORY_OUTPUT_X = 82;
	private static final int INVENTORY_OUTPUT_Y = 29;
	/**
	 * Source rectangle of the arrow inside CRAFTING_TEXTURE.
	 */
	private static final int ARROW_TEXTURE_U = 89;
	private static final int ARROW_TEXTURE_V = 35;
	private static final int ARROW_WIDTH = 24;
	private static final int ARROW_HEIGHT = 17;
	private static final int ARROW_X = 58;
	private static final int ARROW_Y = 38;
	private static final int INVENTORY_ARROW_X = 50;
	private static final int INVENTORY_ARROW_Y = 30;
	/**
	 * Texture coordinates of one 18x18 slot frame inside CRAFTING_TEXTURE, copied by
	 * drawVanillaSlot.
	 */
	private static final int SLOT_TEXTURE_U = 29;
	private static final int SLOT_TEXTURE_V = 16;
	/**
	 * Panel colours carry a full alpha byte; the text colours after them are given as RGB only.
	 */
	private static final int PANEL_FILL_COLOR = 0xFFC6C6C6;
	private static final int PANEL_HIGHLIGHT_COLOR = 0xFFFFFFFF;
	private static final int PANEL_SHADOW_COLOR = 0xFF555555;
	private static final int PANEL_OUTLINE_COLOR = 0xFF000000;
	private static final int PANEL_CORNER_RADIUS = 3;
	private static final int ENTRY_NAME_COLOR = 0x404040;
	private static final int PAGE_TEXT_COLOR = 0x404040;
	private static final int SEARCH_WIDTH = 76;
	private static final int SEARCH_HEIGHT = 18;
	private static final int FILTER_BUTTON_WIDTH = 20;
	private static final int FILTER_BUTTON_HEIGHT = 20;
	private static final int SEARCH_HINT_COLOR = 0x808080;
	/**
	 * Appended to shortened titles; its measured width is reserved while trimming.
	 */
	private static final String TITLE_ELLIPSIS = "...";

	private final Screen parentScreen;
	private final RecipeBookContext recipeBookContext;
	/**
	 * Holds one canonical recipe per display group, sorted by category, name and id. It is
	 * re-filtered each time getVisibleRecipes runs.
	 */
	private final List<IRecipe<?>> recipes = new ArrayList<>();
	/**
	 * Maps each canonical recipe's func_199560_c() to its whole sorted group, canonical recipe
	 * first. getRecipeVariants falls back to the recipe alone when there is no entry.
	 */
	private final Map<ResourceLocation, List<IRecipe<?>>> recipeVariants = new HashMap<>();
	/**
	 * Zero-based page index. Every change clamps it to the page count, so getCurrentPageRecipes
	 * never starts past the end of the visible list.
	 */
	private int currentPage = 0;
	private Button previousPageButton;
	private Button nextPageButton;
	private FilterModeButton filterModeButton;
	/**
	 * Added to children rather than through addButton, so render draws it explicitly.
	 */
	private TextFieldWidget searchField;
	/**
	 * Survives re-init; init drops CREATIVE_ALL once creative access is gone.
	 */
	private FilterMode filterMode = FilterMode.ALL;

	/**
	 * The context is fixed here from the parent's class and is final, so it stays the same across
	 * re-inits.
	 */
	public CustomRecipeBookScreen(Screen parentScreen) {
		super(new StringTextComponent("Recipes"));
		this.parentScreen = parentScreen;
		this.recipeBookContext = RecipeBookContext.fromParent(parentScreen);
	}

	@Override
	protected void init() {
		if (this.minecraft != null) {
			// Paired with the same call passing false in removed.
			this.minecraft.field_195559_v.func_197967_a(true);
		}
		this.recipes.clear();
		this.recipeVariants.clear();
		// LinkedHashMap keeps groups in the order their first recipe arrives from the hooks. An
		// ungrouped recipe is keyed by its own func_199560_c string, so it stands alone.
		Map<String, List<IRecipe<?>>> groupedRecipes = new LinkedHashMap<>();
		for (IRecipe<?> recipe : CustomRecipeBookClientHooks.getClientDisplayRecipes()) {
			if (this.matchesRecipeBookContext(recipe)) {
				groupedRecipes.computeIfAbsent(this.getDisplayGroupKey(recipe), ignored -> new ArrayList<IRecipe<?>>()).add(recipe);
			}
		}
		for (List<IRecipe<?>> groupedRecipeList : groupedRecipes.values()) {
			// Sorting the group first makes index 0 the variant whose ingredients include the
			// best-ranked item from getDisplayCyclePriority. That recipe becomes the entry's
			// canonical one and the key into recipeVariants.
			groupedRecipeList.sort(this::compareRecipeVariants);
			IRecipe<?> canonicalRecipe = groupedRecipeList.get(0);
			this.recipes.add(canonicalRecipe);
			this.recipeVariants.put(canonicalRecipe.func_199560_c(), new ArrayList<>(groupedRecipeList));
		}
		// Final order is RecipeCategory order, then output name ignoring case, then the
		// func_199560_c string as a deterministic tie-break.
		this.recipes.sort(Comparator.comparingInt(this::getRecipeCategoryOrder)
				.thenComparing(this::getRecipeSortName, String.CASE_INSENSITIVE_ORDER)
				.thenComparing(recipe -> recipe.func_199560_c().toString()));
		// A CREATIVE_ALL mode kept from an earlier init is dropped when isCreativeDebugAvailable
		// no longer holds.
		if (!this.isCreativeDebugAvailable() && this.filterMode == FilterMode.CREATIVE_ALL) {
			this.filterMode = FilterMode.ALL;
		}
		// Keeps a page carried over from an earlier init in range. With 7 pages and currentPage 9
		// it becomes 6; with no recipes getPageCount still gives 1, so it becomes 0.
		this.currentPage = Math.min(this.currentPage, Math.max(0, this.getPageCount() - 1));

		int panelLeft = this.getPanelLeft();
		int panelTop = this.getPanelTop();
		// The page buttons sit 48 and 26 pixels in from the panel's right edge and are 20 wide
		// each. That leaves 2 pixels between them and 6 at the edge.
		this.previousPageButton = this.addButton(new Button(panelLeft + PANEL_WIDTH - 48, panelTop + 3 + TOP_ROW_SHIFT_Y, 20, 20, "<", button -> this.changePage(-1)));
		this.nextPageButton = this.addButton(new Button(panelLeft + PANEL_WIDTH - 26, panelTop + 3 + TOP_ROW_SHIFT_Y, 20, 20, ">", button -> this.changePage(1)));
		// The search box starts 11 pixels right of INVENTORY_OUTPUT_X, 93 pixels in, and the
		// filter button is placed 4 pixels to its left.
		int searchX = panelLeft + INVENTORY_OUTPUT_X + 11;
		int searchY = panelTop + 5 + TOP_ROW_SHIFT_Y;
		this.searchField = new TextFieldWidget(this.font, searchX, searchY, SEARCH_WIDTH, SEARCH_HEIGHT, "Search");
		this.searchField.func_146185_a(true);
		this.searchField.func_195612_c("");
		this.searchField.func_146203_f(40);
		// Every text change re-clamps the page through onSearchTextChanged, which needs the page
		// buttons already built above.
		this.searchField.func_212954_a(text -> this.onSearchTextChanged());
		this.children.add(this.searchField);
		this.filterModeButton = this.addButton(new FilterModeButton(searchX - FILTER_BUTTON_WIDTH - 4, searchY - 1, button -> this.cycleFilterMode()));
		// Both refresh calls rely on the buttons created above; updateNavigationButtons
		// dereferences the page buttons directly.
		this.updateFilterModeButton();
		this.updateNavigationButtons();
	}

	@Override
	public void tick() {
		super.tick();
		if (this.searchField != null) {
			this.searchField.func_146178_a();
		}
	}

	@Override
	public void removed() {
		super.removed();
		if (this.minecraft != null) {
			this.minecraft.field_195559_v.func_197967_a(false);
		}
	}

	@Override
	public void render(int mouseX, int mouseY, float partialTicks) {
		this.renderBackground();
		int panelLeft = this.getPanelLeft();
		int panelTop = this.getPanelTop();
		this.drawPanel(panelLeft, panelTop);
		this.drawPlainString("Page " + (this.currentPage + 1) + "/" + Math.max(1, this.getPageCount()), panelLeft + 8, panelTop + 7 + TOP_ROW_SHIFT_Y, PAGE_TEXT_COLOR);

		HoveredItem hoveredItem = null;
		String hoveredTitleText = null;
		// Entries fill two columns left to right, then down. Index 3 is column 1, row 1, placed at
		// panelLeft + 8 + 116 = panelLeft + 124 and panelTop + 28 + 72 = panelTop + 100.
		List<IRecipe<?>> pageRecipes = this.getCurrentPageRecipes();
		for (int index = 0; index < pageRecipes.size(); index++) {
			int column = index % 2;
			int row = index / 2;
			int entryX = panelLeft + ENTRY_GAP_X + column * (ENTRY_WIDTH + ENTRY_GAP_X);
			int entryY = panelTop + HEADER_HEIGHT - ENTRY_TOP_SHIFT + row * (ENTRY_HEIGHT + ENTRY_GAP_Y);
			HoveredEntry entryHover = this.renderRecipeEntry(pageRecipes.get(index), entryX, entryY, mouseX, mouseY);
			// Later entries overwrite earlier hover results, and item hovers and title hovers are
			// kept apart.
			if (entryHover != null) {
				if (entryHover.item != null) {
					hoveredItem = entryHover.item;
				}
				if (entryHover.titleText != null) {
					hoveredTitleText = entryHover.titleText;
				}
			}
		}

		super.render(mouseX, mouseY, partialTicks);
		if (this.searchField != null) {
			this.searchField.render(mouseX, mouseY, partialTicks);
			// The hint is drawn only while the field is empty and unfocused, so it disappears once
			// the player clicks in.
			if (this.searchField.func_146179_b().isEmpty() && !this.searchField.isFocused()) {
				this.font.func_211126_b("Search", this.searchField.x + 4, this.searchField.y + 6, SEARCH_HINT_COLOR);
			}
		}
		// An item tooltip wins over a title tooltip. Depth testing is off while either is drawn,
		// so it is not hidden behind rendered items, and is turned back on afterwards.
		if (hoveredItem != null && !hoveredItem.stack.func_190926_b()) {
			RenderSystem.disableDepthTest();
			this.renderTooltip(hoveredItem.stack, mouseX, mouseY);
			RenderSystem.enableDepthTest();
		} else if (hoveredTitleText != null && !hoveredTitleText.isEmpty()) {
			RenderSystem.disableDepthTest();
			this.renderTooltip(Collections.singletonList(hoveredTitleText), mouseX, mouseY);
			RenderSystem.enableDepthTest();
		}
	}

	@Override
	public void onClose() {
		if (this.minecraft == null) {
			return;
		}
		CustomRecipeBookClientHooks.tryRestoreRecipeBookCarriedStack(this.parentScreen);
		this.minecraft.func_147108_a(this.parentScreen);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Escape closes the whole GUI through closeEntireGui instead of going back to the parent.
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			this.closeEntireGui();
			return true;
		}
		if (this.searchField != null && this.searchField.keyPressed(keyCode, scanCode, modifiers)) {
			return true;
		}
		// While the field is focused, keys it ignored skip the key-binding check below, so typing
		// that key does not leave the screen.
		if (this.searchField != null && this.searchField.isFocused()) {
			return super.keyPressed(keyCode, scanCode, modifiers);
		}
		// A key matching the binding field_151445_Q goes straight back to the parent screen.
		if (this.minecraft != null && this.minecraft.field_71474_y.field_151445_Q.isActiveAndMatches(InputMappings.func_197954_a(keyCode, scanCode))) {
			this.minecraft.func_147108_a(this.parentScreen);
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		// The field gets the character first; super runs only when the field is missing or does
		// not consume it.
		return this.searchField != null && this.searchField.charTyped(codePoint, modifiers) || super.charTyped(codePoint, modifiers);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return this.searchField != null && this.searchField.mouseClicked(mouseX, mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	private void changePage(int delta) {
		// Clamps to the range 0 to pageCount - 1; from page 0, a delta of -1 stays at 0.
		this.currentPage = Math.max(0, Math.min(this.getPageCount() - 1, this.currentPage + delta));
		this.updateNavigationButtons();
	}

	private void updateNavigationButtons() {
		// Previous is active only past page 0, and next only when another page follows. On page
		// index 1 of 3, both are active.
		int pageCount = this.getPageCount();
		this.previousPageButton.active = this.currentPage > 0;
		this.nextPageButton.active = this.currentPage + 1 < pageCount;
	}

	/**
	 * Centres the panel; with a screen width of 400, (400 - 240) / 2 = 80.
	 */
	private int getPanelLeft() {
		return (this.width - PANEL_WIDTH) / 2;
	}

	private int getPanelTop() {
		return (this.height - PANEL_HEIGHT) / 2;
	}

	/**
	 * Ceiling division over the visible recipes, with a floor of one page. 13 recipes at 6 per
	 * page gives (13 + 5) / 6 = 3, and 0 recipes still gives 1.
	 */
	private int getPageCount() {
		int perPage = CustomRecipeBookManager.getRecipesPerPage();
		int recipeCount = this.getVisibleRecipes().size();
		return Math.max(1, (recipeCount + perPage - 1) / perPage);
	}

	/**
	 * Restores the carried stack like onClose does, calls func_71053_j on the player when one
	 * exists, and then clears the screen entirely instead of reopening the parent.
	 */
	private void closeEntireGui() {
		if (this.minecraft == null) {
			return;
		}
		CustomRecipeBookClientHooks.tryRestoreRecipeBookCarriedStack(this.parentScreen);
		if (this.minecraft.field_71439_g != null) {
			this.minecraft.field_71439_g.func_71053_j();
		}
		this.minecraft.func_147108_a(null);
	}

	/**
	 * Returns a subList view of a freshly built list. start is currentPage times the page size, so
	 * currentPage must already be clamped or subList throws.
	 */
	private List<IRecipe<?>> getCurrentPageRecipes() {
		List<IRecipe<?>> visibleRecipes = this.getVisibleRecipes();
		if (visibleRecipes.isEmpty()) {
			return Collections.emptyList();
		}
		int perPage = CustomRecipeBookManager.getRecipesPerPage();
		int start = this.currentPage * perPage;
		int end = Math.min(visibleRecipes.size(), start + perPage);
		return visibleRecipes.subList(start, end);
	}

	/**
	 * Recomputed on every call with no cache, so render sees unlock and filter changes at once. A
	 * non-empty query is trimmed, ignores case, and only ever matches unlocked recipes. Locked
	 * entries are therefore hidden while searching, even under LOCKED_ONLY.
	 */
	private List<IRecipe<?>> getVisibleRecipes() {
		if (this.recipes.isEmpty()) {
			return Collections.emptyList();
		}
		String query = this.searchField == null ? "" : this.searchField.func_146179_b().trim().toLowerCase(Locale.ROOT);
		List<IRecipe<?>> visibleRecipes = new ArrayList<>();
		for (IRecipe<?> recipe : this.recipes) {
			boolean unlocked = this.isRecipeUnlocked(recipe);
			if (!this.passesFilter(unlocked)) {
				continue;
			}
			if (!query.isEmpty()) {
				if (!unlocked) {
					continue;
				}
				// Matches against the same output text that renderRecipeEntry draws as the title.
				String displayName = recipe.func_77571_b().func_200301_q().func_150254_d().toLowerCase(Locale.ROOT);
				if (!displayName.contains(query)) {
					continue;
				}
			}
			visibleRecipes.add(recipe);
		}
		return visibleRecipes;
	}

	/**
	 * Inventory crafting accepts only crafting-type recipes that pass func_194133_a(2, 2), and the
	 * crafting table accepts any crafting-type recipe. The cooking contexts compare against their
	 * stored recipeType. Crafting contexts store null there, which is why they are handled first.
	 */
	private boolean matchesRecipeBookContext(IRecipe<?> recipe) {
		if (recipe == null) {
			return false;
		}
		if (this.recipeBookContext == RecipeBookContext.INVENTORY_CRAFTING) {
			return recipe.func_222127_g() == IRecipeType.field_222149_a && recipe.func_194133_a(2, 2);
		}
		if (this.recipeBookContext == RecipeBookContext.CRAFTING_TABLE) {
			return recipe.func_222127_g() == IRecipeType.field_222149_a;
		}
		return recipe.func_222127_g() == this.recipeBookContext.recipeType;
	}

	private int getRecipeCategoryOrder(IRecipe<?> recipe) {
		return RecipeCategory.fromRecipe(recipe).order;
	}

	/**
	 * Falls back to the func_199560_c string when the output text is null.
	 */
	private String getRecipeSortName(IRecipe<?> recipe) {
		String outputName = recipe.func_77571_b().func_200301_q().func_150254_d();
		return outputName == null ? recipe.func_199560_c().toString() : outputName;
	}

	/**
	 * Builds a rounded, bevelled panel out of one-pixel strips. The fill with stepped corners goes
	 * first, then the highlight along the top and left, the shadow along the bottom and right, and
	 * the outline last. Later fills overwrite earlier ones, so the order must stay.
	 */
	private void drawPanel(int left, int top) {
		int right = left + PANEL_WIDTH;
		int bottom = top + PANEL_HEIGHT;
		this.fill(left + 2, top, right - 3, top + 1, PANEL_FILL_COLOR);
		this.fill(left + 1, top + 1, right - 3, top + 2, PANEL_FILL_COLOR);
		this.fill(left, top + 2, right - 2, top + 3, PANEL_FILL_COLOR);
		this.fill(left, top + 3, right, bottom - 3, PANEL_FILL_COLOR);
		this.fill(left + 1, bottom - 3, right, bottom - 2, PANEL_FILL_COLOR);
		this.fill(left + 2, bottom - 2, right - 1, bottom - 1, PANEL_FILL_COLOR);
		this.fill(left + 3, bottom - 1, right - 2, bottom, PANEL_FILL_COLOR);
		this.fill(left + 2, top + 1, right - 2, top + 2, PANEL_HIGHLIGHT_COLOR);
		this.fill(left + 1, top + 2, right - 3, top + 3, PANEL_HIGHLIGHT_COLOR);
		this.fill(left + 1, top + 3, left + 2, bottom - 3, PANEL_HIGHLIGHT_COLOR);
		this.fill(left + 2, top + 1, left + 3, bottom - 3, PANEL_HIGHLIGHT_COLOR);
		this.fill(left + 3, top + 3, left + 4, top + 4, PANEL_HIGHLIGHT_COLOR);
		this.fill(right - 3, top + 3, right - 2, bottom - 1, PANEL_SHADOW_COLOR);
		this.fill(right - 2, top + 3, right - 1, bottom - 2, PANEL_SHADOW_COLOR);
		this.fill(left + 3, bottom - 3, right - 1, bottom - 2, PANEL_SHADOW_COLOR);
		this.fill(left + 3, bottom - 2, right - 2, bottom - 1, PANEL_SHADOW_COLOR);
		this.fill(right - 4, bottom - 4, right - 3, bottom - 3, PANEL_SHADOW_COLOR);
		this.fill(left + 2, top, right - 3, top + 1, PANEL_OUTLINE_COLOR);
		this.fill(left + 1, top + 1, left + 2, top + 2, PANEL_OUTLINE_COLOR);
		this.fill(right - 3, top + 1, right - 2, top + 2, PANEL_OUTLINE_COLOR);
		this.fill(left, top + 2, left + 1, bottom - 3, PANEL_OUTLINE_COLOR);
		this.fill(right - 2, top + 2, right - 1, top + 3, PANEL_OUTLINE_COLOR);
		this.fill(right - 1, top + 3, right, bottom - 2, PANEL_OUTLINE_COLOR);
		this.fill(left + 1, bottom - 3, left + 2, bottom - 2, PANEL_OUTLINE_COLOR);
		this.fill(left + 2, bottom - 2, left + 3, bottom - 1, PANEL_OUTLINE_COLOR);
		this.fill(right - 2, bottom - 2, right - 1, bottom - 1, PANEL_OUTLINE_COLOR);
		this.fill(left + 3, bottom - 1, right - 2, bottom, PANEL_OUTLINE_COLOR);
	}

	/**
	 * Hover result for one entry. Either field may be null, but renderRecipeEntry returns null
	 * instead of an instance with both fields null.
	 */
	private static final class HoveredEntry {
		private final HoveredItem item;
		private final String titleText;

		private HoveredEntry(HoveredItem item, String titleText) {
			this.item = item;
			this.titleText = titleText;
		}
	}

	/**
	 * displayText is what gets drawn, and fullText is the untrimmed name used for the tooltip.
	 * truncated decides whether the title area is tested for hover.
	 */
	private static final class RecipeTitleDisplay {
		private final String displayText;
		private final String fullText;
		private final boolean truncated;

		private RecipeTitleDisplay(String displayText, String fullText, boolean truncated) {
			this.displayText = displayText;
			this.fullText = fullText;
			this.truncated = truncated;
		}
	}

	/**
	 * ALL and CREATIVE_ALL let every recipe through; under CREATIVE_ALL every recipe also counts
	 * as unlocked.
	 */
	private boolean passesFilter(boolean unlocked) {
		if (this.filterMode == FilterMode.UNLOCKED_ONLY) {
			return unlocked;
		}
		if (this.filterMode == FilterMode.LOCKED_ONLY) {
			return !unlocked;
		}
		return true;
	}

	/**
	 * Cycles ALL, UNLOCKED_ONLY, LOCKED_ONLY, then CREATIVE_ALL only when creative access is
	 * present, otherwise straight back to ALL. CREATIVE_ALL always returns to ALL, and every
	 * change resets to the first page.
	 */
	private void cycleFilterMode() {
		if (this.filterMode == FilterMode.ALL) {
			this.filterMode = FilterMode.UNLOCKED_ONLY;
		} else if (this.filterMode == FilterMode.UNLOCKED_ONLY) {
			this.filterMode = FilterMode.LOCKED_ONLY;
		} else if (this.filterMode == FilterMode.LOCKED_ONLY) {
			this.filterMode = this.isCreativeDebugAvailable() ? FilterMode.CREATIVE_ALL : FilterMode.ALL;
		} else {
			this.filterMode = FilterMode.ALL;
		}
		this.updateFilterModeButton();
		this.onFilterSettingsChanged();
	}

	private void updateFilterModeButton() {
		if (this.filterModeButton != null) {
			this.filterModeButton.setFilterMode(this.filterMode);
		}
	}

	private void onFilterSettingsChanged() {
		this.currentPage = 0;
		this.updateNavigationButtons();
	}

	/**
	 * Unlike a filter change, this keeps the current page while it still exists. It pulls the page
	 * back only when narrower results have fewer pages.
	 */
	private void onSearchTextChanged() {
		this.currentPage = Math.min(this.currentPage, Math.max(0, this.getPageCount() - 1));
		this.updateNavigationButtons();
	}

	private boolean isCreativeDebugAvailable() {
		// True only while a player exists and its field_71075_bZ.field_75098_d flag is set.
		return this.minecraft != null && this.minecraft.field_71439_g != null && this.minecraft.field_71439_g.field_71075_bZ.field_75098_d;
	}

	private boolean isCreativeAllEnabled() {
		// Rechecks availability, so a leftover CREATIVE_ALL stops forcing unlocks if the flag
		// turns off while the screen is open.
		return this.filterMode == FilterMode.CREATIVE_ALL && this.isCreativeDebugAvailable();
	}

	/**
	 * Grouped recipes share a key built from recipe type, output registry name, output count and,
	 * when func_77942_o holds, the func_77978_p value. Two recipes making 4 of the same item with
	 * equal tags both give "<type>|<item>|4" and merge into one entry.
	 */
	private String getDisplayGroupKey(IRecipe<?> recipe) {
		if (!this.shouldGroupRecipeDisplay(recipe)) {
			return recipe.func_199560_c().toString();
		}
		ItemStack output = recipe.func_77571_b();
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(recipe.func_222127_g())
				.append('|')
				.append(output.func_77973_b().getRegistryName())
				.append('|')
				.append(output.func_190916_E());
		if (output.func_77942_o()) {
			keyBuilder.append('|').append(output.func_77978_p());
		}
		return keyBuilder.toString();
	}

	/**
	 * Only crafting-type recipes whose output is in isWoodRecipeGroupOutput are grouped; every
	 * other recipe keeps its own entry.
	 */
	private boolean shouldGroupRecipeDisplay(IRecipe<?> recipe) {
		if (recipe == null || recipe.func_222127_g() != IRecipeType.field_222149_a) {
			return false;
		}
		return this.isWoodRecipeGroupOutput(recipe.func_77571_b().func_77973_b());
	}

	/**
	 * A fixed set of output items, plus the item isOldBoatItem recognises. It drives both grouping
	 * and the restricted ingredient handling in getPreferredMatchingStacks.
	 */
	private boolean isWoodRecipeGroupOutput(Item item) {
		return item == Items.field_221586_n
				|| item == Items.field_221587_o
				|| item == Items.field_221700_bl
				|| item == Items.field_221702_bm || item == Items.field_221673_bY
				|| item == Items.field_221741_dG
				|| item == Items.field_221780_cz
				|| item == Items.field_222071_kr
				|| item == Items.field_151124_az
				|| this.isOldBoatItem(item)
				|| item == Items.field_222015_iN
				|| item == Items.field_221779_dZ
				|| item == Items.field_221798_di
				|| item == Items.field_221750_ck
				|| item == Items.field_221699_cL;
	}

	/**
	 * Orders variants inside a group: lowest getRecipeVariantPriority first, then output name
	 * ignoring case, then the func_199560_c string.
	 */
	private int compareRecipeVariants(IRecipe<?> first, IRecipe<?> second) {
		return Comparator.comparingInt(this::getRecipeVariantPriority)
				.thenComparing(this::getRecipeSortName, String.CASE_INSENSITIVE_ORDER)
				.thenComparing(recipe -> recipe.func_199560_c().toString())
				.compare(first, second);
	}

	/**
	 * Takes the lowest getDisplayCyclePriority over every option of every non-empty ingredient. An
	 * ingredient offering items ranked 1 and 100 gives 1. A recipe with no usable stacks gets
	 * 1000, so it sorts after one whose options are all unranked items at 100.
	 */
	private int getRecipeVariantPriority(IRecipe<?> recipe) {
		int bestPriority = Integer.MAX_VALUE;
		for (Ingredient ingredient : recipe.func_192400_c()) {
			if (ingredient == null || ingredient.func_203189_d()) {
				continue;
			}
			for (ItemStack stack : ingredient.func_193365_a()) {
				if (stack.func_190926_b()) {
					continue;
				}
				bestPriority = Math.min(bestPriority, this.getDisplayCyclePriority(stack.func_77973_b()));
			}
		}
		return bestPriority == Integer.MAX_VALUE ? 1000 : bestPriority;
	}

	/**
	 * Draws one entry and reports what the mouse is over. Locked recipes show "?" as the title,
	 * draw items as silhouettes and never report item hovers. Crafting recipes get a grid and
	 * other types a single input slot. The output slot is tested after the inputs, so hovering it
	 * replaces any input hover.
	 */
	private HoveredEntry renderRecipeEntry(IRecipe<?> recipe, int x, int y, int mouseX, int mouseY) {
		boolean unlocked = this.isRecipeUnlocked(recipe);
		String fullRecipeName = unlocked ? recipe.func_77571_b().func_200301_q().func_150254_d() : "?";
		// Only unlocked titles are shortened, to ENTRY_WIDTH - 4 = 104 pixels.
		RecipeTitleDisplay titleDisplay = unlocked ? this.getRecipeTitleDisplay(fullRecipeName, ENTRY_WIDTH - 4) : new RecipeTitleDisplay(fullRecipeName, fullRecipeName, false);
		this.drawPlainCenteredString(titleDisplay.displayText, x + ENTRY_WIDTH / 2, y + 5, ENTRY_NAME_COLOR);
		String hoveredTitleText = null;
		if (titleDisplay.truncated) {
			// The title's hover area is its drawn width, centred the same way
			// drawPlainCenteredString centres it, and one font line tall.
			int titleWidth = this.font.func_78256_a(titleDisplay.displayText);
			int titleX = x + ENTRY_WIDTH / 2 - titleWidth / 2;
			if (this.isInside(mouseX, mouseY, titleX, y + 5, titleWidth, this.font.field_78288_b)) {
				hoveredTitleText = titleDisplay.fullText;
			}
		}
		HoveredItem hoveredItem = null;
		int outputX = this.getOutputX(recipe);
		int outputY = this.getOutputY(recipe);
		if (recipe.func_222127_g() == IRecipeType.field_222149_a) {
			hoveredItem = this.renderCraftingGrid(recipe, unlocked, x, y, mouseX, mouseY);
		} else {
			hoveredItem = this.renderSingleInputRecipe(recipe, unlocked, x, y, mouseX, mouseY);
		}
		ItemStack output = recipe.func_77571_b();
		this.drawVanillaSlot(x + outputX, y + outputY);
		this.renderItem(output, x + outputX + 1, y + outputY + 1, 1.0F, unlocked);
		if (unlocked && this.isInside(mouseX, mouseY, x + outputX, y + outputY, OUTPUT_SLOT_SIZE, OUTPUT_SLOT_SIZE)) {
			hoveredItem = new HoveredItem(output);
		}
		this.renderCraftingArrow(x + this.getArrowX(recipe), y + this.getArrowY(recipe));
		if (hoveredItem != null || hoveredTitleText != null) {
			return new HoveredEntry(hoveredItem, hoveredTitleText);
		}
		return null;
	}

	/**
	 * Returns the text unchanged when it fits; null text is treated as empty. Otherwise it
	 * reserves the ellipsis width and keeps the result of func_78269_a for the rest. If the
	 * ellipsis measured 9 pixels against 104, for example, the text would get 95. When even the
	 * ellipsis does not fit, the title is the ellipsis alone.
	 */
	private RecipeTitleDisplay getRecipeTitleDisplay(String fullText, int maxWidth) {
		String normalizedText = fullText == null ? "" : fullText;
		if (this.font.func_78256_a(normalizedText) <= maxWidth) {
			return new RecipeTitleDisplay(normalizedText, normalizedText, false);
		}
		int ellipsisWidth = this.font.func_78256_a(TITLE_ELLIPSIS);
		if (ellipsisWidth >= maxWidth) {
			return new RecipeTitleDisplay(TITLE_ELLIPSIS, normalizedText, true);
		}
		String trimmedText = this.font.func_78269_a(normalizedText, maxWidth - ellipsisWidth);
		// Rechecks the joined width and drops trailing characters until it fits; an empty string
		// ends the loop.
		while (!trimmedText.isEmpty() && this.font.func_78256_a(trimmedText + TITLE_ELLIPSIS) > maxWidth) {
			trimmedText = trimmedText.substring(0, trimmedText.length() - 1);
		}
		return new RecipeTitleDisplay((trimmedText.isEmpty() ? "" : trimmedText) + TITLE_ELLIPSIS, normalizedText, true);
	}

	/**
	 * Lays out a 2x2 grid in the inventory context and a 3x3 grid otherwise, drawing every slot
	 * frame even when the slot is empty. Slot 5 of a 3x3 grid is column 2, row 1, placed at x + 36
	 * and y + 17 + 18 = y + 35.
	 */
	private HoveredItem renderCraftingGrid(IRecipe<?> recipe, boolean unlocked, int x, int y, int mouseX, int mouseY) {
		HoveredItem hoveredItem = null;
		boolean inventoryLayout = this.isInventoryCraftingContext();
		int gridWidth = inventoryLayout ? 2 : 3;
		int gridHeight = inventoryLayout ? 2 : 3;
		int baseX = inventoryLayout ? INVENTORY_GRID_X : GRID_X;
		int baseY = inventoryLayout ? INVENTORY_GRID_Y : GRID_Y;
		ItemStack[] displayStacks = this.buildCraftingDisplayStacks(recipe, gridWidth, gridHeight);
		for (int slot = 0; slot < displayStacks.length; slot++) {
			int slotX = x + baseX + (slot % gridWidth) * SLOT_SIZE;
			int slotY = y + baseY + (slot / gridWidth) * SLOT_SIZE;
			this.drawVanillaSlot(slotX, slotY);
			ItemStack stack = displayStacks[slot];
			if (stack.func_190926_b()) {
				continue;
			}
			this.renderItem(stack, slotX + 1, slotY + 1, 1.0F, unlocked);
			if (unlocked && this.isInside(mouseX, mouseY, slotX, slotY, SLOT_SIZE, SLOT_SIZE)) {
				hoveredItem = new HoveredItem(stack);
			}
		}
		return hoveredItem;
	}

	/**
	 * Uses only the first non-empty ingredient of this recipe, not of its variants. It is placed
	 * at x + 18, y + 35, the centre cell of the 3x3 area. An empty display stack leaves just the
	 * frame and reports no hover.
	 */
	private HoveredItem renderSingleInputRecipe(IRecipe<?> recipe, boolean unlocked, int x, int y, int mouseX, int mouseY) {
		Ingredient primaryIngredient = this.getFirstIngredient(recipe);
		ItemStack inputStack = this.getDisplayStack(primaryIngredient, recipe);
		int slotX = x + GRID_X + SLOT_SIZE;
		int slotY = y + GRID_Y + SLOT_SIZE;
		this.drawVanillaSlot(slotX, slotY);
		if (inputStack.func_190926_b()) {
			return null;
		}
		this.renderItem(inputStack, slotX + 1, slotY + 1, 1.0F, unlocked);
		return unlocked && this.isInside(mouseX, mouseY, slotX, slotY, SLOT_SIZE, SLOT_SIZE) ? new HoveredItem(inputStack) : null;
	}

	/**
	 * Starts every cell empty and merges each cell's options across all variants of the group. It
	 * then picks one option per cell through selectDisplayStack, so a grouped entry cycles through
	 * every variant's inputs.
	 */
	private ItemStack[] buildCraftingDisplayStacks(IRecipe<?> recipe, int gridWidth, int gridHeight) {
		ItemStack[] displayStacks = new ItemStack[gridWidth * gridHeight];
		for (int i = 0; i < displayStacks.length; i++) {
			displayStacks[i] = ItemStack.field_190927_a;
		}
		List<List<ItemStack>> mergedSlotStacks = new ArrayList<>();
		for (int i = 0; i < displayStacks.length; i++) {
			mergedSlotStacks.add(new ArrayList<>());
		}
		for (IRecipe<?> variantRecipe : this.getRecipeVariants(recipe)) {
			this.appendCraftingDisplayStacks(mergedSlotStacks, variantRecipe, gridWidth, gridHeight);
		}
		for (int i = 0; i < displayStacks.length; i++) {
			displayStacks[i] = this.selectDisplayStack(mergedSlotStacks.get(i));
		}
		return displayStacks;
	}

	private boolean isInventoryCraftingContext() {
		return this.recipeBookContext == RecipeBookContext.INVENTORY_CRAFTING;
	}

	/**
	 * The four position getters switch to the INVENTORY_ offsets only for crafting recipes in the
	 * inventory context; cooking recipes always use the defaults.
	 */
	private int getOutputX(IRecipe<?> recipe) {
		return recipe.func_222127_g() == IRecipeType.field_222149_a && this.isInventoryCraftingContext() ? INVENTORY_OUTPUT_X : OUTPUT_X;
	}

	private int getOutputY(IRecipe<?> recipe) {
		return recipe.func_222127_g() == IRecipeType.field_222149_a && this.isInventoryCraftingContext() ? INVENTORY_OUTPUT_Y : OUTPUT_Y;
	}

	private int getArrowX(IRecipe<?> recipe) {
		return recipe.func_222127_g() == IRecipeType.field_222149_a && this.isInventoryCraftingContext() ? INVENTORY_ARROW_X : ARROW_X;
	}

	private int getArrowY(IRecipe<?> recipe) {
		return recipe.func_222127_g() == IRecipeType.field_222149_a && this.isInventoryCraftingContext() ? INVENTORY_ARROW_Y : ARROW_Y;
	}

	/**
	 * A grouped entry counts as unlocked when any one of its variants is unlocked in
	 * CustomRecipeBookManager, looked up by that variant's func_199560_c().
	 */
	private boolean isRecipeUnlocked(IRecipe<?> recipe) {
		if (this.isCreativeAllEnabled()) {
			return true;
		}
		for (IRecipe<?> variantRecipe : this.getRecipeVariants(recipe)) {
			if (CustomRecipeBookManager.isClientRecipeUnlocked(variantRecipe.func_199560_c())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Falls back to Ingredient.field_193370_a, which getDisplayStack treats as empty by identity.
	 */
	private Ingredient getFirstIngredient(IRecipe<?> recipe) {
		for (Ingredient ingredient : recipe.func_192400_c()) {
			if (ingredient != null && !ingredient.func_203189_d()) {
				return ingredient;
			}
		}
		return Ingredient.field_193370_a;
	}

	private ItemStack getDisplayStack(Ingredient ingredient, IRecipe<?> recipe) {
		if (ingredient == null || ingredient == Ingredient.field_193370_a || ingredient.func_203189_d()) {
			return ItemStack.field_190927_a;
		}
		ItemStack[] matchingStacks = this.getPreferredMatchingStacks(ingredient, recipe);
		return this.selectDisplayStack(matchingStacks);
	}

	private ItemStack selectDisplayStack(List<ItemStack> matchingStacks) {
		return this.selectDisplayStack(matchingStacks.toArray(new ItemStack[0]));
	}

	/**
	 * Cycles options on the world's func_82737_E value, using index = (time / 20) % length, so the
	 * shown option changes every 20 ticks. With 3 options, time 130 picks 6 % 3 = 0 and time 150
	 * picks 1. With no world the time is 0 and the first option shows; an empty array gives
	 * ItemStack.field_190927_a.
	 */
	private ItemStack selectDisplayStack(ItemStack[] matchingStacks) {
		if (matchingStacks.length == 0) {
			return ItemStack.field_190927_a;
		}
		Minecraft minecraft = Minecraft.func_71410_x();
		long worldTime = minecraft.field_71441_e == null ? 0L : minecraft.field_71441_e.func_82737_E();
		ItemStack stack = matchingStacks[(int) ((worldTime / 20L) % matchingStacks.length)];
		return stack.func_77946_l();
	}

	/**
	 * Narrows an ingredient's options for display. Items in isBlockedRecipeIngredientItem are
	 * removed first, then wood-like, plank and slab ingredients are cut to preferred items, in
	 * that order. An empty subset falls through to the next step unless the recipe's output is in
	 * the grouped set; then it is returned and the slot gets no options from this ingredient. With
	 * no match, the unblocked list is returned.
	 */
	private ItemStack[] getPreferredMatchingStacks(Ingredient ingredient, IRecipe<?> recipe) {
		ItemStack[] matchingStacks = this.filterBlockedIngredientStacks(ingredient.func_193365_a());
		if (matchingStacks.length == 0) {
			return matchingStacks;
		}
		if (this.isWoodLikeIngredient(matchingStacks)) {
			// An output-specific subset takes precedence over the general preferred three.
			ItemStack[] outputSpecificStacks = this.filterStacksForRecipeOutput(matchingStacks, recipe);
			if (outputSpecificStacks.length > 0) {
				return outputSpecificStacks;
			}
			ItemStack[] preferredWoodStacks = this.filterStacks(matchingStacks, Items.field_221554_G, Items.field_221555_H, Items.field_221556_I);
			if (preferredWoodStacks.length > 0 || this.isRestrictedWoodRecipe(recipe)) {
				return preferredWoodStacks;
			}
		}
		if (this.isPlankIngredient(matchingStacks)) {
			ItemStack[] preferredPlanks = this.filterStacks(matchingStacks, Items.field_221586_n, Items.field_221587_o);
			if (preferredPlanks.length > 0 || this.isRestrictedWoodRecipe(recipe)) {
				return preferredPlanks;
			}
		}
		if (this.isWoodSlabIngredient(matchingStacks)) {
			ItemStack[] preferredSlabs = this.filterStacks(matchingStacks, Items.field_221700_bl, Items.field_221702_bm);
			if (preferredSlabs.length > 0 || this.isRestrictedWoodRecipe(recipe)) {
				return preferredSlabs;
			}
		}
		return matchingStacks;
	}

	/**
	 * Maps certain outputs to the inputs shown for them. An empty array means no mapping applies,
	 * and the caller moves on.
	 */
	private ItemStack[] filterStacksForRecipeOutput(ItemStack[] matchingStacks, IRecipe<?> recipe) {
		if (recipe == null) {
			return new ItemStack[0];
		}
		ItemStack outputStack = recipe.func_77571_b();
		if (outputStack.func_190926_b()) {
			return new ItemStack[0];
		}
		if (outputStack.func_77973_b() == Items.field_221586_n) {
			return this.filterStacks(matchingStacks, Items.field_221554_G, Items.field_221555_H);
		}
		if (outputStack.func_77973_b() == Items.field_221587_o) {
			return this.filterStacks(matchingStacks, Items.field_221555_H);
		}
		if (outputStack.func_77973_b() == Items.field_221588_p) {
			return this.filterStacks(matchingStacks, Items.field_221556_I);
		}
		if (outputStack.func_77973_b() == Items.field_221700_bl
				|| outputStack.func_77973_b() == Items.field_221673_bY
				|| outputStack.func_77973_b() == Items.field_221780_cz
				|| outputStack.func_77973_b() == Items.field_222071_kr
				|| outputStack.func_77973_b() == Items.field_151124_az
				|| this.isOldBoatItem(outputStack.func_77973_b())
				|| outputStack.func_77973_b() == Items.field_222015_iN
				|| outputStack.func_77973_b() == Items.field_221779_dZ
				|| outputStack.func_77973_b() == Items.field_221798_di
				|| outputStack.func_77973_b() == Items.field_221750_ck
				|| outputStack.func_77973_b() == Items.field_221699_cL) {
			return this.filterStacks(matchingStacks, Items.field_221586_n, Items.field_221587_o);
		}
		return new ItemStack[0];
	}

	/**
	 * Compares by identity when OldBoatItem.resolveItem() yields an item, and otherwise by
	 * OldBoatItem.REGISTRY_NAME; a null item never matches.
	 */
	private boolean isOldBoatItem(Item item) {
		if (item == null) {
			return false;
		}
		Item oldBoatItem = OldBoatItem.resolveItem();
		if (oldBoatItem != null) {
			return item == oldBoatItem;
		}
		return OldBoatItem.REGISTRY_NAME.equals(item.getRegistryName());
	}

	/**
	 * Drops empty stacks as well as blocked items, so later steps never see empty entries from
	 * here.
	 */
	private ItemStack[] filterBlockedIngredientStacks(ItemStack[] matchingStacks) {
		List<ItemStack> filteredStacks = new ArrayList<>();
		for (ItemStack stack : matchingStacks) {
			if (stack.func_190926_b()) {
				continue;
			}
			if (!this.isBlockedRecipeIngredientItem(stack.func_77973_b())) {
				filteredStacks.add(stack);
			}
		}
		return filteredStacks.toArray(new ItemStack[0]);
	}

	/**
	 * Keeps stacks whose item is one of allowedItems, in their original order. The break adds each
	 * stack at most once, even if an item is listed twice.
	 */
	private ItemStack[] filterStacks(ItemStack[] matchingStacks, Item... allowedItems) {
		List<ItemStack> filteredStacks = new ArrayList<>();
		for (ItemStack stack : matchingStacks) {
			if (stack.func_190926_b()) {
				continue;
			}
			for (Item allowedItem : allowedItems) {
				if (stack.func_77973_b() == allowedItem) {
					filteredStacks.add(stack);
					break;
				}
			}
		}
		return filteredStacks.toArray(new ItemStack[0]);
	}

	/**
	 * Adds one recipe's options into the merged per-cell lists. Shaped recipes are clipped to the
	 * grid and centred, while ingredient indices still step by the recipe's own width. A 1x2
	 * shaped recipe in a 3x3 grid gets xOffset (3 - 1) / 2 = 1 and yOffset 0, so row 1, column 0
	 * reads ingredient 1 into cell 1 * 3 + 1 = 4.
	 */
	private void appendCraftingDisplayStacks(List<List<ItemStack>> mergedSlotStacks, IRecipe<?> recipe, int gridWidth, int gridHeight) {
		List<Ingredient> ingredients = recipe.func_192400_c();
		if (recipe instanceof ShapedRecipe) {
			ShapedRecipe shapedRecipe = (ShapedRecipe) recipe;
			int width = Math.min(gridWidth, shapedRecipe.getRecipeWidth());
			int height = Math.min(gridHeight, shapedRecipe.getRecipeHeight());
			int xOffset = Math.max(0, (gridWidth - width) / 2);
			int yOffset = Math.max(0, (gridHeight - height) / 2);
			for (int row = 0; row < height; row++) {
				for (int column = 0; column < width; column++) {
					int ingredientIndex = row * shapedRecipe.getRecipeWidth() + column;
					// Skips positions past the end of the ingredient list rather than throwing.
					if (ingredientIndex >= ingredients.size()) {
						continue;
					}
					int gridIndex = (row + yOffset) * gridWidth + (column + xOffset);
					this.appendDisplayOptions(mergedSlotStacks.get(gridIndex), this.getPreferredMatchingStacks(ingredients.get(ingredientIndex), recipe));
				}
			}
			return;
		}
		// Other recipes fill cells in order, skipping empty ingredients and stopping once every
		// cell is used; any further ingredients are not shown.
		int displayIndex = 0;
		for (Ingredient ingredient : ingredients) {
			if (ingredient == null || ingredient.func_203189_d()) {
				continue;
			}
			if (displayIndex >= mergedSlotStacks.size()) {
				break;
			}
			this.appendDisplayOptions(mergedSlotStacks.get(displayIndex), this.getPreferredMatchingStacks(ingredient, recipe));
			displayIndex++;
		}
	}

	/**
	 * Adds func_77946_l() of each new candidate, skipping empties and anything
	 * containsEquivalentStack already finds. It then re-sorts the whole list by
	 * getDisplayCyclePriority and registry name, so the cycle order does not depend on which
	 * variant was merged first.
	 */
	private void appendDisplayOptions(List<ItemStack> targetStacks, ItemStack[] candidateStacks) {
		for (ItemStack candidateStack : candidateStacks) {
			if (candidateStack.func_190926_b()) {
				continue;
			}
			if (this.containsEquivalentStack(targetStacks, candidateStack)) {
				continue;
			}
			targetStacks.add(candidateStack.func_77946_l());
		}
		targetStacks.sort(Comparator.comparingInt((ItemStack stack) -> this.getDisplayCyclePriority(stack.func_77973_b()))
				.thenComparing(stack -> stack.func_77973_b().getRegistryName() == null ? "" : stack.func_77973_b().getRegistryName().toString()));
	}

	/**
	 * Two stacks count as equivalent when both ItemStack.func_179545_c and ItemStack.func_77970_a
	 * hold.
	 */
	private boolean containsEquivalentStack(List<ItemStack> stacks, ItemStack candidateStack) {
		for (ItemStack stack : stacks) {
			if (ItemStack.func_179545_c(stack, candidateStack) && ItemStack.func_77970_a(stack, candidateStack)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ranks the listed items 0 to 5, with ranks 0 to 2 each shared by two items; every other item
	 * gets 100. Lower ranks appear first in cycles and decide a group's canonical recipe.
	 */
	private int getDisplayCyclePriority(Item item) {
		if (item == Items.field_221554_G || item == Items.field_221586_n) {
			return 0;
		}
		if (item == Items.field_221555_H || item == Items.field_221587_o) {
			return 1;
		}
		if (item == Items.field_221556_I || item == Items.field_221588_p) {
			return 2;
		}
		if (item == Items.field_221548_A) {
			return 3;
		}
		if (item == Items.field_221620_aV) {
			return 4;
		}
		if (item == Items.field_221619_aU) {
			return 5;
		}
		return 100;
	}

	/**
	 * Unlike shouldGroupRecipeDisplay, this checks only the output, not the recipe type.
	 */
	private boolean isRestrictedWoodRecipe(IRecipe<?> recipe) {
		return recipe != null && this.isWoodRecipeGroupOutput(recipe.func_77571_b().func_77973_b());
	}

	/**
	 * Items that filterBlockedIngredientStacks removes from every ingredient's displayed options.
	 */
	private boolean isBlockedRecipeIngredientItem(Item item) {
		return item == Items.field_221549_B
				|| item == Items.field_222068_kQ
				|| item == Items.field_221621_aW
				|| item == Items.field_221623_aY
				|| item == Items.field_221680_bb
				|| item == Items.field_221622_aX
				|| item == Items.field_221684_bd
				|| item == Items.field_221678_ba
				|| item == Items.field_221910_fm
				|| item == Items.field_221914_fo
				|| item == Items.field_221682_bc
				|| item == Items.field_221624_aZ
				|| item == Items.field_221912_fn
				|| item == Items.field_221688_bf
				|| item == Items.field_221908_fl;
	}

	/**
	 * A recipe with no stored group, or an empty one, acts as its own single variant.
	 */
	private List<IRecipe<?>> getRecipeVariants(IRecipe<?> recipe) {
		List<IRecipe<?>> variants = this.recipeVariants.get(recipe.func_199560_c());
		return variants == null || variants.isEmpty() ? Collections.singletonList(recipe) : variants;
	}

	/**
	 * Matches by registry path: a suffix of _log, _wood, _stem or _hyphae, or a stripped_ prefix.
	 * One matching option is enough, and options without a registry name are skipped.
	 */
	private boolean isWoodLikeIngredient(ItemStack[] matchingStacks) {
		for (ItemStack stack : matchingStacks) {
			if (stack.func_190926_b() || stack.func_77973_b().getRegistryName() == null) {
				continue;
			}
			String path = stack.func_77973_b().getRegistryName().func_110623_a();
			if (path.endsWith("_log") || path.endsWith("_wood") || path.endsWith("_stem") || path.endsWith("_hyphae") || path.startsWith("stripped_")) {
				return true;
			}
		}
		return false;
	}

	private boolean isPlankIngredient(ItemStack[] matchingStacks) {
		for (ItemStack stack : matchingStacks) {
			if (stack.func_190926_b() || stack.func_77973_b().getRegistryName() == null) {
				continue;
			}
			if (stack.func_77973_b().getRegistryName().func_110623_a().endsWith("_planks")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike the two path checks above, this one compares against three fixed items.
	 */
	private boolean isWoodSlabIngredient(ItemStack[] matchingStacks) {
		for (ItemStack stack : matchingStacks) {
			if (stack.func_190926_b()) {
				continue;
			}
			Item item = stack.func_77973_b();
			if (item == Items.field_221700_bl || item == Items.field_221702_bm || item == Items.field_221704_bn) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets the colour to opaque white before binding CRAFTING_TEXTURE, so a tint left by earlier
	 * drawing does not colour the slot frame.
	 */
	private void drawVanillaSlot(int x, int y) {
		RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.minecraft.func_110434_K().func_110577_a(CRAFTING_TEXTURE);
		this.blit(x, y, SLOT_TEXTURE_U, SLOT_TEXTURE_V, SLOT_SIZE, SLOT_SIZE);
	}

	private void renderCraftingArrow(int x, int y) {
		RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.minecraft.func_110434_K().func_110577_a(CRAFTING_TEXTURE);
		this.blit(x, y, ARROW_TEXTURE_U, ARROW_TEXTURE_V, ARROW_WIDTH, ARROW_HEIGHT);
	}

	/**
	 * Unlocked stacks use the normal item renderer, called directly at scale 1 or inside a pushed,
	 * translated and scaled matrix otherwise; locked stacks become silhouettes. The func_180453_a
	 * call runs only for unlocked stacks at scale 1 or above.
	 */
	private void renderItem(ItemStack stack, int x, int y, float scale, boolean unlocked) {
		if (stack.func_190926_b()) {
			return;
		}
		Minecraft minecraft = Minecraft.func_71410_x();
		if (unlocked) {
			if (scale == 1.0F) {
				minecraft.func_175599_af().func_180450_b(stack, x, y);
			} else {
				RenderSystem.pushMatrix();
				RenderSystem.translatef(x, y, 0.0F);
				RenderSystem.scalef(scale, scale, 1.0F);
				minecraft.func_175599_af().func_180450_b(stack, 0, 0);
				RenderSystem.popMatrix();
			}
		} else {
			this.renderBlackSilhouette(stack, x, y, scale);
		}
		if (scale >= 1.0F && unlocked) {
			minecraft.func_175599_af().func_180453_a(this.font, stack, x, y, null);
		}
	}

	/**
	 * Falls back to a "?" centred on the 16-pixel item area when no model is found. It resets the
	 * colour afterwards so later draws are not tinted.
	 */
	private void renderBlackSilhouette(ItemStack stack, int x, int y, float scale) {
		Minecraft minecraft = Minecraft.func_71410_x();
		ItemRenderer itemRenderer = minecraft.func_175599_af();
		IBakedModel model = itemRenderer.func_184393_a(stack, minecraft.field_71441_e, minecraft.field_71439_g);
		if (model == null) {
			this.drawPlainCenteredString("?", x + 8, y + 4, ENTRY_NAME_COLOR);
			return;
		}
		this.renderBlackItemModelIntoGui(itemRenderer, stack, x, y, scale, model);
		RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
	}

	/**
	 * Renders the model at the item's GUI position through BlackRenderTypeBuffer. The matrix moves
	 * to the item centre, 8 pixels in, flips Y with a negative scale and scales to 16 pixels, with
	 * Z raised by 100 plus itemRenderer.field_77023_b. The buffer source is flushed with
	 * func_228461_a_ before popMatrix so the batched geometry draws under this state. When the
	 * model's func_230044_c_ is false, the two RenderHelper calls bracket the draw.
	 */
	private void renderBlackItemModelIntoGui(ItemRenderer itemRenderer, ItemStack stack, int x, int y, float scale, IBakedModel model) {
		Minecraft minecraft = Minecraft.func_71410_x();
		RenderSystem.pushMatrix();
		minecraft.func_110434_K().func_110577_a(AtlasTexture.field_110575_b);
		Texture texture = minecraft.func_110434_K().func_229267_b_(AtlasTexture.field_110575_b);
		texture.func_174937_a(false, false);
		RenderSystem.enableRescaleNormal();
		RenderSystem.enableAlphaTest();
		RenderSystem.defaultAlphaFunc();
		RenderSystem.enableBlend();
		RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
		RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.translatef((float) x, (float) y, 100.0F + itemRenderer.field_77023_b);
		RenderSystem.translatef(8.0F, 8.0F, 0.0F);
		RenderSystem.scalef(scale, -scale, scale);
		RenderSystem.scalef(16.0F, 16.0F, 16.0F);
		MatrixStack matrixStack = new MatrixStack();
		IRenderTypeBuffer.Impl bufferSource = minecraft.func_228019_au_().func_228487_b_();
		boolean needsFlatLighting = !model.func_230044_c_();
		if (needsFlatLighting) {
			RenderHelper.func_227783_c_();
		}
		itemRenderer.func_229111_a_(stack, ItemCameraTransforms.TransformType.GUI, false, matrixStack, new BlackRenderTypeBuffer(bufferSource), 15728880, OverlayTexture.field_229196_a_, model);
		bufferSource.func_228461_a_();
		RenderSystem.enableDepthTest();
		if (needsFlatLighting) {
			RenderHelper.func_227784_d_();
		}
		RenderSystem.disableAlphaTest();
		RenderSystem.disableRescaleNormal();
		RenderSystem.popMatrix();
	}

	/**
	 * Half-open bounds: a slot at x 10 with width 18 covers 10 to 27, so 28 falls outside.
	 */
	private boolean isInside(int mouseX, int mouseY, int x, int y, int width, int height) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	private void drawPlainString(String text, int x, int y, int color) {
		this.font.func_211126_b(text, x, y, color);
	}

	/**
	 * Integer division centres to the pixel; a 25-pixel text centred at 60 starts at 60 - 12 = 48.
	 */
	private void drawPlainCenteredString(String text, int centerX, int y, int color) {
		this.font.func_211126_b(text, centerX - this.font.func_78256_a(text) / 2, y, color);
	}

	/**
	 * The stack under the mouse, shown as a tooltip after all entries are drawn.
	 */
	private static final class HoveredItem {
		private final ItemStack stack;

		private HoveredItem(ItemStack stack) {
			this.stack = stack;
		}
	}

	/**
	 * Wraps each buffer obtained during the silhouette draw, so every vertex passes through
	 * BlackVertexBuilder.
	 */
	private static final class BlackRenderTypeBuffer implements IRenderTypeBuffer {
		private final IRenderTypeBuffer delegate;

		private BlackRenderTypeBuffer(IRenderTypeBuffer delegate) {
			this.delegate = delegate;
		}

		@Override
		public IVertexBuilder getBuffer(RenderType renderType) {
			return new BlackVertexBuilder(this.delegate.getBuffer(renderType));
		}
	}

	/**
	 * Forwards every vertex call to the wrapped builder but zeroes the colour's red, green and
	 * blue while keeping alpha, so the shape shows black with its transparency intact. Each method
	 * returns this wrapper rather than the delegate, so chained calls stay inside it.
	 */
	private static final class BlackVertexBuilder implements IVertexBuilder {
		private final IVertexBuilder delegate;

		private BlackVertexBuilder(IVertexBuilder delegate) {
			this.delegate = delegate;
		}

		@Override
		public IVertexBuilder func_225582_a_(double x, double y, double z) {
			this.delegate.func_225582_a_(x, y, z);
			return this;
		}

		@Override
		public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
			this.delegate.func_225586_a_(0, 0, 0, alpha);
			return this;
		}

		@Override
		public IVertexBuilder func_225583_a_(float u, float v) {
			this.delegate.func_225583_a_(u, v);
			return this;
		}

		@Override
		public IVertexBuilder func_225585_a_(int u, int v) {
			this.delegate.func_225585_a_(u, v);
			return this;
		}

		@Override
		public IVertexBuilder func_225587_b_(int u, int v) {
			this.delegate.func_225587_b_(u, v);
			return this;
		}

		@Override
		public IVertexBuilder func_225584_a_(float x, float y, float z) {
			this.delegate.func_225584_a_(x, y, z);
			return this;
		}

		@Override
		public void func_181675_d() {
			this.delegate.func_181675_d();
		}
	}

	/**
	 * Chosen once from the parent screen's class by fromParent.
	 */
	private enum RecipeBookContext {
		/**
		 * Crafting contexts carry null because matchesRecipeBookContext handles them before
		 * reading recipeType.
		 */
		INVENTORY_CRAFTING(null),
		CRAFTING_TABLE(null),
		FURNACE(IRecipeType.field_222150_b),
		BLAST_FURNACE(IRecipeType.field_222151_c),
		SMOKER(IRecipeType.field_222152_d);

		private final IRecipeType<?> recipeType;

		RecipeBookContext(IRecipeType<?> recipeType) {
			this.recipeType = recipeType;
		}

		private static RecipeBookContext fromParent(Screen parentScreen) {
			if (parentScreen instanceof InventoryScreen) {
				return INVENTORY_CRAFTING;
			}
			if (parentScreen instanceof CraftingScreen) {
				return CRAFTING_TABLE;
			}
			// Smoker and blast furnace screens are tested before the furnace branch, whose
			// AbstractFurnaceScreen check would also match them.
			if (parentScreen instanceof SmokerScreen) {
				return SMOKER;
			}
			if (parentScreen instanceof BlastFurnaceScreen) {
				return BLAST_FURNACE;
			}
			if (parentScreen instanceof FurnaceScreen
					|| parentScreen instanceof AbstractFurnaceScreen) {
				return FURNACE;
			}
			// Any other parent is treated as a crafting table.
			return CRAFTING_TABLE;
		}
	}

	/**
	 * Cycled by cycleFilterMode; CREATIVE_ALL also makes isRecipeUnlocked return true for every
	 * recipe.
	 */
	private enum FilterMode {
		ALL,
		UNLOCKED_ONLY,
		LOCKED_ONLY,
		CREATIVE_ALL
	}

	/**
	 * The order value is the first key when init sorts recipes, so TOOLS come first and
	 * MISCELLANEOUS last.
	 */
	private enum RecipeCategory {
		TOOLS(0),
		COMBAT(1),
		DECORATION_BLOCKS(2),
		BUILDING_BLOCKS(3),
		TRANSPORTATION(4),
		REDSTONE(5),
		FOODSTUFF(6),
		BREWING(7),
		MISCELLANEOUS(8);

		private final int order;

		RecipeCategory(int order) {
			this.order = order;
		}

		/**
		 * Maps the output item's func_77640_w group, first against known ItemGroup constants by
		 * identity. Other groups are matched by substrings of the lower-cased func_200300_c text,
		 * checked in a fixed order. A group text such as "mymod_tools" contains "tool" and gives
		 * TOOLS, and one holding both "tool" and "food" also gives TOOLS. Null recipes, null
		 * groups and unmatched text give MISCELLANEOUS.
		 */
		private static RecipeCategory fromRecipe(IRecipe<?> recipe) {
			if (recipe == null) {
				return MISCELLANEOUS;
			}
			ItemGroup itemGroup = recipe.func_77571_b().func_77973_b().func_77640_w();
			if (itemGroup == null) {
				return MISCELLANEOUS;
			}
			if (itemGroup == ItemGroup.field_78040_i) {
				return TOOLS;
			}
			if (itemGroup == ItemGroup.field_78037_j) {
				return COMBAT;
			}
			if (itemGroup == ItemGroup.field_78031_c) {
				return DECORATION_BLOCKS;
			}
			if (itemGroup == ItemGroup.field_78030_b) {
				return BUILDING_BLOCKS;
			}
			if (itemGroup == ItemGroup.field_78029_e) {
				return TRANSPORTATION;
			}
			if (itemGroup == ItemGroup.field_78028_d) {
				return REDSTONE;
			}
			if (itemGroup == ItemGroup.field_78039_h) {
				return FOODSTUFF;
			}
			if (itemGroup == ItemGroup.field_78038_k) {
				return BREWING;
			}
			if (itemGroup == ItemGroup.field_78026_f || itemGroup == ItemGroup.field_78035_l) {
				return MISCELLANEOUS;
			}
			String groupPath = itemGroup.func_200300_c() == null ? "" : itemGroup.func_200300_c().toLowerCase(Locale.ROOT);
			if (groupPath.contains("tool")) {
				return TOOLS;
			}
			if (groupPath.contains("combat")) {
				return COMBAT;
			}
			if (groupPath.contains("decor")) {
				return DECORATION_BLOCKS;
			}
			if (groupPath.contains("building")) {
				return BUILDING_BLOCKS;
			}
			if (groupPath.contains("transport")) {
				return TRANSPORTATION;
			}
			if (groupPath.contains("redstone")) {
				return REDSTONE;
			}
			if (groupPath.contains("food")) {
				return FOODSTUFF;
			}
			if (groupPath.contains("brew")) {
				return BREWING;
			}
			return MISCELLANEOUS;
		}
	}

	/**
	 * Button with an empty label that draws its own symbol for the current FilterMode.
	 * setFilterMode only changes what is drawn; cycling is left to the press handler.
	 */
	private static final class FilterModeButton extends Button {
		private static final int ACTIVE_TEXT_COLOR = 0xFFFFFF;
		private static final int DISABLED_TEXT_COLOR = 0xA0A0A0;
		private static final int CHECK_COLOR = 0xFF3BAF4A;
		private static final int CHECK_DISABLED_COLOR = 0xFF7FA386;
		private static final int X_COLOR = 0xFFC64040;
		private static final int X_DISABLED_COLOR = 0xFFAA7A7A;
		private static final int STAR_COLOR = 0xFFF0D84A;
		private static final int STAR_DISABLED_COLOR = 0xFFC0B06A;

		private FilterMode filterMode = FilterMode.ALL;

		private FilterModeButton(int x, int y, IPressable onPress) {
			super(x, y, FILTER_BUTTON_WIDTH, FILTER_BUTTON_HEIGHT, "", onPress);
		}

		private void setFilterMode(FilterMode filterMode) {
			this.filterMode = filterMode;
		}

		@Override
		public void renderButton(int mouseX, int mouseY, float partialTicks) {
			super.renderButton(mouseX, mouseY, partialTicks);
			Minecraft minecraft = Minecraft.func_71410_x();
			String label;
			int color;
			// LOCKED_ONLY falls through to the final branch and shows X. Each mode uses its dimmer
			// colour while the button is inactive.
			if (this.filterMode == FilterMode.ALL) {
				label = "All";
				color = this.active ? ACTIVE_TEXT_COLOR : DISABLED_TEXT_COLOR;
			} else if (this.filterMode == FilterMode.UNLOCKED_ONLY) {
				label = "\u2714";
				color = this.active ? CHECK_COLOR : CHECK_DISABLED_COLOR;
			} else if (this.filterMode == FilterMode.CREATIVE_ALL) {
				label = "\u2605";
				color = this.active ? STAR_COLOR : STAR_DISABLED_COLOR;
			} else {
				label = "X";
				color = this.active ? X_COLOR : X_DISABLED_COLOR;
			}
			// The label is centred horizontally and drawn 6 pixels below the top of the 20-pixel
			// button.
			minecraft.field_71466_p.func_175063_a(label, this.x + (this.width - minecraft.field_71466_p.func_78256_a(label)) / 2, this.y + 6, color);
		}
	}
}
