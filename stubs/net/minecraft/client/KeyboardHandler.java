// Stand-in for Minecraft's keyboard handler: the clipboard, and key presses that the host makes.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        this.clipboard = text;
    }

    /** For the host: holds the key, then hands it to the open screen, or clicks the mappings bound to it. */
    public void press(int key, int modifiers) {
        InputConstants.HELD.add(key);
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.keyPressed(new KeyEvent(key, modifiers));
        else KeyMapping.click(key);
    }

    public void release(int key) {
        InputConstants.HELD.remove(key);
    }
}
