// Host stand-in (NeoForge): only what the mod and its tests call.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on each mod bus at start for the mod to register its payloads. */
public final class RegisterPayloadHandlersEvent extends Event {
    /** Both ends of the stand-in's loopback run the same mod, so versions always agree. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
