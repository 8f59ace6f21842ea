package com.example.blockfinder.architect.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * A modal panel hosted by a screen, which hands it the screen size, font and input events.
 */
public interface ArchitectModal {

    void init(int screenWidth, int screenHeight, Font font);

    void render(GuiGraphics guiGraphics, int mouseX, int mouseY, int screenWidth, int screenHeight, Font font);

    boolean mouseClicked(double mouseX, double mouseY, int button);

    boolean mouseScrolled(double mouseX, double mouseY, double delta);

    boolean keyPressed(int keyCode, int scanCode, int modifiers);

    boolean charTyped(char codePoint, int modifiers);
}
