// Stand-in for the game's SlabBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

public class SlabBlock extends Block {
    public static final Property<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;

    public SlabBlock() {
        // The game's SlabBlock makes a bottom, non-waterlogged slab its default state, but this
        // stub sets none, so Block takes each property's first listed value.
        super(TYPE, BlockStateProperties.WATERLOGGED);
    }
}
