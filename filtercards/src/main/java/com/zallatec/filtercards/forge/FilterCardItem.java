/*
 * Item class of the filter card, whose rule data is a FilterCardCodec string under the
 * filtercards:data key of the stack's m_41784_() tag. read and write convert between that string
 * and FilterCardData for the editor screen, the network handler and the tooltip here; using the
 * item opens FilterCardEditorScreen through FilterCardsForgeClient.
 */
package com.zallatec.filtercards.forge;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterCardSummary;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class FilterCardItem extends Item {
    private static final String DATA_KEY = "filtercards:data";

    public FilterCardItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static FilterCardData read(ItemStack stack) {
        return FilterCardCodec.decode(stack.m_41784_().m_128461_(DATA_KEY));
    }

    public static void write(ItemStack stack, FilterCardData data) {
        stack.m_41784_().m_128359_(DATA_KEY, FilterCardCodec.encode(data));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The editor opens only when level.f_46443_ is set, and the same flag goes into the
        // returned holder.
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            FilterCardsForgeClient.openEditor(player, hand, stack);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        FilterCardData data = read(stack);
        // Summary lines from FilterCardSummary.lines with a limit of 3 passed in come first,
        // followed by a Whitelist or Blacklist line for the mode.
        for (String line : FilterCardSummary.lines(data, 3)) {
            tooltip.add(Component.m_237113_(line));
        }
        tooltip.add(Component.m_237113_(data.getMode() == FilterCardData.Mode.WHITELIST ? "Whitelist" : "Blacklist"));
    }
}
