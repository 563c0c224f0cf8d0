// Stand-in for the renderer's render target (the renderer is not rebuilt): a handle with nothing behind it.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {}
