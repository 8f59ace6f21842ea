// Stand-in for the game's Blocks: those the mod names and a few ordinary ones, registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class Blocks {
    public static final Block AIR = register("air", new Block(), false);
    public static final Block CAVE_AIR = register("cave_air", new Block(), false);
    public static final Block VOID_AIR = register("void_air", new Block(), false);
    public static final Block WATER = register("water", new Block(), false);
    public static final Block LAVA = register("lava", new Block(), false);
    public static final Block STONE = register("stone", new Block(), true);
    public static final Block DIRT = register("dirt", new Block(), true);
    public static final Block OAK_PLANKS = register("oak_planks", new Block(), true);
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(), true);
    public static final Block OAK_STAIRS = register("oak_stairs", new Block(BlockStateProperties.HORIZONTAL_FACING,
            BlockStateProperties.HALF, BlockStateProperties.STAIRS_SHAPE, BlockStateProperties.WATERLOGGED), true);
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(), true);
    public static final Block RED_BED = register("red_bed", new BedBlock(), true);
    public static final Block SHORT_GRASS = register("short_grass", new Block(), true);
    /**
     * Has no half property here, unlike the game's tall grass.
     */
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(), true);
    public static final Block PISTON_HEAD = register("piston_head", new PistonHeadBlock(), false);
    public static final Block MOVING_PISTON = register("moving_piston", new MovingPistonBlock(), false);
    /**
     * Command blocks lack the game's conditional property here.
     */
    public static final Block COMMAND_BLOCK = register("command_block", new Block(BlockStateProperties.FACING), true);
    public static final Block REPEATING_COMMAND_BLOCK = register("repeating_command_block", new Block(BlockStateProperties.FACING), true);
    public static final Block CHAIN_COMMAND_BLOCK = register("chain_command_block", new Block(BlockStateProperties.FACING), true);
    /**
     * No mode property, which the game's structure block has.
     */
    public static final Block STRUCTURE_BLOCK = register("structure_block", new Block(), true);
    /**
     * No orientation property, which the game's jigsaw has.
     */
    public static final Block JIGSAW = register("jigsaw", new Block(), true);
    public static final Block BARRIER = register("barrier", new Block(BlockStateProperties.WATERLOGGED), true);
    /**
     * No level property here, unlike the game's light block.
     */
    public static final Block LIGHT = register("light", new Block(BlockStateProperties.WATERLOGGED), true);
    public static final Block STRUCTURE_VOID = register("structure_void", new Block(), true);
    public static final Block BEDROCK = register("bedrock", new Block(), true);
    /**
     * Lacks the game's eye property.
     */
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", new Block(BlockStateProperties.HORIZONTAL_FACING), true);
    public static final Block END_PORTAL = register("end_portal", new Block(), false);
    public static final Block NETHER_PORTAL = register("nether_portal", new Block(BlockStateProperties.HORIZONTAL_AXIS), false);
    public static final Block SPAWNER = register("spawner", new Block(), true);

    private static Block register(String name, Block block, boolean hasItem) {
        if (hasItem) block.item = new Item("block.minecraft." + name);
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }

    /** Loads this class, and so fills the block registry. */
    public static void bootstrap() {
    }
}
