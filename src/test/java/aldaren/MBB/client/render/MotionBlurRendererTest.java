/*
 * Renders world frames through gameRenderer.renderLevel and reads the BlurConfig block of the
 * mbb:motion_blur chain's first pass. Byte 0 holds the previous frame's view-rotation-projection
 * matrix and byte 64 the inverse of the current one. Floats from byte 128 hold the camera delta,
 * strength, samples, velocity scale and a history flag. The tests also check which frames skip the
 * chain, and that history restarts after a jump, a skipped frame or destroy. Each test starts with
 * a level and the camera at (10, 64, 10).
 */
package aldaren.MBB.client.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.nio.ByteBuffer;

import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import aldaren.MBB.TestGame;
import aldaren.MBB.client.config.MBBConfig;
import aldaren.MBB.client.config.MBBConfigScreen;
import aldaren.MBB.mixin.client.PostChainAccessor;
import aldaren.MBB.mixin.client.PostPassAccessor;

class MotionBlurRendererTest {
    private static final MBBConfig CONFIG = MBBConfig.INSTANCE;
    private Minecraft minecraft;
    private Camera camera;

    @BeforeEach
    void start() throws Exception {
        minecraft = TestGame.start();
        minecraft.level = new ClientLevel();
        camera = minecraft.gameRenderer.mainCamera();
        camera.pos = new Vec3(10.0, 64.0, 10.0);
    }

    private PostChain chain() {
        return minecraft.getShaderManager().getPostChain(Identifier.fromNamespaceAndPath("mbb", "motion_blur"), LevelTargetBundle.MAIN_TARGETS);
    }

    private GpuBuffer blurConfig() {
        // Casts through both accessors to reach the first pass's BlurConfig buffer as it stands
        // after the last frame.
        return ((PostPassAccessor) ((PostChainAccessor) chain()).mbb$getPasses().getFirst()).mbb$getCustomUniforms().get("BlurConfig");
    }

    /** One world frame; the eight floats from byte 128 of the BlurConfig block. */
    private float[] frame() {
        minecraft.gameRenderer.renderLevel();
        ByteBuffer data = blurConfig().data();
        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) floats[i] = data.getFloat(128 + 4 * i);
        return floats;
    }

    private void move(double dx, double dy, double dz) {
        camera.pos = new Vec3(camera.pos.x + dx, camera.pos.y + dy, camera.pos.z + dz);
    }

    @Test
    void framesCarryTheCameraMotionAndRestartAfterAJump() {
        CONFIG.strength = 3.0f;
        CONFIG.samples = 7.0f;
        CONFIG.velocityScale = 0.5f;
        // The first frame has no history, so the delta and flag are 0 and only the config values
        // come through; the chain ran once.
        assertArrayEquals(new float[] {0, 0, 0, 3.0f, 7.0f, 0.5f, 0, 0}, frame());
        assertEquals(1, chain().runs());

        Matrix4f before = camera.getViewRotationProjectionMatrix(new Matrix4f());
        // Kept from the last frame so the test can check that the next frame closes it.
        GpuBuffer held = blurConfig();
        move(1.5, 0.0, -1.0);
        camera.yaw += 10.0f;
        // The delta equals the camera move (1.5, 0, -1) and the flag is 1, since this frame has
        // history.
        assertArrayEquals(new float[] {1.5f, 0, -1.0f, 3.0f, 7.0f, 0.5f, 1.0f, 0}, frame());
        // Each frame writes a new buffer and closes the one before it.
        assertTrue(held.isClosed());
        // Byte 0 now holds the matrix from before the move, that is, the previous frame's.
        assertTrue(before.equals(new Matrix4f().set(0, blurConfig().data()), 1e-6f));
        Matrix4f inverse = camera.getViewRotationProjectionMatrix(new Matrix4f()).invert();
        assertTrue(inverse.equals(new Matrix4f().set(64, blurConfig().data()), 1e-4f));

        move(20.0, 0.0, 0.0);
        // A 20-block move counts as a jump: delta and flag go back to 0, as on a first frame.
        assertArrayEquals(new float[] {0, 0, 0, 3.0f, 7.0f, 0.5f, 0, 0}, frame());
    }

    /** A frame with history, then the skipped one, then the frame after the undo starts without history. */
    private void assertSkipped(Runnable skip, Runnable undo) {
        frame();
        skip.run();
        int runs = chain().runs();
        // The skipped frame leaves the chain's run count unchanged.
        minecraft.gameRenderer.renderLevel();
        assertEquals(runs, chain().runs());
        undo.run();
        // After the undo the frame runs with history cleared, so flag 6 is 0.
        assertEquals(0.0f, frame()[6]);
        assertEquals(runs + 1, chain().runs());
    }

    @Test
    void skippedFramesRunNoChainAndClearHistory() {
        assertSkipped(() -> CONFIG.enabled = false, () -> CONFIG.enabled = true);
        // With no level the frame is skipped.
        assertSkipped(() -> minecraft.level = null, () -> minecraft.level = new ClientLevel());
        // The frame after the undo runs with the screen still open.
        assertSkipped(() -> minecraft.setScreenAndShow(new MBBConfigScreen()), () -> CONFIG.ignoreWhenPaused = false);
        minecraft.setScreenAndShow(null);
        // Marks iris as loaded before testing the shader-pack skip.
        FabricLoader.getInstance().addMod("iris");
        assertSkipped(() -> IrisApi.shaderPackInUse = true, () -> CONFIG.disableWithIrisShader = false);
    }

    @Test
    void destroyRestartsHistory() {
        frame();
        // A second frame with no camera move still has history.
        assertEquals(1.0f, frame()[6]);
        MotionBlurRenderer.destroy();
        // After destroy the next frame starts without history.
        assertEquals(0.0f, frame()[6]);
    }
}
