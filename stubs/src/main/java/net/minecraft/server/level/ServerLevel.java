// Stand-in for Minecraft 1.20.1 (stubs/): a server level and the entities in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** getAllEntities(): those that joined and were not removed since. */
    public Iterable<Entity> m_8583_() {
        return entities.stream().filter(e -> !e.m_213877_()).toList();
    }

    /** Posts the join event; a cancelled entity stays out and false is returned. A player also goes online. */
    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entities.add(entity);
        if (entity instanceof ServerPlayer player) server.m_6846_().m_11314_().add(player);
        return true;
    }
}
