// Stand-in for the game's BlockStateParser: parses "id[prop=value,...]"; throws on an unknown block,
// property or value, or on trailing text.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Throws IllegalArgumentException where the game throws CommandSyntaxException, and ignores
 * allowNbt, so a {nbt} part is not parsed.
 */
public class BlockStateParser {
    public record BlockResult(BlockState blockState) {
    }

    public static BlockResult parseForBlock(HolderLookup<Block> lookup, StringReader reader, boolean allowNbt) {
        String id = readToken(reader);
        ResourceLocation location = ResourceLocation.tryParse(id);
        Block block = (location == null ? java.util.Optional.<Block>empty() : lookup.getOptional(location))
                .orElseThrow(() -> new IllegalArgumentException("Unknown block type '" + id + "'"));
        BlockState state = block.defaultBlockState();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            while (reader.canRead() && reader.peek() != ']') {
                String name = readToken(reader);
                Property<?> property = state.values().keySet().stream().filter(p -> p.getName().equals(name)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Unknown property '" + name + "' for " + id));
                reader.expect('=');
                // A repeated property overwrites the earlier value; the game rejects duplicate
                // properties.
                state = withValue(state, property, readToken(reader));
                if (reader.canRead() && reader.peek() == ',') reader.skip();
            }
            reader.expect(']');
        }
        if (reader.canRead()) throw new IllegalArgumentException("Trailing text after block state '" + id + "'");
        return new BlockResult(state);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value)
                .orElseThrow(() -> new IllegalArgumentException("Invalid value '" + value + "' for " + property.getName())));
    }

    private static String readToken(StringReader reader) {
        StringBuilder token = new StringBuilder();
        while (reader.canRead() && "[]=,".indexOf(reader.peek()) < 0) token.append(reader.read());
        return token.toString();
    }
}
