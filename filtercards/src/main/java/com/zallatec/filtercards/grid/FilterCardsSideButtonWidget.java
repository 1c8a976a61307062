/*
 * Side button that shows which filter card the grid menu is viewing through, with the click action
 * supplied by the caller. The subtext reads the menu's active card on every getSubText call. With
 * no active card it shows "All resources". Otherwise it shows the card's name and its rule count.
 */
package com.zallatec.filtercards.grid;

import com.zallatec.filtercards.core.FilterCardData;
import com.refinedmods.refinedstorage.common.support.widget.AbstractSideButtonWidget;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

public final class FilterCardsSideButtonWidget extends AbstractSideButtonWidget {
    /**
     * Reuses Refined Storage's "all" view-type sprite as the icon.
     */
    private static final Identifier ICON = Identifier.fromNamespaceAndPath(
            "refinedstorage", "widget/side_button/grid/view_type/all");

    private final GridFilterAccess menu;

    public FilterCardsSideButtonWidget(final GridFilterAccess menu, final Button.OnPress onPress) {
        super(onPress);
        this.menu = menu;
    }

    @Override
    protected Identifier getSprite() {
        return ICON;
    }

    @Override
    protected MutableComponent getTitle() {
        return Component.literal("Filter Cards");
    }

    @Override
    protected List<MutableComponent> getSubText() {
        final FilterCardData active = menu.filtercards$getActive();
        if (active == null) {
            return List.of(Component.literal("All resources"));
        }
        // An empty name falls back to "Filter Card". The count comes from the entries, so 1 entry
        // gives "1 rule" and 0 or 3 entries give "0 rules" or "3 rules".
        return List.of(
                Component.literal(active.getName().isEmpty() ? "Filter Card" : active.getName()),
                Component.literal(active.getEntries().size() + (active.getEntries().size() == 1 ? " rule" : " rules"))
        );
    }

    @Override
    protected Component getHelpText() {
        return Component.literal("Choose a viewing filter for this Grid");
    }
}
