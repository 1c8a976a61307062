// Host stand-in (Minecraft 26.1): this client's item use, run here and then on the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Right-clicking with an item in the air: the item's use on the client, then on the server. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        InteractionResult result = stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(minecraft.level, player, hand);
        ServerPlayer serverPlayer = Connection.serverPlayer();
        serverPlayer.gameMode.useItem(serverPlayer, serverPlayer.level(), serverPlayer.getItemInHand(hand), hand);
        return result;
    }
}
