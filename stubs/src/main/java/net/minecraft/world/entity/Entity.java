// Stand-in for Minecraft 1.20.1 (stubs/): an entity with a type, a level, a position and a name.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class Entity {

    /** How an entity left its level: killed (died, with drops) or discarded (no drops). */
    public enum RemovalReason { KILLED, DISCARDED }

    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    private String customName;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    /** The first removal stands. */
    protected void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** isRemoved() */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** hasCustomName() */
    public boolean m_8077_() {
        return customName != null;
    }

    /** isAlive(): an entity that dies is removed at once here. */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** getType() */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level() */
    public Level m_9236_() {
        return level;
    }

    /** getServer() */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    /** distanceToSqr(other) */
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** blockPosition() */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** discard() */
    public void m_146870_() {
        remove(RemovalReason.DISCARDED);
    }
}
