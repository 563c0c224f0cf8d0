/*
 * Checks that the Flat drawing helpers draw nothing, and width returns 0, when the graphics, font,
 * text or color is null. It also checks that fill truncates fractional coordinates and leaves out
 * the end pixel.
 */
package aldaren.MBB.client.draw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class FlatTest {
    private static final Color RED = new Color(255, 0, 0, 255);

    @Test
    void nullArgumentsSkipDrawingAndCoordinatesTruncate() {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image);
        Font font = new Font();
        Flat flat = Flat.INSTANCE;
        flat.fill(null, 0, 0, 4, 4, RED);
        flat.fill(graphics, 0, 0, 4, 4, null);
        flat.fillGradient(graphics, 0, 0, 4, 4, RED, null);
        flat.outline(graphics, 0, 0, 4, 4, null);
        flat.text(graphics, null, "x", 0, 0, RED, false);
        flat.text(graphics, font, null, 0, 0, RED, false);
        assertTrue(graphics.texts.isEmpty());
        // Nothing was drawn, so the pixel keeps its starting 0.
        assertEquals(0, image.getRGB(0, 0));
        assertEquals(0, flat.width(null, "x"));
        assertEquals(0, flat.width(font, null));

        // 0.9..2.9 truncates to 0..2, which fills pixels 0 and 1 on each axis; pixel 2 stays
        // empty.
        flat.fill(graphics, 0.9, 0.9, 2.9, 2.9, RED);
        assertEquals(0xFFFF0000, image.getRGB(0, 0));
        assertEquals(0xFFFF0000, image.getRGB(1, 1));
        assertEquals(0, image.getRGB(2, 2));
    }
}
