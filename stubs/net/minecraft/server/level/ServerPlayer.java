// Stand-in for the game's ServerPlayer: a player in a ServerLevel whose chat messages are kept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public boolean setGameMode(GameType mode) {
        boolean changed = gameMode != mode;
        gameMode = mode;
        return changed;
    }

    public void sendSystemMessage(Component message) {
        // Messages are only kept in this list, not sent to a client as in the game.
        messages.add(message);
    }
}
