// Stand-in for one pass of the game's post chain: its uniform blocks by name.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.Map;

import aldaren.MBB.mixin.client.PostPassAccessor;

public class PostPass implements PostPassAccessor {
    private final Map<String, GpuBuffer> customUniforms;

    public PostPass(Map<String, GpuBuffer> customUniforms) {
        this.customUniforms = customUniforms;
    }

    // Stands for the mod's PostPassAccessor mixin: @Accessor("customUniforms").
    @Override
    public Map<String, GpuBuffer> mbb$getCustomUniforms() {
        return customUniforms;
    }
}
