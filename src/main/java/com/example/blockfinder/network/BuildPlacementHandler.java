/*
 * Serializes a build request (a base position plus block offsets, each with a block-state string)
 * into a palette-indexed form, reads it back with size and index bounds, and applies it to the
 * world for a server player. encode drops null, empty-id and repeated-offset voxels and caps
 * counts before writing, and decode reads the same layout, throwing IllegalArgumentException on
 * out-of-range sizes or indices. handleServerPlacement first charges a per-player voxel budget
 * kept in two static concurrent maps. It then takes a creative path that sets each permitted block
 * directly, or a survival path that collects placements, checks and removes materials, and only
 * then places blocks.
 */
package com.example.blockfinder.network;

import com.example.blockfinder.architect.model.VoxelPos;
import com.mojang.brigadier.StringReader;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

public final class BuildPlacementHandler {

    /**
     * Caps voxels written by encode, accepted by decode, and charged to one player within one
     * rate-limit window.
     */
    public static final int MAX_VOXELS_PER_PACKET = 32768;
    public static final int MAX_PALETTE_SIZE = 4096;
    /**
     * Used squared in handleServerPlacement: 96 * 96 = 9216, compared against squared distance
     * from the player to a block centre.
     */
    public static final int MAX_BUILD_REACH = 96;
    /**
     * Offsets are shorts and could reach ±32767 on the wire; the placement paths skip any voxel
     * whose axis exceeds ±64.
     */
    public static final int MAX_VOXEL_OFFSET = 64;

    /**
     * A window restarts only once more than 1500 ms have passed since it began.
     */
    private static final long RATE_LIMIT_WINDOW_MS = 1500;
    /**
     * Holds each player's window start time, while PLAYER_WINDOW_VOXELS holds voxels charged in
     * that window; both are read and written without a lock across the pair.
     */
    private static final Map<UUID, Long> PLAYER_LAST_WINDOW = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> PLAYER_WINDOW_VOXELS = new ConcurrentHashMap<>();

    private BuildPlacementHandler() {}

    /**
     * Offset from the base position plus a block-state string; a null id becomes empty, which
     * encode skips and parseState turns into null.
     */
    public static class RawVoxel {
        public final short dx;
        public final short dy;
        public final short dz;
        public final String blockId;

        public RawVoxel(short dx, short dy, short dz, String blockId) {
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
            this.blockId = blockId != null ? blockId : "";
        }
    }

    /**
     * Result of decode: the base position and voxels already resolved from palette indices to
     * strings.
     */
    public static class DecodedPayload {
        public final BlockPos targetPos;
        public final List<RawVoxel> voxels;

        public DecodedPayload(BlockPos targetPos, List<RawVoxel> voxels) {
            this.targetPos = targetPos;
            this.voxels = voxels;
        }
    }

    /**
     * Wire layout: block position, varint palette size, palette strings, varint voxel count, then
     * per voxel three shorts and a varint palette index. An empty or null list still writes both
     * zero counts so decode reads a valid empty payload.
     */
    public static void encode(BlockPos targetPos, List<RawVoxel> voxels, FriendlyByteBuf buffer) {
        buffer.writeBlockPos(targetPos);
        if (voxels == null || voxels.isEmpty()) {
            buffer.writeVarInt(0); // Palette size 0
            buffer.writeVarInt(0); // Count 0
            return;
        }

        // Compile localized palette of distinct block states in this chunk window
        List<String> palette = new ArrayList<>();
        Map<String, Integer> paletteIndexMap = new HashMap<>();
        // Example: stone at (0,0,0), dirt at (0,0,0), stone at (1,0,0) gives palette [stone] and
        // two voxels, both index 0, because the second entry repeats an offset.
        List<RawVoxel> deduped = new ArrayList<>(Math.min(voxels.size(), MAX_VOXELS_PER_PACKET));
        Set<Long> seenCoords = new HashSet<>();
        for (RawVoxel v : voxels) {
            // Stops at the cap instead of failing, so voxels past 32768 kept entries are silently
            // dropped.
            if (deduped.size() >= MAX_VOXELS_PER_PACKET) break;
            if (v == null || v.blockId.isEmpty()) continue;
            long coordKey = VoxelPos.pack(v.dx, v.dy, v.dz);
            // The first voxel at an offset wins; later ones at that offset are skipped.
            if (!seenCoords.add(coordKey)) continue;
            if (!paletteIndexMap.containsKey(v.blockId)) {
                // Once 4096 distinct ids are in the palette, voxels with a new id are skipped but
                // voxels reusing a known id still go through.
                if (palette.size() >= MAX_PALETTE_SIZE) continue;
                paletteIndexMap.put(v.blockId, palette.size());
                palette.add(v.blockId);
            }
            deduped.add(v);
        }

        // Encode string palette array
        buffer.writeVarInt(palette.size());
        for (String stateStr : palette) {
            buffer.writeUtf(stateStr, 256);
        }

        // Encode grid offsets and palette indices
        buffer.writeVarInt(deduped.size());
        for (RawVoxel v : deduped) {
            buffer.writeShort(v.dx);
            buffer.writeShort(v.dy);
            buffer.writeShort(v.dz);
            // The lookup cannot miss: every voxel reaching deduped had its id put in
            // paletteIndexMap.
            buffer.writeVarInt(paletteIndexMap.get(v.blockId));
        }
    }

    /**
     * Reads exactly the layout encode writes, in the same order; any bound check failure throws
     * and no partial payload is returned.
     */
    public static DecodedPayload decode(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.readBlockPos();
        int paletteSize = buffer.readVarInt();
        // Checked before allocating the array, so a huge declared size cannot force a large
        // allocation.
        if (paletteSize < 0 || paletteSize > MAX_PALETTE_SIZE) {
            throw new IllegalArgumentException("BuildPlacementPacket palette size out of bounds: " + paletteSize);
        }

        String[] palette = new String[paletteSize];
        for (int i = 0; i < paletteSize; i++) {
            // Each palette string is limited to 256 characters, matching the limit encode passes
            // to writeUtf.
            palette[i] = buffer.readUtf(256);
        }

        int count = buffer.readVarInt();
        if (count < 0 || count > MAX_VOXELS_PER_PACKET) {
            throw new IllegalArgumentException("BuildPlacementPacket voxel count out of bounds: " + count);
        }

        List<RawVoxel> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            short dx = buffer.readShort();
            short dy = buffer.readShort();
            short dz = buffer.readShort();
            int palIdx = buffer.readVarInt();
            // Strict palette-index bound: reject anything out of range so a
            // crafted payload can't index past the palette.
            if (palIdx < 0 || palIdx >= paletteSize) {
                throw new IllegalArgumentException(
                        "BuildPlacementPacket palette index out of bounds: " + palIdx);
            }
            list.add(new RawVoxel(dx, dy, dz, palette[palIdx]));
        }
        return new DecodedPayload(pos, list);
    }

    /**
     * Tries the full state syntax first (id plus properties), then falls back to a bare registry
     * id with its default state; returns null for empty input, air, or when both attempts throw.
     */
    private static BlockState parseState(ServerLevel level, String blockId) {
        if (blockId == null || blockId.isEmpty()) return null;
        try {
            // The true argument lets the parser accept block entity NBT in the string.
            return BlockStateParser.parseForBlock(level.holderLookup(Registries.BLOCK), new StringReader(blockId), true).blockState();
        } catch (Exception e) {
            try {
                // Catches parse failures from strings that are not valid state syntax but may
                // still be a plain id.
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(blockId));
                if (block == null || block == Blocks.AIR) return null;
                return block.defaultBlockState();
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /**
     * Blocks that the creative path places only for players allowed game-master blocks, and that
     * the survival path never places.
     */
    private static boolean isOperatorOnlyBlock(Block block) {
        return block == Blocks.COMMAND_BLOCK ||
               block == Blocks.REPEATING_COMMAND_BLOCK ||
               block == Blocks.CHAIN_COMMAND_BLOCK ||
               block == Blocks.STRUCTURE_BLOCK ||
               block == Blocks.JIGSAW ||
               block == Blocks.BARRIER ||
               block == Blocks.LIGHT ||
               block == Blocks.STRUCTURE_VOID ||
               block == Blocks.BEDROCK ||
               block == Blocks.END_PORTAL_FRAME ||
               block == Blocks.END_PORTAL ||
               block == Blocks.NETHER_PORTAL ||
               block == Blocks.SPAWNER;
    }

    /**
     * Blocks that span more than one position or belong to piston motion; the survival path skips
     * them, the creative path does not check them.
     */
    private static boolean isMultiPartDupeRisk(Block block) {
        return block instanceof DoorBlock ||
               block instanceof BedBlock ||
               block instanceof DoublePlantBlock ||
               block instanceof PistonHeadBlock ||
               block instanceof MovingPistonBlock;
    }

    /**
     * The only properties survival placement copies from the requested state; every other property
     * keeps the block's default value.
     */
    private static final List<Property<?>> SAFE_SURVIVAL_PROPERTIES = Arrays.asList(
            BlockStateProperties.HORIZONTAL_FACING,
            BlockStateProperties.FACING,
            BlockStateProperties.FACING_HOPPER,
            BlockStateProperties.AXIS,
            BlockStateProperties.HORIZONTAL_AXIS,
            BlockStateProperties.HALF,
            BlockStateProperties.SLAB_TYPE,
            BlockStateProperties.STAIRS_SHAPE,
            BlockStateProperties.ATTACH_FACE,
            BlockStateProperties.ROTATION_16
    );

    /**
     * Example: requested stairs with facing=north, half=top, waterlogged=true yields facing=north,
     * half=top and the block's default for waterlogged. A property is copied only when both states
     * carry it.
     */
    private static BlockState sanitizeSurvivalState(BlockState requested) {
        Block block = requested.getBlock();
        BlockState clean = block.defaultBlockState();
        
        for (Property<?> prop : SAFE_SURVIVAL_PROPERTIES) {
            if (requested.hasProperty(prop) && clean.hasProperty(prop)) {
                clean = copyProp(clean, requested, prop);
            }
        }
        return clean;
    }

    /**
     * Binds the wildcard Property<?> to one type T so getValue and setValue agree on the value
     * type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Comparable<T>> BlockState copyProp(BlockState state, BlockState source, Property<T> prop) {
        return state.setValue(prop, source.getValue(prop));
    }

    /**
     * Order of checks: budget, build permission, base reach, then per-voxel filters; only the
     * survival path is all-or-nothing on materials. The optional predicate returns true to deny a
     * position, and null skips that check.
     */
    public static void handleServerPlacement(ServerPlayer player, BlockPos base, List<RawVoxel> voxels, BiPredicate<ServerPlayer, BlockPos> claimPlaceDeniedCheck) {
        if (player == null || !player.isAlive() || voxels == null || voxels.isEmpty()) return;

        UUID uuid = player.getUUID();
        long now = System.currentTimeMillis();
        // A player with no entry gets start 0, so the first call always opens a new window.
        long windowStart = PLAYER_LAST_WINDOW.getOrDefault(uuid, 0L);
        int usedInWindow = PLAYER_WINDOW_VOXELS.getOrDefault(uuid, 0);

        // Example: 20000 voxels at t=0 opens a window; 20000 more at t=1000 would total 40000 >
        // 32768 and is dropped; a call at t=1600 resets the count to 0.
        if (now - windowStart > RATE_LIMIT_WINDOW_MS) {
            windowStart = now;
            usedInWindow = 0;
            PLAYER_LAST_WINDOW.put(uuid, windowStart);
        }

        // The whole request is dropped silently when it would exceed the budget; nothing is
        // recorded for it.
        if (usedInWindow + voxels.size() > MAX_VOXELS_PER_PACKET) {
            return; // Rate limit exceeded
        }
        // Charged with the full list size before permission and per-voxel checks, so voxels
        // skipped or refused later still count.
        PLAYER_WINDOW_VOXELS.put(uuid, usedInWindow + voxels.size());

        ServerLevel level = player.serverLevel();

        // Permission checks
        if (!player.mayBuild()) {
            player.sendSystemMessage(Component.translatable("architect.build.no_permission"));
            return;
        }

        // Base reach is checked once for the whole request, then every target is checked again
        // against the same 9216 limit.
        double maxReachSqr = MAX_BUILD_REACH * MAX_BUILD_REACH;
        if (player.distanceToSqr(base.getX() + 0.5, base.getY() + 0.5, base.getZ() + 0.5) > maxReachSqr) {
            player.sendSystemMessage(Component.translatable("architect.build.pos_too_far"));
            return;
        }

        boolean isCreative = player.isCreative();
        boolean canUseOpBlocks = player.canUseGameMasterBlocks();

        // Resolve states once per packet (cache parse results)
        Map<String, BlockState> stateCache = new HashMap<>();

        // Shared by whichever path runs, so each offset is handled at most once per request.
        Set<Long> seenOffsets = new HashSet<>();

        // Creative places over whatever is already there, uses the parsed state unchanged, and
        // needs no items.
        if (isCreative) {
            // --- CREATIVE MODE PATH ---
            int placedCount = 0;
            for (RawVoxel v : voxels) {
                // Out-of-range offsets are skipped before packing or offsetting, so only positions
                // within 64 of base reach the checks.
                if (Math.abs(v.dx) > MAX_VOXEL_OFFSET || Math.abs(v.dy) > MAX_VOXEL_OFFSET || Math.abs(v.dz) > MAX_VOXEL_OFFSET) continue;
                
                // Reject duplicate offsets
                if (!seenOffsets.add(VoxelPos.pack(v.dx, v.dy, v.dz))) continue;

                BlockPos target = base.offset(v.dx, v.dy, v.dz);
                
                // Skip if out of bounds or not loaded
                if (!level.isInWorldBounds(target) || !level.isLoaded(target)) continue;

                // 1. Reach constraint per voxel
                if (player.distanceToSqr(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5) > maxReachSqr) {
                    continue;
                }

                // 2. Spawn protection
                if (level.getServer() != null && level.getServer().isUnderSpawnProtection(level, target, player)) {
                    continue;
                }

                // 3. Area claims / mayInteract
                if (!level.mayInteract(player, target)) {
                    continue;
                }

                // computeIfAbsent stores nothing when parseState returns null, so an unparseable
                // id is parsed again for each voxel using it.
                BlockState state = stateCache.computeIfAbsent(v.blockId, id -> parseState(level, id));
                if (state == null || state.isAir()) continue;

                Block block = state.getBlock();
                if (isOperatorOnlyBlock(block) && !canUseOpBlocks) continue;
                if (claimPlaceDeniedCheck != null && claimPlaceDeniedCheck.test(player, target)) continue;

                // Flag 3 updates neighbours and sends the change to clients.
                level.setBlock(target, state, 3);
                placedCount++;
            }
            // One sound at the base and one message with the placed count per request, even when
            // placedCount is 0.
            level.playSound(null, base, SoundEvents.STONE_PLACE, SoundSource.PLAYERS, 1.0f, 1.0f);
            player.sendSystemMessage(Component.translatable("architect.build.success_creative", placedCount));
        } else {
            // --- SURVIVAL MODE PATH ---
            Inventory inv = player.getInventory();
            
            // A. Collect required items and valid placements
            Map<Item, Integer> required = new HashMap<>();
            List<Map.Entry<BlockPos, BlockState>> validPlacements = new ArrayList<>();

            for (RawVoxel v : voxels) {
                // Validate coordinate caps to prevent unchecked arithmetic on BlockPos offsets
                if (Math.abs(v.dx) > MAX_VOXEL_OFFSET || Math.abs(v.dy) > MAX_VOXEL_OFFSET || Math.abs(v.dz) > MAX_VOXEL_OFFSET) continue;

                // Reject duplicate offsets
                if (!seenOffsets.add(VoxelPos.pack(v.dx, v.dy, v.dz))) continue;

                BlockPos target = base.offset(v.dx, v.dy, v.dz);

                // 1. Loaded bounds limit
                if (!level.isInWorldBounds(target) || !level.isLoaded(target)) continue;

                // 2. Reach constraint per voxel
                if (player.distanceToSqr(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5) > maxReachSqr) {
                    continue;
                }

                // 3. Spawn protection
                if (level.getServer() != null && level.getServer().isUnderSpawnProtection(level, target, player)) {
                    continue;
                }

                // 4. Player & server Area claims check
                if (!level.mayInteract(player, target)) {
                    continue;
                }

                // Only process target positions that are empty or replaceable
                BlockState existing = level.getBlockState(target);
                // Unlike creative, survival never replaces a solid block; only air or replaceable
                // blocks such as grass count.
                if (!existing.isAir() && !existing.canBeReplaced()) continue;

                BlockState rawState = stateCache.computeIfAbsent(v.blockId, id -> parseState(level, id));
                if (rawState == null || rawState.isAir()) continue;

                Block block = rawState.getBlock();

                // Block safety rules check
                if (isOperatorOnlyBlock(block)) continue;
                if (isMultiPartDupeRisk(block)) continue;

                // Resolve target item (rejecting AIR)
                Item item = block.asItem();
                // Blocks without an item form cannot be charged against the inventory, so they are
                // never placed here.
                if (item == null || item == Items.AIR) continue;

                // Keep only whitelisted properties to prevent spoofing/dupe creation
                BlockState safeState = sanitizeSurvivalState(rawState);

                // Skipping check: block must survive in that spot
                if (!safeState.canSurvive(level, target)) continue;

                // Verify area claim protection per target block
                if (claimPlaceDeniedCheck != null && claimPlaceDeniedCheck.test(player, target)) {
                    continue;
                }

                // Work counter: slabs in double mode require 2 items
                int countNeeded = 1;
                // Example: three double oak slabs add 6 to the slab item's requirement; other
                // blocks cost 1 each.
                if (block instanceof SlabBlock && safeState.hasProperty(SlabBlock.TYPE) && safeState.getValue(SlabBlock.TYPE) == SlabType.DOUBLE) {
                    countNeeded = 2;
                }
                // Totals are per item, so different blocks sharing one item form draw from one
                // combined count.
                required.put(item, required.getOrDefault(item, 0) + countNeeded);

                // Add targeted placement entry
                validPlacements.add(new AbstractMap.SimpleEntry<>(target, safeState));
            }

            // Returns with no message and no sound when every voxel was filtered out.
            if (validPlacements.isEmpty()) return;

            // B. Validate the inventory holds enough of every required item
            Map<Item, Integer> missing = new HashMap<>();
            for (Map.Entry<Item, Integer> entry : required.entrySet()) {
                Item item = entry.getKey();
                int needed = entry.getValue();
                int count = 0;
                // Sums the item over every inventory slot; the requirement is met only if the
                // total covers the whole need, not slot by slot.
                for (int i = 0; i < inv.getContainerSize(); i++) {
                    ItemStack stack = inv.getItem(i);
                    if (stack.getItem() == item) {
                        count += stack.getCount();
                    }
                }
                if (count < needed) {
                    missing.put(item, needed - count);
                }
            }

            if (!missing.isEmpty()) {
                // Feedback summary of missing items (List first 4 items to prevent chat flooding)
                MutableComponent msg = Component.translatable("architect.build.missing_materials_prefix");
                int idx = 0;
                // Example: six missing items lists four, then appends the missing_more message
                // with 2; exactly four are all listed with no suffix.
                for (Map.Entry<Item, Integer> m : missing.entrySet()) {
                    if (idx > 0) msg.append(Component.literal(", "));
                    msg.append(Component.literal(m.getValue() + "x "))
                       .append(m.getKey().getDescription());
                    if (++idx >= 4 && missing.size() > 4) {
                        msg.append(Component.translatable("architect.build.missing_more", (missing.size() - 4)));
                        break;
                    }
                }
                player.sendSystemMessage(msg);
                return; // Atomic failure: no partial consumed and no partial placed!
            }

            // C. Verified full match! Reserve / subtract from inventory
            for (Map.Entry<Item, Integer> entry : required.entrySet()) {
                Item item = entry.getKey();
                int toRemove = entry.getValue();
                // Takes from slots in order until the need is met; the earlier check means
                // toRemove always reaches 0.
                for (int i = 0; i < inv.getContainerSize() && toRemove > 0; i++) {
                    ItemStack stack = inv.getItem(i);
                    if (stack.getItem() == item) {
                        // Shrinks partially if the stack holds more than needed, otherwise empties
                        // it and moves on.
                        int take = Math.min(stack.getCount(), toRemove);
                        stack.shrink(take);
                        toRemove -= take;
                    }
                }
            }
            // Resync client inventory screen safely
            player.containerMenu.broadcastChanges();

            // D. Place blocks
            int placedCount = 0;
            // Placement runs only after materials are removed; each entry was already checked for
            // space, survival and claims during collection.
            for (Map.Entry<BlockPos, BlockState> entry : validPlacements) {
                level.setBlock(entry.getKey(), entry.getValue(), 3);
                placedCount++;
            }
            level.playSound(null, base, SoundEvents.STONE_PLACE, SoundSource.PLAYERS, 1.0f, 1.0f);
            player.sendSystemMessage(Component.translatable("architect.build.success_survival", placedCount));
        }
    }
}
