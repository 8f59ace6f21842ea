// Stand-in for the game's MinecraftServer: spawn protection around the world spawn at x = 0, z = 0.
package net.minecraft.server;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class MinecraftServer {
    /** The server setting spawn-protection; 0 turns it off. */
    public int spawnProtectionRadius;

    public boolean isUnderSpawnProtection(ServerLevel level, BlockPos pos, Player player) {
        if (spawnProtectionRadius <= 0 || player.op) return false;
        return Math.max(Math.abs(pos.getX()), Math.abs(pos.getZ())) <= spawnProtectionRadius;
    }
}
