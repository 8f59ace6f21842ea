// Stand-in for the game's HolderLookup: finds a registered value by id.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface HolderLookup<T> {
    Optional<T> getOptional(ResourceLocation id);
}
