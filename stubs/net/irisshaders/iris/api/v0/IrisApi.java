// Stand-in for the Iris shader mod's API: answers whether a shader pack is in use, as the host sets it.
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    /** For the host: whether a shader pack is in use. */
    public static boolean shaderPackInUse = false;

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }
}
