// Stand-in for Minecraft's client (the game can't be had here): the host creates one and plays its loop.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.client.sounds.SoundManager;

import aldaren.MBB.client.MBBClient;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    /** Null until the host gives the game a level. */
    public ClientLevel level;
    /** For the host: the GUI size handed to a shown screen. */
    public int guiWidth = 640;
    public int guiHeight = 360;

    private final Thread clientThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final TextInputManager textInputManager = new TextInputManager();
    private final ShaderManager shaderManager = new ShaderManager();
    private final RenderTarget mainRenderTarget = new RenderTarget();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean isPaused() {
        Screen screen = gui.screen();
        return screen != null && screen.isPauseScreen();
    }

    /** On the client thread the task runs now, from any other at the start of the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) task.run();
        else tasks.add(task);
    }

    /** Shows the screen, or none for null, handing it the game, the font and the GUI size. */
    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
        if (screen != null) screen.init(this, font, guiWidth, guiHeight);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextInputManager textInputManager() {
        return textInputManager;
    }

    public ShaderManager getShaderManager() {
        return shaderManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        // Stands for the mod's MinecraftMixin: @Inject(method = "tick", at = @At("TAIL")).
        MBBClient.onClientTick();
    }
}
