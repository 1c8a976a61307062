/*
 * Drives the filter card mod end to end through a launched client and a local world, acting as a
 * player would and checking what each action leaves behind. Before each test a local world is
 * joined and a grid block is placed at GRID. Server-side state is reached through serverPlayer and
 * level, and client-side state through minecraft.player and minecraft.screen. A change made on the
 * client shows on the server only after level.getServer().runAllTasks(), and a grid screen appears
 * only after minecraft.runAllTasks(). The checks cover card data, attached cards, drops, saved
 * tags and the grid's filtered view.
 */
package com.zallatec.filtercards.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.zallatec.filtercards.GameScreens.click;
import static com.zallatec.filtercards.GameScreens.render;
import static com.zallatec.filtercards.GameScreens.type;

import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterEntry;
import com.zallatec.filtercards.grid.AttachedFilterCardsAccess;
import com.zallatec.filtercards.grid.AttachedFilterCardsClient;
import com.zallatec.filtercards.grid.GridFilterAccess;
import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;
import com.refinedmods.refinedstorage.common.content.Content;
import com.refinedmods.refinedstorage.common.grid.AbstractGridBlockEntity;
import com.refinedmods.refinedstorage.common.grid.GridBlockEntity;
import com.refinedmods.refinedstorage.common.grid.screen.AbstractGridScreen;
import com.refinedmods.refinedstorage.common.grid.view.FluidGridResource;
import com.refinedmods.refinedstorage.common.grid.view.ItemGridResource;
import com.refinedmods.refinedstorage.common.support.resource.FluidResource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.startup.Client;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1-11 on NeoForge, through the mod as the stand-in NeoForge starts it. */
class NeoForgeJobsTest {
    /**
     * Every placement, use and destroy in these tests aims at this one position.
     */
    private static final BlockPos GRID = new BlockPos(0, 64, 0);

    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Both fields are set again by joinWorld before every test, so no test sees another's player
     * or level.
     */
    private ServerPlayer serverPlayer;
    private ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        // Runs once for the class, ahead of every joinWorld, since joining a world needs the
        // running client.
        Client.launch();
    }

    @BeforeEach
    void joinWorld() {
        serverPlayer = minecraft.joinLocalWorld();
        level = serverPlayer.level();
        // Flag 3 combines Minecraft's block-update and send-to-clients flags.
        level.setBlock(GRID, Content.GRID.defaultBlockState(), 3);
    }

    /**
     * With no rules, List.of on the empty varargs array gives a card with an empty rule list.
     */
    static ItemStack card(String name, FilterCardData.Mode mode, FilterEntry... rules) {
        ItemStack stack = new ItemStack(FilterCardsNeoForge.FILTER_CARD.get());
        FilterCardItem.write(stack, new FilterCardData(name, mode, List.of(rules)));
        return stack;
    }

    private AbstractGridBlockEntity grid() {
        // The block entity is looked up on each call, so after the grid is broken and placed again
        // this returns the new one.
        return (AbstractGridBlockEntity) level.getBlockEntity(GRID);
    }

    private List<ItemStack> attached() {
        // The cast succeeds only if the grid's class implements AttachedFilterCardsAccess; the
        // list returned is what the assertions read directly.
        return ((AttachedFilterCardsAccess) grid()).filtercards$getAttachedCards();
    }

    private InteractionResult useGrid(boolean sneaking) {
        // The shift state stays on the player after this call, which is why openGrid passes false
        // explicitly.
        serverPlayer.setShiftKeyDown(sneaking);
        return serverPlayer.gameMode.useItemOn(serverPlayer, level, serverPlayer.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(GRID));
    }

    private List<ItemStack> drops() {
        List<ItemStack> drops = new ArrayList<>();
        for (Entity entity : level.getEntities()) {
            // Every entity is cast to ItemEntity, so this assumes the level holds only dropped
            // items; the order of the result follows level.getEntities().
            drops.add(((ItemEntity) entity).getItem());
        }
        return drops;
    }

    /** Opens the grid as a player does and returns the client's screen. */
    private AbstractGridScreen<?> openGrid() {
        // An empty hand makes a plain use open the grid, so a card or other item left in hand by
        // an earlier step cannot attach or act instead.
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(InteractionResult.SUCCESS, useGrid(false));
        // The open request is handled on the client only once its queued tasks run, and
        // minecraft.screen is still unset before that.
        minecraft.runAllTasks();
        return assertInstanceOf(AbstractGridScreen.class, minecraft.screen);
    }

    private static List<String> view(AbstractGridScreen<?> screen) {
        // Names are returned in the order the repository's view holds them; the expected lists in
        // these tests are alphabetical.
        return screen.getMenu().getRepository().getViewList().stream().map(GridResource::getName).toList();
    }

    @Test
    void cardIsRegisteredAsOneGlintingStackInToolsTab() {
        Item item = BuiltInRegistries.ITEM.get(Identifier.fromNamespaceAndPath("filtercards", "filter_card")).orElseThrow();
        ItemStack stack = new ItemStack(item);
        assertInstanceOf(FilterCardItem.class, item);
        // A stack size of 1 means each card is its own stack, and isFoil gives the glint.
        assertEquals(1, stack.getMaxStackSize());
        assertTrue(stack.isFoil());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES.identifier()).orElseThrow()
                .getDisplayItems().stream().anyMatch(shown -> shown.is(item)));
    }

    @Test
    void tooltipShowsHintsOnEmptyCardAndFirstThreeRulesOtherwise() {
        // A null player is passed, so the tooltip must be built without one.
        List<String> empty = new ItemStack(FilterCardsNeoForge.FILTER_CARD.get()).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // An empty card has no name line and shows the usage hints; the mode line comes last in
        // both cases.
        assertEquals(List.of("Filter Card", "0 Filter Rules", "Right-click to edit", "Shift-right-click a Grid to attach",
                "Shift-right-click empty-handed on a Grid to retrieve", "Whitelist"), empty);
        ItemStack full = card("Ores", FilterCardData.Mode.BLACKLIST, FilterEntry.item("minecraft:stone"), FilterEntry.tag("c:ingots"),
                FilterEntry.mod("minecraft"), FilterEntry.item("minecraft:diamond"));
        List<String> lines = full.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        // Of four rules only the first three are listed: an item as its id, a tag with a leading
        // #, and a mod with a leading @. The diamond rule is counted in "4 Filter Rules" but not
        // shown.
        assertEquals(List.of("Filter Card", "Ores", "4 Filter Rules", "minecraft:stone", "#c:ingots", "@minecraft", "Blacklist"), lines);
    }

    @Test
    void editorChangesAreWrittenToHeldCardAndSentToServer() {
        // Both sides hold the same card, so the edit sent from the client lands on a matching
        // stack on the server.
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, card("", FilterCardData.Mode.WHITELIST));
        minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, card("", FilterCardData.Mode.WHITELIST));
        minecraft.player.getInventory().setItem(9, new ItemStack(Items.DIAMOND));
        minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND);
        Screen editor = assertInstanceOf(FilterCardEditorScreen.class, minecraft.screen);
        // left and top center a 252 by 238 panel, so every click below is an offset inside it; a
        // layout change in the editor means changing these offsets.
        int left = (editor.width - 252) / 2;
        int top = (editor.height - 238) / 2;
        click(editor, left + 10, top + 25);
        type(editor, "Logs");
        click(editor, left + 170, top + 25);
        click(editor, left + 10, top + 50);
        type(editor, "log");
        click(editor, left + 200, top + 50);
        click(editor, left + 10, top + 73);
        // This click closes the editor; the second pass below then reopens it on the already
        // edited card.
        click(editor, left + 205, top + 8);

        minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND);
        // left and top are reused from the first opening, which holds only while the screen size
        // is unchanged.
        editor = minecraft.screen;
        click(editor, left + 10, top + 50);
        type(editor, "#c:ingots");
        click(editor, left + 200, top + 50);
        click(editor, left + 10, top + 113);
        click(editor, left + 10, top + 155);
        click(editor, left + 175, top + 8);
        click(editor, left + 10, top + 155);
        click(editor, left + 205, top + 8);

        // The second click at the same close point must leave no screen open.
        assertNull(minecraft.screen);
        FilterCardData expected = new FilterCardData("Logs", "minecraft:diamond", FilterCardData.Mode.BLACKLIST,
                List.of(FilterEntry.tag("c:ingots"), FilterEntry.item("minecraft:diamond")));
        // The name typed in the first pass survives the reopen, while the "log" text does not end
        // up as a rule.
        assertEquals(expected, FilterCardItem.read(minecraft.player.getMainHandItem()));
        // The server's card matches only after its queued tasks run, which shows the edit travels
        // as a message rather than being shared.
        level.getServer().runAllTasks();
        assertEquals(expected, FilterCardItem.read(serverPlayer.getMainHandItem()));
    }

    @Test
    void editorScrollsResultsAndRulesByWheel() {
        // Twenty mod rules, mod0 to mod19, make the rule list longer than the editor shows at
        // once.
        FilterEntry[] rules = new FilterEntry[20];
        for (int i = 0; i < rules.length; i++) {
            rules[i] = FilterEntry.mod("mod" + i);
        }
        minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, card("", FilterCardData.Mode.WHITELIST, rules));
        minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND);
        Screen editor = minecraft.screen;
        int left = (editor.width - 252) / 2;
        int top = (editor.height - 238) / 2;
        for (int notch = 0; notch < 5; notch++) {
            // Each of the five notches over the rule list must be consumed, since mouseScrolled
            // has to return true.
            assertTrue(editor.mouseScrolled(left + 10, top + 113, 0, -1));
        }
        click(editor, left + 10, top + 113);
        // The click removes exactly one rule, and requiring mod2 to be the one removed ties the
        // test to how far each notch scrolls and where scrolling stops.
        assertFalse(FilterCardItem.read(minecraft.player.getMainHandItem()).getEntries().contains(FilterEntry.mod("mod2")));
        assertEquals(19, FilterCardItem.read(minecraft.player.getMainHandItem()).getEntries().size());
    }

    @Test
    void editForAHandWithoutCardIsIgnored() {
        minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, card("", FilterCardData.Mode.WHITELIST));
        // The server's hand holds stone while the client's holds a card, so the edit arrives for a
        // hand without a card.
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE));
        minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND);
        minecraft.screen.onClose();
        level.getServer().runAllTasks();
        // The stone must come out without custom data: a non-card stack is left as it was.
        assertNull(serverPlayer.getMainHandItem().get(DataComponents.CUSTOM_DATA));
    }

    @Test
    void sneakUseAttachesOneCopyAndShrinksStack() {
        ItemStack held = card("Logs", FilterCardData.Mode.WHITELIST, FilterEntry.tag("minecraft:logs"));
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, held);
        // A sneak use with a card attaches it, and the held single card is used up, leaving the
        // hand empty.
        assertEquals(InteractionResult.SUCCESS, useGrid(true));
        assertTrue(serverPlayer.getMainHandItem().isEmpty());
        assertEquals(1, attached().size());
        assertEquals("Logs", FilterCardItem.read(attached().get(0)).getName());
    }

    @Test
    void creativePlayerKeepsAttachedCard() {
        // instabuild is Minecraft's creative-mode ability; with it the card is attached but the
        // held stack keeps its count.
        serverPlayer.getAbilities().instabuild = true;
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, card("Logs", FilterCardData.Mode.WHITELIST));
        useGrid(true);
        assertEquals(1, serverPlayer.getMainHandItem().getCount());
        assertEquals(1, attached().size());
    }

    @Test
    void emptyHandedSneakUseTakesBackLastCard() {
        ((AttachedFilterCardsAccess) grid()).filtercards$addAttachedCard(card("First", FilterCardData.Mode.WHITELIST));
        ((AttachedFilterCardsAccess) grid()).filtercards$addAttachedCard(card("Last", FilterCardData.Mode.WHITELIST));
        // No item is set, so this relies on the joined player's main hand starting empty.
        assertEquals(InteractionResult.SUCCESS, useGrid(true));
        // The card added last comes back first, into inventory slot 0, and the earlier card stays
        // attached.
        assertEquals("Last", FilterCardItem.read(serverPlayer.getInventory().getItem(0)).getName());
        assertEquals(List.of("First"), attached().stream().map(stack -> FilterCardItem.read(stack).getName()).toList());
        // containerMenu stays null, so retrieving a card must not also open the grid.
        assertNull(serverPlayer.containerMenu);
    }

    @Test
    void breakingGridDropsEveryAttachedCardAndNothingWithoutCards() {
        ((AttachedFilterCardsAccess) grid()).filtercards$addAttachedCard(card("A", FilterCardData.Mode.WHITELIST));
        ((AttachedFilterCardsAccess) grid()).filtercards$addAttachedCard(card("B", FilterCardData.Mode.BLACKLIST));
        // Breaking the grid must drop both cards; the expected order B then A is the reverse of
        // the order they were attached.
        assertTrue(serverPlayer.gameMode.destroyBlock(GRID));
        assertEquals(List.of("B", "A"), drops().stream().map(stack -> FilterCardItem.read(stack).getName()).toList());

        // Entities are cleared so the second check sees only drops from the second break.
        level.getEntities().clear();
        level.setBlock(GRID, Content.GRID.defaultBlockState(), 3);
        assertTrue(serverPlayer.gameMode.destroyBlock(GRID));
        // A grid with no cards drops nothing at all here, not even the block itself.
        assertTrue(drops().isEmpty());
    }

    @Test
    void attachedCardsSurviveSaveAndLoadAndNoCardsSaveNoKey() {
        // With no cards the saved tag must lack the key entirely, not hold an empty list.
        assertFalse(grid().saveWithoutMetadata().contains("filtercards:attached_cards"));
        ((AttachedFilterCardsAccess) grid()).filtercards$addAttachedCard(card("Logs", FilterCardData.Mode.BLACKLIST, FilterEntry.tag("minecraft:logs")));
        CompoundTag saved = grid().saveWithoutMetadata();

        // A fresh block entity loads the saved tag, so the cards can only come from what was
        // written.
        GridBlockEntity reloaded = new GridBlockEntity(GRID, Content.GRID.defaultBlockState());
        reloaded.loadWithComponents(saved);
        List<ItemStack> cards = ((AttachedFilterCardsAccess) reloaded).filtercards$getAttachedCards();
        assertEquals(1, cards.size());
        // The cards are compared through FilterCardItem.read because ItemStack does not override
        // equals.
        assertEquals(FilterCardItem.read(card("Logs", FilterCardData.Mode.BLACKLIST, FilterEntry.tag("minecraft:logs"))), FilterCardItem.read(cards.get(0)));
    }

    @Test
    void openingGridSendsItsCardsToThatPlayersClient() {
        ((AttachedFilterCardsAccess) grid()).filtercards$addAttachedCard(card("Logs", FilterCardData.Mode.WHITELIST));
        openGrid();
        // The client list is filled only by opening the grid, and it holds the cards attached on
        // the server.
        assertEquals(List.of("Logs"), AttachedFilterCardsClient.get().stream().map(stack -> FilterCardItem.read(stack).getName()).toList());
    }

    private static int panelRowY(AbstractGridScreen<?> screen, int row) {
        // Rows are 20 pixels tall and start 8 pixels below the top of the panel at topPos + 6; the
        // extra 5 aims inside a row. For example, row 1 gives topPos + 33.
        return screen.getTopPos() + 6 + 2 + row * 20 + 5;
    }

    @Test
    void selectorListsUniqueCardsAndSelectsOne() {
        ItemStack logs = card("Logs", FilterCardData.Mode.WHITELIST, FilterEntry.tag("minecraft:logs"));
        ((AttachedFilterCardsAccess) grid()).filtercards$addAttachedCard(logs);
        grid().insert(new ItemGridResource(new ItemStack(Items.OAK_LOG)));
        grid().insert(new ItemGridResource(new ItemStack(Items.STONE)));
        AbstractGridScreen<?> screen = openGrid();
        // The inventory copy and the attached card are the same card, and the Ingots card sits in
        // the offhand. Both are set after the screen opened, so the panel has to gather cards at
        // or after the button click.
        minecraft.player.getInventory().setItem(3, logs.copy());
        minecraft.player.getInventory().setItem(Inventory.SLOT_OFFHAND, card("Ingots", FilterCardData.Mode.BLACKLIST));
        // This works out to leftPos - 15 and topPos + 11, the same point the other selector tests
        // click as the toggle button.
        int buttonX = screen.getLeftPos() - 20 + 5;
        int buttonY = screen.getTopPos() + 6 + 5;

        assertEquals("Filter Cards\nAll resources", render(screen, buttonX, buttonY).tooltip);
        assertTrue(click(screen, buttonX, buttonY));
        int rowX = screen.getLeftPos() + 20;
        GuiGraphicsExtractor frame = render(screen, rowX, panelRowY(screen, 1));
        // Row 0 is All, followed by the cards.
        assertTrue(frame.texts.containsAll(List.of("All", "Logs", "Ingots")));
        // The Logs card appears once even though it is both attached and in the inventory.
        assertEquals(1, frame.texts.stream().filter("Logs"::equals).count());
        assertEquals("Logs · 1 Filter Rule · #minecraft:logs", frame.tooltip);

        assertTrue(click(screen, rowX, panelRowY(screen, 1)));
        assertEquals("Logs", ((GridFilterAccess) screen.getMenu()).filtercards$getActive().getName());
        // Of Oak Log and Stone, only the log is in minecraft:logs.
        assertEquals(List.of("Oak Log"), view(screen));
        assertEquals("Filter Cards\nLogs\n1 rule", render(screen, buttonX, buttonY).tooltip);
        // Picking a row closes the panel, so All is no longer drawn.
        assertFalse(render(screen, rowX, panelRowY(screen, 1)).texts.contains("All"));
    }

    @Test
    void selectorClampsItsScrollAndClosesOnItsButtonOrClickOutside() {
        for (int i = 0; i < 9; i++) {
            // Nine cards in slots 9 to 17, plus All, make ten panel rows.
            minecraft.player.getInventory().setItem(i + 9, card("Card " + i, FilterCardData.Mode.WHITELIST));
        }
        AbstractGridScreen<?> screen = openGrid();
        click(screen, screen.getLeftPos() - 15, screen.getTopPos() + 11);
        int rowX = screen.getLeftPos() + 20;
        for (int notch = 0; notch < 5; notch++) {
            // Five notches are sent, but scrolling stops early: with ten rows and eight shown, the
            // list can only move down two rows.
            assertTrue(screen.mouseScrolled(rowX, panelRowY(screen, 0), 0, -1));
        }
        List<String> shown = render(screen, 0, 0).texts;
        // After two rows of scroll, the first row shown is Card 1 and the eighth is Card 8, the
        // last row.
        assertEquals("Card 1", shown.get(0));
        assertEquals("Card 8", shown.get(7));

        click(screen, screen.getLeftPos() - 15, screen.getTopPos() + 11);
        assertFalse(render(screen, 0, 0).texts.contains("Card 1"));
        click(screen, screen.getLeftPos() - 15, screen.getTopPos() + 11);
        assertTrue(render(screen, 0, 0).texts.contains("Card 1"));
        // A click far outside both the panel and the grid is not consumed, so it returns false,
        // yet it still closes the panel.
        assertFalse(click(screen, 5, 5));
        assertFalse(render(screen, 0, 0).texts.contains("Card 1"));
    }

    @Test
    void cardNarrowsGridViewAndSearchStaysLayeredUntilAll() {
        ItemStack logs = card("Logs", FilterCardData.Mode.WHITELIST, FilterEntry.tag("minecraft:logs"));
        minecraft.player.getInventory().setItem(9, logs);
        for (Item item : List.of(Items.OAK_LOG, Items.BIRCH_LOG, Items.STONE, Items.IRON_INGOT)) {
            grid().insert(new ItemGridResource(new ItemStack(item)));
        }
        AbstractGridScreen<?> screen = openGrid();
        click(screen, screen.getLeftPos() - 15, screen.getTopPos() + 11);
        click(screen, screen.getLeftPos() + 20, panelRowY(screen, 1));
        // Only the two logs pass the Logs card; Stone and Iron Ingot are hidden.
        assertEquals(List.of("Birch Log", "Oak Log"), view(screen));

        click(screen, screen.getLeftPos() + 85, screen.getTopPos() + 10);
        // Both "birch log" and "oak log" contain "o", so the view is unchanged.
        type(screen, "o");
        assertEquals(List.of("Birch Log", "Oak Log"), view(screen));
        // The search text is now "oa", which only "oak log" contains.
        type(screen, "a");
        assertEquals(List.of("Oak Log"), view(screen));

        click(screen, screen.getLeftPos() - 15, screen.getTopPos() + 11);
        click(screen, screen.getLeftPos() + 20, panelRowY(screen, 0));
        assertNull(((GridFilterAccess) screen.getMenu()).filtercards$getActive());
        // With the card cleared the search text "oa" still applies, so Stone and the other
        // resources stay hidden until the search changes.
        assertEquals(List.of("Oak Log"), view(screen));
    }

    @Test
    void viewUnderBlacklistFluidsAndOtherResources() {
        // This resource has a name only, with no item or fluid, so no id-based rule can match it.
        GridResource energy = () -> "Energy";
        grid().insert(new ItemGridResource(new ItemStack(Items.OAK_LOG)));
        grid().insert(new ItemGridResource(new ItemStack(Items.STONE)));
        grid().insert(new FluidGridResource(new FluidResource(Fluids.WATER)));
        grid().insert(new FluidGridResource(new FluidResource(Fluids.LAVA)));
        grid().insert(energy);
        AbstractGridScreen<?> screen = openGrid();
        GridFilterAccess menu = (GridFilterAccess) screen.getMenu();

        menu.filtercards$select(new FilterCardData("", FilterCardData.Mode.BLACKLIST, List.of(FilterEntry.tag("minecraft:logs"), FilterEntry.tag("minecraft:water"))));
        // The logs tag hides Oak Log and the water tag hides Water, while Energy, with no id,
        // stays under a blacklist.
        assertEquals(List.of("Energy", "Lava", "Stone"), view(screen));
        menu.filtercards$select(new FilterCardData("", FilterCardData.Mode.WHITELIST, List.of(FilterEntry.item("minecraft:water"), FilterEntry.mod("minecraft"))));
        // The item rule minecraft:water matches the fluid, and the minecraft mod rule matches
        // every other resource with an id, so only Energy is left out.
        assertEquals(List.of("Lava", "Oak Log", "Stone", "Water"), view(screen));
        menu.filtercards$select(new FilterCardData("", FilterCardData.Mode.WHITELIST, List.of(FilterEntry.item("minecraft:water"))));
        // Only the water rule remains, so it alone lets Water through.
        assertEquals(List.of("Water"), view(screen));
        menu.filtercards$selectAll();
        // selectAll clears the filter, bringing back all five resources.
        assertEquals(List.of("Energy", "Lava", "Oak Log", "Stone", "Water"), view(screen));
    }
}
