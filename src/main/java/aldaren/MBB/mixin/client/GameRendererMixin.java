/*
 * Hooks the end of GameRenderer.renderLevel, so every world frame ends with
 * MotionBlurRenderer.onRenderWorldEnd. It hands that call the main render target and the
 * renderer's resource pool, read through shadowed fields.
 */
package aldaren.MBB.mixin.client;

import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import aldaren.MBB.client.render.MotionBlurRenderer;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @Shadow @Final private Minecraft minecraft;
    @Shadow @Final private CrossFrameResourcePool resourcePool;

    /**
     * At TAIL the call follows the rest of renderLevel, and the tests count one chain run per
     * renderLevel call.
     */
    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void mbb$onRenderLevel(CallbackInfo ci) {
        MotionBlurRenderer.onRenderWorldEnd(this.minecraft.getMainRenderTarget(), this.resourcePool);
    }
}
