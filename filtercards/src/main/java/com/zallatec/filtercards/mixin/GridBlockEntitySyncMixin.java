/*
 * Sends a grid's attached cards to the player when a normal or crafting grid block entity creates
 * its menu. The hook runs after createMenu returns. It passes a copied card list to
 * AttachedCardsSyncBridge, which does nothing until a sender is installed.
 */
package com.zallatec.filtercards.mixin;

import com.zallatec.filtercards.grid.AttachedCardsSyncBridge;
import com.zallatec.filtercards.grid.AttachedFilterCardsAccess;
import com.refinedmods.refinedstorage.common.grid.AbstractGridContainerMenu;
import com.refinedmods.refinedstorage.common.grid.CraftingGridBlockEntity;
import com.refinedmods.refinedstorage.common.grid.GridBlockEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({GridBlockEntity.class, CraftingGridBlockEntity.class})
public abstract class GridBlockEntitySyncMixin {
    // The full descriptor pins the createMenu overload that returns AbstractGridContainerMenu.
    // remap is false because this is a Refined Storage method, not a game method.
    @Inject(
            method = "createMenu(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/entity/player/Player;)Lcom/refinedmods/refinedstorage/common/grid/AbstractGridContainerMenu;",
            at = @At("RETURN"),
            remap = false
    )
    private void filtercards$syncCardsOnOpen(
            final int syncId,
            final Inventory inventory,
            final Player player,
            final CallbackInfoReturnable<AbstractGridContainerMenu> callback
    ) {
        // Only a ServerPlayer gets a send, and for any other player the menu is created with
        // nothing sent.
        if (player instanceof ServerPlayer serverPlayer) {
            AttachedCardsSyncBridge.send(
                    serverPlayer,
                    ((AttachedFilterCardsAccess) (Object) this).filtercards$getAttachedCards()
            );
        }
    }
}
