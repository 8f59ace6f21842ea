package com.example.blockfinder.architect.model;

/**
 * Voxel offsets packed into one long, 16 bits per axis, so every distinct short triple gets a
 * distinct key.
 */
public final class VoxelPos {

    private VoxelPos() {}

    public static long pack(int x, int y, int z) {
        return ((long) (x & 0xFFFF) << 32) | ((long) (y & 0xFFFF) << 16) | (z & 0xFFFF);
    }
}
