// Host stand-in (NeoForge): only what the mod and its tests call.
package net.neoforged.neoforge.network.handling;

/** Handles a received payload, on the network side. */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
