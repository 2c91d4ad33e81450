/*
 * Offers, once per game session on the main menu, to download a resource pack into the directory
 * from func_195549_J and enable it. The first time the main menu shows, it also rewrites the
 * enabled pack list so programer_art sits between vanilla and mod_resources. onClientTick drives
 * the flow: with no world loaded it runs the order check once, then either stops for the session
 * (prompt disabled in BetaClientOptions, or the zip already present) or opens
 * ResourcePackPromptScreen. Choosing download calls startDownload, which fetches the file on a
 * background thread and returns to the client thread through minecraft.execute to enable the pack
 * and reload. Three static flags carry this state between ticks.
 */
package beta.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.DirtMessageScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.toasts.SystemToast;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.ClientResourcePackInfo;
import net.minecraft.resources.ResourcePackList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaResourcePackPrompt {
    private static final String VANILLA_PACK_ID = "vanilla";
    private static final String MOD_RESOURCES_PACK_ID = "mod_resources";
    private static final String PROGRAMMER_ART_PACK_ID = "programer_art";
    private static final String PACK_FILE_NAME = "divergence-resourcepack-1.15.2.zip";
    /**
     * The form used in the options lists; enablePackAndReload removes the bare file name, so only
     * this "file/" form remains enabled.
     */
    private static final String PACK_ID = "file/" + PACK_FILE_NAME;
    private static final String PACK_URL = "https://downloads.example/pack/v1.0.0/resourcepack-1.15.2.zip";
    private static final ITextComponent PROMPT_TITLE =
            new StringTextComponent("Downloading Resourcepack");
    private static final ITextComponent PROMPT_MESSAGE =
            new StringTextComponent("Divergence is best experienced with the Divergence Resource Pack. Download it now?");
    private static final ITextComponent DOWNLOAD_MESSAGE =
            new StringTextComponent("Downloading Divergence Resource Pack...");

    /**
     * Set before the order check runs, so that check happens at most once per session even when it
     * starts a reload.
     */
    private static boolean builtInPacksCheckedThisSession;
    /**
     * Once true, onClientTick does nothing more for the rest of the session, whichever button was
     * chosen.
     */
    private static boolean checkedThisSession;
    /**
     * Keeps the tick handler idle from the start of a download through the following reload;
     * cleared only on success or in finishWithFailure.
     */
    private static boolean downloadInProgress;

    private BetaResourcePackPrompt() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || checkedThisSession || downloadInProgress) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        // Acts only while the main menu is showing and no world (field_71441_e) is loaded; any
        // other state waits for a later tick.
        if (minecraft == null || minecraft.field_71441_e != null || !(minecraft.field_71462_r instanceof MainMenuScreen)) {
            return;
        }

        if (!builtInPacksCheckedThisSession) {
            builtInPacksCheckedThisSession = true;
            // When the reorder started a reload, this tick ends; the prompt check runs on a later
            // tick once the main menu shows again.
            if (ensureProgrammerArtPackOrder(minecraft)) {
                return;
            }
        }

        if (BetaClientOptions.isResourcePackPromptDisabled()) {
            checkedThisSession = true;
            return;
        }

        if (hasPackFile(minecraft)) {
            checkedThisSession = true;
            return;
        }

        // Marked checked before the screen opens, so Later or Escape returns to a main menu that
        // will not prompt again this session.
        checkedThisSession = true;
        minecraft.func_147108_a(new ResourcePackPromptScreen());
    }

    /**
     * The target path is resolved on the client thread, and downloadInProgress is set before the
     * async task so later ticks return early.
     */
    private static void startDownload(Minecraft minecraft) {
        File targetFile = getPackFile(minecraft);
        downloadInProgress = true;
        minecraft.func_147108_a(new DirtMessageScreen(DOWNLOAD_MESSAGE));

        CompletableFuture.runAsync(() -> {
            try {
                downloadPackFile(targetFile);
            } catch (IOException exception) {
                // Wrapping lets the IOException reach whenComplete as the failure;
                // getShortErrorMessage later unwraps it to the root cause.
                throw new CompletionException(exception);
            }
        }).whenComplete((ignored, throwable) -> minecraft.execute(() -> {
            if (throwable != null) {
                finishWithFailure(minecraft, throwable);
                return;
            }

            enablePackAndReload(minecraft);
        }));
    }

    private static void enablePackAndReload(Minecraft minecraft) {
        ResourcePackList<ClientResourcePackInfo> resourcePackList = minecraft.func_195548_H();
        // Adds PACK_ID to field_151453_l at most once, and removes both name forms from
        // field_183018_l, before func_198017_a applies the lists.
        minecraft.field_71474_y.field_151453_l.remove(PACK_FILE_NAME);
        if (!minecraft.field_71474_y.field_151453_l.contains(PACK_ID)) {
            minecraft.field_71474_y.field_151453_l.add(PACK_ID);
        }
        minecraft.field_71474_y.field_183018_l.remove(PACK_FILE_NAME);
        minecraft.field_71474_y.field_183018_l.remove(PACK_ID);
        minecraft.field_71474_y.func_198017_a(resourcePackList);

        // If the pack list does not know PACK_ID after the options are applied, it fails before
        // func_74303_b and the reload run.
        if (resourcePackList.func_198981_a(PACK_ID) == null) {
            finishWithFailure(minecraft, new IllegalStateException("Downloaded pack was not detected by the resource pack list."));
            return;
        }

        minecraft.field_71474_y.func_74303_b();
        // downloadInProgress stays true until this reload future completes; only then does the
        // success toast appear and the main menu return.
        minecraft.func_213245_w().whenComplete((ignored, throwable) -> minecraft.execute(() -> {
            if (throwable != null) {
                finishWithFailure(minecraft, throwable);
                return;
            }

            downloadInProgress = false;
            SystemToast.func_193657_a(
                    minecraft.func_193033_an(),
                    SystemToast.Type.TUTORIAL_HINT,
                    new StringTextComponent("Divergence Resource Pack installed"),
                    new StringTextComponent("The pack has been downloaded and enabled.")
            );
            minecraft.func_147108_a(new MainMenuScreen());
        }));
    }

    /**
     * checkedThisSession stays true, so after a failure the prompt does not return until the next
     * session.
     */
    private static void finishWithFailure(Minecraft minecraft, Throwable throwable) {
        downloadInProgress = false;
        SystemToast.func_193657_a(
                minecraft.func_193033_an(),
                SystemToast.Type.PACK_LOAD_FAILURE,
                new StringTextComponent("Failed to download Divergence Resource Pack"),
                new StringTextComponent(getShortErrorMessage(throwable))
        );
        minecraft.func_147108_a(new MainMenuScreen());
    }

    /**
     * Follows the cause chain to its deepest throwable. For example, a CompletionException
     * wrapping IOException "HTTP 404 while downloading the resource pack." yields that message; a
     * null or blank message falls back to the class's simple name.
     */
    private static String getShortErrorMessage(Throwable throwable) {
        Throwable root = throwable;
        while (root.getCause() != null) {
            root = root.getCause();
        }

        String message = root.getMessage();
        if (message == null || message.trim().isEmpty()) {
            return root.getClass().getSimpleName();
        }
        return message;
    }

    /**
     * A fresh MainMenuScreen passes the main-menu test in onClientTick, but checkedThisSession
     * already keeps the prompt from reopening.
     */
    private static void showMainMenu() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft != null) {
            minecraft.func_147108_a(new MainMenuScreen());
        }
    }

    /**
     * Only a regular file counts; a directory with that name is treated as absent, and the prompt
     * appears.
     */
    private static boolean hasPackFile(Minecraft minecraft) {
        return getPackFile(minecraft).isFile();
    }

    // Puts programmer art directly above vanilla and below mod resources; returns true if a reload was started.
    private static boolean ensureProgrammerArtPackOrder(Minecraft minecraft) {
        ResourcePackList<ClientResourcePackInfo> resourcePackList = minecraft.func_195548_H();
        minecraft.field_71474_y.func_198017_a(resourcePackList);

        // Without the programer_art pack in the list, nothing is reordered and no reload starts.
        if (resourcePackList.func_198981_a(PROGRAMMER_ART_PACK_ID) == null) {
            return false;
        }

        ArrayList<String> current = new ArrayList<>(minecraft.field_71474_y.field_151453_l);
        ArrayList<String> reordered = new ArrayList<>();
        reordered.add(VANILLA_PACK_ID);
        reordered.add(PROGRAMMER_ART_PACK_ID);
        reordered.add(MOD_RESOURCES_PACK_ID);

        // For example, [vanilla, file/x.zip, mod_resources] becomes [vanilla, programer_art,
        // mod_resources, file/x.zip]. The three fixed ids always lead, even if one was missing
        // before, and every other id keeps its relative order.
        for (String packId : current) {
            if (!VANILLA_PACK_ID.equals(packId)
                    && !PROGRAMMER_ART_PACK_ID.equals(packId)
                    && !MOD_RESOURCES_PACK_ID.equals(packId)) {
                reordered.add(packId);
            }
        }

        // An unchanged order means no options write and no reload, so once the order is right,
        // later sessions do not reload here.
        if (current.equals(reordered)) {
            return false;
        }

        minecraft.field_71474_y.field_151453_l.clear();
        minecraft.field_71474_y.field_151453_l.addAll(reordered);
        minecraft.field_71474_y.field_183018_l.remove(PROGRAMMER_ART_PACK_ID);
        minecraft.field_71474_y.func_198017_a(resourcePackList);
        minecraft.field_71474_y.func_74303_b();
        // The reload future is not awaited; the caller returns true at once, and later ticks carry
        // on after the reload.
        minecraft.func_213245_w();
        return true;
    }

    private static File getPackFile(Minecraft minecraft) {
        return new File(minecraft.func_195549_J(), PACK_FILE_NAME);
    }

    /**
     * The data streams into a sibling ".download" file, and only a completed copy is moved onto
     * the final name. So hasPackFile does not see a partly written zip, and a failed transfer
     * leaves at most the temporary file.
     */
    private static void downloadPackFile(File targetFile) throws IOException {
        Path targetPath = targetFile.toPath();
        Path parent = targetPath.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }

        Path tempPath = targetPath.resolveSibling(PACK_FILE_NAME + ".download");
        HttpURLConnection connection = (HttpURLConnection) new URL(PACK_URL).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("GET");
        // Timeouts are in milliseconds: 15 s to connect and 30 s between reads. Running out throws
        // an IOException that ends in the failure toast.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("User-Agent", "Divergence-Mod-ResourcePack-Downloader");

        try {
            int responseCode = connection.getResponseCode();
            // Any status outside 200–299, such as 404, becomes an IOException that carries the
            // code in its message.
            if (responseCode < 200 || responseCode >= 300) {
                throw new IOException("HTTP " + responseCode + " while downloading the resource pack.");
            }

            try (InputStream inputStream = connection.getInputStream()) {
                Files.copy(inputStream, tempPath, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            // disconnect runs whether the copy succeeded or threw.
            connection.disconnect();
        }

        Files.move(tempPath, targetPath, StandardCopyOption.REPLACE_EXISTING);
    }

    private static final class ResourcePackPromptScreen extends Screen {
        private ResourcePackPromptScreen() {
            super(PROMPT_TITLE);
        }

        @Override
        protected void init() {
            // Three 98-pixel buttons with two 6-pixel gaps span 306 pixels, centered: on a
            // 426-wide screen startX is (426 - 306) / 2 = 60.
            int buttonWidth = 98;
            int spacing = 6;
            int totalWidth = buttonWidth * 3 + spacing * 2;
            int startX = (this.width - totalWidth) / 2;
            int y = this.height / 6 + 96;

            this.addButton(new Button(startX, y, buttonWidth, 20, "Download Now", button -> {
                Minecraft minecraft = this.minecraft;
                if (minecraft != null) {
                    startDownload(minecraft);
                }
            }));

            this.addButton(new Button(startX + buttonWidth + spacing, y, buttonWidth, 20, "Later", button -> showMainMenu()));

            // Stores the opt-out in BetaClientOptions; onClientTick reads it before checking for
            // the file.
            this.addButton(new Button(startX + (buttonWidth + spacing) * 2, y, buttonWidth, 20, "Don't ask again", button -> {
                BetaClientOptions.setResourcePackPromptDisabled(true);
                showMainMenu();
            }));
        }

        @Override
        public void render(int mouseX, int mouseY, float partialTicks) {
            // Draws the title at y 70 and the message at y 95 over the background, then
            // super.render draws the buttons.
            this.renderBackground();
            this.drawCenteredString(this.font, this.title.func_150254_d(), this.width / 2, 70, 0xFFFFFF);
            this.drawCenteredString(this.font, PROMPT_MESSAGE.func_150254_d(), this.width / 2, 95, 0xFFFFFF);
            super.render(mouseX, mouseY, partialTicks);
        }

        @Override
        public boolean shouldCloseOnEsc() {
            return true;
        }

        /**
         * Escape also arrives here, so it behaves like Later.
         */
        @Override
        public void onClose() {
            showMainMenu();
        }
    }
}
