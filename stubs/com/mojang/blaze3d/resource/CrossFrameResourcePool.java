// Stand-in for the renderer's cross-frame resource pool (the renderer is not rebuilt): a handle with nothing behind it.
package com.mojang.blaze3d.resource;

public class CrossFrameResourcePool {}
