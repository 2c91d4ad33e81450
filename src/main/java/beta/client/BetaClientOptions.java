/*
 * Holds the client's display and HUD options in static fields, loads them lazily from a properties
 * file under the game directory, and writes every option back after each change. Every public
 * method is synchronized and first calls ensureLoaded with the current Minecraft instance, so the
 * file is read at most once, on the first call made while that instance is non-null; until then
 * the field initializers act as defaults. Each mutator changes one field and then calls save,
 * which rewrites all options. The parse*Value and get*ConfigValue pairs map stored text names to
 * integer modes. The smooth lighting mode and the ambient occlusion mode together decide the value
 * passed to BetaAmbientOcclusionPatch.setMode.
 */
package beta.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import net.minecraft.client.Minecraft;

/**
 * The class is static only: the private constructor blocks instances, and all state lives in the
 * class fields, guarded by the class lock that every public method takes.
 */
public final class BetaClientOptions {
  /**
   * getConfigFile places this name inside a "config" folder under minecraft.field_71412_D.
   */
  private static final String CONFIG_FILE_NAME = "asdf1234-client.properties";
  private static final String CAVE_FOG_ENABLED_KEY = "caveFogEnabled";
  private static final String BLOCK_AMBIENT_OCCLUSION_MODE_KEY = "blockAmbientOcclusionMode";
  /**
   * Read only when BLOCK_AMBIENT_OCCLUSION_MODE_KEY is absent; save never writes this key, so it
   * drops out of the file after the first save.
   */
  private static final String LEGACY_BLOCK_AMBIENT_OCCLUSION_ENABLED_KEY = "blockAmbientOcclusionEnabled";
  private static final String RESOURCE_PACK_PROMPT_DISABLED_KEY = "resourcePackPromptDisabled";
  private static final String ACHIEVEMENT_POPUP_MODE_KEY = "achievementPopupMode";
  /**
   * Read only when ACHIEVEMENT_POPUP_MODE_KEY is absent; save never writes it back.
   */
  private static final String LEGACY_ACHIEVEMENT_POPUP_ENABLED_KEY = "achievementPopupEnabled";
  private static final String STATUS_EFFECT_GUI_MODE_KEY = "statusEffectGuiMode";
  private static final String XP_BAR_MODE_KEY = "xpBarMode";
  private static final String TEXTURE_COLORMAP_PRESET_KEY = "textureColormapPreset";
  private static final String WATER_STYLE_PRESET_KEY = "waterStylePreset";
  private static final String BETA_SMOOTH_LIGHTING_MODE_KEY = "betaSmoothLightingMode";
  private static final String BETA_SKY_COLOR_ENABLED_KEY = "betaSkyColorEnabled";
  private static final String MONOCHROME_LIGHTING_ENABLED_KEY = "monochromeLightingEnabled";
  /**
   * Any value under this key, when the newer mode key is missing, loads as
   * BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS; save never writes it back.
   */
  private static final String LEGACY_BETA_SMOOTH_LIGHTING_ENABLED_KEY = "betaSmoothLightingEnabled";
  /**
   * This value also serves as the fallback in parseBlockAmbientOcclusionMode when neither key is
   * present, and cycleBlockAmbientOcclusionMode always sets it; save writes it as
   * "beta_leaves_soft".
   */
  private static final int DEFAULT_BLOCK_AMBIENT_OCCLUSION_MODE = 4;
  /**
   * After parsing, cycling or reading through the getter, only BLOCKIER (2) and VANILLA_SOLIDS (3)
   * remain, because normalizeBetaSmoothLightingMode folds every other value into 3.
   */
  public static final int BETA_SMOOTH_LIGHTING_MODE_OFF = 0;
  public static final int BETA_SMOOTH_LIGHTING_MODE_ON = 1;
  public static final int BETA_SMOOTH_LIGHTING_MODE_BLOCKIER = 2;
  public static final int BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS = 3;
  /**
   * cycleAchievementPopupMode steps ON, then NO_TEXT, then OFF, then back to ON.
   */
  public static final int ACHIEVEMENT_POPUP_MODE_ON = 0;
  public static final int ACHIEVEMENT_POPUP_MODE_NO_TEXT = 1;
  public static final int ACHIEVEMENT_POPUP_MODE_OFF = 2;
  public static final int STATUS_EFFECT_GUI_MODE_ONLY_INVENTORY = 0;
  public static final int STATUS_EFFECT_GUI_MODE_VANILLA = 1;
  public static final int XP_BAR_MODE_INVENTORY = 0;
  public static final int XP_BAR_MODE_HOTBAR = 1;
  public static final int TEXTURE_COLORMAP_PRESET_DIVERGENCE = 0;
  public static final int TEXTURE_COLORMAP_PRESET_BETA173 = 1;
  public static final int WATER_STYLE_PRESET_DIVERGENCE = 0;
  public static final int WATER_STYLE_PRESET_OLD = 1;
  private static final int DEFAULT_TEXTURE_COLORMAP_PRESET = TEXTURE_COLORMAP_PRESET_BETA173;
  private static final int DEFAULT_WATER_STYLE_PRESET = WATER_STYLE_PRESET_OLD;
  private static final int DEFAULT_XP_BAR_MODE = XP_BAR_MODE_INVENTORY;
  private static final int DEFAULT_STATUS_EFFECT_GUI_MODE = STATUS_EFFECT_GUI_MODE_ONLY_INVENTORY;
  private static final int DEFAULT_BETA_SMOOTH_LIGHTING_MODE = BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS;
  private static final boolean DEFAULT_BETA_SKY_COLOR_ENABLED = true;
  private static final boolean DEFAULT_MONOCHROME_LIGHTING_ENABLED = true;

  /**
   * Set to true before the file is read, so a failed or partial read is not retried; it stays
   * false while no Minecraft instance exists.
   */
  private static boolean loaded;
  private static boolean caveFogEnabled = true;
  private static int blockAmbientOcclusionMode = DEFAULT_BLOCK_AMBIENT_OCCLUSION_MODE;
  private static boolean resourcePackPromptDisabled;
  /**
   * Starts OFF, which is also what parseAchievementPopupMode returns when the file has neither the
   * new key nor the legacy key.
   */
  private static int achievementPopupMode = ACHIEVEMENT_POPUP_MODE_OFF;
  private static int statusEffectGuiMode = DEFAULT_STATUS_EFFECT_GUI_MODE;
  private static int xpBarMode = DEFAULT_XP_BAR_MODE;
  private static int textureColormapPreset = DEFAULT_TEXTURE_COLORMAP_PRESET;
  private static int waterStylePreset = DEFAULT_WATER_STYLE_PRESET;
  private static int betaSmoothLightingMode = DEFAULT_BETA_SMOOTH_LIGHTING_MODE;
  private static boolean betaSkyColorEnabled = DEFAULT_BETA_SKY_COLOR_ENABLED;
  private static boolean monochromeLightingEnabled = DEFAULT_MONOCHROME_LIGHTING_ENABLED;

  private BetaClientOptions() {
  }

  /**
   * Each getter follows this pattern: it loads on first use and then returns the field. If no
   * instance exists yet, it returns the in-memory default.
   */
  public static synchronized boolean isCaveFogEnabled() {
    ensureLoaded(Minecraft.func_71410_x());
    return caveFogEnabled;
  }

  /**
   * If the instance is null, both ensureLoaded and save do nothing. The flip then lives only in
   * memory, and a later first load replaces it with the file's value.
   */
  public static synchronized void toggleCaveFog() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    caveFogEnabled = !caveFogEnabled;
    save(minecraft);
  }

  public static synchronized int getBlockAmbientOcclusionMode() {
    ensureLoaded(Minecraft.func_71410_x());
    return blockAmbientOcclusionMode;
  }

  /**
   * Sets the mode to DEFAULT_BLOCK_AMBIENT_OCCLUSION_MODE (4) whatever the current value is. It
   * then pushes the mode to the patch and saves, so the returned value is always 4.
   */
  public static synchronized int cycleBlockAmbientOcclusionMode() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    blockAmbientOcclusionMode = DEFAULT_BLOCK_AMBIENT_OCCLUSION_MODE;
    applyActiveBlockAmbientOcclusionMode();
    save(minecraft);
    return blockAmbientOcclusionMode;
  }

  public static synchronized boolean isResourcePackPromptDisabled() {
    ensureLoaded(Minecraft.func_71410_x());
    return resourcePackPromptDisabled;
  }

  /**
   * The value is stored as given and saved at once; when no instance exists it is kept only in
   * memory.
   */
  public static synchronized void setResourcePackPromptDisabled(boolean disabled) {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    resourcePackPromptDisabled = disabled;
    save(minecraft);
  }

  public static synchronized int getAchievementPopupMode() {
    ensureLoaded(Minecraft.func_71410_x());
    return achievementPopupMode;
  }

  public static synchronized int cycleAchievementPopupMode() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    achievementPopupMode = getNextAchievementPopupMode(achievementPopupMode);
    save(minecraft);
    return achievementPopupMode;
  }

  /**
   * Popups show in both ON and NO_TEXT and are hidden only in OFF.
   */
  public static synchronized boolean shouldShowAchievementPopups() {
    ensureLoaded(Minecraft.func_71410_x());
    return achievementPopupMode != ACHIEVEMENT_POPUP_MODE_OFF;
  }

  /**
   * Only ON announces achievements in chat; NO_TEXT keeps the popup without the chat line.
   */
  public static synchronized boolean shouldAnnounceAchievementsInChat() {
    ensureLoaded(Minecraft.func_71410_x());
    return achievementPopupMode == ACHIEVEMENT_POPUP_MODE_ON;
  }

  public static synchronized int getStatusEffectGuiMode() {
    ensureLoaded(Minecraft.func_71410_x());
    return statusEffectGuiMode;
  }

  public static synchronized int cycleStatusEffectGuiMode() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    statusEffectGuiMode = getNextStatusEffectGuiMode(statusEffectGuiMode);
    save(minecraft);
    return statusEffectGuiMode;
  }

  /**
   * True only for ONLY_INVENTORY; VANILLA, or any other integer, returns false.
   */
  public static synchronized boolean shouldHideHudStatusEffectIcons() {
    ensureLoaded(Minecraft.func_71410_x());
    return statusEffectGuiMode == STATUS_EFFECT_GUI_MODE_ONLY_INVENTORY;
  }

  public static synchronized int getXpBarMode() {
    ensureLoaded(Minecraft.func_71410_x());
    return xpBarMode;
  }

  public static synchronized int cycleXpBarMode() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    xpBarMode = getNextXpBarMode(xpBarMode);
    save(minecraft);
    return xpBarMode;
  }

  /**
   * True only while the mode equals XP_BAR_MODE_INVENTORY; HOTBAR returns false.
   */
  public static synchronized boolean isInventoryXpBarEnabled() {
    ensureLoaded(Minecraft.func_71410_x());
    return xpBarMode == XP_BAR_MODE_INVENTORY;
  }

  public static synchronized int getTextureColormapPreset() {
    ensureLoaded(Minecraft.func_71410_x());
    return textureColormapPreset;
  }

  public static synchronized int cycleTextureColormapPreset() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    textureColormapPreset = getNextTextureColormapPreset(textureColormapPreset);
    save(minecraft);
    return textureColormapPreset;
  }

  public static synchronized int getWaterStylePreset() {
    ensureLoaded(Minecraft.func_71410_x());
    return waterStylePreset;
  }

  public static synchronized int cycleWaterStylePreset() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    waterStylePreset = getNextWaterStylePreset(waterStylePreset);
    save(minecraft);
    return waterStylePreset;
  }

  /**
   * Goes through getBetaSmoothLightingMode so the field is normalized first; the nested
   * synchronized call does not block because Java monitors are reentrant. The result is false only
   * in BLOCKIER mode.
   */
  public static synchronized boolean isBetaSmoothLightingEnabled() {
    ensureLoaded(Minecraft.func_71410_x());
    return getBetaSmoothLightingMode() == BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS;
  }

  /**
   * Normalizes the stored field in place, so a value of 0 or 1 set in memory is rewritten as 3 on
   * this read.
   */
  public static synchronized int getBetaSmoothLightingMode() {
    ensureLoaded(Minecraft.func_71410_x());
    betaSmoothLightingMode = normalizeBetaSmoothLightingMode(betaSmoothLightingMode);
    return betaSmoothLightingMode;
  }

  /**
   * Alternates between BLOCKIER and VANILLA_SOLIDS, then updates the patch right away. For
   * example, going from 3 to 2 sends the stored ambient occlusion mode (such as 4) to the patch,
   * and going back sends 0.
   */
  public static synchronized int cycleBetaSmoothLightingMode() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    betaSmoothLightingMode = getNextBetaSmoothLightingMode(betaSmoothLightingMode);
    applyActiveBlockAmbientOcclusionMode();
    save(minecraft);
    return betaSmoothLightingMode;
  }

  public static synchronized boolean isBetaSkyColorEnabled() {
    ensureLoaded(Minecraft.func_71410_x());
    return betaSkyColorEnabled;
  }

  public static synchronized void toggleBetaSkyColor() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    betaSkyColorEnabled = !betaSkyColorEnabled;
    save(minecraft);
  }

  public static synchronized boolean isMonochromeLightingEnabled() {
    ensureLoaded(Minecraft.func_71410_x());
    return monochromeLightingEnabled;
  }

  public static synchronized void toggleMonochromeLighting() {
    Minecraft minecraft = Minecraft.func_71410_x();
    ensureLoaded(minecraft);
    monochromeLightingEnabled = !monochromeLightingEnabled;
    save(minecraft);
  }

  /**
   * Runs the one-time load. Callers already hold the class lock, because only synchronized methods
   * call it.
   */
  private static void ensureLoaded(Minecraft minecraft) {
    if (loaded) {
      return;
    }
    // With no instance there is no game directory, so the method leaves loaded false and the next
    // call tries again.
    if (minecraft == null) {
      return;
    }

    loaded = true;
    File configFile = getConfigFile(minecraft);
    // When no file exists, the defaults stay in place, but the patch still receives the mode those
    // defaults imply.
    if (!configFile.isFile()) {
      applyActiveBlockAmbientOcclusionMode();
      return;
    }

    Properties properties = new Properties();
    // Properties.load reads the whole file before any field is assigned, so an IOException from it
    // leaves every default untouched.
    try (FileInputStream input = new FileInputStream(configFile)) {
      properties.load(input);
      // Boolean.parseBoolean gives true only for "true", ignoring case. A missing key gives true
      // here, but a value such as "yes" gives false.
      caveFogEnabled = Boolean.parseBoolean(
          properties.getProperty(CAVE_FOG_ENABLED_KEY, Boolean.TRUE.toString())
      );
      // If neither the new key nor the legacy key is present, this returns the current field,
      // which is 4 on the first load.
      blockAmbientOcclusionMode = parseBlockAmbientOcclusionMode(properties);
      resourcePackPromptDisabled = Boolean.parseBoolean(
          properties.getProperty(RESOURCE_PACK_PROMPT_DISABLED_KEY, Boolean.FALSE.toString())
      );
      achievementPopupMode = parseAchievementPopupMode(properties);
      statusEffectGuiMode = parseStatusEffectGuiMode(properties);
      xpBarMode = parseXpBarMode(properties);
      textureColormapPreset = parseTextureColormapPreset(properties);
      waterStylePreset = parseWaterStylePreset(properties);
      // This has to be assigned before applyActiveBlockAmbientOcclusionMode runs, because that
      // call reads it.
      betaSmoothLightingMode = parseBetaSmoothLightingMode(properties);
      betaSkyColorEnabled = parseBetaSkyColorEnabled(properties);
      monochromeLightingEnabled = parseMonochromeLightingEnabled(properties);
    } catch (IOException ignored) {
      // Keep defaults if the client options file is missing or unreadable.
    }

    // Runs after every field is set, because the value sent to the patch depends on both
    // betaSmoothLightingMode and blockAmbientOcclusionMode.
    applyActiveBlockAmbientOcclusionMode();
  }

  /**
   * Writes every option, not just the changed one, from the current fields. A null instance skips
   * the write, so the change stays in memory only.
   */
  private static void save(Minecraft minecraft) {
    if (minecraft == null) {
      return;
    }

    File configFile = getConfigFile(minecraft);
    File parent = configFile.getParentFile();
    if (parent != null) {
      // Creates the "config" folder when it is missing; if that fails, opening the stream below
      // throws an IOException, which is swallowed.
      parent.mkdirs();
    }

    Properties properties = new Properties();
    properties.setProperty(CAVE_FOG_ENABLED_KEY, Boolean.toString(caveFogEnabled));
    properties.setProperty(BLOCK_AMBIENT_OCCLUSION_MODE_KEY,
        getBlockAmbientOcclusionModeConfigValue(blockAmbientOcclusionMode));
    properties.setProperty(RESOURCE_PACK_PROMPT_DISABLED_KEY,
        Boolean.toString(resourcePackPromptDisabled));
    properties.setProperty(ACHIEVEMENT_POPUP_MODE_KEY,
        getAchievementPopupModeConfigValue(achievementPopupMode));
    properties.setProperty(STATUS_EFFECT_GUI_MODE_KEY,
        getStatusEffectGuiModeConfigValue(statusEffectGuiMode));
    properties.setProperty(XP_BAR_MODE_KEY, getXpBarModeConfigValue(xpBarMode));
    properties.setProperty(TEXTURE_COLORMAP_PRESET_KEY,
        getTextureColormapPresetConfigValue(textureColormapPreset));
    properties.setProperty(WATER_STYLE_PRESET_KEY,
        getWaterStylePresetConfigValue(waterStylePreset));
    properties.setProperty(BETA_SMOOTH_LIGHTING_MODE_KEY,
        getBetaSmoothLightingModeConfigValue(betaSmoothLightingMode));
    properties.setProperty(BETA_SKY_COLOR_ENABLED_KEY, Boolean.toString(betaSkyColorEnabled));
    properties.setProperty(MONOCHROME_LIGHTING_ENABLED_KEY,
        Boolean.toString(monochromeLightingEnabled));

    // FileOutputStream truncates the existing file, so keys not set above, including the legacy
    // keys, are dropped.
    try (FileOutputStream output = new FileOutputStream(configFile)) {
      properties.store(output, "asdf1234 client options");
    } catch (IOException ignored) {
      // Save failures are ignored; the options stay in memory.
    }
  }

  private static File getConfigFile(Minecraft minecraft) {
    return new File(new File(minecraft.field_71412_D, "config"), CONFIG_FILE_NAME);
  }

  /**
   * Steps 0, 1, 2, 3 and then 4; 4 or any value outside 0 to 3 wraps to 0.
   */
  private static int getNextBlockAmbientOcclusionMode(int mode) {
    if (mode == 0) {
      return 1;
    }
    if (mode == 1) {
      return 2;
    }
    if (mode == 2) {
      return 3;
    }
    if (mode == 3) {
      return DEFAULT_BLOCK_AMBIENT_OCCLUSION_MODE;
    }
    return 0;
  }

  private static int getNextAchievementPopupMode(int mode) {
    if (mode == ACHIEVEMENT_POPUP_MODE_ON) {
      return ACHIEVEMENT_POPUP_MODE_NO_TEXT;
    }
    if (mode == ACHIEVEMENT_POPUP_MODE_NO_TEXT) {
      return ACHIEVEMENT_POPUP_MODE_OFF;
    }
    return ACHIEVEMENT_POPUP_MODE_ON;
  }

  /**
   * VANILLA goes to ONLY_INVENTORY; any other value goes to VANILLA.
   */
  private static int getNextStatusEffectGuiMode(int mode) {
    if (mode == STATUS_EFFECT_GUI_MODE_VANILLA) {
      return STATUS_EFFECT_GUI_MODE_ONLY_INVENTORY;
    }
    return STATUS_EFFECT_GUI_MODE_VANILLA;
  }

  private static int getNextXpBarMode(int mode) {
    if (mode == XP_BAR_MODE_HOTBAR) {
      return XP_BAR_MODE_INVENTORY;
    }
    return XP_BAR_MODE_HOTBAR;
  }

  /**
   * BETA173 goes to DIVERGENCE; any other value goes to BETA173.
   */
  private static int getNextTextureColormapPreset(int preset) {
    if (preset == TEXTURE_COLORMAP_PRESET_BETA173) {
      return TEXTURE_COLORMAP_PRESET_DIVERGENCE;
    }
    return TEXTURE_COLORMAP_PRESET_BETA173;
  }

  /**
   * OLD goes to DIVERGENCE; any other value goes to OLD.
   */
  private static int getNextWaterStylePreset(int preset) {
    if (preset == WATER_STYLE_PRESET_OLD) {
      return WATER_STYLE_PRESET_DIVERGENCE;
    }
    return WATER_STYLE_PRESET_OLD;
  }

  /**
   * Compares the normalized value, so a raw 0, 1 or 3 all lead to BLOCKIER, and only 2 leads to
   * VANILLA_SOLIDS.
   */
  private static int getNextBetaSmoothLightingMode(int mode) {
    if (normalizeBetaSmoothLightingMode(mode) == BETA_SMOOTH_LIGHTING_MODE_BLOCKIER) {
      return BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS;
    }
    return BETA_SMOOTH_LIGHTING_MODE_BLOCKIER;
  }

  /**
   * Precedence is the new key first, then the legacy boolean, then the current field. With the
   * legacy key, "true" gives mode 0 and any other text gives mode 1.
   */
  private static int parseBlockAmbientOcclusionMode(Properties properties) {
    String value = properties.getProperty(BLOCK_AMBIENT_OCCLUSION_MODE_KEY);
    if (value != null) {
      return parseBlockAmbientOcclusionModeValue(value);
    }

    String legacyEnabled = properties.getProperty(LEGACY_BLOCK_AMBIENT_OCCLUSION_ENABLED_KEY);
    if (legacyEnabled != null) {
      return Boolean.parseBoolean(legacyEnabled) ? 0 : 1;
    }

    return blockAmbientOcclusionMode;
  }

  /**
   * With the legacy key, "true" gives ON and any other text gives OFF; if neither key is present
   * the result is OFF.
   */
  private static int parseAchievementPopupMode(Properties properties) {
    String value = properties.getProperty(ACHIEVEMENT_POPUP_MODE_KEY);
    if (value != null) {
      return parseAchievementPopupModeValue(value);
    }

    String legacyValue = properties.getProperty(LEGACY_ACHIEVEMENT_POPUP_ENABLED_KEY);
    if (legacyValue != null) {
      return Boolean.parseBoolean(legacyValue) ? ACHIEVEMENT_POPUP_MODE_ON : ACHIEVEMENT_POPUP_MODE_OFF;
    }

    return ACHIEVEMENT_POPUP_MODE_OFF;
  }

  /**
   * A missing key gives the default; a present key goes through the alias table, which has its own
   * fallback.
   */
  private static int parseXpBarMode(Properties properties) {
    String value = properties.getProperty(XP_BAR_MODE_KEY);
    if (value == null) {
      return DEFAULT_XP_BAR_MODE;
    }

    return parseXpBarModeValue(value);
  }

  private static int parseStatusEffectGuiMode(Properties properties) {
    String value = properties.getProperty(STATUS_EFFECT_GUI_MODE_KEY);
    if (value == null) {
      return DEFAULT_STATUS_EFFECT_GUI_MODE;
    }

    return parseStatusEffectGuiModeValue(value);
  }

  private static int parseTextureColormapPreset(Properties properties) {
    String value = properties.getProperty(TEXTURE_COLORMAP_PRESET_KEY);
    if (value == null) {
      return DEFAULT_TEXTURE_COLORMAP_PRESET;
    }

    return parseTextureColormapPresetValue(value);
  }

  private static int parseWaterStylePreset(Properties properties) {
    String value = properties.getProperty(WATER_STYLE_PRESET_KEY);
    if (value == null) {
      return DEFAULT_WATER_STYLE_PRESET;
    }

    return parseWaterStylePresetValue(value);
  }

  /**
   * A new key's value is normalized, so "0" or "1" becomes 3. Any legacy value, whether true or
   * false, also becomes 3, as does a missing key.
   */
  private static int parseBetaSmoothLightingMode(Properties properties) {
    String value = properties.getProperty(BETA_SMOOTH_LIGHTING_MODE_KEY);
    if (value != null) {
      return normalizeBetaSmoothLightingMode(parseBetaSmoothLightingModeValue(value));
    }

    String legacyEnabled = properties.getProperty(LEGACY_BETA_SMOOTH_LIGHTING_ENABLED_KEY);
    if (legacyEnabled != null) {
      return BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS;
    }

    return DEFAULT_BETA_SMOOTH_LIGHTING_MODE;
  }

  /**
   * A missing key falls back to the default (true); any text other than "true", ignoring case,
   * yields false.
   */
  private static boolean parseBetaSkyColorEnabled(Properties properties) {
    return Boolean.parseBoolean(properties.getProperty(
        BETA_SKY_COLOR_ENABLED_KEY, Boolean.toString(DEFAULT_BETA_SKY_COLOR_ENABLED)));
  }

  private static boolean parseMonochromeLightingEnabled(Properties properties) {
    return Boolean.parseBoolean(properties.getProperty(
        MONOCHROME_LIGHTING_ENABLED_KEY, Boolean.toString(DEFAULT_MONOCHROME_LIGHTING_ENABLED)));
  }

  /**
   * Matching is done after trimming and lowercasing (default locale), so " Beta " matches "beta"
   * and gives 3. Each mode accepts a name alias or its own digit.
   */
  private static int parseBlockAmbientOcclusionModeValue(String value) {
    String normalized = value.trim().toLowerCase();
    if ("vanilla".equals(normalized)
        || "original".equals(normalized)
        || "minecraft".equals(normalized)
        || "0".equals(normalized)) {
      return 0;
    }
    if ("off".equals(normalized)
        || "none".equals(normalized)
        || "no_ambient_occlusion".equals(normalized)
        || "1".equals(normalized)) {
      return 1;
    }
    if ("low".equals(normalized)
        || "very_low".equals(normalized)
        || "subtle".equals(normalized)
        || "2".equals(normalized)) {
      return 2;
    }
    if ("beta_leaves".equals(normalized)
        || "beta".equals(normalized)
        || "beta_corners".equals(normalized)
        || "leaves_off".equals(normalized)
        || "3".equals(normalized)) {
      return 3;
    }
    if ("beta_leaves_soft".equals(normalized)
        || "beta_soft".equals(normalized)
        || "soft_beta".equals(normalized)
        || "4".equals(normalized)) {
      return 4;
    }
    // Text that matches no alias, including an empty value, falls back to 0.
    return 0;
  }

  /**
   * Unrecognized text gives OFF, the same result as the explicit "off" aliases.
   */
  private static int parseAchievementPopupModeValue(String value) {
    String normalized = value.trim().toLowerCase();
    if ("on".equals(normalized)
        || "enabled".equals(normalized)
        || "show".equals(normalized)
        || "0".equals(normalized)) {
      return ACHIEVEMENT_POPUP_MODE_ON;
    }
    if ("no_text".equals(normalized)
        || "notext".equals(normalized)
        || "toast_only".equals(normalized)
        || "1".equals(normalized)) {
      return ACHIEVEMENT_POPUP_MODE_NO_TEXT;
    }
    if ("off".equals(normalized)
        || "disabled".equals(normalized)
        || "hide".equals(normalized)
        || "2".equals(normalized)) {
      return ACHIEVEMENT_POPUP_MODE_OFF;
    }
    return ACHIEVEMENT_POPUP_MODE_OFF;
  }

  /**
   * Unrecognized text gives DEFAULT_XP_BAR_MODE, which is inventory.
   */
  private static int parseXpBarModeValue(String value) {
    String normalized = value.trim().toLowerCase();
    if ("inventory".equals(normalized)
        || "inv".equals(normalized)
        || "top".equals(normalized)
        || "0".equals(normalized)) {
      return XP_BAR_MODE_INVENTORY;
    }
    if ("hotbar".equals(normalized)
        || "vanilla".equals(normalized)
        || "bottom".equals(normalized)
        || "1".equals(normalized)) {
      return XP_BAR_MODE_HOTBAR;
    }
    return DEFAULT_XP_BAR_MODE;
  }

  /**
   * Only the vanilla aliases are recognized. Everything else, including "0" and the
   * "only_inventory" that save writes, reads back as ONLY_INVENTORY through the fallback.
   */
  private static int parseStatusEffectGuiModeValue(String value) {
    String normalized = value.trim().toLowerCase();
    if ("vanilla".equals(normalized)
        || "default".equals(normalized)
        || "normal".equals(normalized)
        || "1".equals(normalized)) {
      return STATUS_EFFECT_GUI_MODE_VANILLA;
    }
    return STATUS_EFFECT_GUI_MODE_ONLY_INVENTORY;
  }

  /**
   * Only the beta aliases are listed. "divergence", "0" or anything else reads back as DIVERGENCE
   * through the fallback.
   */
  private static int parseTextureColormapPresetValue(String value) {
    String normalized = value.trim().toLowerCase();
    if ("beta173".equals(normalized)
        || "beta_173".equals(normalized)
        || "beta_1.7.3".equals(normalized)
        || "beta".equals(normalized)
        || "1".equals(normalized)) {
      return TEXTURE_COLORMAP_PRESET_BETA173;
    }
    return TEXTURE_COLORMAP_PRESET_DIVERGENCE;
  }

  /**
   * The old-style aliases give OLD; "divergence" and all other text give DIVERGENCE.
   */
  private static int parseWaterStylePresetValue(String value) {
    String normalized = value.trim().toLowerCase();
    if ("old".equals(normalized)
        || "classic".equals(normalized)
        || "beta".equals(normalized)
        || "alpha".equals(normalized)
        || "1".equals(normalized)) {
      return WATER_STYLE_PRESET_OLD;
    }
    return WATER_STYLE_PRESET_DIVERGENCE;
  }

  /**
   * Only the blockier aliases give 2. The vanilla_solids, off and on groups and unknown text all
   * give 3; for example "on" or "1" loads as VANILLA_SOLIDS.
   */
  private static int parseBetaSmoothLightingModeValue(String value) {
    String normalized = value.trim().toLowerCase();
    if ("blockier".equals(normalized)
        || "damped".equals(normalized)
        || "ao".equals(normalized)
        || "2".equals(normalized)) {
      return BETA_SMOOTH_LIGHTING_MODE_BLOCKIER;
    }
    if ("vanilla_solids".equals(normalized)
        || "vanilla_transparent_off".equals(normalized)
        || "transparent_off".equals(normalized)
        || "solid_vanilla".equals(normalized)
        || "3".equals(normalized)) {
      return BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS;
    }
    if ("off".equals(normalized)
        || "disabled".equals(normalized)
        || "vanilla".equals(normalized)
        || "0".equals(normalized)) {
      return BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS;
    }
    if ("on".equals(normalized)
        || "enabled".equals(normalized)
        || "beta".equals(normalized)
        || "1".equals(normalized)) {
      return BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS;
    }
    return DEFAULT_BETA_SMOOTH_LIGHTING_MODE;
  }

  /**
   * Inverse of parseBlockAmbientOcclusionModeValue for modes 1 to 4. Any other value, such as 0 or
   * 7, is written as "vanilla" and reads back as 0.
   */
  private static String getBlockAmbientOcclusionModeConfigValue(int mode) {
    if (mode == 1) {
      return "off";
    }
    if (mode == 2) {
      return "low";
    }
    if (mode == 3) {
      return "beta_leaves";
    }
    if (mode == 4) {
      return "beta_leaves_soft";
    }
    return "vanilla";
  }

  /**
   * NO_TEXT is written as "no_text", and anything other than ON or NO_TEXT is written as "off".
   * All three names parse back to the same mode.
   */
  private static String getAchievementPopupModeConfigValue(int mode) {
    if (mode == ACHIEVEMENT_POPUP_MODE_ON) {
      return "on";
    }
    if (mode == ACHIEVEMENT_POPUP_MODE_NO_TEXT) {
      return "no_text";
    }
    return "off";
  }

  /**
   * HOTBAR is written as "hotbar"; every other value is written as "inventory", which parses to
   * XP_BAR_MODE_INVENTORY.
   */
  private static String getXpBarModeConfigValue(int mode) {
    if (mode == XP_BAR_MODE_HOTBAR) {
      return "hotbar";
    }
    return "inventory";
  }

  /**
   * "only_inventory" is not among the parser's aliases, but it still reads back as ONLY_INVENTORY
   * because that is the parser's fallback.
   */
  private static String getStatusEffectGuiModeConfigValue(int mode) {
    if (mode == STATUS_EFFECT_GUI_MODE_VANILLA) {
      return "vanilla";
    }
    return "only_inventory";
  }

  /**
   * "divergence" reads back through parseTextureColormapPresetValue's fallback rather than through
   * an alias.
   */
  private static String getTextureColormapPresetConfigValue(int preset) {
    if (preset == TEXTURE_COLORMAP_PRESET_BETA173) {
      return "beta173";
    }
    return "divergence";
  }

  private static String getWaterStylePresetConfigValue(int preset) {
    if (preset == WATER_STYLE_PRESET_OLD) {
      return "old";
    }
    return "divergence";
  }

  /**
   * Values are normalized first, so only 2 is written as "blockier"; 0, 1, 3 and anything else are
   * written as "vanilla_solids".
   */
  private static String getBetaSmoothLightingModeConfigValue(int mode) {
    if (normalizeBetaSmoothLightingMode(mode) == BETA_SMOOTH_LIGHTING_MODE_BLOCKIER) {
      return "blockier";
    }
    return "vanilla_solids";
  }

  /**
   * The patch gets the stored ambient occlusion mode only in BLOCKIER; otherwise it gets 0. It is
   * called after a load and after either cycle method, so other setters leave the patch unchanged.
   */
  private static void applyActiveBlockAmbientOcclusionMode() {
    if (betaSmoothLightingMode == BETA_SMOOTH_LIGHTING_MODE_BLOCKIER) {
      BetaAmbientOcclusionPatch.setMode(blockAmbientOcclusionMode);
    } else {
      BetaAmbientOcclusionPatch.setMode(0);
    }
  }

  /**
   * Folds every value except BLOCKIER into VANILLA_SOLIDS; for example 0, 1, 3 and 99 all become
   * 3.
   */
  private static int normalizeBetaSmoothLightingMode(int mode) {
    if (mode == BETA_SMOOTH_LIGHTING_MODE_BLOCKIER) {
      return BETA_SMOOTH_LIGHTING_MODE_BLOCKIER;
    }
    return BETA_SMOOTH_LIGHTING_MODE_VANILLA_SOLIDS;
  }
}
