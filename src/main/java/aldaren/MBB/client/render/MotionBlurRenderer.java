/*
 * Runs the mbb:motion_blur post chain after the world is rendered. Before that, it fills the first
 * pass's BlurConfig uniform with the previous frame's view-projection, the inverse of the current
 * one, the camera movement and the config values. The previous matrix, the previous position and
 * hasHistory carry over between calls. Every early exit that applies a skip setting clears them,
 * so the next frame starts with no history. destroy clears the same state.
 */
package aldaren.MBB.client.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.CrossFrameResourcePool;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import aldaren.MBB.client.config.MBBConfig;
import aldaren.MBB.mixin.client.PostChainAccessor;
import aldaren.MBB.mixin.client.PostPassAccessor;

public final class MotionBlurRenderer {
    private static final Identifier POST_CHAIN_ID = Identifier.fromNamespaceAndPath("mbb", "motion_blur");

    // Two 4x4 float matrices (128 bytes) followed by eight floats (32 bytes).
    private static final ByteBuffer UNIFORM_DATA = ByteBuffer
            .allocateDirect(160)
            .order(ByteOrder.nativeOrder());

    private static final Matrix4f CURR_VIEW_PROJ = new Matrix4f();
    private static final Matrix4f PREV_VIEW_PROJ = new Matrix4f();
    private static final Matrix4f CURR_VIEW_PROJ_INV = new Matrix4f();

    /**
     * When hasHistory is false, the uniform's flag float is 0 and the camera movement is zero.
     */
    private static Vec3 prevCamPos = null;
    private static boolean hasHistory = false;

    private MotionBlurRenderer() {}

    public static void onRenderWorldEnd(RenderTarget mainTarget, CrossFrameResourcePool resourcePool) {
        if (mainTarget == null || resourcePool == null) return;
        // History is dropped so that re-enabling never compares against a frame from before it was
        // turned off.
        if (!MBBConfig.INSTANCE.enabled) {
            hasHistory = false;
            prevCamPos = null;
            return;
        }

        Minecraft client = Minecraft.getInstance();
        if (client == null || client.level == null) {
            hasHistory = false;
            prevCamPos = null;
            return;
        }

        // With this setting, a pause or any open screen skips the blur.
        if (MBBConfig.INSTANCE.ignoreWhenPaused && (client.isPaused() || (client.gui != null && client.gui.screen() != null))) {
            hasHistory = false;
            prevCamPos = null;
            return;
        }

        if (MBBConfig.INSTANCE.disableWithIrisShader && isIrisShaderActive()) {
            hasHistory = false;
            prevCamPos = null;
            return;
        }

        Camera camera = client.gameRenderer != null ? client.gameRenderer.mainCamera() : null;
        if (camera == null) {
            hasHistory = false;
            prevCamPos = null;
            return;
        }

        Vec3 currCamPos = camera.position();

        // 256 is 16 squared, so a jump of more than 16 blocks drops history; for example, a
        // 20-block move gives 400 > 256.
        if (prevCamPos == null || currCamPos.distanceToSqr(prevCamPos) > 256.0) {
            hasHistory = false;
        }

        camera.getViewRotationProjectionMatrix(CURR_VIEW_PROJ);
        CURR_VIEW_PROJ_INV.set(CURR_VIEW_PROJ).invert();

        // Without history, the previous matrix equals the current one, so nothing reprojects
        // differently.
        if (!hasHistory) {
            PREV_VIEW_PROJ.set(CURR_VIEW_PROJ);
            prevCamPos = currCamPos;
        }

        ShaderManager shaderManager = client.getShaderManager();
        if (shaderManager == null) return;

        PostChain chain = shaderManager.getPostChain(POST_CHAIN_ID, LevelTargetBundle.MAIN_TARGETS);
        // Returning here skips process and leaves the history fields as they were.
        if (chain == null) return;

        List<PostPass> passes = ((PostChainAccessor) chain).mbb$getPasses();
        if (passes != null && !passes.isEmpty()) {
            // Only the first pass receives the updated BlurConfig.
            PostPass blurPass = passes.getFirst();
            Map<String, GpuBuffer> uniforms = ((PostPassAccessor) blurPass).mbb$getCustomUniforms();
            if (uniforms != null) {
                GpuBuffer blurBuffer = uniforms.get("BlurConfig");
                if (blurBuffer != null) {
                    float dx = (hasHistory && prevCamPos != null) ? (float) (currCamPos.x - prevCamPos.x) : 0.0f;
                    float dy = (hasHistory && prevCamPos != null) ? (float) (currCamPos.y - prevCamPos.y) : 0.0f;
                    float dz = (hasHistory && prevCamPos != null) ? (float) (currCamPos.z - prevCamPos.z) : 0.0f;

                    // JOML's indexed get writes at absolute offsets 0 and 64 without moving the
                    // position, so the position is set to 128 by hand before the eight relative
                    // float writes.
                    UNIFORM_DATA.clear();
                    PREV_VIEW_PROJ.get(0, UNIFORM_DATA);
                    CURR_VIEW_PROJ_INV.get(64, UNIFORM_DATA);
                    UNIFORM_DATA.position(128);
                    UNIFORM_DATA.putFloat(dx);
                    UNIFORM_DATA.putFloat(dy);
                    UNIFORM_DATA.putFloat(dz);
                    UNIFORM_DATA.putFloat(MBBConfig.INSTANCE.strength);
                    UNIFORM_DATA.putFloat(MBBConfig.INSTANCE.samples);
                    UNIFORM_DATA.putFloat(MBBConfig.INSTANCE.velocityScale);
                    UNIFORM_DATA.putFloat(hasHistory ? 1.0f : 0.0f);
                    // Pads the tail to eight floats, filling the 160 bytes exactly; flip then sets
                    // the limit to 160 and the position to 0.
                    UNIFORM_DATA.putFloat(0.0f);
                    UNIFORM_DATA.flip();

                    // A new GPU buffer is built from the bytes and put into the map before the old
                    // one is closed, so the map never holds a closed buffer.
                    GpuBuffer newBuffer = RenderSystem.getDevice().createBuffer(() -> "BlurConfig", GpuBuffer.USAGE_UNIFORM, UNIFORM_DATA);

                    uniforms.put("BlurConfig", newBuffer);

                    // The check avoids closing a buffer that is already closed.
                    if (!blurBuffer.isClosed()) {
                        blurBuffer.close();
                    }
                }
            }
        }

        // The chain runs even when no pass or BlurConfig buffer was found, using whatever uniforms
        // it already holds.
        chain.process(mainTarget, resourcePool);

        // The current frame becomes the history for the next call.
        PREV_VIEW_PROJ.set(CURR_VIEW_PROJ);
        prevCamPos = currCamPos;
        hasHistory = true;
    }

    public static void destroy() {
        hasHistory = false;
        prevCamPos = null;
    }

    /**
     * Iris is reached only through reflection, so it is not needed at runtime. Its absence, a null
     * instance, a non-Boolean result or any thrown error all count as no shader pack in use.
     */
    private static boolean isIrisShaderActive() {
        try {
            if (!FabricLoader.getInstance().isModLoaded("iris")) return false;
            Class<?> apiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = apiClass.getMethod("getInstance").invoke(null);
            if (instance == null) return false;
            Object active = apiClass.getMethod("isShaderPackInUse").invoke(instance);
            if (!(active instanceof Boolean)) return false;
            return (Boolean) active;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
