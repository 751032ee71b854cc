// Stand-in for Minecraft 1.20.1 (stubs/): a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
