/*
 * Draws and runs a fixed-size in-game settings panel that edits the shared MBBConfig.INSTANCE
 * fields: blur strength, sample count, velocity scale, two on/off options, the master enable flag
 * and a toggle key. extractRenderState lays out every control each frame from the centered panel
 * origin. mouseClicked and handleSliderClick recompute the same coordinates to hit-test clicks, so
 * a layout change must be made in both places. Slider values change by clicking or dragging the
 * track, by the reset button, or by typing into the number box. Typed text is buffered in
 * sliderInput and applied only by commitSliderInput. Most changes call MBBConfig.save at once, and
 * closing commits pending input before the parent screen is shown.
 */
package aldaren.MBB.client.config;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import aldaren.MBB.client.MBBClient;
import aldaren.MBB.client.draw.Color;
import aldaren.MBB.client.draw.Flat;

/**
 * Only transient UI state lives in this class; the persistent values are read from and written to
 * MBBConfig.INSTANCE, with slider values clamped by setSliderValue.
 */
public class MBBConfigScreen extends Screen {
    /**
     * Screen shown again by onClose; the no-argument constructor leaves it null.
     */
    private final Screen parent;

    // Color palette
    public static final Color BG_MAIN = new Color(0, 0, 0, 76);
    public static final Color BG_HEAD = new Color(15, 0, 32, 255);
    public static final Color BORDER_MAIN = new Color(37, 0, 46, 255);

    public static final Color SEARCH_BG = new Color(15, 0, 32, 255);
    public static final Color SEARCH_BORDER = new Color(37, 0, 46, 255);
    public static final Color BORDER_BUTTONS = new Color(37, 0, 46, 255);

    public static final Color TEXT_SELECTED = new Color(255, 0, 0, 255);
    public static final Color TEXT_HOVERED = new Color(255, 255, 255, 255);
    public static final Color TEXT_NORMAL = new Color(160, 160, 160, 255);
    public static final Color TEXT_OTHER = new Color(194, 144, 144, 255);
    public static final Color TEXT_SUBTEXT = new Color(255, 248, 101, 255);
    public static final Color TEXT_YELLOW = new Color(255, 255, 0, 255);

    public static final Color BG_BUTTON_SELECTED = new Color(35, 0, 42, 255);
    public static final Color BG_BUTTON_HOVERED = new Color(30, 0, 36, 255);
    public static final Color BG_BUTTON_NORMAL = new Color(27, 0, 32, 255);

    public static final Color TOGGLE_ON = new Color(101, 0, 255, 255);
    public static final Color TOGGLE_OFF = new Color(27, 0, 32, 255);

    public static final Color KNOB_ON = new Color(50, 220, 50, 255);
    public static final Color KNOB_OFF = new Color(220, 50, 50, 255);

    public static final Color TOGGLE_BORDER_ON = new Color(220, 50, 50, 255);
    public static final Color TOGGLE_BORDER_OFF = new Color(50, 220, 50, 255);

    public static final Color MODAL_BG = new Color(178, 0, 0, 230);

    // Interactive slider tracking variables
    private int draggingSlider = -1;
    /**
     * Track left edge and width captured when a drag starts, so updateDraggedSlider can map mouse
     * X without recomputing the layout. A width of 0 means no drag has started yet.
     */
    private int draggingSliderX = 0;
    private int draggingSliderW = 0;

    /**
     * Slider id whose number box is being typed into, or -1 for none; ids 0, 1 and 2 are strength,
     * samples and velocityScale, as in getSliderValue.
     */
    private int editingSlider = -1;
    private String sliderInput = "";
    /**
     * True while the whole buffered text counts as selected. The next typed character or Backspace
     * then replaces it instead of appending.
     */
    private boolean isSliderTextSelected = false;

    /**
     * While true, the next key press becomes the toggle key and any mouse click just cancels
     * listening.
     */
    private boolean listeningForToggleKey = false;
    /**
     * Rebuilt on every frame: cleared at the start of extractRenderState, set while controls are
     * drawn, and painted last.
     */
    private String hoveredTooltip = null;

    public MBBConfigScreen(Screen parent) {
        super(Component.literal("Motion Blur Beast"));
        this.parent = parent;
    }

    public MBBConfigScreen() {
        this(null);
    }

    /**
     * The null check covers calls made before the screen has a client attached.
     */
    private void playClickSound() {
        if (this.minecraft != null) {
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
    }

    /**
     * Maps a stored key code to a label. Zero or negative means no binding, which keyPressed
     * stores as -1. Codes 4..29 map to letters, e.g. 4 -> 'A' and 29 -> 'Z', and 30..39 to the
     * digits 1..9 and 0. Anything not listed shows as "Key n".
     */
    private static String formatKeyName(int key) {
        if (key <= 0) return "None";
        String keyName;
        switch (key) {
            case 43: keyName = "Tab"; break;
            case 44: keyName = "Space"; break;
            case 224: keyName = "LCtrl"; break;
            case 225: keyName = "LShift"; break;
            case 226: keyName = "LAlt"; break;
            case 228: keyName = "RCtrl"; break;
            case 229: keyName = "RShift"; break;
            case 230: keyName = "RAlt"; break;
            default:
                if (key >= 4 && key <= 29) {
                    keyName = String.valueOf((char) ('A' + (key - 4)));
                } else if (key >= 30 && key <= 39) {
                    // key - 29 gives 1..10, and the modulo folds 10 to 0, so 39 shows '0' right
                    // after 38 shows '9'.
                    keyName = String.valueOf((char) ('0' + (key - 29) % 10));
                } else {
                    keyName = "Key " + key;
                }
                break;
        }
        return keyName;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Reset before drawing so a tooltip only appears while its control is still hovered this
        // frame.
        hoveredTooltip = null;

        var font = this.font;
        var flat = Flat.COLOR;

        // Panel layout
        int configWidth = 460;
        int configHeight = 310;
        // Centers the 460x310 panel. For example, a 854-wide screen gives px = (854 - 460) / 2 =
        // 197; a screen narrower than the panel gives a negative origin.
        int px = (this.width - configWidth) / 2;
        int py = (this.height - configHeight) / 2;

        int effectiveMouseX = mouseX;
        int effectiveMouseY = mouseY;
        // Moving the hover position off screen while waiting for a key stops every control from
        // drawing as hovered. The real mouseX and mouseY are still passed on, but the tooltip is
        // also skipped in this state.
        if (listeningForToggleKey) {
            effectiveMouseX = -1;
            effectiveMouseY = -1;
        }

        // 1. Draw Main Panel Background
        flat.fill(graphics, px, py, px + configWidth, py + configHeight, BG_MAIN);
        flat.outline(graphics, px, py, configWidth, configHeight, BORDER_MAIN);

        // 2. Draw Header Bar
        int topBarH = 26;
        flat.fill(graphics, px, py, px + configWidth, py + topBarH, BG_HEAD);
        flat.outline(graphics, px, py, configWidth, topBarH, BORDER_MAIN);

        // Title text aligned to left
        flat.text(graphics, font, "Motion Blur Beast", px + 10, py + 8, TEXT_SELECTED, false);

        // Close 'X' button
        int closeX = px + configWidth - 16;
        int closeY = py + 7;
        // This hit box, 3 px left and 11 px right of the glyph, must match the one in
        // mouseClicked, or the highlight and the click area drift apart.
        boolean closeHover = effectiveMouseX >= closeX - 3 && effectiveMouseX <= closeX + 11 && effectiveMouseY >= closeY - 2 && effectiveMouseY <= closeY + 12;
        flat.text(graphics, font, "✕", closeX, closeY, closeHover ? TEXT_HOVERED : TEXT_OTHER, false);

        // Keybind toggle button in header top bar
        int kbW = 28;
        int kbH = 14;
        int kbX = px + configWidth - 48;
        int kbY = py + 6;
        boolean kbHover = effectiveMouseX >= kbX && effectiveMouseX <= kbX + kbW && effectiveMouseY >= kbY && effectiveMouseY <= kbY + kbH;
        drawButton(graphics, font, kbX, kbY, kbW, kbH, "KB", kbHover, listeningForToggleKey);
        
        // Key values of zero or below mean no binding, matching formatKeyName's "None" case.
        if (kbHover && !listeningForToggleKey) {
            int key = MBBConfig.INSTANCE.toggleKey;
            if (key > 0) {
                hoveredTooltip = "Toggle Key: " + formatKeyName(key);
            } else {
                hoveredTooltip = "Toggle Key: None (Click To Set)";
            }
        }

        // On/Off button in header top bar
        int toggleW = 56;
        int toggleH = 14;
        int toggleX = px + configWidth - 108;
        int toggleY = py + 6;
        boolean toggleHover = effectiveMouseX >= toggleX && effectiveMouseX <= toggleX + toggleW && effectiveMouseY >= toggleY && effectiveMouseY <= toggleY + toggleH;
        String toggleLabel = MBBConfig.INSTANCE.enabled ? "MBB: On" : "MBB: Off";
        // The enabled flag is passed as the active state, so the button draws highlighted while
        // motion blur is on.
        drawButton(graphics, font, toggleX, toggleY, toggleW, toggleH, toggleLabel, toggleHover, MBBConfig.INSTANCE.enabled);

        // 3. Main Configuration Body Rows
        int innerX = px + 14;
        int innerW = configWidth - 28;
        // Rows start 14 px below the header; mouseClicked rebuilds this same offset to find the
        // first slider row.
        int curY = py + topBarH + 14;
        int rowH = 26;

        // --- Section: General Settings ---
        flat.text(graphics, font, "General Settings", innerX, curY, TEXT_SELECTED, false);
        curY += 18;

        // Arguments after the label are the slider id, current value, min, max, display text and
        // default. The id selects which config field dragging and typing change.
        drawPancreasSlider(graphics, font, innerX, curY, innerW, rowH, "Blur Strength", 0, MBBConfig.INSTANCE.strength, 0.1f, 5.0f, String.format(Locale.US, "%.2f", MBBConfig.INSTANCE.strength), 2.0f, effectiveMouseX, effectiveMouseY);
        curY += rowH;

        // Samples are stored as whole numbers, so the label uses no decimals while the other two
        // sliders show two.
        drawPancreasSlider(graphics, font, innerX, curY, innerW, rowH, "Blur Samples", 1, MBBConfig.INSTANCE.samples, 3.0f, 15.0f, String.format(Locale.US, "%.0f", MBBConfig.INSTANCE.samples), 9.0f, effectiveMouseX, effectiveMouseY);
        curY += rowH;

        drawPancreasSlider(graphics, font, innerX, curY, innerW, rowH, "Velocity Scale", 2, MBBConfig.INSTANCE.velocityScale, 0.2f, 2.0f, String.format(Locale.US, "%.2f", MBBConfig.INSTANCE.velocityScale), 1.0f, effectiveMouseX, effectiveMouseY);
        curY += rowH;

        // Extra gap before the second section; together with the 18 px header this is the 24 px
        // that mouseClicked skips.
        curY += 6;

        // --- Section: Tolerances & Compatibility ---
        flat.text(graphics, font, "Tolerances & Compatibility", innerX, curY, TEXT_SELECTED, false);
        curY += 18;

        drawPancreasToggle(graphics, font, innerX, curY, innerW, rowH, "Pause In Menus", MBBConfig.INSTANCE.ignoreWhenPaused, effectiveMouseX, effectiveMouseY);
        curY += rowH;

        drawPancreasToggle(graphics, font, innerX, curY, innerW, rowH, "Disable With Iris Shaderpack", MBBConfig.INSTANCE.disableWithIrisShader, effectiveMouseX, effectiveMouseY);
        // The extra 8 px only spaces the drawing; the bottom buttons are placed from the panel
        // bottom, not from curY.
        curY += rowH + 8;

        // 4. Bottom Row Action Buttons
        int rstW = 76;
        int rstH = 18;
        int rstX = innerX;
        int rstY = py + configHeight - rstH - 12;
        boolean rstHover = effectiveMouseX >= rstX && effectiveMouseX <= rstX + rstW && effectiveMouseY >= rstY && effectiveMouseY <= rstY + rstH;
        drawButton(graphics, font, rstX, rstY, rstW, rstH, "Reset All", rstHover, false);

        int doneW = 60;
        int doneH = 18;
        int doneX = px + configWidth - doneW - 14;
        int doneY = py + configHeight - doneH - 12;
        boolean doneHover = effectiveMouseX >= doneX && effectiveMouseX <= doneX + doneW && effectiveMouseY >= doneY && effectiveMouseY <= doneY + doneH;
        drawButton(graphics, font, doneX, doneY, doneW, doneH, "Done", doneHover, false);

        // 5. Listening for Key Banner
        if (listeningForToggleKey) {
            int modalW = configWidth;
            int modalH = 28;
            int modalX = px;
            // The banner sits just above the panel but never closer than 4 px to the screen top.
            // With py = 25, py - 32 = -7, so it is drawn at 4 and overlaps the header.
            int modalY = Math.max(4, py - modalH - 4);
            flat.fill(graphics, modalX, modalY, modalX + modalW, modalY + modalH, MODAL_BG);
            flat.outline(graphics, modalX, modalY, modalW, modalH, TEXT_YELLOW);

            String titleModal = "Press Key You Want To Set As Toggle Keybind";
            String subModal = "[Esc To Clear / Cancel]";
            // Both lines are centered by subtracting the measured text width from the banner width
            // and halving the rest.
            flat.text(graphics, font, titleModal, modalX + (modalW - flat.width(font, titleModal)) / 2, modalY + 5, TEXT_YELLOW, false);
            flat.text(graphics, font, subModal, modalX + (modalW - flat.width(font, subModal)) / 2, modalY + 16, TEXT_YELLOW, false);
        }

        // 6. Tooltip drawn last so it sits on top
        if (hoveredTooltip != null && mouseX >= 0 && mouseY >= 0 && !listeningForToggleKey) {
            int tipW = flat.width(font, hoveredTooltip) + 8;
            int tipH = 14;
            // Keeps the tip 4 px inside the right and bottom edges. For example, with width 854,
            // tipW 100 and mouseX 800, tipX = min(808, 750) = 750.
            int tipX = Math.min(mouseX + 8, this.width - tipW - 4);
            int tipY = Math.min(mouseY + 8, this.height - tipH - 4);
            flat.fill(graphics, tipX, tipY, tipX + tipW, tipY + tipH, BG_HEAD);
            flat.outline(graphics, tipX, tipY, tipW, tipH, TEXT_SELECTED);
            flat.text(graphics, font, hoveredTooltip, tipX + 4, tipY + 3, TEXT_HOVERED, false);
        }
    }

    private void drawButton(GuiGraphicsExtractor graphics, Font font, int x, int y, int w, int h, String label, boolean hovered, boolean active) {
        var flat = Flat.COLOR;
        // Active wins over hovered for all three colors, so the KB button stays highlighted while
        // waiting for a key even when not hovered.
        Color bg = active ? BG_BUTTON_SELECTED : (hovered ? BG_BUTTON_HOVERED : BG_BUTTON_NORMAL);
        Color border = active ? TEXT_SELECTED : (hovered ? TEXT_SELECTED : BORDER_BUTTONS);
        Color textColor = active ? TEXT_SELECTED : (hovered ? TEXT_HOVERED : TEXT_NORMAL);

        flat.fill(graphics, x, y, x + w, y + h, bg);
        flat.outline(graphics, x, y, w, h, border);

        int strW = flat.width(font, label);
        // The label is centered vertically assuming 8 px text height; h = 14 gives a 3 px top
        // offset.
        flat.text(graphics, font, label, x + (w - strW) / 2, y + (h - 8) / 2, textColor, false);
    }

    private void drawPancreasToggle(GuiGraphicsExtractor graphics, Font font, int x, int y, int w, int h, String label, boolean val, int mx, int my) {
        var flat = Flat.COLOR;
        flat.text(graphics, font, label, x + 4, y + (h - 8) / 2, TEXT_SUBTEXT, false);
        int boxW = 22;
        int boxH = 12;
        // The switch box sits 28 px in from the row's right edge.
        int boxX = x + w - boxW - 28;
        int boxY = y + (h - boxH) / 2;
        flat.fill(graphics, boxX, boxY, boxX + boxW, boxY + boxH, val ? TOGGLE_ON : TOGGLE_OFF);
        flat.outline(graphics, boxX, boxY, boxW, boxH, val ? TOGGLE_BORDER_ON : TOGGLE_BORDER_OFF);
        // The 8 px knob slides inside the 22 px box: offset 12 (right side) when on, offset 2
        // (left side) when off.
        int knobX = val ? boxX + 12 : boxX + 2;
        flat.fill(graphics, knobX, boxY + 2, knobX + 8, boxY + 10, val ? KNOB_ON : KNOB_OFF);
    }

    private void drawPancreasSlider(GuiGraphicsExtractor graphics, Font font, int x, int y, int w, int h, String label, int id, float val, float min, float max, String displayStr, float defaultVal, int mx, int my) {
        var flat = Flat.COLOR;
        flat.text(graphics, font, label, x + 4, y + (h - 8) / 2, TEXT_SUBTEXT, false);

        int sW = 120;
        int sH = 12;
        int numBoxW = 34;
        int numBoxH = 12;
        // Controls are placed right to left from the 14 px reset button: number box 6 px to its
        // left, track 8 px further. With w = 432 the track spans x + 248 to x + 368.
        // handleSliderClick repeats this math for hit-testing.
        int rBtnX = x + w - 16;
        int rBtnY = y + (h - 14) / 2;
        int numBoxX = rBtnX - 6 - numBoxW;
        int numBoxY = y + (h - numBoxH) / 2;
        int sBoxX = numBoxX - 8 - sW;
        int sBoxY = y + (h - sH) / 2;

        // Fraction of the range filled, clamped to 0..1 so out-of-range stored values still draw
        // inside the track. For strength 2.0: (2.0 - 0.1) / 4.9 ≈ 0.388.
        double ratio = Math.max(0.0, Math.min(1.0, (val - min) / (max - min)));
        int knobW = 6;
        // The knob travels over sW - knobW = 114 px so it never overruns the track end. Strength
        // 2.0 gives round(0.388 * 114) = 44 px in.
        int knobX = sBoxX + (int)Math.round(ratio * (sW - knobW));
        int knobY = sBoxY - 1;
        int knobH = sH + 2;

        flat.fill(graphics, sBoxX, sBoxY, sBoxX + sW, sBoxY + sH, SEARCH_BG);
        // When the value is at its minimum the knob sits at the left edge and no filled part is
        // drawn.
        if (knobX > sBoxX) {
            flat.fill(graphics, sBoxX, sBoxY, knobX, sBoxY + sH, TOGGLE_ON);
        }
        flat.outline(graphics, sBoxX, sBoxY, sW, sH, BORDER_BUTTONS);

        // The knob also stays highlighted while this slider is being dragged, even when the
        // pointer leaves the track.
        boolean knobHover = (mx >= sBoxX && mx <= sBoxX + sW && my >= sBoxY - 2 && my <= sBoxY + sH + 2) || draggingSlider == id;
        flat.fill(graphics, knobX, knobY, knobX + knobW, knobY + knobH, knobHover ? TEXT_SUBTEXT : TEXT_SELECTED);
        flat.outline(graphics, knobX, knobY, knobW, knobH, knobHover ? TEXT_SELECTED : BORDER_MAIN);

        if (editingSlider == id) {
            // The cursor shows during the first 500 ms of each wall-clock second and is hidden
            // while the text is selected.
            boolean blink = (System.currentTimeMillis() % 1000L) < 500L;
            String disp = sliderInput + (blink && !isSliderTextSelected ? "|" : "");
            flat.fill(graphics, numBoxX, numBoxY, numBoxX + numBoxW, numBoxY + numBoxH, SEARCH_BG);
            flat.outline(graphics, numBoxX, numBoxY, numBoxW, numBoxH, TEXT_SELECTED);
            if (isSliderTextSelected) {
                // The selection highlight covers the text width plus 2 px but is capped at the box
                // width less 4 px, so long input does not paint outside the box.
                int selW = Math.min(numBoxW - 4, flat.width(font, sliderInput) + 2);
                flat.fill(graphics, numBoxX + 2, numBoxY + 2, numBoxX + 2 + selW, numBoxY + 10, new Color(179, 0, 34, 255));
            }
            flat.text(graphics, font, disp, numBoxX + 3, numBoxY + 2, isSliderTextSelected ? TEXT_YELLOW : TEXT_SELECTED, false);
        } else {
            boolean numHover = mx >= numBoxX && mx <= numBoxX + numBoxW && my >= numBoxY && my <= numBoxY + numBoxH;
            flat.fill(graphics, numBoxX, numBoxY, numBoxX + numBoxW, numBoxY + numBoxH, numHover ? BG_BUTTON_HOVERED : SEARCH_BG);
            flat.outline(graphics, numBoxX, numBoxY, numBoxW, numBoxH, numHover ? TEXT_SELECTED : SEARCH_BORDER);
            int tw = flat.width(font, displayStr);
            // The stored value's text is centered in the 34 px box; typed input is left-aligned
            // instead.
            int tx = numBoxX + (numBoxW - tw) / 2;
            flat.text(graphics, font, displayStr, tx, numBoxY + 2, numHover ? TEXT_HOVERED : TEXT_NORMAL, false);
        }

        boolean rHov = mx >= rBtnX && mx <= rBtnX + 14 && my >= rBtnY && my <= rBtnY + 14;
        flat.fill(graphics, rBtnX, rBtnY, rBtnX + 14, rBtnY + 14, rHov ? BG_BUTTON_HOVERED : BG_BUTTON_NORMAL);
        flat.outline(graphics, rBtnX, rBtnY, 14.0, 14.0, rHov ? TEXT_SELECTED : BORDER_BUTTONS);
        flat.text(graphics, font, "R", rBtnX + 4, rBtnY + 3, rHov ? TEXT_HOVERED : TEXT_OTHER, false);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();

        // A click while waiting for a key only cancels listening; the toggle key keeps its
        // previous value.
        if (listeningForToggleKey) {
            playClickSound();
            listeningForToggleKey = false;
            return true;
        }

        // The layout numbers here repeat those in extractRenderState; if either side changes
        // without the other, clicks land on the wrong control.
        int configWidth = 460;
        int configHeight = 310;
        int px = (this.width - configWidth) / 2;
        int py = (this.height - configHeight) / 2;

        // 1. Handle Close Button
        int closeX = px + configWidth - 16;
        int closeY = py + 7;
        if (mouseX >= closeX - 3 && mouseX <= closeX + 11 && mouseY >= closeY - 2 && mouseY <= closeY + 12) {
            playClickSound();
            // Pending typed input is applied before saving so a half-finished edit is not lost
            // when the panel closes.
            commitSliderInput();
            MBBConfig.save();
            onClose();
            return true;
        }

        // 2. Keybind Button
        int kbW = 28;
        int kbH = 14;
        int kbX = px + configWidth - 48;
        int kbY = py + 6;
        if (mouseX >= kbX && mouseX <= kbX + kbW && mouseY >= kbY && mouseY <= kbY + kbH) {
            playClickSound();
            // Committing first means a number being typed is applied before key capture starts.
            commitSliderInput();
            listeningForToggleKey = true;
            return true;
        }

        // 3. On/Off Button
        int toggleW = 56;
        int toggleH = 14;
        int toggleX = px + configWidth - 108;
        int toggleY = py + 6;
        if (mouseX >= toggleX && mouseX <= toggleX + toggleW && mouseY >= toggleY && mouseY <= toggleY + toggleH) {
            playClickSound();
            commitSliderInput();
            MBBConfig.INSTANCE.enabled = !MBBConfig.INSTANCE.enabled;
            MBBConfig.save();
            return true;
        }

        // 4. Sliders and Toggles
        int topBarH = 26;
        int innerX = px + 14;
        int innerW = configWidth - 28;
        // 14 is the gap below the header and 18 the first section title, the same offsets
        // extractRenderState adds.
        int curY = py + topBarH + 14 + 18; // Section header + padding
        
        int rowH = 26;
        // Each row is tried in turn; the first one that handles the click ends processing, so at
        // most one control reacts.
        if (handleSliderClick(0, innerX, curY, innerW, rowH, mouseX, mouseY, button, doubleClick, 0.1f, 5.0f, 2.0f)) return true;
        curY += rowH;
        if (handleSliderClick(1, innerX, curY, innerW, rowH, mouseX, mouseY, button, doubleClick, 3.0f, 15.0f, 9.0f)) return true;
        curY += rowH;
        if (handleSliderClick(2, innerX, curY, innerW, rowH, mouseX, mouseY, button, doubleClick, 0.2f, 2.0f, 1.0f)) return true;
        curY += rowH;
        curY += 24; // Second section header + padding

        // Only button value 1 toggles rows and triggers the bottom buttons, the same check
        // handleSliderClick uses for its reset button and track.
        boolean isLeftClick = button == 1;

        // Pause In Menus Toggle
        // The hit area is the whole row width, not just the switch box.
        if (isLeftClick && mouseY >= curY && mouseY <= curY + rowH && mouseX >= innerX && mouseX <= innerX + innerW) {
            playClickSound();
            commitSliderInput();
            MBBConfig.INSTANCE.ignoreWhenPaused = !MBBConfig.INSTANCE.ignoreWhenPaused;
            MBBConfig.save();
            return true;
        }
        curY += rowH;

        // Disable With Iris Shaderpack Toggle
        if (isLeftClick && mouseY >= curY && mouseY <= curY + rowH && mouseX >= innerX && mouseX <= innerX + innerW) {
            playClickSound();
            commitSliderInput();
            MBBConfig.INSTANCE.disableWithIrisShader = !MBBConfig.INSTANCE.disableWithIrisShader;
            MBBConfig.save();
            return true;
        }

        // 5. Bottom Bar Actions
        int rstW = 76;
        int rstH = 18;
        int rstX = innerX;
        int rstY = py + configHeight - rstH - 12;
        if (isLeftClick && mouseX >= rstX && mouseX <= rstX + rstW && mouseY >= rstY && mouseY <= rstY + rstH) {
            playClickSound();
            commitSliderInput();
            MBBConfig.INSTANCE.strength = 2.0f;
            MBBConfig.INSTANCE.samples = 9.0f;
            MBBConfig.INSTANCE.velocityScale = 1.0f;
            MBBConfig.INSTANCE.ignoreWhenPaused = true;
            MBBConfig.INSTANCE.disableWithIrisShader = true;
            MBBConfig.save();
            return true;
        }

        int doneW = 60;
        int doneH = 18;
        int doneX = px + configWidth - doneW - 14;
        int doneY = py + configHeight - doneH - 12;
        if (isLeftClick && mouseX >= doneX && mouseX <= doneX + doneW && mouseY >= doneY && mouseY <= doneY + doneH) {
            playClickSound();
            commitSliderInput();
            MBBConfig.save();
            onClose();
            return true;
        }

        // A click on empty space still ends any text edit and applies its value before the base
        // screen handles the click.
        commitSliderInput();
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Hit-tests one slider row in priority order: reset button, then the number box, then the
     * track. It returns false when none was hit so mouseClicked can try the next row. The
     * positions repeat drawPancreasSlider's layout math.
     */
    private boolean handleSliderClick(int id, int x, int y, int w, int h, double mx, double my, int button, boolean doubleClick, float min, float max, float defVal) {
        int sW = 120;
        int sH = 12;
        int numBoxW = 34;
        int numBoxH = 12;
        int rBtnX = x + w - 16;
        int rBtnY = y + (h - 14) / 2;
        int numBoxX = rBtnX - 6 - numBoxW;
        int numBoxY = y + (h - numBoxH) / 2;
        int sBoxX = numBoxX - 8 - sW;
        int sBoxY = y + (h - sH) / 2;

        boolean isLeftClick = button == 1;
        boolean isRightClick = button == 2 || button == 3; // middle/right clicks

        if (isLeftClick && mx >= rBtnX && mx <= rBtnX + 14 && my >= rBtnY && my <= rBtnY + 14) {
            playClickSound();
            commitSliderInput();
            // setSliderValue clamps and writes the default, such as 2.0 for strength, then the
            // change is saved.
            setSliderValue(id, defVal);
            MBBConfig.save();
            return true;
        }

        // The number box accepts clicks 2 px wider and 4 px taller than it is drawn, making the
        // small box easier to hit.
        boolean onNumBox = mx >= numBoxX - 2 && mx <= numBoxX + numBoxW + 2 && my >= numBoxY - 4 && my <= numBoxY + numBoxH + 4;
        if (onNumBox) {
            if (isRightClick || doubleClick) {
                playClickSound();
                startEditingSlider(id);
                return true;
            } else if (isLeftClick) {
                // Clicking the box already being edited only drops the selection, so later
                // characters append to the text instead of replacing it.
                if (editingSlider == id) {
                    isSliderTextSelected = false;
                    return true;
                }
                playClickSound();
                startEditingSlider(id);
                return true;
            }
        }

        boolean onTrack = mx >= sBoxX && mx <= sBoxX + sW && my >= sBoxY - 2 && my <= sBoxY + sH + 2;
        if (onTrack) {
            if (isRightClick) {
                playClickSound();
                startEditingSlider(id);
                return true;
            } else if (isLeftClick) {
                // Any edit in progress is applied before dragging starts, so a drag on the same
                // slider overrides the typed value rather than being overwritten by it later.
                commitSliderInput();
                draggingSlider = id;
                draggingSliderX = sBoxX;
                draggingSliderW = sW;
                // Marks the screen as dragging; mouseReleased clears this together with
                // draggingSlider.
                setDragging(true);

                // Maps the click across the full 120 px track width. For example, a click 60 px in
                // gives 0.5, so strength becomes 0.1 + 0.5 * 4.9 = 2.55.
                double ratio = Math.max(0.0, Math.min(1.0, (mx - sBoxX) / sW));
                float newVal = (float)(min + ratio * (max - min));
                // Samples are rounded to whole numbers (ratio 0.5 gives 9), and the others to two
                // decimals, the same rounding updateDraggedSlider uses.
                if (id == 1) {
                    newVal = Math.round(newVal);
                } else {
                    newVal = (float)(Math.round(newVal * 100.0) / 100.0);
                }
                setSliderValue(id, newVal);
                MBBConfig.save();
                return true;
            }
        }

        return false;
    }

    private void startEditingSlider(int id) {
        commitSliderInput();
        this.editingSlider = id;
        // The box is prefilled with the current value in the same format as its label and marked
        // selected, so the first digit typed replaces it.
        this.sliderInput = id == 1 ? String.format(Locale.US, "%.0f", getSliderValue(id)) : String.format(Locale.US, "%.2f", getSliderValue(id));
        this.isSliderTextSelected = true;
        if (this.minecraft != null) {
            // Asks the client to begin text input for this screen; commitSliderInput or Escape
            // stops it again.
            this.minecraft.textInputManager().startTextInput(this);
        }
    }

    private void commitSliderInput() {
        if (editingSlider != -1) {
            if (this.minecraft != null) {
                this.minecraft.textInputManager().stopTextInput(this);
            }
            // Empty input leaves the stored value unchanged.
            if (!sliderInput.isEmpty()) {
                try {
                    String clean = sliderInput.replace(',', '.');
                    // A lone dot would not parse, so it becomes 0.0, which setSliderValue then
                    // raises to the slider minimum, for example 0.1 for strength.
                    if (clean.equals(".")) clean = "0.0";
                    float parsed = Float.parseFloat(clean);
                    setSliderValue(editingSlider, parsed);
                    MBBConfig.save();
                } catch (Exception ignored) {
                }
            }
            // The editing state is cleared whether or not parsing succeeded.
            this.editingSlider = -1;
            this.isSliderTextSelected = false;
        }
    }

    private void updateDraggedSlider(double mouseX) {
        // The width check prevents dividing by zero before any drag has recorded a track width.
        if (draggingSlider != -1 && draggingSliderW > 0) {
            double ratio = Math.max(0.0, Math.min(1.0, (mouseX - draggingSliderX) / draggingSliderW));
            if (draggingSlider == 0) {
                // Same range and rounding as a track click: ratio 0.5 gives 0.1 + 0.5 * 4.9 =
                // 2.55, stored as 2.55.
                MBBConfig.INSTANCE.strength = (float)(Math.round((0.1f + ratio * (5.0f - 0.1f)) * 100.0) / 100.0);
            } else if (draggingSlider == 1) {
                // Range 3..15 as a whole number; ratio 0.3 gives 3 + 3.6 = 6.6, rounded to 7.
                MBBConfig.INSTANCE.samples = Math.round((float)(3.0 + ratio * 12.0));
            } else if (draggingSlider == 2) {
                // Range 0.2..2.0 to two decimals; ratio 0.5 gives 0.2 + 0.9 = 1.1.
                MBBConfig.INSTANCE.velocityScale = (float)(Math.round((0.2f + ratio * (2.0f - 0.2f)) * 100.0) / 100.0);
            }
        }
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // While a slider drag is active the event is consumed, so the base screen does not also
        // handle it.
        if (draggingSlider != -1 && draggingSliderW > 0) {
            updateDraggedSlider(event.x());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        // Plain pointer moves also follow the knob while a drag is active; nothing is saved until
        // the button is released.
        if (draggingSlider != -1 && draggingSliderW > 0) {
            updateDraggedSlider(mouseX);
        }
        super.mouseMoved(mouseX, mouseY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Applies the final pointer position, ends the drag and saves once. Other releases fall
        // through to the base screen.
        if (draggingSlider != -1) {
            updateDraggedSlider(event.x());
            draggingSlider = -1;
            this.setDragging(false);
            MBBConfig.save();
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();
        if (listeningForToggleKey) {
            playClickSound();
            // Escape or key code 41 clears the binding to -1, which formatKeyName shows as "None";
            // any other key is stored as its raw code.
            if (event.isEscape() || keyCode == 41) {
                MBBConfig.INSTANCE.toggleKey = -1;
            } else {
                MBBConfig.INSTANCE.toggleKey = keyCode;
            }
            listeningForToggleKey = false;
            MBBConfig.save();
            return true;
        }

        if (editingSlider != -1) {
            // Ctrl via the event modifier or either Ctrl key being held
            boolean ctrl = event.hasControlDown() || InputConstants.isKeyDown(224) || InputConstants.isKeyDown(228);

            // Select All
            if (event.isSelectAll() || (ctrl && keyCode == 4)) { // 4 = A
                isSliderTextSelected = true;
                return true;
            } 
            // Copy
            else if (event.isCopy() || (ctrl && keyCode == 6)) { // 6 = C
                if (this.minecraft != null) {
                    this.minecraft.keyboardHandler.setClipboard(sliderInput);
                }
                return true;
            } 
            // Paste
            else if (event.isPaste() || (ctrl && keyCode == 25)) { // 25 = V
                if (this.minecraft != null) {
                    String paste = this.minecraft.keyboardHandler.getClipboard();
                    if (paste != null) {
                        // Pasted text is only trimmed and has commas turned into dots; anything
                        // that still is not a number is discarded when commitSliderInput fails to
                        // parse it.
                        sliderInput = paste.trim().replace(',', '.');
                        isSliderTextSelected = false;
                    }
                }
                return true;
            } 
            // Cut
            else if (event.isCut() || (ctrl && keyCode == 27)) { // 27 = X
                if (this.minecraft != null) {
                    this.minecraft.keyboardHandler.setClipboard(sliderInput);
                }
                sliderInput = "";
                isSliderTextSelected = false;
                return true;
            } 
            // Cancel editing
            else if (event.isEscape() || keyCode == 41) {
                if (this.minecraft != null) {
                    this.minecraft.textInputManager().stopTextInput(this);
                }
                editingSlider = -1;
                isSliderTextSelected = false;
                return true;
            } 
            // Confirm editing
            else if (event.isConfirmation() || keyCode == 40 || keyCode == 88) { // 40: Enter, 88: Numpad Enter
                commitSliderInput();
                return true;
            }
            // Backspace
            else if (keyCode == 42) {
                if (isSliderTextSelected) {
                    sliderInput = "";
                    isSliderTextSelected = false;
                } else if (!sliderInput.isEmpty()) {
                    sliderInput = sliderInput.substring(0, sliderInput.length() - 1);
                }
                return true;
            }
            
            // Consume all other keys while editing
            return true;
        }

        // Outside of editing and key capture, Escape, key code 41 or the mod's config key closes
        // the panel after committing and saving.
        if (event.isEscape() || keyCode == 41 || (MBBClient.KEY_CONFIG != null && MBBClient.KEY_CONFIG.matches(event))) {
            commitSliderInput();
            MBBConfig.save();
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (editingSlider != -1) {
            // A selection is cleared by any character event, even one that is then blocked, so a
            // typed letter still empties the box.
            if (isSliderTextSelected) {
                sliderInput = "";
                isSliderTextSelected = false;
            }
            char c = (char) event.codepoint();
            if (Character.isDigit(c)) {
                sliderInput += c;
                return true;
            }
            if (c == '.' || c == ',') {
                // Only "." is checked because commas are always stored as dots, which keeps the
                // input to one decimal point. Typing ',' into empty input gives "0.", "1" plus '.'
                // gives "1.", and a second dot is ignored.
                if (!sliderInput.contains(".")) {
                    if (sliderInput.isEmpty()) {
                        sliderInput = "0.";
                    } else {
                        sliderInput += ".";
                    }
                    return true;
                }
            }
            return true; // Block other character inputs
        }
        return super.charTyped(event);
    }

    /**
     * Unknown ids read as 0.
     */
    private float getSliderValue(int id) {
        if (id == 0) return MBBConfig.INSTANCE.strength;
        if (id == 1) return MBBConfig.INSTANCE.samples;
        if (id == 2) return MBBConfig.INSTANCE.velocityScale;
        return 0;
    }

    /**
     * Clamps each value to the same range as its slider and ignores unknown ids. Samples are also
     * rounded, so 7.6 becomes 8, 20 becomes 15 and -1 becomes 3.
     */
    private void setSliderValue(int id, float val) {
        if (id == 0) {
            MBBConfig.INSTANCE.strength = Math.max(0.1f, Math.min(5.0f, val));
        } else if (id == 1) {
            MBBConfig.INSTANCE.samples = Math.round(Math.max(3.0f, Math.min(15.0f, val)));
        } else if (id == 2) {
            MBBConfig.INSTANCE.velocityScale = Math.max(0.2f, Math.min(2.0f, val));
        }
    }

    @Override
    public void onClose() {
        // Committing here also covers closes that do not come through this screen's own close
        // paths; on the others it finds nothing pending.
        commitSliderInput();
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(this.parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false tells the game not to pause while this panel is open.
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }
}
