// Stand-in for the Fabric loader's client entrypoint type (the loader can't be had here).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
