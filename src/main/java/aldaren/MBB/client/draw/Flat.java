/*
 * Thin wrappers over GuiGraphicsExtractor drawing calls and Font width. They take double
 * coordinates, cast them to int, and convert Color through getPacked. Each call does nothing, or
 * returns 0 for width, when any object argument is null. COLOR and INSTANCE refer to the same
 * object.
 */
package aldaren.MBB.client.draw;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class Flat {
    public static final Flat COLOR = new Flat();
    public static final Flat INSTANCE = COLOR;

    public void fill(GuiGraphicsExtractor graphics, double x1, double y1, double x2, double y2, Color color) {
        if (graphics == null || color == null) return;
        // The int casts truncate toward zero, so 10.9 draws at 10 and -0.5 at 0.
        graphics.fill((int) x1, (int) y1, (int) x2, (int) y2, color.getPacked());
    }

    public void fillGradient(GuiGraphicsExtractor graphics, double x1, double y1, double x2, double y2, Color color1, Color color2) {
        if (graphics == null || color1 == null || color2 == null) return;
        graphics.fillGradient((int) x1, (int) y1, (int) x2, (int) y2, color1.getPacked(), color2.getPacked());
    }

    public void outline(GuiGraphicsExtractor graphics, double x, double y, double width, double height, Color color) {
        if (graphics == null || color == null) return;
        // Unlike fill, the last two values here are a width and a height, not a second corner.
        graphics.outline((int) x, (int) y, (int) width, (int) height, color.getPacked());
    }

    public void text(GuiGraphicsExtractor graphics, Font font, String text, double x, double y, Color color, boolean shadow) {
        if (graphics == null || font == null || text == null || color == null) return;
        graphics.text(font, text, (int) x, (int) y, color.getPacked(), shadow);
    }

    public int width(Font font, String text) {
        if (font == null || text == null) return 0;
        return font.width(text);
    }
}
