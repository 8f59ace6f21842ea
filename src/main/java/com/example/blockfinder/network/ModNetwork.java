package com.example.blockfinder.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {

    public static final ResourceLocation BUILD_PACKET_ID = ResourceLocation.fromNamespaceAndPath("blockpalettestudio", "build_placement");
    /**
     * Below the 32768 per-window cap, but all chunks of one build share that budget: at 4000 per
     * chunk, only 8 full chunks fit in one 1500 ms window.
     */
    private static final int MAX_CHUNK_VOXELS = 4000;
    /** Longer than the server's 1500 ms window, with room for network delay. */
    private static final long WINDOW_WAIT_MS = 2000;

    public static void register() {
    }

    public static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event) {
        // Optional lets either side connect without this channel; isServerModded checks whether it
        // is present.
        final PayloadRegistrar registrar = event.registrar("2").optional();

        // 1. Client -> Server: Build Placement Request
        registrar.playToServer(
            BuildPlacementPacket.TYPE,
            BuildPlacementPacket.STREAM_CODEC,
            (payload, context) -> {
                // Deferred to the main thread because placement reads and changes the world.
                context.enqueueWork(() -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer sp) {
                        BuildPlacementPacket.handleServer(sp, payload);
                    }
                });
            }
        );

    }

    /**
     * Each chunk repeats the target position and is handled as its own request, so in survival
     * some chunks can succeed while others fail for materials. Example: 10000 voxels go as 4000,
     * 4000 and 2000. Chunks past one window's budget are sent from the client thread one window
     * later each. Returns false when a chunk due now could not be sent; a later chunk's failure is
     * reported by the client's task loop.
     */
    public static boolean sendToServer(BuildPlacementPacket packet) {
        if (packet == null || packet.getVoxels().isEmpty()) return false;
        try {
            // Split large structures into several smaller packets
            List<BuildPlacementPacket.VoxelData> all = packet.getVoxels();
            if (all.size() <= MAX_CHUNK_VOXELS) {
                PacketDistributor.sendToServer(packet);
            } else {
                for (int i = 0; i < all.size(); i += MAX_CHUNK_VOXELS) {
                    int end = Math.min(all.size(), i + MAX_CHUNK_VOXELS);
                    BuildPlacementPacket chunk = new BuildPlacementPacket(packet.getTargetPos(), new ArrayList<>(all.subList(i, end)));
                    long wait = i / MAX_CHUNK_VOXELS / (BuildPlacementHandler.MAX_VOXELS_PER_PACKET / MAX_CHUNK_VOXELS) * WINDOW_WAIT_MS;
                    if (wait == 0) PacketDistributor.sendToServer(chunk);
                    else CompletableFuture.delayedExecutor(wait, TimeUnit.MILLISECONDS, Minecraft.getInstance()).execute(() -> PacketDistributor.sendToServer(chunk));
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isServerModded() {
        return ClientNetHelper.isRemoteModded();
    }

    private static class ClientNetHelper {
        /**
         * Singleplayer counts as modded without checking; no connection or any thrown error counts
         * as not modded.
         */
        private static boolean isRemoteModded() {
            try {
                Minecraft mc = Minecraft.getInstance();
                if (mc.isSingleplayer()) return true;
                if (mc.getConnection() == null) return false;
                return mc.getConnection().hasChannel(BuildPlacementPacket.TYPE);
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
