/*
 * Sets the game directory to run before the mod's initializers read their config, so that config
 * lives under run/config. Each of the four frames moves the camera, ticks, renders, then reads the
 * BlurConfig block from the chain's first pass and prints its floats and whether the chain's run
 * count rose. It then opens the config screen with key 5, draws it into run/config-screen.png and
 * opens the screen of every Mod Menu factory.
 */
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/** The host's part: starts the mod as Fabric does, then plays a few frames, the config key and Mod Menu. */
public class Example {
    public static void main(String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(Path.of("run"));
        Minecraft minecraft = new Minecraft();
        // Initializers run before the level and chain are touched; the client tests show this step
        // loading the config file and registering the key category.
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();

        // With no level the renderer skips the chain and clears its history, as the renderer tests
        // show.
        minecraft.level = new ClientLevel();
        Camera camera = minecraft.gameRenderer.mainCamera();
        PostChain chain = minecraft.getShaderManager().getPostChain(Identifier.fromNamespaceAndPath("mbb", "motion_blur"), LevelTargetBundle.MAIN_TARGETS);
        for (int frame = 1; frame <= 4; frame++) {
            // The camera moves one block along x per frame. Frame 1 has no history, so it prints a
            // zero delta and history 0. Frames 2 to 4 print delta (1.00, 0.00, 0.00) and history
            // 1.
            camera.pos = new Vec3(camera.pos.x + 1.0, 64.0, 0.0);
            camera.yaw += 3.0f;
            // Taken before the frame, so the printout can tell whether this frame ran the chain.
            int runs = chain.runs();
            minecraft.tick();
            minecraft.gameRenderer.renderLevel();
            ByteBuffer data = chain.mbb$getPasses().getFirst().mbb$getCustomUniforms().get("BlurConfig").data();
            // Bytes 128 to 152 hold, in order, delta x, y and z, strength, samples, velocity scale
            // and the history flag.
            System.out.printf(Locale.US, "frame %d: delta (%.2f, %.2f, %.2f) strength %.2f samples %.0f velocity scale %.2f history %.0f, chain ran: %b%n",
                    frame, data.getFloat(128), data.getFloat(132), data.getFloat(136), data.getFloat(140),
                    data.getFloat(144), data.getFloat(148), data.getFloat(152), chain.runs() > runs);
        }

        // Key 5 is pressed and released before the tick, and the tick turns the click into the
        // config screen.
        minecraft.keyboardHandler.press(5, 0);
        minecraft.keyboardHandler.release(5);
        minecraft.tick();
        Screen screen = minecraft.gui.screen();
        System.out.println("after the config key: " + screen.getClass().getSimpleName());
        BufferedImage image = new BufferedImage(minecraft.guiWidth, minecraft.guiHeight, BufferedImage.TYPE_INT_ARGB);
        screen.extractRenderState(new GuiGraphicsExtractor(image), 400, 140, 0.0f);
        ImageIO.write(image, "png", new File("run/config-screen.png"));
        System.out.println("drawn into run/config-screen.png");

        for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
            // The screen now showing is passed as parent, and the tests show the factory's screen
            // returning to its parent on close.
            Screen opened = api.getModConfigScreenFactory().create(minecraft.gui.screen());
            minecraft.setScreenAndShow(opened);
            System.out.println("Mod Menu opens: " + opened.getClass().getSimpleName());
        }
    }
}
