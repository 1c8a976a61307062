// Host stand-in (Fabric Loader): only what the mod and its tests call.
package net.fabricmc.api;

/** A mod's "client" entrypoint, run on the client after the main ones. */
public interface ClientModInitializer {
    void onInitializeClient();
}
