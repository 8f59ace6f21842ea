// Stand-in for the game's Items (block items come from Blocks).
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item("block.minecraft.air");
    public static final Item WATER_BUCKET = new Item("item.minecraft.water_bucket");
    public static final Item LAVA_BUCKET = new Item("item.minecraft.lava_bucket");
}
