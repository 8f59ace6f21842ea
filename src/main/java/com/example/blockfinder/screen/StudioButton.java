package com.example.blockfinder.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A vanilla button drawn flat in the current theme's colours, with an accent line along its bottom
 * and its label centred.
 */
public class StudioButton extends Button {

    public StudioButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        ThemeManager.Theme t = ThemeManager.getCurrentTheme();
        int x = getX();
        int y = getY();
        guiGraphics.fill(x, y, x + width, y + height, isHovered() ? t.buttonHoverColor : t.buttonFillColor);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, t.accentCyanColor);
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage().getString(), x + width / 2, y + (height - 8) / 2, t.textColor);
    }
}
