// The game's part, played by hand: starts the mod on a bus, joins a world on an integrated server,
// sends two builds and works the WorldEdit export screen. Run with the README's start command.
import com.example.blockfinder.BlockFinderClient;
import com.example.blockfinder.BlockFinderMod;
import com.example.blockfinder.PaletteManager;
import com.example.blockfinder.network.BuildPlacementPacket;
import com.example.blockfinder.network.BuildPlacementPacket.VoxelData;
import com.example.blockfinder.network.ModNetwork;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Drives one scripted session in order: it starts the mod, joins a world as a player at (0.5, 64,
 * 0.5), places three small builds at z = 4, 8 and 12, then opens the export screen, clicks through
 * it, executes the command and saves the drawn frame.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // With AWT headless on, ImageIO can write the screen image without a display.
        System.setProperty("java.awt.headless", "true");
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // Both mod constructors only add listeners to this bus, so they must run before the two
        // posts that make them register the build payload and the B key.
        IEventBus modBus = BusBuilder.builder().build();
        new BlockFinderMod(modBus);
        new BlockFinderClient(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        Minecraft mc = Minecraft.getInstance();
        // Setting an integrated server is enough for isServerModded to report true, as the
        // singleplayer case in BuildPlacementTest shows.
        mc.singleplayerServer = server;
        // The true matches TestGame's serverHasMod flag, which marks the connection as having the
        // mod's channel.
        mc.connection = new ClientPacketListener(player, true);
        System.out.println("Server modded: " + ModNetwork.isServerModded());

        System.out.println("== Creative build");
        player.setGameMode(GameType.CREATIVE);
        // send lays the ids out along +x from the base, so this places stone, stairs and a double
        // slab at x = 0, 1, 2 on z = 4.
        print(player, level, send(new BlockPos(0, 64, 4), "minecraft:stone", "minecraft:oak_stairs[facing=east]", "minecraft:oak_slab[type=double]"));

        System.out.println("== Survival build, items in the inventory");
        player.setGameMode(GameType.SURVIVAL);
        // Dirt goes into slot 0 and slabs into slot 1, which is what the count printout further
        // down reads.
        player.getInventory().add(new ItemStack(Blocks.DIRT, 5));
        player.getInventory().add(new ItemStack(Blocks.OAK_SLAB, 3));
        // A double slab takes two slab items, as survivalTakesMaterialsAndPlaces shows, so this
        // build needs 2 dirt and 2 slabs and should leave 3 dirt and 1 slab.
        print(player, level, send(new BlockPos(0, 64, 8), "minecraft:dirt", "minecraft:oak_slab[type=double,waterlogged=true]", "minecraft:dirt"));
        System.out.println("Left in the inventory: " + player.getInventory().getItem(0).getCount() + " dirt, "
                + player.getInventory().getItem(1).getCount() + " oak slab");

        System.out.println("== Survival build, one item short");
        // The same build now needs two slabs with one left, so per survivalRules nothing is taken
        // or placed and the chat names the missing item.
        print(player, level, send(new BlockPos(0, 64, 12), "minecraft:dirt", "minecraft:oak_slab[type=double]", "minecraft:dirt"));

        System.out.println("== WorldEdit export");
        PaletteManager.activePalette.addAll(List.of(Blocks.STONE, Blocks.DIRT, Blocks.OAK_PLANKS));
        // 66 is the key code BlockFinderClient registers; the tick post that follows is what
        // consumes the click and opens the screen.
        KeyMapping.click(66);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        System.out.println("Screen open: " + mc.screen.getClass().getSimpleName());
        // Dominant weights for three blocks are 6, 1, 1 out of 8, so 75%, 12.5% rounded to 13%,
        // and 13%.
        mc.screen.mouseClicked(120, 47, 0); // "Dominant"
        // The //set button copies "//set 75%stone,13%dirt,13%oak_planks" to the clipboard, as
        // presetsSetTheWeights asserts.
        mc.screen.mouseClicked(70, 156, 0); // "//set"
        GuiGraphics graphics = new GuiGraphics(mc.guiWidth, mc.guiHeight);
        mc.screen.render(graphics, 310, 118, 0);
        System.out.println("Edit box: " + graphics.drawnStrings.get(1));
        System.out.println("Clipboard: " + mc.keyboardHandler.getClipboard());
        // Execute strips one leading slash before sending, so "//set …" arrives at the server as
        // "/set …".
        mc.screen.mouseClicked(310, 118, 0); // "Execute"
        System.out.println("Server received command: " + mc.connection.commandsReceived);
        // ImageIO.write cannot create a file in a folder that is not there, so the folder is made
        // first.
        new File("target").mkdirs();
        ImageIO.write(graphics.image, "png", new File("target/we-export.png"));
        System.out.println("Saved target/we-export.png");
    }

    /**
     * Each voxel gets dx = i and dy = dz = 0. The base is returned so print can pick out this
     * build by its z.
     */
    private static BlockPos send(BlockPos base, String... ids) {
        VoxelData[] voxels = new VoxelData[ids.length];
        for (int i = 0; i < ids.length; i++) voxels[i] = new VoxelData((short) i, (short) 0, (short) 0, ids[i]);
        ModNetwork.sendToServer(new BuildPlacementPacket(base, List.of(voxels)));
        return base;
    }

    /**
     * Printing the chat and then clearing it keeps each section's messages apart. Every build uses
     * its own z, so filtering on the base's z lists only that build's blocks.
     */
    private static void print(ServerPlayer player, ServerLevel level, BlockPos base) {
        player.messages.stream().map(Component::getString).forEach(m -> System.out.println("Chat: " + m));
        player.messages.clear();
        level.blocks.forEach((pos, state) -> {
            if (pos.getZ() == base.getZ()) System.out.println("  " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ": " + state);
        });
    }
}
