// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry of game objects by id, with its tags. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> idOf = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new LinkedHashMap<>();

    /** @param defaultId the id getKey answers for an unregistered value, or null */
    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * Registering works at any time here; the game freezes its built-in registries after start-up,
     * and a later registration then throws.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration: " + id);
        }
        registry.byId.put(id, value);
        registry.idOf.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return idOf.getOrDefault(value, defaultId);
    }

    public Optional<T> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<T> getOptional(Identifier id) {
        return get(id);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byId.entrySet().stream()
                .map(entry -> new AbstractMap.SimpleImmutableEntry<>(ResourceKey.create(key, entry.getKey()), entry.getValue()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /** Binds values to a tag; the game does this when it loads its data packs. */
    @SafeVarargs
    public final void bindTag(Identifier tag, T... values) {
        tags.computeIfAbsent(TagKey.create(key, tag), tagKey -> new LinkedHashSet<>()).addAll(Set.of(values));
    }

    public Stream<HolderSet.Named<T>> getTags() {
        return tags.keySet().stream().map(HolderSet.Named::new);
    }

    public Holder<T> wrapAsHolder(T value) {
        // Tags are read when the holder is made, so later bindings never reach it; the game's
        // registered holders follow each rebinding.
        return new Holder<>(value, tags.entrySet().stream().filter(entry -> entry.getValue().contains(value)).map(Map.Entry::getKey).toList());
    }
}
