// Stand-in for the game's Minecraft client: the open screen, the connection, the clipboard and the font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Font font = new Font();
    public Screen screen;
    /** Set by the host when the player joins a world; null when not in one. */
    public ClientPacketListener connection;
    /** The integrated server while playing singleplayer, else null. */
    public MinecraftServer singleplayerServer;
    /** The GUI-scaled window size. */
    public int guiWidth = 480, guiHeight = 270;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isSingleplayer() {
        return singleplayerServer != null;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }
}
