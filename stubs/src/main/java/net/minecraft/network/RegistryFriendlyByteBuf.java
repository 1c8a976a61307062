// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growable byte buffer with the game's wire formats (var-ints, length-prefixed UTF-8). */
public final class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writeIndex;
    private int readIndex;

    public void writeByte(int value) {
        if (writeIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writeIndex++] = (byte) value;
    }

    /**
     * Returns the byte as a sign-extended int, where Netty's readByte returns a byte.
     */
    public int readByte() {
        if (readIndex >= writeIndex) {
            // Reading past the end throws IllegalStateException here; Netty buffers throw
            // IndexOutOfBoundsException.
            throw new IllegalStateException("Read past the end of the buffer");
        }
        return bytes[readIndex++];
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            int next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    /** Writes a string of at most maxLength characters; a longer one fails to encode. */
    public void writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            // This fails with IllegalArgumentException here, and readUtf with
            // IllegalStateException; the game throws Netty's EncoderException and
            // DecoderException.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        for (byte b : utf) {
            writeByte(b);
        }
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3 || readIndex + length > writeIndex) {
            throw new IllegalStateException("Bad string length " + length);
        }
        String value = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too long (max " + maxLength + ")");
        }
        return value;
    }

    public void writeEnum(Enum<?> value) {
        writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    public boolean isReadable() {
        return readIndex < writeIndex;
    }
}
