// Stand-in for the game's Block: its properties (the first value of each is the default) and its item.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block implements ItemLike {
    private final BlockState defaultState;
    Item item = Items.AIR;

    public Block(Property<?>... properties) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) values.put(property, property.getPossibleValues().get(0));
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public Item asItem() {
        return item;
    }
}
