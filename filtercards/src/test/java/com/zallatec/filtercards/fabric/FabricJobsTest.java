/*
 * Tests run the mod inside a launched client that joins a local world, with a Refined Storage grid
 * placed at a fixed position before each test. They check that the card is registered and listed
 * in the right creative tab, that editor clicks reach the server's card and change nothing when
 * the hand holds no card, that sneak-using the grid attaches the held card, that breaking the grid
 * drops its cards, and that opening the grid sends its cards to the client's selector. Server and
 * client tasks are run by hand so that the packets each step queues take effect before the
 * assertions.
 */
package com.zallatec.filtercards.fabric;

import static com.zallatec.filtercards.GameScreens.click;
import static com.zallatec.filtercards.GameScreens.render;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterEntry;
import com.zallatec.filtercards.grid.AttachedFilterCardsAccess;
import com.zallatec.filtercards.grid.AttachedFilterCardsClient;
import com.zallatec.filtercards.grid.GridFilterAccess;
import com.zallatec.filtercards.neoforge.FilterCardEditorScreen;
import com.zallatec.filtercards.neoforge.FilterCardItem;
import com.refinedmods.refinedstorage.common.content.Content;
import com.refinedmods.refinedstorage.common.grid.screen.AbstractGridScreen;

import java.util.List;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs whose path is Fabric's own, through the mod as the stand-in Fabric Loader starts it. */
class FabricJobsTest {
    private static final BlockPos GRID = new BlockPos(0, 64, 0);

    private final Minecraft minecraft = Minecraft.getInstance();
    private ServerPlayer serverPlayer;
    private ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        // Launching happens once per class, so every test shares one started client.
        KnotClient.launch();
    }

    @BeforeEach
    void joinWorld() {
        serverPlayer = minecraft.joinLocalWorld();
        level = serverPlayer.level();
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.setBlock(GRID, Content.GRID.defaultBlockState(), 3);
    }

    private static ItemStack card(String name) {
        ItemStack stack = new ItemStack(FilterCardsFabric.FILTER_CARD);
        // Every test card whitelists the same logs tag, so test cards differ only by name.
        FilterCardItem.write(stack, new FilterCardData(name, FilterCardData.Mode.WHITELIST, List.of(FilterEntry.tag("minecraft:logs"))));
        return stack;
    }

    private AttachedFilterCardsAccess grid() {
        // The cast only succeeds if the grid's block entity implements AttachedFilterCardsAccess.
        return (AttachedFilterCardsAccess) level.getBlockEntity(GRID);
    }

    private InteractionResult useGrid(boolean sneaking) {
        // Shift state is set before the use so that the game sees the click as sneaking or not.
        serverPlayer.setShiftKeyDown(sneaking);
        return serverPlayer.gameMode.useItemOn(serverPlayer, level, serverPlayer.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(GRID));
    }

    private static List<ItemStack> tab(Identifier id) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(id).map(CreativeModeTab::getDisplayItems).orElseThrow();
    }

    @Test
    void cardIsRegisteredAndListedInRefinedStorageTab() {
        assertSame(FilterCardsFabric.FILTER_CARD, BuiltInRegistries.ITEM.get(FilterCardsFabric.FILTER_CARD_ID).orElseThrow());
        // The card must not stack, and it must appear in Refined Storage's general tab but not in
        // the vanilla tools tab.
        assertEquals(1, new ItemStack(FilterCardsFabric.FILTER_CARD).getMaxStackSize());
        assertTrue(tab(Identifier.fromNamespaceAndPath("refinedstorage", "general")).stream().anyMatch(stack -> stack.is(FilterCardsFabric.FILTER_CARD)));
        assertTrue(tab(CreativeModeTabs.TOOLS_AND_UTILITIES.identifier()).isEmpty());
    }

    @Test
    void editorEditReachesServerCardAndIsIgnoredForHandWithoutCard() {
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, card("Logs"));
        minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, card("Logs"));
        minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND);
        Screen editor = assertInstanceOf(FilterCardEditorScreen.class, minecraft.screen);
        // The editor is a centred 252 by 238 panel, and the mode control is 170 px right and 25 px
        // down from its corner. For example, a 480-wide screen gives (480 - 252) / 2 + 170 = 284.
        int modeX = (editor.width - 252) / 2 + 170;
        int modeY = (editor.height - 238) / 2 + 25;
        click(editor, modeX, modeY);
        // Running server tasks handles the packet that the click sent before the server's card is
        // read.
        level.getServer().runAllTasks();
        assertEquals(FilterCardData.Mode.BLACKLIST, FilterCardItem.read(serverPlayer.getMainHandItem()).getMode());

        // With stone in the hand, the same click must leave the stone without custom data.
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
        click(editor, modeX, modeY);
        level.getServer().runAllTasks();
        assertNull(serverPlayer.getMainHandItem().get(DataComponents.CUSTOM_DATA));
    }

    @Test
    void sneakUseOnGridAttachesThroughUseBlockCallback() {
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, card("Logs"));
        // A sneaking use moves the card out of the hand and onto the grid.
        assertEquals(InteractionResult.SUCCESS, useGrid(true));
        assertTrue(serverPlayer.getMainHandItem().isEmpty());
        assertEquals("Logs", FilterCardItem.read(grid().filtercards$getAttachedCards().get(0)).getName());
    }

    @Test
    void brokenGridDropsItsCardsAfterBreak() {
        grid().filtercards$addAttachedCard(card("A"));
        grid().filtercards$addAttachedCard(card("B"));
        assertTrue(serverPlayer.gameMode.destroyBlock(GRID));
        List<String> drops = level.getEntities().stream()
                .map(entity -> FilterCardItem.read(((ItemEntity) entity).getItem()).getName()).toList();
        // Cards drop in reverse order of attachment: B was attached last, so it drops first.
        assertEquals(List.of("B", "A"), drops);
    }

    @Test
    void openedGridSendsCardsToClientAndSelectorListsThem() {
        grid().filtercards$addAttachedCard(card("Logs"));
        minecraft.player.getInventory().setItem(9, card("Mine"));
        assertEquals(InteractionResult.SUCCESS, useGrid(false));
        minecraft.runAllTasks();
        // Only the grid's attached card reaches the client list; the inventory card Mine is not
        // part of it.
        assertEquals(List.of("Logs"), AttachedFilterCardsClient.get().stream().map(stack -> FilterCardItem.read(stack).getName()).toList());

        AbstractGridScreen<?> screen = assertInstanceOf(AbstractGridScreen.class, minecraft.screen);
        // The side button sits left of the screen's edge; clicking it opens the selector.
        assertTrue(click(screen, screen.getLeftPos() - 15, screen.getTopPos() + 11));
        // The frame shows the All row, the attached card and the inventory card together.
        assertTrue(render(screen, 0, 0).texts.containsAll(List.of("All", "Logs", "Mine")));
        // The y offset is 6 for the panel, 2 of padding, two 20 px rows and 5 px into the third
        // row. Row 0 is All, so this picks the second card, which the test expects to be Mine.
        assertTrue(click(screen, screen.getLeftPos() + 20, screen.getTopPos() + 6 + 2 + 2 * 20 + 5));
        assertEquals("Mine", ((GridFilterAccess) screen.getMenu()).filtercards$getActive().getName());
    }
}
