// Stand-in for the game's post chain (the renderer is not rebuilt): process() draws nothing and counts its runs.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import java.util.List;

import aldaren.MBB.mixin.client.PostChainAccessor;

public class PostChain implements PostChainAccessor {
    private final List<PostPass> passes;
    private int runs;

    public PostChain(List<PostPass> passes) {
        this.passes = passes;
    }

    public void process(RenderTarget target, CrossFrameResourcePool resourcePool) {
        runs++;
    }

    public int runs() {
        return runs;
    }

    // Stands for the mod's PostChainAccessor mixin: @Accessor("passes").
    @Override
    public List<PostPass> mbb$getPasses() {
        return passes;
    }
}
