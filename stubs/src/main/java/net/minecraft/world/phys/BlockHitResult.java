// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Where a player's crosshair hit a block. */
public final class BlockHitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
