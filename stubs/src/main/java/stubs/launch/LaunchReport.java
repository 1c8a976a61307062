// Host stand-in, shared by the NeoForge and Fabric stand-in launchers: what a started mod
// registered, read back from the game's registries, creative tabs and network.
package stubs.launch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LaunchReport {
    private LaunchReport() {
    }

    public static List<String> lines(String modId) {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<ResourceKey<Item>, Item> item : BuiltInRegistries.ITEM.entrySet()) {
            if (!item.getKey().identifier().getNamespace().equals(modId)) {
                continue;
            }
            ItemStack stack = new ItemStack(item.getValue());
            lines.add("item " + item.getKey().identifier() + ": " + item.getValue().getClass().getName() + ", \"" + stack.getHoverName().getString()
                    + "\", stacks to " + stack.getMaxStackSize() + (stack.isFoil() ? ", glints" : ""));
            for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
                // A tab's display items are the ones filled while the mod was launched, so an item
                // is listed only if the mod added it to that tab then.
                if (tab.getValue().getDisplayItems().stream().anyMatch(shown -> shown.is(item.getValue()))) {
                    lines.add("  listed in creative tab " + tab.getKey().identifier());
                }
            }
        }
        for (Connection.Direction direction : Connection.Direction.values()) {
            for (Identifier payload : Connection.codecs(direction).keySet()) {
                if (payload.getNamespace().equals(modId)) {
                    lines.add("payload " + payload + " " + direction + (Connection.receivers(direction).containsKey(payload) ? ", with a receiver" : ", with no receiver"));
                }
            }
        }
        return lines;
    }
}
