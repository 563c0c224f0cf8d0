package aldaren.MBB.client.render;

/**
 * No-op stub; {@link #reset()} does nothing.
 */
public final class CameraMotionTracker {
    /**
     * Holds only static members, so instantiation is blocked.
     */
    private CameraMotionTracker() {}

    public static void reset() {}
}
