/*
 * Client-side setup: sends card edits to the server through ClientPlayNetworking, applies
 * attached-card sync payloads on the client thread, and opens the card editor screen.
 */
package com.zallatec.filtercards.fabric;

import com.zallatec.filtercards.grid.CardEditBridge;
import com.zallatec.filtercards.neoforge.AttachedCardsSyncPayload;
import com.zallatec.filtercards.neoforge.FilterCardEditorScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

@Environment(EnvType.CLIENT)
public final class FilterCardsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Client code hands its edit payloads to CardEditBridge, which uses this sender to put
        // them on the wire.
        CardEditBridge.setSender(ClientPlayNetworking::send);
        // applyClient runs inside client().execute rather than straight in the receiver.
        ClientPlayNetworking.registerGlobalReceiver(AttachedCardsSyncPayload.TYPE, (payload, context) -> context.client().execute(payload::applyClient));
    }

    /**
     * Opens the editor for the given hand and stack by replacing the current screen.
     */
    public static void openEditor(Player player, InteractionHand hand, ItemStack stack) {
        Minecraft.getInstance().setScreen(new FilterCardEditorScreen(player, hand, stack));
    }
}
