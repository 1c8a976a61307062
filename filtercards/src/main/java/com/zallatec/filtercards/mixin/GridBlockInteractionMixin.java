/*
 * Lets a sneaking, empty-handed player pull the last attached card off a grid by using the block.
 * The hook runs at the start of useWithoutItem on every AbstractBaseBlock. retrieve itself checks
 * for a grid block entity, so other blocks get PASS.
 */
package com.zallatec.filtercards.mixin;

import com.zallatec.filtercards.grid.AttachedFilterCardsInteraction;
import com.refinedmods.refinedstorage.common.support.AbstractBaseBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractBaseBlock.class)
public abstract class GridBlockInteractionMixin {
    @Inject(method = "useWithoutItem", at = @At("HEAD"), cancellable = true, remap = false)
    private void filtercards$retrieve(
            final BlockState state,
            final Level level,
            final BlockPos pos,
            final Player player,
            final BlockHitResult hit,
            final CallbackInfoReturnable<InteractionResult> callback
    ) {
        final InteractionResult result = AttachedFilterCardsInteraction.retrieve(level, player, pos);
        // Only a non-PASS result cancels the original method, and PASS lets the block's normal use
        // run unchanged.
        if (result != InteractionResult.PASS) {
            callback.setReturnValue(result);
        }
    }
}
