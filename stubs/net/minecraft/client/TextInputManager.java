// Stand-in for the game's text input (IME) switch: there is no window here, so it only records which screen has text input on.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class TextInputManager {
    private Screen active;

    public void startTextInput(Screen screen) {
        active = screen;
    }

    public void stopTextInput(Screen screen) {
        if (active == screen) active = null;
    }

    public Screen active() {
        return active;
    }
}
