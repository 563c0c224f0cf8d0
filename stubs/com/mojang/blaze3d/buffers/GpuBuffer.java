// Stand-in for a GPU buffer (no GPU here): keeps a copy of the data it was made with.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer {
    public static final int USAGE_UNIFORM = 128;

    private final ByteBuffer data;
    private boolean closed;

    public GpuBuffer(ByteBuffer data) {
        this.data = ByteBuffer.allocateDirect(data.remaining()).order(ByteOrder.nativeOrder()).put(data.duplicate()).flip();
    }

    /** For the host: a read-only view of the data, in native byte order. */
    public ByteBuffer data() {
        return data.asReadOnlyBuffer().order(ByteOrder.nativeOrder());
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
