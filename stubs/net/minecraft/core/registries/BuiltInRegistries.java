// Stand-in for the game's BuiltInRegistries: the block registry, filled by Blocks.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(ResourceLocation.withDefaultNamespace("air"));

    static {
        Blocks.bootstrap();
    }
}
