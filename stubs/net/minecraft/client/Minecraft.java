// Stand-in for the game's Minecraft client: the open screen, the connection, the clipboard, the font and the task queue.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;

public class Minecraft implements Executor {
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
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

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

    /** Queues a task for the client thread. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The host's part each frame: runs the queued tasks on the client thread. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
