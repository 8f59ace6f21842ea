// Stand-in for the game's Item: named by its translation key.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final String descriptionId;

    public Item(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(descriptionId);
    }

    @Override
    public Item asItem() {
        return this;
    }
}
