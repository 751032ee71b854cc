// Stand-in for Forge 47 (stubs/): a config a mod registered, and when it is loaded.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String fileName) {

    public enum Type { COMMON, CLIENT, SERVER }
}
