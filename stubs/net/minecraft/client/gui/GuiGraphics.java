// Stand-in for the game's GuiGraphics: draws into a BufferedImage and keeps the strings drawn, in order.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Applies only the pose translation and ignores z, scale and rotation; drawString draws no drop
 * shadow, where the game's drawString shadows text by default.
 */
public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> drawnStrings = new ArrayList<>();
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2) + (int) pose.offsetX(), Math.min(y1, y2) + (int) pose.offsetY(), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Like the game, a colour with no alpha draws opaque. */
    public int drawString(Font font, String text, int x, int y, int color) {
        drawnStrings.add(text);
        g.setFont(font.awtFont);
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        g.drawString(text, x + pose.offsetX(), y + pose.offsetY() + font.metrics.getAscent() - 1);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    /** No item models here: a blank placeholder square. */
    public void renderItem(ItemStack stack, int x, int y) {
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF8B8B8B);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        // The tooltip is always placed at this fixed offset; the game shifts it to keep it inside
        // the screen.
        int x = mouseX + 12, y = mouseY - 12;
        fill(x - 3, y - 3, x + width + 3, y + lines.size() * 10 + 1, 0xF0100010);
        for (Component line : lines) {
            drawString(font, line, x, y, 0xFFFFFFFF);
            y += 10;
        }
    }
}
