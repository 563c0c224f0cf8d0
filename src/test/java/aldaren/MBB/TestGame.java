package aldaren.MBB;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;

import aldaren.MBB.client.config.MBBConfig;
import aldaren.MBB.client.render.MotionBlurRenderer;

/** A fresh stand-in game over a game directory under target/, with the config at its defaults. */
public final class TestGame {
    public static final Path DIR = Path.of("target", "test-game");
    public static final Path CONFIG = DIR.resolve("config").resolve("mbb.json");

    private TestGame() {}

    public static Minecraft start() throws IOException {
        FabricLoader.getInstance().setGameDir(DIR);
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{}");
        MBBConfig.load();
        InputConstants.HELD.clear();
        IrisApi.shaderPackInUse = false;
        MotionBlurRenderer.destroy();
        Minecraft minecraft = new Minecraft();
        // Drops key clicks and the held-key state that an earlier test left behind.
        minecraft.tick();
        return minecraft;
    }
}
