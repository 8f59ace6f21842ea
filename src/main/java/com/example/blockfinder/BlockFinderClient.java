/*
 * Registers the WorldEdit export key on the mod bus. On each client tick it opens a fresh export
 * screen for each press queued since the last tick.
 */
package com.example.blockfinder;

import com.example.blockfinder.screen.StudioScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client entry point: the B key opens the WorldEdit export screen.
 */
@Mod(value = "blockpalettestudio", dist = Dist.CLIENT)
public class BlockFinderClient {

    /**
     * 66 is the key code for B.
     */
    public static final KeyMapping WE_EXPORT_KEY = new KeyMapping("key.blockfinder.we_export", 66, "key.categories.blockfinder");

    public BlockFinderClient(IEventBus modBus) {
        modBus.addListener((RegisterKeyMappingsEvent event) -> event.register(WE_EXPORT_KEY));
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
            // The loop drains every queued click, so several presses in one tick each replace the
            // screen with a new one.
            while (WE_EXPORT_KEY.consumeClick()) {
                Minecraft.getInstance().setScreen(new StudioScreen());
            }
        });
    }
}
