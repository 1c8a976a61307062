// Host stand-in (Fabric Loader): only what the mod and its tests call.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
