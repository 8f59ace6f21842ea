package com.example.blockfinder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

/**
 * Holds the block palette the studio works on.
 */
public final class PaletteManager {

    /**
     * Changed in place by the screens; may hold repeats, which exporters skip.
     */
    public static final List<Block> activePalette = new ArrayList<>();

    private PaletteManager() {}
}
