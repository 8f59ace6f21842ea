/*
 * A screen whose whole behaviour is one WorldEditExportModal. It passes its size and font on init,
 * draws through the modal, and returns the modal's answer for each click, scroll, key and typed
 * character. The modal's close callback is bound to this screen's onClose.
 */
package com.example.blockfinder.screen;

import com.example.blockfinder.screen.modal.WorldEditExportModal;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Hosts the WorldEdit export modal and hands it every input; closing the modal leaves the screen.
 */
public class StudioScreen extends Screen {

    /**
     * Binding onClose is what lets the modal's close button, Escape or an outside click clear the
     * client's screen, as theKeyOpensTheScreenAndItCloses shows.
     */
    private final WorldEditExportModal modal = new WorldEditExportModal(this::onClose);

    public StudioScreen() {
        super(Component.translatable("gui.blockfinder.we.title"));
    }

    @Override
    protected void init() {
        // Screen.init runs on opening and on resizing, so the modal is laid out again for the
        // current size each time.
        modal.init(width, height, font);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        modal.render(guiGraphics, mouseX, mouseY, width, height, font);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return modal.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only the vertical scroll reaches the modal; scrollX is dropped.
        return modal.mouseScrolled(mouseX, mouseY, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return modal.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return modal.charTyped(codePoint, modifiers);
    }
}
