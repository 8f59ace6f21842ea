// Stand-in for the game's DoublePlantBlock: a block that spans two positions.
package net.minecraft.world.level.block;

public class DoublePlantBlock extends Block {
}
