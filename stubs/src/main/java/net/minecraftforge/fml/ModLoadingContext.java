// Stand-in for Forge 47 (stubs/): what the mod being loaded registers.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    /**
     * One context is shared by all threads here, unlike Forge, which keeps a context per thread.
     */
    private static ModLoadingContext current = new ModLoadingContext();

    private final EventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return current;
    }

    static void begin(ModLoadingContext context) {
        current = context;
    }

    public EventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    /** Loads each config of that type from its file in the folder. */
    public void loadConfigs(ModConfig.Type type, Path folder) {
        for (ModConfig config : configs) {
            if (config.type() == type) config.spec().load(folder.resolve(config.fileName()));
        }
    }
}
