// Stand-in for the game's BlockStateProperties; values are listed default first, directions and shapes by name.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    /**
     * Directions and shapes are plain strings here, where the game uses enum values such as
     * Direction.
     */
    public static final Property<String> HORIZONTAL_FACING = new Property<>("facing", "north", "east", "south", "west");
    public static final Property<String> FACING = new Property<>("facing", "north", "east", "south", "west", "up", "down");
    public static final Property<String> FACING_HOPPER = new Property<>("facing", "down", "north", "east", "south", "west");
    public static final Property<String> AXIS = new Property<>("axis", "y", "x", "z");
    public static final Property<String> HORIZONTAL_AXIS = new Property<>("axis", "x", "z");
    public static final Property<String> HALF = new Property<>("half", "bottom", "top");
    public static final Property<SlabType> SLAB_TYPE = new Property<>("type", SlabType.BOTTOM, SlabType.TOP, SlabType.DOUBLE);
    public static final Property<String> STAIRS_SHAPE = new Property<>("shape", "straight", "inner_left", "inner_right", "outer_left", "outer_right");
    public static final Property<String> ATTACH_FACE = new Property<>("face", "wall", "floor", "ceiling");
    public static final Property<Integer> ROTATION_16 = new Property<>("rotation", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
    public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged", false, true);
}
