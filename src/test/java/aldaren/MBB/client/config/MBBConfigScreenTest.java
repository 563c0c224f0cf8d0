/*
 * Drives MBBConfigScreen with clicks, key presses and typed characters at fixed points. It checks
 * the CONFIG fields, the saved file's text, the texts drawn and pixels of the drawn image. Each
 * test shows a parent screen and then the config screen over it, so closing must bring back that
 * parent. Keys in use: 41 closes or cancels, 40 commits a value box, 42 deletes a character, and
 * control with 25 pastes.
 */
package aldaren.MBB.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import aldaren.MBB.TestGame;

/** Places from the screen's own layout at the stand-in's 640x360: the panel's corner is at (90, 25). */
class MBBConfigScreenTest {
    private static final MBBConfig CONFIG = MBBConfig.INSTANCE;
    /**
     * Points in the header row, all at y 38: the on/off button, the KB bind button and the close
     * button.
     */
    private static final int ON_OFF_X = 460, KB_X = 510, CLOSE_X = 538, HEADER_Y = 38;
    // Slider rows at y 83, 109 and 135: track x 352..472, value box x 480..514, R x 520..534.
    private static final int TRACK_X = 352, BOX_X = 497, R_X = 527;
    /**
     * One point per slider row, 13 below each row's top: strength, samples, velocity scale.
     */
    private static final int[] SLIDER_Y = {96, 122, 148};
    /**
     * A click at PAUSE_Y flips ignoreWhenPaused and one at IRIS_Y flips disableWithIrisShader.
     */
    private static final int SWITCH_X = 200, PAUSE_Y = 198, IRIS_Y = 224;
    private static final int RESET_X = 140, DONE_X = 505, BOTTOM_Y = 314;

    private Minecraft minecraft;
    private final Screen parent = new Screen(Component.literal("Parent")) {};
    private MBBConfigScreen screen;
    /**
     * Same size as the screen, so drawn pixels are read at screen coordinates.
     */
    private final BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB);

    @BeforeEach
    void show() throws Exception {
        minecraft = TestGame.start();
        minecraft.setScreenAndShow(parent);
        screen = new MBBConfigScreen(parent);
        minecraft.setScreenAndShow(screen);
    }

    private void click(double x, double y) {
        // Every click uses button 1 and goes straight to the screen rather than through
        // minecraft's input.
        screen.mouseClicked(new MouseButtonEvent(x, y, 1), false);
    }

    private void key(int key, int modifiers) {
        // Keys go through the keyboard handler to the shown screen and act without a tick.
        minecraft.keyboardHandler.press(key, modifiers);
        minecraft.keyboardHandler.release(key);
    }

    private void type(String text) {
        text.chars().forEach(c -> screen.charTyped(new CharacterEvent(c)));
    }

    /** Draws the screen into the image; the texts drawn. */
    private List<String> draw(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image);
        screen.extractRenderState(graphics, mouseX, mouseY, 0.0f);
        // The texts that the extractor recorded while the screen drew.
        return graphics.texts;
    }

    private static String saved() throws Exception {
        return Files.readString(TestGame.CONFIG);
    }

    @Test
    void headerFlipsOnOffAndBindsTheToggleKey() throws Exception {
        // One click flips enabled off, plays one sound and saves the file.
        click(ON_OFF_X, HEADER_Y);
        assertFalse(CONFIG.enabled);
        assertEquals(1, minecraft.getSoundManager().played());
        assertTrue(saved().contains("\"enabled\": false"));

        click(KB_X, HEADER_Y);
        // Clicking KB starts waiting for a key, and the drawn prompt shows this.
        assertTrue(draw(KB_X, HEADER_Y).contains("Press Key You Want To Set As Toggle Keybind"));
        // The next key becomes the toggle key and ends the wait.
        key(32, 0);
        assertEquals(32, CONFIG.toggleKey);
        assertTrue(draw(KB_X, HEADER_Y).contains("Toggle Key: 3"));
        click(KB_X, HEADER_Y);
        key(39, 0);
        assertTrue(draw(KB_X, HEADER_Y).contains("Toggle Key: 0"));

        click(KB_X, HEADER_Y);
        // While waiting, a click on the pause switch changes nothing: the binding stays 39 and the
        // switch keeps its default true.
        click(SWITCH_X, PAUSE_Y);
        assertEquals(39, CONFIG.toggleKey);
        assertTrue(CONFIG.ignoreWhenPaused);

        click(KB_X, HEADER_Y);
        // Key 41 while waiting unbinds the toggle key to -1 instead of closing the screen.
        key(41, 0);
        assertEquals(-1, CONFIG.toggleKey);
        assertSame(screen, minecraft.gui.screen());
    }

    @Test
    void slidersFollowClicksAndDragsAndResetToDefaults() throws Exception {
        // The track runs x 352..472, 120 wide. Offset 60 is its middle, which for strength gives
        // 2.55.
        click(TRACK_X + 60, SLIDER_Y[0]);
        assertEquals(2.55f, CONFIG.strength);
        // Offset 36 is 30% of the track, which gives 7 samples.
        click(TRACK_X + 36, SLIDER_Y[1]);
        assertEquals(7.0f, CONFIG.samples);
        click(TRACK_X + 60, SLIDER_Y[2]);
        assertEquals(1.1f, CONFIG.velocityScale);

        // Dragging to offset 200, past the track's end, clamps to the maximum of 2.0.
        screen.mouseDragged(new MouseButtonEvent(TRACK_X + 200, SLIDER_Y[2], 1), 140, 0);
        assertEquals(2.0f, CONFIG.velocityScale);
        // Release also sets the value from its x and saves. Offset 30 gives 0.65, and 60 gave 1.1,
        // so the track spans 0.2 to 2.0 at 0.45 per 30 pixels.
        screen.mouseReleased(new MouseButtonEvent(TRACK_X + 30, SLIDER_Y[2], 1));
        assertEquals(0.65f, CONFIG.velocityScale);
        assertTrue(saved().contains("\"velocityScale\": 0.65"));

        // R returns each slider to its default: strength 2.0 and 9 samples.
        click(R_X, SLIDER_Y[0]);
        click(R_X, SLIDER_Y[1]);
        assertEquals(2.0f, CONFIG.strength);
        assertEquals(9.0f, CONFIG.samples);
    }

    @Test
    void valueBoxEditsCommitClampedOrAreDiscarded() {
        click(BOX_X, SLIDER_Y[0]);
        // Typing replaces the shown value. The second dot is not taken, which leaves 4.57. Key 42
        // then removes the 7 and key 40 commits 4.5.
        type("4..57");
        key(42, 0);
        key(40, 0);
        assertEquals(4.5f, CONFIG.strength);

        minecraft.keyboardHandler.setClipboard(" 12 ");
        click(BOX_X, SLIDER_Y[1]);
        // Control with key 25 pastes the clipboard, and the spaces around 12 do not stop the
        // commit.
        key(25, KeyEvent.MOD_CONTROL);
        key(40, 0);
        assertEquals(12.0f, CONFIG.samples);

        // A click with button 3 still opens the box. 9 is above the velocity maximum and commits
        // as 2.0.
        screen.mouseClicked(new MouseButtonEvent(BOX_X, SLIDER_Y[2], 3), false);
        type("9");
        key(40, 0);
        assertEquals(2.0f, CONFIG.velocityScale);

        click(BOX_X, SLIDER_Y[0]);
        type("1");
        // Key 41 drops the edit, leaving strength at 4.5, and does not close the screen while a
        // box is open.
        key(41, 0);
        assertEquals(4.5f, CONFIG.strength);
        assertSame(screen, minecraft.gui.screen());

        click(BOX_X, SLIDER_Y[1]);
        type("5");
        // A click elsewhere commits the open box, so samples becomes 5.
        click(SWITCH_X, 270);
        assertEquals(5.0f, CONFIG.samples);
    }

    @Test
    void switchesFlipAndResetAllKeepsKeyAndOnOff() {
        // Both switches start on, and one click turns each off.
        click(SWITCH_X, PAUSE_Y);
        click(SWITCH_X, IRIS_Y);
        assertFalse(CONFIG.ignoreWhenPaused);
        assertFalse(CONFIG.disableWithIrisShader);

        CONFIG.strength = 4.0f;
        CONFIG.samples = 3.0f;
        CONFIG.velocityScale = 0.5f;
        CONFIG.enabled = false;
        CONFIG.toggleKey = 7;
        // Reset All restores strength 2, samples 9, velocity scale 1 and both switches, but leaves
        // enabled and the toggle key as they were.
        click(RESET_X, BOTTOM_Y);
        assertEquals(2.0f, CONFIG.strength);
        assertEquals(9.0f, CONFIG.samples);
        assertEquals(1.0f, CONFIG.velocityScale);
        assertTrue(CONFIG.ignoreWhenPaused);
        assertTrue(CONFIG.disableWithIrisShader);
        assertFalse(CONFIG.enabled);
        assertEquals(7, CONFIG.toggleKey);
    }

    @Test
    void doneCloseAndEscapeReturnToTheParentAndSave() throws Exception {
        click(BOX_X, SLIDER_Y[0]);
        type("3");
        // Done commits the open box before it returns to the parent and saves.
        click(DONE_X, BOTTOM_Y);
        assertSame(parent, minecraft.gui.screen());
        assertTrue(saved().contains("\"strength\": 3.0"));

        // The same screen instance is shown again, still with parent as its parent.
        minecraft.setScreenAndShow(screen);
        CONFIG.samples = 4.0f;
        // Values set directly on CONFIG are saved when the close button returns to the parent.
        click(CLOSE_X, HEADER_Y);
        assertSame(parent, minecraft.gui.screen());
        assertTrue(saved().contains("\"samples\": 4.0"));

        minecraft.setScreenAndShow(screen);
        CONFIG.velocityScale = 0.5f;
        // With no box open, key 41 closes the screen and saves.
        key(41, 0);
        assertSame(parent, minecraft.gui.screen());
        assertTrue(saved().contains("\"velocityScale\": 0.5"));
    }

    @Test
    void drawShowsEveryControlAndTheSwitchState() {
        List<String> texts = draw(-1, -1);
        // The defaults show as 2.00, 9 and 1.00; samples is drawn without decimals.
        assertTrue(texts.containsAll(List.of("Motion Blur Beast", "MBB: On", "KB", "✕", "Blur Strength", "2.00", "9", "1.00", "R",
                "Pause In Menus", "Disable With Iris Shaderpack", "Reset All", "Done")));
        // The Pause In Menus switch box starts at (486, 192); x 497 lies between its knob's two places.
        assertEquals(MBBConfigScreen.TOGGLE_ON.getPacked(), image.getRGB(497, 198));
        click(SWITCH_X, PAUSE_Y);
        draw(-1, -1);
        // Once the switch is off, the same pixel holds the off color.
        assertEquals(MBBConfigScreen.TOGGLE_OFF.getPacked(), image.getRGB(497, 198));
    }
}
