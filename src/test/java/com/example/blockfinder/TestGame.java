/*
 * Gives each test a fresh game. It empties the static payload and key registries, loads both mod
 * classes on a new bus and fires their registration events, then puts a new server, level and
 * player into the client singleton. The flags choose the game mode, whether an integrated server
 * exists and whether the connection has the mod's channel.
 */
package com.example.blockfinder;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Does the game's part for the tests: loads both mod classes on a new mod bus, posts their
 * registration events, and joins a new world as a new player standing at (0.5, 64, 0.5).
 */
public final class TestGame {

    private TestGame() {}

    public static ServerPlayer start(GameType mode, boolean singleplayer, boolean serverHasMod) {
        // These registries are static and outlive each test, so without clearing them every start
        // would add the payload and the B key again. loadingTheModRegistersThePayloadAndTheKey
        // expects exactly one key.
        PayloadRegistrar.SERVERBOUND.clear();
        KeyMapping.REGISTERED.clear();
        IEventBus modBus = BusBuilder.builder().build();
        new BlockFinderMod(modBus);
        new BlockFinderClient(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());

        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(new ServerLevel(server));
        player.setPos(0.5, 64, 0.5);
        player.setGameMode(mode);
        Minecraft mc = Minecraft.getInstance();
        // With no integrated server, isServerModded depends only on the connection's flag.
        mc.singleplayerServer = singleplayer ? server : null;
        mc.connection = new ClientPacketListener(player, serverHasMod);
        // Clears any screen left open by an earlier test, so a test sees only screens it opened
        // itself.
        mc.screen = null;
        return player;
    }
}
