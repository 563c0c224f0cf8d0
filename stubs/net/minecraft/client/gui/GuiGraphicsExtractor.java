// Stand-in for the game's GUI draw calls (the renderer is not rebuilt): draws onto an image that the host hands it.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    /** For the host: every text drawn, in order. */
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D g;

    public GuiGraphicsExtractor(BufferedImage image) {
        this.g = image.createGraphics();
        this.g.setFont(Font.AWT);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** From the top colour at y1 down to the bottom one at y2. */
    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        g.setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** A one-pixel frame just inside the box. */
    public void outline(int x, int y, int width, int height, int color) {
        g.setColor(new Color(color, true));
        g.drawRect(x, y, width - 1, height - 1);
    }

    /** The text's top edge sits at y; its shadow is a quarter as bright, one pixel down and right. */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if (shadow) {
            g.setColor(new Color(color & 0xFF000000 | (color & 0xFCFCFC) >> 2, true));
            g.drawString(text, x + 1, y + 9);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 8);
    }
}
