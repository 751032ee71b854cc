// Stand-in for Minecraft 1.20.1 (stubs/): an entity that can die.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** kill(): dies, drops its loot and leaves the level. */
    public void m_6074_() {
        remove(RemovalReason.KILLED);
    }
}
