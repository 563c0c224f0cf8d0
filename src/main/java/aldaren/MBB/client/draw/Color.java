package aldaren.MBB.client.draw;

/**
 * Channels run 0..255. getPacked() gives the ARGB int that the game's draw calls take.
 */
public class Color {
    private final int packed;

    public Color(int r, int g, int b, int a) {
        this.packed = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    public int getPacked() {
        return packed;
    }
}
