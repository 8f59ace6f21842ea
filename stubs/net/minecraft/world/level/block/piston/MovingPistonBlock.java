// Stand-in for the game's MovingPistonBlock.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class MovingPistonBlock extends Block {
    public MovingPistonBlock() {
        // Lacks the game's piston type property.
        super(BlockStateProperties.FACING);
    }
}
