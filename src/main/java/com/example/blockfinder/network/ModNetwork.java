package com.example.blockfinder.network;

import java.util.List;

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
     * 4000 and 2000.
     */
    public static void sendToServer(BuildPlacementPacket packet) {
        if (packet == null || packet.getVoxels().isEmpty()) return;
        try {
            // Split large structures into several smaller packets
            List<BuildPlacementPacket.VoxelData> all = packet.getVoxels();
            if (all.size() <= MAX_CHUNK_VOXELS) {
                PacketDistributor.sendToServer(packet);
            } else {
                for (int i = 0; i < all.size(); i += MAX_CHUNK_VOXELS) {
                    int end = Math.min(all.size(), i + MAX_CHUNK_VOXELS);
                    PacketDistributor.sendToServer(new BuildPlacementPacket(packet.getTargetPos(), all.subList(i, end)));
                }
            }
        } catch (Throwable ignored) {
            // Send failures are ignored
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
