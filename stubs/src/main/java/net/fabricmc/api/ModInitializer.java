// Host stand-in (Fabric Loader): only what the mod and its tests call.
package net.fabricmc.api;

/** A mod's "main" entrypoint, run on both sides at start. */
public interface ModInitializer {
    void onInitialize();
}
