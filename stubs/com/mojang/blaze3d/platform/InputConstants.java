// Stand-in for the game's input constants: a key is down while the host holds it.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    /** The keys that the host holds down. */
    public static final Set<Integer> HELD = new HashSet<>();

    private InputConstants() {}

    public static boolean isKeyDown(int key) {
        return HELD.contains(key);
    }
}
