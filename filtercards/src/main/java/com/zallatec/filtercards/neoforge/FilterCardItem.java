/*
 * Defines a non-stacking, always-glinting item that keeps its filter settings as one encoded
 * string under DATA_KEY in the stack's custom data component. read and write convert between that
 * string and FilterCardData through FilterCardCodec. Using the item on the client opens an editor.
 * The tooltip shows FilterCardSummary lines for a limit of 3, then the mode.
 */
package com.zallatec.filtercards.neoforge;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterCardSummary;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class FilterCardItem extends Item {
    public static final String DATA_KEY = "filtercards:data";

    public FilterCardItem(Properties properties) {
        // Forces a maximum stack size of 1, whatever the passed properties set.
        super(properties.stacksTo(1));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    public static FilterCardData read(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        // A stack with no custom data reads as empty rather than being decoded.
        if (customData == null) return FilterCardData.empty();
        // A tag without DATA_KEY decodes the empty string.
        return FilterCardCodec.decode(customData.copyTag().getString(DATA_KEY).orElse(""));
    }

    public static void write(ItemStack stack, FilterCardData data) {
        CustomData existing = stack.get(DataComponents.CUSTOM_DATA);
        // Copies the existing tag so other custom keys survive. Only DATA_KEY is overwritten, and
        // a new component replaces the old one.
        CompoundTag tag = existing == null ? new CompoundTag() : existing.copyTag();
        tag.putString(DATA_KEY, FilterCardCodec.encode(data));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The editor is opened only on the client side. The server side just returns SUCCESS.
        if (level.isClientSide()) {
            FilterCardsNeoForgeClient.openEditor(player, hand, stack);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> adder, TooltipFlag tooltipFlag) {
        FilterCardData data = read(stack);
        for (String line : FilterCardSummary.lines(data, 3)) {
            adder.accept(Component.literal(line));
        }
        // Any mode other than WHITELIST is labelled Blacklist.
        adder.accept(Component.literal(data.getMode() == FilterCardData.Mode.WHITELIST ? "Whitelist" : "Blacklist"));
    }
}
