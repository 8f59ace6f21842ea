/*
 * Builds a WorldEdit-style command string from the shared block palette and lets the user tune it:
 * block order, per-block weights, percentage and namespace toggles, brush radius and height, and
 * which command type is used. init rebuilds the edit box and every button from the current static
 * state in PaletteManager and WorldEditExporter. Most button callbacks change that shared state,
 * then call updateCommandBox and reinit so the text and the controls match it again. render works
 * out the same paged block layout again on its own to draw icons and weight labels. init must run
 * before render or any input, because it sets the panel position and creates the edit box.
 */
package com.example.blockfinder.screen.modal;

import com.example.blockfinder.PaletteManager;
import com.example.blockfinder.WorldEditExporter;
import com.example.blockfinder.architect.ui.ArchitectModal;
import com.example.blockfinder.screen.StudioButton;
import com.example.blockfinder.screen.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Modal panel of fixed size, centered on the screen; all layout offsets below are relative to its
 * top-left corner px, py.
 */
public class WorldEditExportModal implements ArchitectModal {
    
    /**
     * Run by the close button, by the ESC key and by any click outside the panel; closing the
     * modal is left to the owner.
     */
    private final Runnable onClose;
    /**
     * Cleared and refilled on every init, drawn in render, and hit-tested in list order by
     * mouseClicked, where the first button that reacts wins.
     */
    private final List<StudioButton> buttons = new ArrayList<>();
    
    /**
     * Created again on every init and refilled with generated text, so manual edits in the box
     * last only until the next rebuild.
     */
    private EditBox weCommandEditBox;
    /**
     * Zero-based page of the paged block list; both init and render clamp it to the page count.
     */
    private int weBlockPage = 0;
    /**
     * Only 0 or 1: it picks which six command types the lower grid shows.
     */
    private int weCommandPage = 0;
    
    private int px, py, pw = 360, ph = 265;
    
    /**
     * Kept so reinit can rebuild without arguments; cachedFont stays null until the first init, so
     * reinit does nothing before then.
     */
    private Font cachedFont;
    private int cachedScreenW, cachedScreenH;
    
    public WorldEditExportModal(Runnable onClose) {
        this.onClose = onClose;
    }
    
    /**
     * Builds the command from the current palette and the exporter's static settings and
     * overwrites the box text, dropping any manual edits; does nothing before init creates the
     * box.
     */
    private void updateCommandBox() {
        if (weCommandEditBox != null) {
            List<Block> active = PaletteManager.activePalette;
            String cmd = WorldEditExporter.buildFullCommand(
                WorldEditExporter.activeCommand, 
                active, 
                WorldEditExporter.includePercentages, 
                WorldEditExporter.includeNamespace, 
                WorldEditExporter.brushRadius, 
                WorldEditExporter.brushHeight
            );
            weCommandEditBox.setValue(cmd);
        }
    }
    
    /**
     * Rebuilds buttons and the edit box with the last screen size, so labels, arrows and page
     * contents reflect state changed by a callback.
     */
    private void reinit() {
        if (cachedFont != null) {
            init(cachedScreenW, cachedScreenH, cachedFont);
        }
    }
    
    @Override
    public void init(int screenWidth, int screenHeight, Font font) {
        cachedScreenW = screenWidth;
        cachedScreenH = screenHeight;
        cachedFont = font;
        
        buttons.clear();
        
        // Integer centering: on an 854x480 screen, px = (854 - 360) / 2 = 247 and py = (480 - 265)
        // / 2 = 107.
        px = (screenWidth - pw) / 2;
        py = (screenHeight - ph) / 2;
        
        // The callbacks below capture this list, so their add and remove calls change the shared
        // palette itself.
        List<Block> active = PaletteManager.activePalette;
        List<Block> valid = WorldEditExporter.getValidBlocks(active);
        
        // Width pw - 82 leaves room on the right for the character-count badge that render draws
        // at the same height.
        weCommandEditBox = new EditBox(font, px + 8, py + 18, pw - 82, 18, Component.literal("WE Command"));
        weCommandEditBox.setMaxLength(1024);
        weCommandEditBox.setBordered(true);
        weCommandEditBox.setTextColor(0xFF00E5FF); // bright cyan
        // Filled here so the box shows the generated command as soon as the modal opens or
        // rebuilds.
        updateCommandBox();
        
        // Preset Controls row (y = py + 40)
        buttons.add(new StudioButton(px + 8, py + 40, 48, 16, Component.translatable("gui.blockfinder.we.preset_equal"), btn -> {
            // Each preset rewrites the weights of the active blocks, then the text and the weight
            // rows are refreshed.
            WorldEditExporter.applyEqualWeights(active);
            updateCommandBox();
            reinit();
        }));
        buttons.add(new StudioButton(px + 58, py + 40, 56, 16, Component.translatable("gui.blockfinder.we.preset_dominant"), btn -> {
            WorldEditExporter.applyDominantWeights(active);
            updateCommandBox();
            reinit();
        }));
        buttons.add(new StudioButton(px + 116, py + 40, 50, 16, Component.translatable("gui.blockfinder.we.preset_cascading"), btn -> {
            WorldEditExporter.applyCascadingWeights(active);
            updateCommandBox();
            reinit();
        }));
        buttons.add(new StudioButton(px + 168, py + 40, 46, 16, Component.translatable("gui.blockfinder.we.preset_random"), btn -> {
            WorldEditExporter.applyRandomWeights(active);
            updateCommandBox();
            reinit();
        }));
        
        // Ensure Air, Water, and Lava Button row (y = py + 40)
        buttons.add(new StudioButton(px + 218, py + 40, 26, 16, Component.translatable("gui.blockfinder.we.add_air"), btn -> {
            // The contains check keeps a single entry per block; when it is already present the
            // click changes nothing and triggers no rebuild.
            if (!active.contains(Blocks.AIR)) {
                active.add(Blocks.AIR);
                updateCommandBox();
                reinit();
            }
        }));
        buttons.add(new StudioButton(px + 246, py + 40, 30, 16, Component.translatable("gui.blockfinder.we.add_water"), btn -> {
            if (!active.contains(Blocks.WATER)) {
                active.add(Blocks.WATER);
                updateCommandBox();
                reinit();
            }
        }));
        buttons.add(new StudioButton(px + 278, py + 40, 28, 16, Component.translatable("gui.blockfinder.we.add_lava"), btn -> {
            if (!active.contains(Blocks.LAVA)) {
                active.add(Blocks.LAVA);
                updateCommandBox();
                reinit();
            }
        }));
        
        // Pagination parameters
        int pageSize = 6;
        // Ceiling division with a floor of one page: 7 valid blocks give (7 + 5) / 6 = 2 pages,
        // and 0 blocks still give 1.
        int totalPages = Math.max(1, (valid.size() + pageSize - 1) / pageSize);
        // Needed because removals can shrink the page count: with 7 blocks on the second page,
        // dropping one leaves 6 blocks and 1 page, so the index falls back to 0.
        weBlockPage = Math.max(0, Math.min(weBlockPage, totalPages - 1));
        
        // The arrows exist only when there is more than one page; the totalPages they capture
        // stays correct because every change that alters it also rebuilds.
        if (totalPages > 1) {
            buttons.add(new StudioButton(px + 310, py + 40, 12, 16, Component.literal("◀"), btn -> {
                if (weBlockPage > 0) {
                    weBlockPage--;
                    reinit();
                }
            }));
            buttons.add(new StudioButton(px + 340, py + 40, 12, 16, Component.literal("▶"), btn -> {
                if (weBlockPage < totalPages - 1) {
                    weBlockPage++;
                    reinit();
                }
            }));
        }
        
        // Block Weight Controls (2 columns x 3 rows starting at y = py + 60)
        int startIdx = weBlockPage * pageSize;
        // The last page may be partial: 8 blocks on page index 1 give min(6, 8 - 6) = 2 rows; an
        // empty list gives 0.
        int countOnPage = Math.min(pageSize, valid.size() - startIdx);
        
        for (int i = 0; i < countOnPage; i++) {
            int itemIdx = startIdx + i;
            Block b = valid.get(itemIdx);
            
            // Even slots go left and odd slots go right, 16 pixels per row: slot 3 gives col 1,
            // row 1, so bx = px + 184 and by = py + 76.
            int col = i % 2;
            int row = i / 2;
            int bx = px + 8 + col * 176;
            int by = py + 60 + row * 16;
            
            // LEFT <
            if (itemIdx > 0) {
                final int swapIdx = itemIdx - 1;
                buttons.add(new StudioButton(bx + 20, by, 12, 14, Component.literal("◀"), btn -> {
                    WorldEditExporter.swapBlocks(active, itemIdx, swapIdx);
                    updateCommandBox();
                    reinit();
                }));
            }
            
            // DECREASE -
            buttons.add(new StudioButton(bx + 34, by, 14, 14, Component.literal("-"), btn -> {
                // At weight 1 or lower the block is removed from the palette and its weight entry
                // is dropped, instead of going to zero; the rebuild then takes its row off the
                // page.
                int currentW = WorldEditExporter.getWeight(b);
                if (currentW <= 1) {
                    active.remove(b);
                    WorldEditExporter.blockWeights.remove(b);
                } else {
                    WorldEditExporter.decrementWeight(b);
                }
                updateCommandBox();
                reinit();
            }));
            
            // INCREASE +
            buttons.add(new StudioButton(bx + 112, by, 14, 14, Component.literal("+"), btn -> {
                WorldEditExporter.incrementWeight(b);
                updateCommandBox();
                reinit();
            }));
            
            // RIGHT >
            if (itemIdx < valid.size() - 1) {
                final int swapIdx = itemIdx + 1;
                buttons.add(new StudioButton(bx + 128, by, 12, 14, Component.literal("▶"), btn -> {
                    WorldEditExporter.swapBlocks(active, itemIdx, swapIdx);
                    updateCommandBox();
                    reinit();
                }));
            }
        }
        
        // Toggle Controls (y = py + 112)
        Component pctText = WorldEditExporter.includePercentages ? Component.translatable("gui.blockfinder.we.toggle_percent_on") : Component.translatable("gui.blockfinder.we.toggle_percent_off");
        buttons.add(new StudioButton(px + 8, py + 112, 66, 16, pctText, btn -> {
            WorldEditExporter.includePercentages = !WorldEditExporter.includePercentages;
            updateCommandBox();
            reinit();
        }));
        
        Component nsText = WorldEditExporter.includeNamespace ? Component.translatable("gui.blockfinder.we.toggle_namespace_on") : Component.translatable("gui.blockfinder.we.toggle_namespace_off");
        buttons.add(new StudioButton(px + 76, py + 112, 56, 16, nsText, btn -> {
            WorldEditExporter.includeNamespace = !WorldEditExporter.includeNamespace;
            updateCommandBox();
            reinit();
        }));
        
        buttons.add(new StudioButton(px + 136, py + 112, 12, 16, Component.literal("-"), btn -> {
            // Radius and height are each held between 1 and 50; a press at a limit still
            // regenerates the text and rebuilds.
            WorldEditExporter.brushRadius = Math.max(1, WorldEditExporter.brushRadius - 1);
            updateCommandBox();
            reinit();
        }));
        buttons.add(new StudioButton(px + 172, py + 112, 12, 16, Component.literal("+"), btn -> {
            WorldEditExporter.brushRadius = Math.min(50, WorldEditExporter.brushRadius + 1);
            updateCommandBox();
            reinit();
        }));
        
        buttons.add(new StudioButton(px + 190, py + 112, 12, 16, Component.literal("-"), btn -> {
            WorldEditExporter.brushHeight = Math.max(1, WorldEditExporter.brushHeight - 1);
            updateCommandBox();
            reinit();
        }));
        buttons.add(new StudioButton(px + 226, py + 112, 12, 16, Component.literal("+"), btn -> {
            WorldEditExporter.brushHeight = Math.min(50, WorldEditExporter.brushHeight + 1);
            updateCommandBox();
            reinit();
        }));
        
        // EXECUTE button (y = py + 112)
        StudioButton execBtn = new StudioButton(px + 244, py + 112, 108, 16, Component.translatable("gui.blockfinder.we.execute"), btn -> {
            // Runs whatever the box holds right now, manual edits included, without building the
            // text again; it falls back to an empty string if the box does not exist.
            String cmdToRun = weCommandEditBox != null ? weCommandEditBox.getValue() : "";
            WorldEditExporter.executeCustomCommandInWorld(cmdToRun);
        });
        execBtn.setTooltip(Tooltip.create(Component.translatable("gui.blockfinder.we.execute_tooltip")));
        buttons.add(execBtn);
        
        // Tabs for Command selections (y = py + 132)
        buttons.add(new StudioButton(px + 8, py + 132, 16, 16, Component.literal("◀"), btn -> {
            // Both arrows only flip between the two pages, so with two pages their direction makes
            // no difference.
            weCommandPage = (weCommandPage == 0 ? 1 : 0);
            reinit();
        }));
        buttons.add(new StudioButton(px + pw - 24, py + 132, 16, 16, Component.literal("▶"), btn -> {
            weCommandPage = (weCommandPage == 0 ? 1 : 0);
            reinit();
        }));
        
        // Command buttons (y = py + 152)
        if (weCommandPage == 0) {
            addCommandActionBtn(px + 8, py + 152, "gui.blockfinder.we.set", WorldEditExporter.CommandType.SET);
            addCommandActionBtn(px + 184, py + 152, "gui.blockfinder.we.replace", WorldEditExporter.CommandType.REPLACE);
            addCommandActionBtn(px + 8, py + 172, "gui.blockfinder.we.walls", WorldEditExporter.CommandType.WALLS);
            addCommandActionBtn(px + 184, py + 172, "gui.blockfinder.we.outline", WorldEditExporter.CommandType.OUTLINE);
            addCommandActionBtn(px + 8, py + 192, "gui.blockfinder.we.overlay", WorldEditExporter.CommandType.OVERLAY);
            addCommandActionBtn(px + 184, py + 192, "gui.blockfinder.we.line", WorldEditExporter.CommandType.LINE);
        } else {
            addCommandActionBtn(px + 8, py + 152, "gui.blockfinder.we.brush_sphere", WorldEditExporter.CommandType.BRUSH_SPHERE);
            addCommandActionBtn(px + 184, py + 152, "gui.blockfinder.we.brush_cyl", WorldEditExporter.CommandType.BRUSH_CYL);
            addCommandActionBtn(px + 8, py + 172, "gui.blockfinder.we.cyl", WorldEditExporter.CommandType.CYL);
            addCommandActionBtn(px + 184, py + 172, "gui.blockfinder.we.hcyl", WorldEditExporter.CommandType.HCYL);
            addCommandActionBtn(px + 8, py + 192, "gui.blockfinder.we.sphere", WorldEditExporter.CommandType.SPHERE);
            addCommandActionBtn(px + 184, py + 192, "gui.blockfinder.we.hsphere", WorldEditExporter.CommandType.HSPHERE);
        }
        
        // Raw button (y = py + 236)
        buttons.add(new StudioButton(px + 8, py + 236, pw - 16, 18, Component.translatable("gui.blockfinder.we.raw_btn"), btn -> {
            // Switches to the raw pattern form, builds the text again (dropping manual edits), and
            // copies that text; no rebuild is needed, since no label depends on the command type.
            WorldEditExporter.activeCommand = WorldEditExporter.CommandType.RAW_PATTERN;
            updateCommandBox();
            WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
        }));
        
        // Close button (x = px + pw - 18, y = py + 4)
        buttons.add(new StudioButton(px + pw - 18, py + 4, 14, 14, Component.literal("✖"), btn -> onClose.run()));
    }
    
    /**
     * A command button selects its type, builds the command again and copies it at once; like the
     * raw button it skips reinit.
     */
    private void addCommandActionBtn(int x, int y, String key, WorldEditExporter.CommandType type) {
        buttons.add(new StudioButton(x, y, 168, 18, Component.translatable(key), btn -> {
            WorldEditExporter.activeCommand = type;
            updateCommandBox();
            WorldEditExporter.copyCustomCommandToClipboard(weCommandEditBox.getValue());
        }));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, int screenWidth, int screenHeight, Font font) {
        // 1. Dim screen background
        guiGraphics.pose().pushPose();
        // Pushed toward the viewer so the dim overlay and the panel draw above the screen
        // underneath; the tooltips later use a higher depth to sit above the panel.
        guiGraphics.pose().translate(0, 0, 500);
        // Translucent black over the whole screen, not just the panel.
        guiGraphics.fill(0, 0, screenWidth, screenHeight, 0xD0000000);
        
        ThemeManager.Theme t = ThemeManager.getCurrentTheme();
        
        // Window base fill
        guiGraphics.fill(px, py, px + pw, py + ph, 0xFF080E18);
        // Cyber outer border
        drawBoxOutline(guiGraphics, px, py, pw, ph, t.accentCyanColor);
        
        // Title tag
        guiGraphics.fill(px + 4, py - 4, px + 175, py + 6, t.bgFillColor);
        guiGraphics.drawString(font, Component.translatable("gui.blockfinder.we.title"), px + 6, py - 3, t.accentCyanColor);
        
        // Command EditBox text reporting
        Minecraft mc = Minecraft.getInstance();
        // Singleplayer only changes the badge and tooltip text here; the check is false when no
        // client instance exists.
        boolean isSp = mc != null && mc.isSingleplayer();
        
        if (weCommandEditBox != null) {
            weCommandEditBox.render(guiGraphics, mouseX, mouseY, 0);
            int cmdLen = weCommandEditBox.getValue().length();
            int charColor;
            String charStr;
            // Singleplayer gets an aqua badge with the length and no limit check; elsewhere more
            // than 256 characters picks the orange warning key, so 300 characters warn and 256 do
            // not.
            if (isSp) {
                charColor = 0xFF55FFFF; // Aqua
                charStr = Component.translatable("gui.blockfinder.we.singleplayer_badge", cmdLen).getString();
            } else {
                boolean exceedsLimit = cmdLen > 256;
                charColor = exceedsLimit ? 0xFFFFB000 : 0xFF88FF88; // Orange if exceeds, light green if less
                String badgeKey = exceedsLimit ? "gui.blockfinder.we.char_badge_warn" : "gui.blockfinder.we.char_badge_safe";
                charStr = Component.translatable(badgeKey, cmdLen).getString();
            }
            // Right-aligned so the text ends 10 pixels from the panel's right edge whatever its
            // width.
            guiGraphics.drawString(font, charStr, px + pw - 10 - font.width(charStr), py + 23, charColor);
        }
        
        // Block Presets display (starting at y=py+60)
        List<Block> active = PaletteManager.activePalette;
        List<Block> valid = WorldEditExporter.getValidBlocks(active);
        // Blocks missing from this map are shown as 0 percent through getOrDefault below.
        Map<Block, Integer> pcts = WorldEditExporter.calculatePercentages(valid);
        
        int pageSize = 6;
        int totalPages = Math.max(1, (valid.size() + pageSize - 1) / pageSize);
        // Repeats the clamp from init so the rows and the page label agree even if the palette
        // shrank since the last rebuild; it writes the clamped value back.
        weBlockPage = Math.max(0, Math.min(weBlockPage, totalPages - 1));
        
        if (totalPages > 1) {
            // Shown one-based, e.g. "2/3" for page index 1 of three pages.
            String pageStr = (weBlockPage + 1) + "/" + totalPages;
            guiGraphics.drawString(font, pageStr, px + 316, py + 44, 0xFFFFAA00);
        }
        
        int startIdx = weBlockPage * pageSize;
        int countOnPage = Math.min(pageSize, valid.size() - startIdx);
        
        for (int i = 0; i < countOnPage; i++) {
            int itemIdx = startIdx + i;
            Block b = valid.get(itemIdx);
            
            int col = i % 2;
            int row = i / 2;
            int bx = px + 8 + col * 176;
            int by = py + 60 + row * 16;
            
            // 16x16 BlockIcon Renderer
            if (b == Blocks.AIR || b == Blocks.CAVE_AIR || b == Blocks.VOID_AIR) {
                guiGraphics.fill(bx, by - 1, bx + 16, by + 15, 0x3300E5FF);
                drawBoxOutline(guiGraphics, bx, by - 1, 16, 16, 0xFF00E5FF);
                guiGraphics.drawCenteredString(font, "AIR", bx + 8, by + 3, 0xFF00E5FF);
            } else if (b == Blocks.WATER) {
                guiGraphics.renderItem(new ItemStack(Items.WATER_BUCKET), bx, by - 1);
            } else if (b == Blocks.LAVA) {
                guiGraphics.renderItem(new ItemStack(Items.LAVA_BUCKET), bx, by - 1);
            } else {
                guiGraphics.renderItem(new ItemStack(b), bx, by - 1);
            }
            
            // Weights text render
            int w = WorldEditExporter.getWeight(b);
            int pct = pcts.getOrDefault(b, 0);
            // A weight of 3 that makes up 25 percent is drawn as "3x (%25)", between the minus and
            // plus buttons.
            String weightStr = w + "x (%" + pct + ")";
            guiGraphics.drawString(font, weightStr, bx + 52, by + 3, 0xFFE0E0E0); // Light grey
        }
        
        // Brush parameters display
        String radLabel = "r:" + WorldEditExporter.brushRadius;
        int radW = font.width(radLabel);
        // Centers the label in the 22-pixel gap between the radius minus and plus buttons: a
        // 12-pixel label starts at px + 149 + 5.
        guiGraphics.drawString(font, radLabel, px + 149 + (22 - radW) / 2, py + 116, 0xFFFFAA00);
        
        String heightLabel = "h:" + WorldEditExporter.brushHeight;
        int hW = font.width(heightLabel);
        // Same centering for the height label, which sits between the height minus and plus
        // buttons.
        guiGraphics.drawString(font, heightLabel, px + 203 + (22 - hW) / 2, py + 116, 0xFFFFAA00);
        
        // Command Pages display
        String cmdPageKey = weCommandPage == 0 ? "gui.blockfinder.we.cmd_page_1" : "gui.blockfinder.we.cmd_page_2";
        Component cmdPageTitle = Component.translatable(cmdPageKey);
        int cmdTitleW = font.width(cmdPageTitle);
        // The page title is centered across the full panel width, between the two page arrows.
        guiGraphics.drawString(font, cmdPageTitle, px + (pw - cmdTitleW) / 2, py + 136, 0xFFFFB000);
        
        // Render standard Architect buttons
        for (StudioButton btn : buttons) {
            // Buttons are drawn last inside the raised layer so they sit on top of the panel fill
            // and the text.
            btn.render(guiGraphics, mouseX, mouseY, 0);
        }
        
        // Popped before the tooltips so they can use their own, higher depth.
        guiGraphics.pose().popPose();
        
        // 2. Custom dynamic overlay tooltips and hover indicators
        
        // Hover tooltip for EXECUTE button
        if (mouseX >= px + 244 && mouseX <= px + 352 && mouseY >= py + 112 && mouseY <= py + 128) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, 0, 700);
            if (isSp) {
                guiGraphics.renderComponentTooltip(font, List.of(
                    Component.translatable("gui.blockfinder.we.singleplayer_tooltip_title"),
                    Component.translatable("gui.blockfinder.we.singleplayer_tooltip_desc")
                ), mouseX, mouseY);
            } else {
                guiGraphics.renderComponentTooltip(font, List.of(
                    Component.translatable("gui.blockfinder.we.execute"),
                    Component.translatable("gui.blockfinder.we.execute_tooltip")
                ), mouseX, mouseY);
            }
            guiGraphics.pose().popPose();
        } 
        // Hover tooltip for the character count badge
        else if (mouseX >= px + pw - 75 && mouseX <= px + pw - 8 && mouseY >= py + 18 && mouseY <= py + 36) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, 0, 700);
            if (isSp) {
                guiGraphics.renderComponentTooltip(font, List.of(
                    Component.translatable("gui.blockfinder.we.singleplayer_tooltip_title"),
                    Component.translatable("gui.blockfinder.we.singleplayer_tooltip_desc")
                ), mouseX, mouseY);
            } else {
                guiGraphics.renderComponentTooltip(font, List.of(
                    Component.translatable("gui.blockfinder.we.chat_limit_title"),
                    Component.translatable("gui.blockfinder.we.execute_tooltip")
                ), mouseX, mouseY);
            }
            guiGraphics.pose().popPose();
        }
    }
    
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The edit box is tested first, and its focus follows whether it was hit, so a click
        // anywhere else unfocuses it; charTyped relies on that focus.
        if (weCommandEditBox != null) {
            boolean clickedBox = weCommandEditBox.mouseClicked(mouseX, mouseY, button);
            weCommandEditBox.setFocused(clickedBox);
            if (clickedBox) return true;
        }
        
        for (StudioButton btn : buttons) {
            // Returning at once matters, because many callbacks call reinit, which clears this
            // list; continuing the loop over the cleared list would break the iteration.
            if (btn.mouseClicked(mouseX, mouseY, button)) return true;
        }
        
        // Close if clicking outside window boundaries
        if (mouseX < px || mouseX > px + pw || mouseY < py || mouseY > py + ph) {
            onClose.run();
        }
        return true;
    }
    
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Hit-tests the same slot layout as init and render, using the page index as last clamped.
        List<Block> valid = WorldEditExporter.getValidBlocks(PaletteManager.activePalette);
        int pageSize = 6;
        int startIdx = weBlockPage * pageSize;
        int countOnPage = Math.min(pageSize, valid.size() - startIdx);
        
        for (int i = 0; i < countOnPage; i++) {
            int itemIdx = startIdx + i;
            int col = i % 2;
            int row = i / 2;
            int bx = px + 8 + col * 176;
            int by = py + 60 + row * 16;
            // Each row's scroll area is 160 by 16 pixels starting at the icon, so it covers the
            // icon, the label and the controls.
            if (mouseX >= bx && mouseX <= bx + 160 && mouseY >= by && mouseY <= by + 16) {
                // Scrolling up adds one weight; scrolling down acts like the minus button,
                // removing the block at weight 1 or lower; a zero delta changes nothing but still
                // rebuilds.
                if (delta > 0) {
                    WorldEditExporter.incrementWeight(valid.get(itemIdx));
                } else if (delta < 0) {
                    Block b = valid.get(itemIdx);
                    int currentW = WorldEditExporter.getWeight(b);
                    if (currentW <= 1) {
                        PaletteManager.activePalette.remove(b);
                        WorldEditExporter.blockWeights.remove(b);
                    } else {
                        WorldEditExporter.decrementWeight(b);
                    }
                }
                updateCommandBox();
                reinit();
                return true;
            }
        }
        // Scrolls outside any row are also reported as handled.
        return true;
    }
    
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { // ESC
            onClose.run();
            return true;
        }
        if (weCommandEditBox != null) {
            // Every other key goes to the edit box, and all keys count as handled so they do not
            // reach the screen behind.
            weCommandEditBox.keyPressed(keyCode, scanCode, modifiers);
        }
        return true;
    }
    
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Typed characters reach the box only while it has focus, which mouseClicked grants or
        // removes.
        if (weCommandEditBox != null && weCommandEditBox.isFocused()) {
            weCommandEditBox.charTyped(codePoint, modifiers);
        }
        return true;
    }
    
    /**
     * Four 1-pixel fills along the inside of the rectangle, so the outline covers x to x + w - 1
     * and y to y + h - 1.
     */
    private static void drawBoxOutline(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }
}
