// Stand-in for Minecraft 1.20.1 (stubs/): the key that names a level.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {

    /** location() */
    public ResourceLocation m_135782_() {
        return location;
    }
}
