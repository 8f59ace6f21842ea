// Stand-in for NeoForge's PacketDistributor: the loopback of an integrated server, from the client's connection
// to its server player.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) throw new IllegalStateException("Cannot send packets when not in game");
        List<CustomPacketPayload> all = new ArrayList<>(List.of(payloads));
        all.add(0, payload);
        for (CustomPacketPayload p : all) {
            if (!connection.hasChannel(p.type())) throw new UnsupportedOperationException("The server does not accept " + p.type().id());
            // Handles each payload at once on the calling thread, where the game sends it over the
            // connection for the server to handle.
            PayloadRegistrar.SERVERBOUND.get(p.type().id()).receive(p, connection.serverPlayer());
        }
    }
}
