// Stand-in for Minecraft's screen base class, with plain defaults.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreenAndShow. */
    public final void init(Minecraft minecraft, Font font, int width, int height) {
        // Only stores these fields in this stub, while the game's Screen also runs the screen's
        // own init hook here.
        this.minecraft = minecraft;
        this.font = font;
        this.width = width;
        this.height = height;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
    }

    /** Dims the world behind the screen. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0x80000000);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return false;
    }

    public void mouseMoved(double mouseX, double mouseY) {}

    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    /**
     * Always false in this stub, while the game's Screen closes itself on Escape here.
     */
    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public boolean isInGameUi() {
        return false;
    }
}
