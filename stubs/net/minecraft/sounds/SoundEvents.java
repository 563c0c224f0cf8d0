// Stand-in for the game's sound event registry, with the one sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Identifier UI_BUTTON_CLICK = Identifier.fromNamespaceAndPath("minecraft", "ui.button.click");

    private SoundEvents() {}
}
