/*
 * Exercises the build placement path through ModNetwork.sendToServer and reads back the chat the
 * server sends to the player. It covers chunking into 4000-block parts and the limit per time
 * window, creative and survival placement rules, refusals, and when the server counts as modded.
 */
package com.example.blockfinder.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blockfinder.TestGame;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class BuildPlacementTest {

    /**
     * Two blocks in front of the player along z, which stands at (0.5, 64, 0.5).
     */
    private static final BlockPos BASE = new BlockPos(0, 64, 2);

    /**
     * Each voxel string is "dx dy dz id" split on spaces. The player's messages are drained
     * afterwards, so the list returned holds only the replies to this send.
     */
    private static List<String> send(ServerPlayer player, BlockPos base, String... voxels) {
        List<BuildPlacementPacket.VoxelData> list = new ArrayList<>();
        for (String v : voxels) {
            String[] p = v.split(" ");
            list.add(new BuildPlacementPacket.VoxelData(Short.parseShort(p[0]), Short.parseShort(p[1]), Short.parseShort(p[2]), p[3]));
        }
        ModNetwork.sendToServer(new BuildPlacementPacket(base, list));
        List<String> chat = player.messages.stream().map(Component::getString).toList();
        player.messages.clear();
        return chat;
    }

    private static String at(ServerPlayer player, int dx, int dy, int dz) {
        return player.serverLevel().getBlockState(BASE.offset(dx, dy, dz)).toString();
    }

    /**
     * Index i maps to dx = i % 25, dz = i / 25 % 25 and dy = i / 625, so every voxel is distinct
     * and the stone fills 25 × 25 layers. For example, i = 650 gives (0, 1, 1).
     */
    private static List<String> sendBox(ServerPlayer player, int count) {
        String[] voxels = new String[count];
        for (int i = 0; i < count; i++) voxels[i] = (i % 25) + " " + (i / 625) + " " + (i / 25 % 25) + " minecraft:stone";
        return send(player, BASE, voxels);
    }

    @Test
    void loadingTheModRegistersThePayloadAndTheKey() {
        TestGame.start(GameType.CREATIVE, true, true);
        // The payload must be registered serverbound and marked optional.
        assertTrue(PayloadRegistrar.SERVERBOUND.get(ModNetwork.BUILD_PACKET_ID).optional());
        assertEquals(List.of("key.blockfinder.we_export"), KeyMapping.REGISTERED.stream().map(KeyMapping::getName).toList());
    }

    @Test
    void aLargeBuildArrivesInChunksOf4000() throws InterruptedException {
        ServerPlayer player = TestGame.start(GameType.CREATIVE, true, true);
        // 10000 voxels come back as parts of 4000, 4000 and 2000, with one chat line each.
        assertEquals(List.of("Placed 4000 blocks.", "Placed 4000 blocks.", "Placed 2000 blocks."), sendBox(player, 10000));

        // Eight chunks fill one rate-limit window; the rest are sent for the next one.
        ServerPlayer big = TestGame.start(GameType.CREATIVE, true, true);
        // 40000 voxels make ten parts. Eight are answered at once, and the loop then runs the
        // client's queued tasks for up to five seconds until the other two report.
        assertEquals(8, sendBox(big, 40000).size());
        for (long end = System.currentTimeMillis() + 5000; big.messages.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Minecraft.getInstance().runAllTasks();
        }
        assertEquals(List.of("Placed 4000 blocks.", "Placed 4000 blocks."), big.messages.stream().map(Component::getString).toList());
        assertEquals(40000, big.serverLevel().blocks.size());
    }

    @Test
    void creativePlacesOverWhatIsThere() {
        ServerPlayer player = TestGame.start(GameType.CREATIVE, true, true);
        player.serverLevel().setBlock(BASE, Blocks.DIRT.defaultBlockState(), 3);
        assertEquals(List.of("Placed 2 blocks."), send(player, BASE, "0 0 0 minecraft:stone", "1 0 0 minecraft:oak_stairs[facing=east]"));
        assertEquals("minecraft:stone", at(player, 0, 0, 0));
        assertEquals("minecraft:oak_stairs[facing=east,half=bottom,shape=straight,waterlogged=false]", at(player, 1, 0, 0));
        // A build plays one sound in all, not one per block.
        assertEquals(1, player.serverLevel().soundsPlayed.size());
    }

    @Test
    void creativeRules() {
        ServerPlayer player = TestGame.start(GameType.CREATIVE, true, true);
        // Only the unnamespaced oak_planks is placed. The command block, an x offset of 65, the
        // unknown id and facing=up are all left out.
        assertEquals(List.of("Placed 1 blocks."), send(player, BASE, "0 0 0 minecraft:command_block", "65 0 0 minecraft:stone",
            "1 0 0 minecraft:no_such_block", "2 0 0 minecraft:oak_stairs[facing=up]", "3 0 0 oak_planks"));
        assertEquals("minecraft:air", at(player, 0, 0, 0));
        assertEquals("minecraft:oak_planks", at(player, 3, 0, 0));
        player.op = true;
        // Once the player is an operator, the command block is accepted.
        assertEquals(List.of("Placed 1 blocks."), send(player, BASE, "0 0 0 minecraft:command_block"));
    }

    @Test
    void survivalTakesMaterialsAndPlaces() {
        ServerPlayer player = TestGame.start(GameType.SURVIVAL, true, true);
        // The two slab stacks land in slots 0 and 1 and stone in slot 2. The double slab and the
        // single slab take three slabs, leaving 0, 1 and 0.
        player.getInventory().add(new ItemStack(Blocks.OAK_SLAB, 2));
        player.getInventory().add(new ItemStack(Blocks.OAK_SLAB, 2));
        player.getInventory().add(new ItemStack(Blocks.STONE, 1));
        assertEquals(List.of("Placed 3 blocks from your inventory."), send(player, BASE,
            "0 0 0 minecraft:oak_slab[type=double]", "1 0 0 minecraft:oak_slab", "2 0 0 minecraft:stone"));
        assertEquals("minecraft:oak_slab[type=double,waterlogged=false]", at(player, 0, 0, 0));
        assertEquals(List.of(0, 1, 0), List.of(0, 1, 2).stream().map(i -> player.getInventory().getItem(i).getCount()).toList());
    }

    @Test
    void survivalRules() {
        ServerPlayer player = TestGame.start(GameType.SURVIVAL, true, true);
        ServerLevel level = player.serverLevel();
        level.setBlock(BASE.offset(2, 0, 0), Blocks.DIRT.defaultBlockState(), 3);
        level.setBlock(BASE.offset(3, 0, 0), Blocks.SHORT_GRASS.defaultBlockState(), 3);
        player.getInventory().add(new ItemStack(Blocks.OAK_STAIRS, 1));
        player.getInventory().add(new ItemStack(Blocks.STONE, 2));
        player.getInventory().add(new ItemStack(Blocks.OAK_DOOR, 1));
        // The stairs are placed, and the stone at offset 3 replaces short grass. The door, the
        // stone over dirt and the bedrock are left out, yet the reply still reports success.
        assertEquals(List.of("Placed 2 blocks from your inventory."), send(player, BASE,
            "0 0 0 minecraft:oak_stairs[facing=west,waterlogged=true]", "1 0 0 minecraft:oak_door", "2 0 0 minecraft:stone",
            "3 0 0 minecraft:stone", "4 0 0 minecraft:bedrock"));
        // The requested waterlogged=true comes back as false.
        assertEquals("minecraft:oak_stairs[facing=west,half=bottom,shape=straight,waterlogged=false]", at(player, 0, 0, 0));
        assertEquals(List.of("minecraft:air", "minecraft:dirt", "minecraft:stone"), List.of(at(player, 1, 0, 0), at(player, 2, 0, 0), at(player, 3, 0, 0)));

        // One item short: nothing is taken or placed, and at most four missing items are named.
        assertEquals(List.of("Missing materials: 1x block.minecraft.stone"), send(player, BASE, "5 0 0 minecraft:stone", "6 0 0 minecraft:stone"));
        assertEquals(1, player.getInventory().getItem(1).getCount());
        assertEquals("minecraft:air", at(player, 5, 0, 0));
        // Ten voxels here leave six distinct items missing. The reply names four and sums up the
        // rest as " and 2 more".
        String missing = send(player, BASE, "0 1 0 minecraft:dirt", "1 1 0 minecraft:oak_planks", "2 1 0 minecraft:oak_slab",
            "3 1 0 minecraft:short_grass", "4 1 0 minecraft:spawner", "5 1 0 minecraft:jigsaw", "6 1 0 minecraft:oak_stairs",
            "7 1 0 minecraft:red_bed", "8 1 0 minecraft:stone", "9 1 0 minecraft:stone").get(0);
        assertTrue(missing.endsWith(" and 2 more"), missing);
        assertEquals(4, missing.split("1x ").length - 1);
    }

    @Test
    void refusals() {
        ServerPlayer player = TestGame.start(GameType.ADVENTURE, true, true);
        // Adventure mode is refused outright.
        assertEquals(List.of("You are not allowed to build here."), send(player, BASE, "0 0 0 minecraft:stone"));
        player.setGameMode(GameType.CREATIVE);
        // A base at x = 97 is too far from a player at x = 0.5.
        assertEquals(List.of("The build position is too far away."), send(player, new BlockPos(97, 64, 0), "0 0 0 minecraft:stone"));

        player = TestGame.start(GameType.CREATIVE, true, true);
        // 30000 voxels make eight parts (seven of 4000 and one of 2000), which fill the window. A
        // further send inside the same window gets no reply.
        assertEquals(8, sendBox(player, 30000).size());
        assertEquals(List.of(), sendBox(player, 4000));
    }

    @Test
    void serverIsModdedInSingleplayerOrWithTheChannel() {
        TestGame.start(GameType.SURVIVAL, true, false);
        assertTrue(ModNetwork.isServerModded());
        TestGame.start(GameType.SURVIVAL, false, true);
        assertTrue(ModNetwork.isServerModded());
        // Neither an integrated server nor the channel means not modded, and a send then produces
        // no chat at all.
        ServerPlayer player = TestGame.start(GameType.CREATIVE, false, false);
        assertFalse(ModNetwork.isServerModded());
        assertEquals(List.of(), send(player, BASE, "0 0 0 minecraft:stone"));
        // With no connection at all, the answer is also false.
        Minecraft.getInstance().connection = null;
        assertFalse(ModNetwork.isServerModded());
    }
}
