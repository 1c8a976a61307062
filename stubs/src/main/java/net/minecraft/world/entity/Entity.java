// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Something in a level at a position. */
public abstract class Entity {
    private final Level level;
    private final double x;
    private final double y;
    private final double z;

    protected Entity(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
