// Stand-in for Minecraft 1.20.1 with Forge 47 (stubs/): a mob and how it was spawned.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {

    private MobSpawnType spawnType = MobSpawnType.NATURAL;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setSpawnType(MobSpawnType spawnType) {
        this.spawnType = spawnType;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }
}
