package com.example.blockfinder;

import com.example.blockfinder.network.ModNetwork;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Common entry point: registers the build placement payload on both sides.
 */
@Mod("blockpalettestudio")
public class BlockFinderMod {

    public BlockFinderMod(IEventBus modBus) {
        modBus.addListener(ModNetwork::onRegisterPayloadHandlers);
    }
}
