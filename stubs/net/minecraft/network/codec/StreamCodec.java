// Stand-in for the game's StreamCodec: a decoder that also encodes.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> extends StreamDecoder<B, V> {
    void encode(B buffer, V value);
}
