/*
 * Client-side form that edits a target position for the block at blockPos. Three text fields start
 * with the coordinates of initialTargetPos. Save parses them and sends a SaveSettingsMessage with
 * the anchor and the new position to the server through Asdf1234Mod.PACKET_HANDLER. Typed
 * characters, key presses and clicks reach the fields by explicit forwarding, and the fields are
 * drawn by hand after super.render. A failed parse keeps the screen open with a red message, while
 * Cancel, Escape or a successful send close it.
 */
package net.mcreator.asdf1234.client.gui;

import elnovik.spawnblocker.MobSpawnBlockerNetworking;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MobSpawnBlockerEditScreen extends Screen {
    private final BlockPos blockPos;
    private final BlockPos initialTargetPos;

    private TextFieldWidget xField;
    private TextFieldWidget yField;
    private TextFieldWidget zField;
    /**
     * While empty, no error line is drawn; only save sets it, when a field fails to parse.
     */
    private String errorMessage = "";

    public MobSpawnBlockerEditScreen(BlockPos blockPos, BlockPos initialTargetPos) {
        super(new StringTextComponent("Mob Spawn Blocker"));
        // Both positions are kept as returned by func_185334_h, not as passed in.
        this.blockPos = blockPos.func_185334_h();
        this.initialTargetPos = initialTargetPos.func_185334_h();
    }

    protected void init() {
        if (this.minecraft != null) {
            // Called with true here and with false in removed, so the setting holds only while
            // this screen is up.
            this.minecraft.field_195559_v.func_197967_a(true);
        }

        // Centres a 220 x 140 area; render recomputes the same left and top, so both must change
        // together.
        int left = this.width / 2 - 110;
        int top = this.height / 2 - 70;

        this.xField = new TextFieldWidget(this.font, left + 58, top + 34, 140, 20, "X");
        this.yField = new TextFieldWidget(this.font, left + 58, top + 62, 140, 20, "Y");
        this.zField = new TextFieldWidget(this.font, left + 58, top + 90, 140, 20, "Z");

        // Each field starts with the matching coordinate of initialTargetPos as decimal text.
        this.xField.func_146180_a(Integer.toString(this.initialTargetPos.func_177958_n()));
        this.yField.func_146180_a(Integer.toString(this.initialTargetPos.func_177956_o()));
        this.zField.func_146180_a(Integer.toString(this.initialTargetPos.func_177952_p()));

        // The fields join children but are not added through addButton, which is why render draws
        // them itself.
        this.children.add(this.xField);
        this.children.add(this.yField);
        this.children.add(this.zField);

        // Save takes the same path as Enter; Cancel closes without sending anything.
        this.addButton(new Button(left + 10, top + 124, 95, 20, "Save", button -> this.save()));
        this.addButton(new Button(left + 115, top + 124, 95, 20, "Cancel", button -> this.onClose()));
    }

    @Override
    public void tick() {
        super.tick();
        // Each field gets func_146178_a once per tick.
        this.xField.func_146178_a();
        this.yField.func_146178_a();
        this.zField.func_146178_a();
    }

    @Override
    public void removed() {
        super.removed();
        if (this.minecraft != null) {
            this.minecraft.field_195559_v.func_197967_a(false);
        }
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return this.xField.charTyped(codePoint, modifiers)
                || this.yField.charTyped(codePoint, modifiers)
                || this.zField.charTyped(codePoint, modifiers)
                || super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // GLFW key codes: 257 is Enter, 335 keypad Enter and 256 Escape. They are checked before
        // the fields, so Enter saves even while a field has focus.
        if (keyCode == 257 || keyCode == 335) {
            this.save();
            return true;
        }

        if (keyCode == 256) {
            this.onClose();
            return true;
        }

        // Other keys go to the fields in x, y, z order; the first one that handles the key ends
        // the chain, and super sees only keys that none of them took.
        return this.xField.keyPressed(keyCode, scanCode, modifiers)
                || this.yField.keyPressed(keyCode, scanCode, modifiers)
                || this.zField.keyPressed(keyCode, scanCode, modifiers)
                || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks follow the same x, y, z chain before reaching the buttons through super.
        return this.xField.mouseClicked(mouseX, mouseY, button)
                || this.yField.mouseClicked(mouseX, mouseY, button)
                || this.zField.mouseClicked(mouseX, mouseY, button)
                || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        this.renderBackground();
        int left = this.width / 2 - 110;
        int top = this.height / 2 - 70;

        // The title and anchor lines sit at top + 6 and top + 18, above the first field at top +
        // 34.
        this.drawCenteredString(this.font, this.title.func_150254_d(), this.width / 2, top + 6, 0xFFFFFF);
        this.drawCenteredString(this.font, "Anchor: " + this.blockPos.func_177958_n() + ", " + this.blockPos.func_177956_o()
                + ", " + this.blockPos.func_177952_p(), this.width / 2, top + 18, 0xA0A0A0);

        this.drawString(this.font, "X", left + 12, top + 40, 0xFFFFFF);
        this.drawString(this.font, "Y", left + 12, top + 68, 0xFFFFFF);
        this.drawString(this.font, "Z", left + 12, top + 96, 0xFFFFFF);

        super.render(mouseX, mouseY, partialTicks);

        this.xField.render(mouseX, mouseY, partialTicks);
        this.yField.render(mouseX, mouseY, partialTicks);
        this.zField.render(mouseX, mouseY, partialTicks);

        // The error line at top + 150 sits below the buttons, which span top + 124 to top + 144.
        if (!this.errorMessage.isEmpty()) {
            this.drawCenteredString(this.font, this.errorMessage, this.width / 2, top + 150, 0xFF5555);
        }
    }

    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.func_147108_a(null);
        }
    }

    private void save() {
        // Values are trimmed before parsing, so " 64 " gives 64, while "1.5", an empty field or a
        // number outside the int range gives null.
        Integer x = parseInt(this.xField.func_146179_b());
        Integer y = parseInt(this.yField.func_146179_b());
        Integer z = parseInt(this.zField.func_146179_b());

        // Any failed field stops the save: nothing is sent and the screen stays open showing the
        // message.
        if (x == null || y == null || z == null) {
            this.errorMessage = "Coordinates must be whole numbers";
            return;
        }

        // blockPos names which block the settings belong to; the fields change only the second
        // position.
        Asdf1234Mod.PACKET_HANDLER.sendToServer(new MobSpawnBlockerNetworking.SaveSettingsMessage(this.blockPos, new BlockPos(x, y, z)));
        this.onClose();
    }

    private static Integer parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException exception) {
            return null;
        }
    }
}
