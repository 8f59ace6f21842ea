// Stand-in for the game's ServerLevel: blocks in a map (air where unset), build height -64..319.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel {
    private final MinecraftServer server;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<SoundEvent> soundsPlayed = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The block registry is the only one this stand-in holds. */
    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
        // Any registry key gives the block registry here, unlike the game, which returns the
        // lookup for the key asked for.
        return (HolderLookup<T>) BuiltInRegistries.BLOCK;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= -64 && pos.getY() < 320 && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000;
    }

    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos);
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        return !server.isUnderSpawnProtection(this, pos, player) && Math.abs(pos.getX()) < 29999984 && Math.abs(pos.getZ()) < 29999984;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and the call always succeeds, with no neighbour updates, unlike the
        // game.
        blocks.put(pos, state);
        return true;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed.add(sound);
    }
}
