/*
 * Drives the export screen as a user would, clicking at fixed coordinates on a 480 × 270 frame. It
 * checks the clipboard, the strings drawn and the commands sent over the connection. The
 * exporter's settings and the palette are static and outlive each screen, so every test starts by
 * resetting them to defaults with a stone-only palette and opening the screen with the B key.
 */
package com.example.blockfinder.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blockfinder.PaletteManager;
import com.example.blockfinder.TestGame;
import com.example.blockfinder.WorldEditExporter;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The screen is 480 × 270, so the panel's corner is at (60, 2); clicks land on the buttons' places.
 */
class WorldEditExportTest {

    private final Minecraft mc = Minecraft.getInstance();
    /**
     * The same static list the screen edits, so the screen's changes are visible here.
     */
    private final List<Block> palette = PaletteManager.activePalette;

    @BeforeEach
    void openWithStone() {
        TestGame.start(GameType.CREATIVE, true, true);
        WorldEditExporter.activeCommand = WorldEditExporter.CommandType.SET;
        WorldEditExporter.includePercentages = true;
        WorldEditExporter.includeNamespace = false;
        WorldEditExporter.brushRadius = 5;
        WorldEditExporter.brushHeight = 5;
        WorldEditExporter.blockWeights.clear();
        palette.clear();
        palette.add(Blocks.STONE);
        open();
    }

    private void open() {
        // Pressing B only queues a click; the tick post is what opens the screen.
        KeyMapping.click(66);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void click(int x, int y) {
        mc.screen.mouseClicked(x, y, 0);
    }

    private String setCommand() {
        // Clicks the first command button, //set, which copies its command.
        click(70, 156);
        return mc.keyboardHandler.getClipboard();
    }

    /**
     * Returns the strings drawn in this frame, with the mouse at the given point for hover
     * effects.
     */
    private List<String> render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(480, 270);
        mc.screen.render(graphics, mouseX, mouseY, 0);
        return graphics.drawnStrings;
    }

    @Test
    void theKeyOpensTheScreenAndItCloses() {
        assertInstanceOf(StudioScreen.class, mc.screen);
        // A click inside the panel leaves the screen open, while (404, 8) hits the close button.
        click(240, 225);
        assertNotNull(mc.screen);
        click(404, 8);
        assertNull(mc.screen);
        open();
        // 256 is Escape.
        mc.screen.keyPressed(256, 0, 0);
        assertNull(mc.screen);
        open();
        // (10, 10) lies left of the panel's corner at (60, 2), so the click closes the screen.
        click(10, 10);
        assertNull(mc.screen);
    }

    @Test
    void twelveCommandButtonsOnTwoPages() {
        List<String> copied = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            for (int i = 0; i < 6; i++) {
                // The buttons sit in two columns at x = 70 and 246, with rows 20 apart from y =
                // 156. (398, 136) turns to the next page.
                click(i % 2 == 0 ? 70 : 246, 156 + i / 2 * 20);
                copied.add(mc.keyboardHandler.getClipboard());
            }
            click(398, 136);
        }
        assertEquals(List.of("//set 100%stone", "//replace 100%stone", "//walls 100%stone", "//outline 100%stone", "//overlay 100%stone",
            "//line 100%stone", "/brush sphere 100%stone 5", "/brush cylinder 100%stone 5 5", "//cyl 100%stone 5 5",
            "//hcyl 100%stone 5 5", "//sphere 100%stone 5", "//hsphere 100%stone 5"), copied);
        click(70, 136);
        assertTrue(render(0, 0).contains("Brushes and shapes"));
    }

    @Test
    void togglesAndBrushSizeStayInRange() {
        // Percentages go off and namespaces on. Ten clicks lower the radius from 5 to its floor of
        // 1, and fifty raise the height from 5 to its cap of 50, giving "//cyl minecraft:stone 1
        // 50".
        click(70, 116);
        click(138, 116);
        for (int i = 0; i < 10; i++) click(198, 116);
        for (int i = 0; i < 50; i++) click(288, 116);
        click(398, 136);
        click(70, 176);
        assertEquals("//cyl minecraft:stone 1 50", mc.keyboardHandler.getClipboard());
        // One more step each way shows the two limits can be left again: r:2 and h:49.
        click(234, 116);
        click(252, 116);
        assertTrue(render(0, 0).containsAll(List.of("r:2", "h:49", "% Off", "NS On")));
    }

    @Test
    void rawButtonCopiesThePattern() {
        palette.add(Blocks.DIRT);
        // Two blocks at weight 1 each give 50% apiece, and the raw button copies the pattern with
        // no command.
        click(70, 240);
        assertEquals("50%stone,50%dirt", mc.keyboardHandler.getClipboard());
    }

    @Test
    void presetsSetTheWeights() {
        palette.addAll(List.of(Blocks.DIRT, Blocks.OAK_PLANKS));
        // Dominant gives 6, 1, 1 of 8 (75, 12.5 rounded to 13, 13). Cascading gives 3, 2, 1 of 6
        // (50, 33, 17). Equal gives 33 each.
        click(120, 45);
        assertEquals("//set 75%stone,13%dirt,13%oak_planks", setCommand());
        click(178, 45);
        assertEquals("//set 50%stone,33%dirt,17%oak_planks", setCommand());
        click(70, 45);
        assertEquals("//set 33%stone,33%dirt,33%oak_planks", setCommand());
        click(230, 45);
        // Random weights must fall between 1 and 10.
        palette.forEach(b -> assertTrue(WorldEditExporter.getWeight(b) >= 1 && WorldEditExporter.getWeight(b) <= 10));
    }

    @Test
    void plusMinusAndScrollEditWeights() {
        palette.add(Blocks.DIRT);
        // One plus click and two scroll-ups leave the weights at 2 and 3, so 2/5 = 40% and 3/5 =
        // 60%.
        click(182, 64);
        mc.screen.mouseScrolled(300, 64, 0, 1);
        mc.screen.mouseScrolled(300, 64, 0, 1);
        assertEquals("//set 40%stone,60%dirt", setCommand());
        assertTrue(render(0, 0).containsAll(List.of("2x (%40)", "3x (%60)")));
        mc.screen.mouseScrolled(300, 64, 0, -1);
        // After one scroll down, two clicks at (104, 64) leave only dirt in the palette.
        click(104, 64);
        click(104, 64);
        assertEquals(List.of(Blocks.DIRT), palette);
    }

    @Test
    void arrowsReorderThePalette() {
        palette.addAll(List.of(Blocks.DIRT, Blocks.OAK_PLANKS));
        // Reopening lays the screen out again for the three-block palette. The two arrow clicks
        // then move stone to the end.
        open();
        click(198, 64);
        click(90, 80);
        assertEquals(List.of(Blocks.DIRT, Blocks.OAK_PLANKS, Blocks.STONE), palette);
    }

    @Test
    void airWaterLavaOnceAndPagesOfSix() {
        palette.addAll(List.of(Blocks.DIRT, Blocks.OAK_PLANKS, Blocks.OAK_SLAB));
        // Air clicked twice is added once. Seven entries overflow a page of six, so the page label
        // reads 1/2.
        click(280, 45);
        click(280, 45);
        click(308, 45);
        click(340, 45);
        assertEquals(List.of(Blocks.STONE, Blocks.DIRT, Blocks.OAK_PLANKS, Blocks.OAK_SLAB, Blocks.AIR, Blocks.WATER, Blocks.LAVA), palette);
        assertTrue(render(0, 0).contains("1/2"));
        click(402, 45);
        // The first row of page two is lava, so the plus raises its weight to 2.
        click(182, 64);
        assertEquals(2, WorldEditExporter.getWeight(Blocks.LAVA));
        assertTrue(render(0, 0).contains("2/2"));
    }

    @Test
    void executeSendsTheBoxAsTheCommand() {
        setCommand();
        // The //set command left in the box is executed with one slash stripped, giving "/set
        // 100%stone".
        click(306, 116);
        click(70, 22);
        // 259 is Backspace. Fifteen presses clear the 15 characters of "//set 100%stone".
        for (int i = 0; i < 15; i++) mc.screen.keyPressed(259, 0, 0);
        click(306, 116);
        click(70, 22);
        "/time set day".chars().forEach(c -> mc.screen.charTyped((char) c, 0));
        // The typed "/time set day" is sent as "time set day".
        click(306, 116);
        assertEquals(List.of("/set 100%stone", "time set day"), mc.connection.commandsReceived);
    }

    @Test
    void badgeAndTooltips() {
        // The badge shows "15 chars" in singleplayer and "15/256" without an integrated server.
        // Hovering Execute at (306, 116) shows the Singleplayer tooltip.
        assertTrue(render(0, 0).contains("15 chars"));
        assertTrue(render(306, 116).contains("Singleplayer"));
        mc.singleplayerServer = null;
        assertTrue(render(0, 0).contains("15/256"));
        click(70, 22);
        // 15 + 242 = 257 characters pass the 256 limit, so the badge reads "257/256 !". Hovering
        // Execute then draws "Execute" twice.
        for (int i = 0; i < 242; i++) mc.screen.charTyped('x', 0);
        assertTrue(render(0, 0).contains("257/256 !"));
        assertEquals(2, java.util.Collections.frequency(render(306, 116), "Execute"));
        assertTrue(render(380, 25).contains("Chat length limit"));
    }
}
