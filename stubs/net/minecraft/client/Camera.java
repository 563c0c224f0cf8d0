// Stand-in for Minecraft's camera: placed and turned by the host.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class Camera {
    /** For the host: where the camera stands and, in degrees, where it looks. */
    public Vec3 pos = new Vec3(0.0, 0.0, 0.0);
    public float yaw;
    public float pitch;
    public float fov = 70.0f;

    public Vec3 position() {
        return pos;
    }

    /** The projection times the view rotation; the position is left out. */
    public Matrix4f getViewRotationProjectionMatrix(Matrix4f dest) {
        return dest.setPerspective((float) Math.toRadians(fov), 16.0f / 9.0f, 0.05f, 1000.0f)
                .rotateX((float) Math.toRadians(pitch))
                .rotateY((float) Math.toRadians(yaw + 180.0f));
    }
}
