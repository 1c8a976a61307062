// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Slots 0-8 the hotbar, 9-35 the main inventory, 40 the offhand. */
public final class Inventory {
    public static final int SLOT_OFFHAND = 40;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    private ItemStack offhand = ItemStack.EMPTY;
    /**
     * No method here changes this, so the main hand is always slot 0, unlike the game, where the
     * main hand follows the selected hotbar slot.
     */
    private int selected;

    public List<ItemStack> getNonEquipmentItems() {
        return items;
    }

    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < items.size()) {
            return items.get(slot);
        }
        // Slots 36 to 39 give an empty stack here, where the game's inventory returns the worn
        // armor.
        return slot == SLOT_OFFHAND ? offhand : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot == SLOT_OFFHAND) {
            offhand = stack;
        } else {
            items.set(slot, stack);
        }
    }

    public int getSelectedSlot() {
        return selected;
    }

    /** Adds as much of the stack as fits, first onto like stacks, then into empty slots. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            ItemStack existing = items.get(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.setCount(existing.getCount() + moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
