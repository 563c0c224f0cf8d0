// Stand-in for the game's key event, in the code's key numbering (A..Z = 4..29, Enter 40, Escape 41).
package net.minecraft.client.input;

public record KeyEvent(int key, int modifiers) {
    public static final int MOD_CONTROL = 2;

    /**
     * Escape is 41 in this stub's numbering, while the game uses GLFW codes, where Escape is 256.
     */
    public boolean isEscape() {
        return key == 41;
    }

    public boolean isConfirmation() {
        return key == 40 || key == 88;
    }

    public boolean hasControlDown() {
        return (modifiers & MOD_CONTROL) != 0;
    }

    public boolean isSelectAll() {
        return hasControlDown() && key == 4;
    }

    public boolean isCopy() {
        return hasControlDown() && key == 6;
    }

    public boolean isPaste() {
        return hasControlDown() && key == 25;
    }

    public boolean isCut() {
        return hasControlDown() && key == 27;
    }
}
