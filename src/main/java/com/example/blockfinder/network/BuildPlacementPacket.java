/*
 * Carries a build request, a base position plus offset and block-string entries, as a custom
 * network payload. Its codec hands serialization to BuildPlacementHandler by converting between
 * VoxelData and RawVoxel, and handleServer converts the same way before starting server placement
 * with no claim predicate.
 */
package com.example.blockfinder.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class BuildPlacementPacket implements CustomPacketPayload {

    /**
     * Registered under a fixed namespace and path; sender and receiver must use the same id.
     */
    public static final Type<BuildPlacementPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("blockpalettestudio", "build_placement"));

    /**
     * Binds this class's static encode and decode into the codec used for sending and receiving.
     */
    public static final StreamCodec<FriendlyByteBuf, BuildPlacementPacket> STREAM_CODEC =
        CustomPacketPayload.codec(
            (BuildPlacementPacket packet, FriendlyByteBuf buffer) -> encode(packet, buffer),
            (FriendlyByteBuf buffer) -> decode(buffer)
        );

    private final BlockPos targetPos;
    private final List<VoxelData> voxels;

    public static class VoxelData {
        public final short dx;
        public final short dy;
        public final short dz;
        public final String blockId;
        public VoxelData(short dx, short dy, short dz, String blockId) {
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
            this.blockId = blockId != null ? blockId : "";
        }
    }

    public BuildPlacementPacket(BlockPos targetPos, List<VoxelData> voxels) {
        this.targetPos = targetPos;
        // A null list becomes empty, so encode and handleServer can iterate without a null check.
        this.voxels = voxels != null ? voxels : new ArrayList<>();
    }

    public BlockPos getTargetPos() { return targetPos; }
    public List<VoxelData> getVoxels() { return voxels; }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Entries are copied into RawVoxel form; filtering, deduplication and caps happen in
     * BuildPlacementHandler.encode.
     */
    public static void encode(BuildPlacementPacket packet, FriendlyByteBuf buffer) {
        List<BuildPlacementHandler.RawVoxel> raw = new ArrayList<>(packet.voxels.size());
        for (VoxelData v : packet.voxels) {
            raw.add(new BuildPlacementHandler.RawVoxel(v.dx, v.dy, v.dz, v.blockId));
        }
        BuildPlacementHandler.encode(packet.targetPos, raw, buffer);
    }

    /**
     * Bound failures in BuildPlacementHandler.decode propagate as IllegalArgumentException; no
     * packet is built.
     */
    public static BuildPlacementPacket decode(FriendlyByteBuf buffer) {
        BuildPlacementHandler.DecodedPayload decoded = BuildPlacementHandler.decode(buffer);
        List<VoxelData> list = new ArrayList<>(decoded.voxels.size());
        for (BuildPlacementHandler.RawVoxel rv : decoded.voxels) {
            list.add(new VoxelData(rv.dx, rv.dy, rv.dz, rv.blockId));
        }
        return new BuildPlacementPacket(decoded.targetPos, list);
    }

    public static void handleServer(ServerPlayer player, BuildPlacementPacket packet) {
        if (player == null || packet == null) return;
        List<BuildPlacementHandler.RawVoxel> raw = new ArrayList<>(packet.voxels.size());
        for (VoxelData v : packet.voxels) {
            raw.add(new BuildPlacementHandler.RawVoxel(v.dx, v.dy, v.dz, v.blockId));
        }
        // Passing null skips the extra claim predicate; spawn protection and mayInteract checks
        // still run.
        BuildPlacementHandler.handleServerPlacement(player, packet.targetPos, raw, null);
    }
}
