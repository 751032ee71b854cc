// Stand-in for Minecraft 1.20.1 (stubs/): a server with its levels, players, ticks and queued tasks.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {

    private final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** Starts the server: the loaded mods' server configs are read from config/ first. */
    public MinecraftServer() {
        ServerLifecycleHooks.serverStarting(this);
    }

    /** getAllLevels() */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** getPlayerList() */
    public PlayerList m_6846_() {
        return playerList;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The level of that dimension id, made when first asked for. */
    public ServerLevel level(String dimension) {
        return levels.computeIfAbsent(new ResourceLocation(dimension), id -> new ServerLevel(this, new ResourceKey<>(id)));
    }

    /** One tick: START and END tick events, then the tasks queued so far. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
