// Stand-in for Minecraft 1.20.1 (stubs/): a player, placed in a level by addFreshEntity.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {

    private static final EntityType<ServerPlayer> TYPE = new EntityType<>();

    public ServerPlayer(ServerLevel level) {
        super(TYPE, level);
    }
}
