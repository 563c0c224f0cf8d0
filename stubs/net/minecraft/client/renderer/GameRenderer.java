// Stand-in for Minecraft's game renderer (the renderer is not rebuilt): renderLevel() draws nothing but the mod's hook.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import aldaren.MBB.client.render.MotionBlurRenderer;

public class GameRenderer {
    private final Minecraft minecraft;
    private final CrossFrameResourcePool resourcePool = new CrossFrameResourcePool();
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    public void renderLevel() {
        // Stands for the mod's GameRendererMixin: @Inject(method = "renderLevel", at = @At("TAIL")).
        MotionBlurRenderer.onRenderWorldEnd(this.minecraft.getMainRenderTarget(), this.resourcePool);
    }
}
