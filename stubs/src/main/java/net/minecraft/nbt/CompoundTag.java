// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;

/** Named data: string values and lists of compound tags. */
public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public Optional<String> getString(String key) {
        return values.get(key) instanceof String value ? Optional.of(value) : Optional.empty();
    }

    /** The list under the key, made empty. */
    public List<CompoundTag> putList(String key) {
        List<CompoundTag> list = new ArrayList<>();
        values.put(key, list);
        return list;
    }

    @SuppressWarnings("unchecked")
    public List<CompoundTag> getList(String key) {
        return values.get(key) instanceof List<?> list ? (List<CompoundTag>) list : List.of();
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> {
            if (value instanceof String) {
                copy.values.put(key, value);
            } else {
                List<CompoundTag> list = copy.putList(key);
                getList(key).forEach(child -> list.add(child.copy()));
            }
        });
        return copy;
    }

    /**
     * Writes its own layout (entry count, then key, a string-or-list flag and the value), not the
     * game's binary NBT with tag type ids.
     */
    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(values.size());
        values.forEach((key, value) -> {
            buffer.writeUtf(key, 32767);
            buffer.writeBoolean(value instanceof String);
            if (value instanceof String text) {
                buffer.writeUtf(text, 262144);
            } else {
                buffer.writeVarInt(getList(key).size());
                getList(key).forEach(child -> child.write(buffer));
            }
        });
    }

    /**
     * Reads with no size or depth limit, while the game's network reads of NBT are held to a size
     * quota.
     */
    public static CompoundTag read(RegistryFriendlyByteBuf buffer) {
        CompoundTag tag = new CompoundTag();
        for (int i = buffer.readVarInt(); i > 0; i--) {
            String key = buffer.readUtf(32767);
            if (buffer.readBoolean()) {
                tag.putString(key, buffer.readUtf(262144));
            } else {
                List<CompoundTag> list = tag.putList(key);
                for (int j = buffer.readVarInt(); j > 0; j--) {
                    list.add(read(buffer));
                }
            }
        }
        return tag;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag that && values.equals(that.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
