/*
 * Checks the packet's stream codec. An encoded build must decode to the same target and voxels,
 * with repeated positions and empty ids dropped. Encoding must cap both the voxel count and the
 * distinct ids, and decoding must throw on a palette size, voxel count or palette index beyond its
 * limits.
 */
package com.example.blockfinder.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class WireCodecTest {

    /**
     * All voxels share dy = -3 and dz = 7, so dx alone tells positions apart.
     */
    private static BuildPlacementPacket.VoxelData voxel(int dx, String id) {
        return new BuildPlacementPacket.VoxelData((short) dx, (short) -3, (short) 7, id);
    }

    @Test
    void encodeDedupesAndDecodeRestores() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Of the five voxels, the second at dx = 1 and the one with an empty id are dropped, so
        // stone at 1, stone at 3 and dirt at -4 remain in order. The negative target coordinates
        // must also survive.
        BuildPlacementPacket.STREAM_CODEC.encode(buf, new BuildPlacementPacket(new BlockPos(-5, -60, 12), List.of(
            voxel(1, "minecraft:stone"), voxel(1, "minecraft:dirt"), voxel(2, ""), voxel(3, "minecraft:stone"), voxel(-4, "minecraft:dirt"))));
        BuildPlacementPacket decoded = BuildPlacementPacket.STREAM_CODEC.decode(buf);
        assertEquals(new BlockPos(-5, -60, 12), decoded.getTargetPos());
        assertEquals(List.of("1 -3 7 minecraft:stone", "3 -3 7 minecraft:stone", "-4 -3 7 minecraft:dirt"),
            decoded.getVoxels().stream().map(v -> v.dx + " " + v.dy + " " + v.dz + " " + v.blockId).toList());
    }

    @Test
    void encodeCapsVoxelsAndPalette() {
        List<BuildPlacementPacket.VoxelData> many = new java.util.ArrayList<>();
        // 40000 voxels with 5000 distinct ids decode to MAX_VOXELS_PER_PACKET voxels over 4096
        // ids.
        for (int i = 0; i < 40000; i++) many.add(voxel(i - 20000, "minecraft:block" + (i % 5000)));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        BuildPlacementPacket.STREAM_CODEC.encode(buf, new BuildPlacementPacket(new BlockPos(0, 0, 0), many));
        List<BuildPlacementPacket.VoxelData> decoded = BuildPlacementPacket.STREAM_CODEC.decode(buf).getVoxels();
        assertEquals(BuildPlacementHandler.MAX_VOXELS_PER_PACKET, decoded.size());
        assertEquals(4096, decoded.stream().map(v -> v.blockId).distinct().count());
    }

    @Test
    void decodeRejectsOutOfRangeCountsAndIndices() {
        // The raw layout is the block position, a varint palette size, the palette strings, a
        // varint voxel count, then three shorts and a varint palette index per voxel. A palette of
        // 4097 is refused.
        FriendlyByteBuf palette = new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(new BlockPos(0, 0, 0)).writeVarInt(4097);
        assertThrows(IllegalArgumentException.class, () -> BuildPlacementPacket.STREAM_CODEC.decode(palette));
        // A voxel count of 32769 is refused.
        FriendlyByteBuf count = new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(new BlockPos(0, 0, 0)).writeVarInt(0).writeVarInt(32769);
        assertThrows(IllegalArgumentException.class, () -> BuildPlacementPacket.STREAM_CODEC.decode(count));
        // A one-entry palette with index 1 is out of range.
        FriendlyByteBuf index = new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(new BlockPos(0, 0, 0)).writeVarInt(1)
            .writeUtf("minecraft:stone", 256).writeVarInt(1).writeShort(0).writeShort(0).writeShort(0).writeVarInt(1);
        assertThrows(IllegalArgumentException.class, () -> BuildPlacementPacket.STREAM_CODEC.decode(index));
    }
}
