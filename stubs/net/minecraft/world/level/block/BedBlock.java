// Stand-in for the game's BedBlock: a block that spans two positions.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BedBlock extends Block {
    public BedBlock() {
        super(BlockStateProperties.HORIZONTAL_FACING);
    }
}
