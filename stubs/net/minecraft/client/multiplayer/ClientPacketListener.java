// Stand-in for the game's ClientPacketListener: the client end of a connection to a ServerPlayer.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;
    private final boolean serverHasMod;
    /** The commands that reached the server, in order. */
    public final List<String> commandsReceived = new ArrayList<>();

    /** A server without the mod refuses the connection when a channel is not optional. */
    public ClientPacketListener(ServerPlayer serverPlayer, boolean serverHasMod) {
        if (!serverHasMod && PayloadRegistrar.SERVERBOUND.values().stream().anyMatch(r -> !r.optional())) {
            throw new IllegalStateException("The server is missing required channels");
        }
        this.serverPlayer = serverPlayer;
        this.serverHasMod = serverHasMod;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return serverHasMod && PayloadRegistrar.SERVERBOUND.containsKey(type.id());
    }

    public void sendCommand(String command) {
        commandsReceived.add(command);
    }
}
