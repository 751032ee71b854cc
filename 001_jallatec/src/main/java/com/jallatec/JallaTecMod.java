/*
 * Entry point of the mod: the constructor registers the server config spec as
 * jallatec-server.toml, adds setup to the mod event bus, and registers a single JallaTecEvents
 * instance on the Forge event bus.
 */
package com.jallatec;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(JallaTecMod.MODID)
public class JallaTecMod {

    public static final String MODID = "jallatec";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public JallaTecMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, JallaTecConfig.SERVER_SPEC, "jallatec-server.toml");
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        // Registering an instance lets its non-static @SubscribeEvent methods receive events and
        // keeps a single tickCounter for the server.
        MinecraftForge.EVENT_BUS.register(new JallaTecEvents());
    }

    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("[JallaTec] Mod carregado! Configure em config/jallatec-server.toml");
    }
}
