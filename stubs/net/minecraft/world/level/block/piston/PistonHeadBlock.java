// Stand-in for the game's PistonHeadBlock.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class PistonHeadBlock extends Block {
    public PistonHeadBlock() {
        // Lacks the game's type and short properties.
        super(BlockStateProperties.FACING);
    }
}
