package com.jallatec;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(JallaTecMod.MODID)
public class JallaTecMod {

    public static final String MODID = "jallatec";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Registers the spec under the SERVER type with this explicit file name. The handlers read it
     * through JallaTecConfig's value handles.
     */
    public JallaTecMod() {
        ModLoadingContext.get().registerConfig(
            ModConfig.Type.SERVER,
            JallaTecConfig.SERVER_SPEC,
            "jallatec-server.toml"
        );
        LOGGER.info("[JallaTec] Mod carregado! Configure em config/jallatec-server.toml");
    }
}
