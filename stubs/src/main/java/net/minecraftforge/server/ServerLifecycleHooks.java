// Stand-in for Forge 47 (stubs/): the running server.
package net.minecraftforge.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ServerLifecycleHooks {

    private static MinecraftServer currentServer;

    /** Loads the server configs from config/ under the working folder; then the server is the current one. */
    public static void serverStarting(MinecraftServer server) {
        ModLoadingContext.get().loadConfigs(ModConfig.Type.SERVER, Path.of("config"));
        currentServer = server;
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
