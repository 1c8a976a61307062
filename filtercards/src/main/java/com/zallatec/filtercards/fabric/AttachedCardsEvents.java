/*
 * Hooks two Fabric events so a Refined Storage grid block can hold filter cards. Using a filter
 * card on the grid attaches it, using an empty main hand takes the last card back, and breaking
 * the grid drops every attached card. Both handlers first check that the block's registry id is a
 * grid and that its block entity implements AttachedCardsAccess, which owns the card list. The
 * list is only changed on the server side. register should run once at startup, since each call
 * adds another listener to both events.
 */
package com.zallatec.filtercards.fabric;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public final class AttachedCardsEvents {
    private AttachedCardsEvents() {
    }

    public static void register() {
        UseBlockCallback.EVENT.register((player, level, hand, hit) ->
                onUse(player, level, hand, hit.method_17777()));

        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) ->
                onBreak(level, pos, state, blockEntity));
    }

    /**
     * Every case where the gesture doesn't apply returns the same pass result, so other handlers
     * and normal block use still run. The cheap block-state check comes before the block entity is
     * fetched.
     */
    private static class_1269 onUse(class_1657 player, class_1937 level, class_1268 hand, class_2338 pos) {
        if (!player.method_5715() || !isGrid(level.method_8320(pos))) {
            return class_1269.field_5811;
        }

        class_2586 blockEntity = level.method_8321(pos);
        if (!(blockEntity instanceof AttachedCardsAccess cards)) {
            return class_1269.field_5811;
        }

        class_1799 stack = player.method_5998(hand);
        boolean attach = stack.method_31574(FilterCardsFabric.FILTER_CARD);
        // Without a card in hand, removal needs the main hand and that hand must be empty.
        // Anything else held passes through untouched.
        if (!attach && (hand != class_1268.field_5808 || !stack.method_7960())) {
            return class_1269.field_5811;
        }
        // With nothing attached there is nothing to take, so an empty-handed click behaves
        // normally.
        if (!attach && cards.filtercards$getAttachedCards().isEmpty()) {
            return class_1269.field_5811;
        }

        if (!level.field_9236) {
            if (attach) {
                int before = cards.filtercards$getAttachedCards().size();
                cards.filtercards$addAttachedCard(stack);
                // addAttachedCard stores its own one-item copy, so shrinking the held stack
                // afterwards leaves the stored card intact. A full grid refuses the card, which
                // then stays in hand.
                if (cards.filtercards$getAttachedCards().size() > before && !player.method_31549().field_7477) {
                    stack.method_7934(1);
                }
            } else {
                class_1799 card = cards.filtercards$removeAttachedCard();
                // The removed card goes into the inventory and is dropped at the player if it
                // doesn't fit.
                if (!player.method_31548().method_7394(card)) {
                    player.method_7328(card, false);
                }
            }
        }
        return class_1269.method_29236(level.field_9236);
    }

    /**
     * Runs after the block is gone and uses the block entity the event captured. Only a server
     * level drops items.
     */
    private static void onBreak(class_1937 level, class_2338 pos, class_2680 state, class_2586 blockEntity) {
        if (!(level instanceof class_3218 server) || !isGrid(state)) {
            return;
        }
        if (!(blockEntity instanceof AttachedCardsAccess cards)) {
            return;
        }

        // getAttachedCards hands out copies, so clearing the list afterwards does not empty the
        // stacks already dropped.
        for (class_1799 card : cards.filtercards$getAttachedCards()) {
            class_2248.method_9577(server, pos, card);
        }
        cards.filtercards$clearAttachedCards();
    }

    /**
     * A block counts as a grid when its id namespace is "refinedstorage" and its path contains
     * "grid", so any such grid variant qualifies.
     */
    private static boolean isGrid(class_2680 state) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        return id != null && id.method_12836().equals("refinedstorage") && id.method_12832().contains("grid");
    }
}
