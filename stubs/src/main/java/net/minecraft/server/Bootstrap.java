// Host stand-in (Minecraft 26.1): the game's start-up registration, with the content of Refined
// Storage, which the stand-in game always has installed.
package net.minecraft.server;

import com.refinedmods.refinedstorage.common.content.Content;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, CreativeModeTabs.TOOLS_AND_UTILITIES.identifier(), new CreativeModeTab());
        // Tags are bound here at start-up; in the game they load from data packs with each world
        // and hold many more entries.
        BuiltInRegistries.ITEM.bindTag(Identifier.fromNamespaceAndPath("minecraft", "logs"), Items.OAK_LOG, Items.BIRCH_LOG);
        BuiltInRegistries.ITEM.bindTag(Identifier.fromNamespaceAndPath("c", "ingots"), Items.IRON_INGOT);
        BuiltInRegistries.FLUID.bindTag(Identifier.fromNamespaceAndPath("minecraft", "water"), Fluids.WATER);
        BuiltInRegistries.FLUID.bindTag(Identifier.fromNamespaceAndPath("minecraft", "lava"), Fluids.LAVA);
        Blocks.AIR.defaultBlockState();
        Content.register();
    }
}
