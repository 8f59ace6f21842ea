package com.example.blockfinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Turns a block palette into WorldEdit commands. The selected command, toggles, brush size and
 * block weights are static, so they carry over between openings of the export screen.
 */
public final class WorldEditExporter {

    public enum CommandType { SET, REPLACE, WALLS, OUTLINE, OVERLAY, LINE, BRUSH_SPHERE, BRUSH_CYL, CYL, HCYL, SPHERE, HSPHERE, RAW_PATTERN }

    public static CommandType activeCommand = CommandType.SET;
    public static boolean includePercentages = true;
    public static boolean includeNamespace = false;
    public static int brushRadius = 5;
    public static int brushHeight = 5;
    /**
     * A block without an entry weighs 1.
     */
    public static final Map<Block, Integer> blockWeights = new HashMap<>();

    private static final Random RANDOM = new Random();

    private WorldEditExporter() {}

    /**
     * The palette's blocks in order, with nulls and repeats left out.
     */
    public static List<Block> getValidBlocks(List<Block> palette) {
        List<Block> valid = new ArrayList<>();
        for (Block b : palette) {
            if (b != null && !valid.contains(b)) valid.add(b);
        }
        return valid;
    }

    public static int getWeight(Block b) {
        return blockWeights.getOrDefault(b, 1);
    }

    public static void incrementWeight(Block b) {
        blockWeights.put(b, getWeight(b) + 1);
    }

    public static void decrementWeight(Block b) {
        blockWeights.put(b, Math.max(1, getWeight(b) - 1));
    }

    public static void applyEqualWeights(List<Block> palette) {
        for (Block b : getValidBlocks(palette)) blockWeights.put(b, 1);
    }

    /**
     * The first block gets 3 × (count − 1) and the rest 1 each, so the first makes three quarters
     * of the mix.
     */
    public static void applyDominantWeights(List<Block> palette) {
        List<Block> valid = getValidBlocks(palette);
        for (int i = 0; i < valid.size(); i++) {
            blockWeights.put(valid.get(i), i == 0 ? Math.max(1, 3 * (valid.size() - 1)) : 1);
        }
    }

    /**
     * Weights count, count − 1, …, 1 in palette order.
     */
    public static void applyCascadingWeights(List<Block> palette) {
        List<Block> valid = getValidBlocks(palette);
        for (int i = 0; i < valid.size(); i++) blockWeights.put(valid.get(i), valid.size() - i);
    }

    public static void applyRandomWeights(List<Block> palette) {
        for (Block b : getValidBlocks(palette)) blockWeights.put(b, 1 + RANDOM.nextInt(10));
    }

    /**
     * Each block's share of the total weight, rounded to a whole percent.
     */
    public static Map<Block, Integer> calculatePercentages(List<Block> blocks) {
        int total = blocks.stream().mapToInt(WorldEditExporter::getWeight).sum();
        Map<Block, Integer> pcts = new LinkedHashMap<>();
        for (Block b : blocks) pcts.put(b, (int) Math.round(getWeight(b) * 100.0 / total));
        return pcts;
    }

    /**
     * Exchanges, inside the palette, the blocks at positions i and j of getValidBlocks(palette).
     * Positions out of range do nothing.
     */
    public static void swapBlocks(List<Block> palette, int i, int j) {
        List<Block> valid = getValidBlocks(palette);
        if (i < 0 || j < 0 || i >= valid.size() || j >= valid.size()) return;
        Collections.swap(palette, palette.indexOf(valid.get(i)), palette.indexOf(valid.get(j)));
    }

    /**
     * For example SET over stone and dirt weighted 3 and 1 gives "//set 75%stone,25%dirt".
     * No valid blocks gives "".
     */
    public static String buildFullCommand(CommandType type, List<Block> palette, boolean percentages, boolean namespace, int radius, int height) {
        List<Block> valid = getValidBlocks(palette);
        if (valid.isEmpty()) return "";
        Map<Block, Integer> pcts = calculatePercentages(valid);
        String pattern = valid.stream().map(b -> {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
            String name = namespace || !id.getNamespace().equals("minecraft") ? id.toString() : id.getPath();
            return percentages ? pcts.get(b) + "%" + name : name;
        }).collect(Collectors.joining(","));
        return switch (type) {
            case SET -> "//set " + pattern;
            case REPLACE -> "//replace " + pattern;
            case WALLS -> "//walls " + pattern;
            case OUTLINE -> "//outline " + pattern;
            case OVERLAY -> "//overlay " + pattern;
            case LINE -> "//line " + pattern;
            case BRUSH_SPHERE -> "/brush sphere " + pattern + " " + radius;
            case BRUSH_CYL -> "/brush cylinder " + pattern + " " + radius + " " + height;
            case CYL -> "//cyl " + pattern + " " + radius + " " + height;
            case HCYL -> "//hcyl " + pattern + " " + radius + " " + height;
            case SPHERE -> "//sphere " + pattern + " " + radius;
            case HSPHERE -> "//hsphere " + pattern + " " + radius;
            case RAW_PATTERN -> pattern;
        };
    }

    public static void copyCustomCommandToClipboard(String text) {
        Minecraft.getInstance().keyboardHandler.setClipboard(text);
    }

    /**
     * Sends the text as the player's command, with one leading slash taken off. Blank text or no
     * connection does nothing.
     */
    public static void executeCustomCommandInWorld(String text) {
        String cmd = text.trim();
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (cmd.isEmpty() || connection == null) return;
        connection.sendCommand(cmd.startsWith("/") ? cmd.substring(1) : cmd);
    }
}
