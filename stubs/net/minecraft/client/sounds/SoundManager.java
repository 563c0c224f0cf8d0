// Stand-in for the game's sound manager (no sound device here): counts what it plays.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    private int played;

    public void play(SimpleSoundInstance sound) {
        played++;
    }

    public int played() {
        return played;
    }
}
