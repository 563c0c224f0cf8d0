/*
 * Exposes PostPass's private customUniforms map of uniform block name to GpuBuffer, so the mod and
 * tests can read blocks such as BlurConfig.
 */
package aldaren.MBB.mixin.client;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.Map;

import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PostPass.class)
public interface PostPassAccessor {
    @Accessor("customUniforms")
    Map<String, GpuBuffer> mbb$getCustomUniforms();
}
