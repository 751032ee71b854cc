// Stand-in for Minecraft 1.20.1 (stubs/): the blocks used here.
package net.minecraft.world.level.block;

public class Blocks {

    public static final Block AIR = new Block();
    /** SPAWNER: the mob spawner block. */
    public static final Block f_50085_ = new Block();
}
