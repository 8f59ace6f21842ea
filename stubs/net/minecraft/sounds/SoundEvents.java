// Stand-in for the game's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent STONE_PLACE = new SoundEvent(ResourceLocation.withDefaultNamespace("block.stone.place"));
}
