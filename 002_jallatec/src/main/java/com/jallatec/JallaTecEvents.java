/*
 * Enforces the config's mob rules in two ways: a highest-priority join listener cancels mobs
 * before they enter a level, and a server tick listener, every CHECK_INTERVAL_TICKS end-phase
 * ticks, gathers the mobs of all levels, removes those on mob_blacklist, then applies the category
 * caps and the per-type caps. Both ways identify mobs by the registry id string from getMobId.
 * Every removal in the tick path goes through killEntity, which skips mobs whose m_6084_ is
 * already false, so a mob caught by several passes in one check is acted on once. tickCounter is
 * the only state kept between ticks.
 */
package com.jallatec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = JallaTecMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class JallaTecEvents {

    /**
     * Counts end-phase ticks since the last check; it is reset to 0 each time the checks run.
     */
    private static int tickCounter = 0;
    /**
     * Radius 8 gives a cube of 17 × 17 × 17 = 4913 block reads for each spawner-blacklisted join.
     */
    private static final int SPAWNER_RAIO = 8;

    // ── Interceptar spawn (spawner_blacklist) ─────────────────────────

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;

        String mobId = getMobId(mob);
        // Raw casts are used because the config lists are typed List<? extends String>; the
        // validators admit only Strings.
        List<String> spawnerBlacklist = (List) JallaTecConfig.SPAWNER_BLACKLIST.get();
        List<String> globalBlacklist  = (List) JallaTecConfig.MOB_BLACKLIST.get();

        // Só cancela quando vem de spawner. A mob loaded with its chunk is not spawning, and
        // scanning blocks then would read chunks that are still loading.
        if (isInList(mobId, spawnerBlacklist) && !event.loadedFromDisk() && hasSpawnerNearby(mob)) {
            // Cancelling keeps the entity out of the level; the return stops the mob_blacklist
            // branch from cancelling and logging it a second time.
            event.setCanceled(true);
            if (JallaTecConfig.SHOW_KILL_MESSAGE.get()) {
                JallaTecMod.LOGGER.info("[JallaTec] Spawn de spawner BLOQUEADO: {} (spawner_blacklist)", mobId);
            }
            return;
        }

        // Fallback para mob_blacklist se kill_spawned_by_spawner=true
        if (isInList(mobId, globalBlacklist) && JallaTecConfig.KILL_SPAWNED_BY_SPAWNER.get()) {
            // Reached for mob_blacklist ids whether or not a matching block is near and whether or
            // not the mob was loaded from disk.
            event.setCanceled(true);
            if (JallaTecConfig.SHOW_KILL_MESSAGE.get()) {
                JallaTecMod.LOGGER.info("[JallaTec] Spawn BLOQUEADO: {} (mob_blacklist)", mobId);
            }
        }
    }

    // ── Tick: blacklist global + cap de mobs ──────────────────────────

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both a START and an END phase; counting only END counts each
        // server tick once.
        if (event.phase != TickEvent.Phase.END) return;

        tickCounter++;
        // The current config value is read on every tick, so a lowered interval that the counter
        // has already passed triggers on the next tick.
        if (tickCounter < JallaTecConfig.CHECK_INTERVAL_TICKS.get()) return;
        tickCounter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Coleta uma unica vez todos os mobs vivos no servidor
        List<Mob> allMobs = new ArrayList<>();
        // Mobs are gathered once and reused by all three passes, which is why each pass re-checks
        // m_6084_ to skip mobs an earlier pass removed.
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Mob mob && mob.m_6084_()) {
                    allMobs.add(mob);
                }
            }
        }

        List<ServerPlayer> players = server.m_6846_().m_11314_();

        // ── Blacklist global ──────────────────────────────────────────
        List<String> globalBlacklist = (List) JallaTecConfig.MOB_BLACKLIST.get();
        if (!globalBlacklist.isEmpty()) {
            for (Mob mob : allMobs) {
                if (mob.m_6084_() && isInList(getMobId(mob), globalBlacklist)) {
                    killEntity(mob, "mob_blacklist");
                }
            }
        }

        // ── Cap de mobs ───────────────────────────────────────────────
        if (JallaTecConfig.CAP_ENABLED.get()) {
            List<String> includeList = (List) JallaTecConfig.CAP_INCLUDE_LIST.get();
            boolean perPlayer = JallaTecConfig.CAP_PER_PLAYER.get();
            // Zero online players counts as one, so the per-player caps do not drop to 0 on an
            // empty server.
            int playerCount = Math.max(players.size(), 1);

            int hostileCap = perPlayer
                    ? (int) Math.min(Integer.MAX_VALUE, (long) JallaTecConfig.CAP_HOSTILE_PER_PLAYER.get() * playerCount)
                    : JallaTecConfig.CAP_HOSTILE_GLOBAL.get();

            int passiveCap = perPlayer
                    ? (int) Math.min(Integer.MAX_VALUE, (long) JallaTecConfig.CAP_PASSIVE_PER_PLAYER.get() * playerCount)
                    : JallaTecConfig.CAP_PASSIVE_GLOBAL.get();

            // Separa mobs por categoria com filtro de include_list / vanilla_only
            List<Mob> hostiles = new ArrayList<>();
            List<Mob> passives = new ArrayList<>();

            for (Mob mob : allMobs) {
                if (!mob.m_6084_()) continue;

                String id = getMobId(mob);

                // A non-empty include_list takes priority, and vanilla_only is then ignored.
                if (includeList.isEmpty()) {
                    // Sem lista definida: respeita vanilla_only
                    if (JallaTecConfig.CAP_VANILLA_ONLY.get() && !id.startsWith("minecraft:")) continue;
                } else {
                    // Com lista definida: ignora tudo que nao esta na lista
                    if (!isInList(id, includeList)) continue;
                }

                // Mobs that are neither a Monster nor an Animal are never counted or removed by
                // the category caps.
                if (mob instanceof Monster) {
                    hostiles.add(mob);
                } else if (mob instanceof Animal) {
                    passives.add(mob);
                }
            }

            enforceCap(hostiles, hostileCap, players, "cap-hostil");
            enforceCap(passives, passiveCap, players, "cap-passivo");
        }

        // ── Cap individual por tipo de mob ────────────────────────────
        if (JallaTecConfig.INDIVIDUAL_CAP_ENABLED.get()) {
            List<String> capList = (List) JallaTecConfig.INDIVIDUAL_CAP_LIST.get();
            // Parsed afresh at each check, so edits to the list apply without a restart.
            Map<String, Integer> caps = parseIndividualCaps(capList);

            // Agrupa mobs por tipo
            Map<String, List<Mob>> byType = new HashMap<>();
            for (Mob mob : allMobs) {
                if (!mob.m_6084_()) continue;
                String id = getMobId(mob);
                // Uses an exact containsKey lookup, not isInList, so case and spacing must match
                // the registry id.
                if (caps.containsKey(id)) {
                    byType.computeIfAbsent(id, k -> new ArrayList<>()).add(mob);
                }
            }

            for (Map.Entry<String, List<Mob>> entry : byType.entrySet()) {
                // caps.get cannot return null here, because every key in byType came from caps.
                enforceIndividualCap(entry.getValue(), caps.get(entry.getKey()), entry.getKey());
            }
        }
    }

    // ── Enforcar cap ──────────────────────────────────────────────────

    private static void enforceCap(List<Mob> mobs, int cap, List<ServerPlayer> players, String label) {
        // Example: 50 hostiles against a cap of 45 gives an excess of 5, so the first five mobs
        // after sorting or shuffling are removed.
        int excess = mobs.size() - cap;
        if (excess <= 0) return;

        // The comparator takes the smallest m_20280_ value over all players for each mob and sorts
        // descending, so the farthest mobs come first. It streams the whole player list on every
        // comparison.
        if (JallaTecConfig.CAP_KILL_FARTHEST.get() && !players.isEmpty()) {
            // Ordena do mais distante ao mais proximo do jogador -> remove do inicio
            mobs.sort((a, b) -> {
                double dA = players.stream().mapToDouble(p -> a.m_20280_(p)).min().orElse(0);
                double dB = players.stream().mapToDouble(p -> b.m_20280_(p)).min().orElse(0);
                return Double.compare(dB, dA);
            });
        } else {
            Collections.shuffle(mobs);
        }

        // Because the cap is never below 0, the excess never exceeds the list size, so the index
        // stays in range.
        for (int i = 0; i < excess; i++) {
            killEntity(mobs.get(i), label);
        }
    }

    private static void enforceIndividualCap(List<Mob> mobs, int cap, String label) {
        int excess = mobs.size() - cap;
        if (excess <= 0) return;
        // Random order decides which mobs of the type are removed; this pass does not sort by
        // distance.
        Collections.shuffle(mobs);
        // A negative limit gives an excess above the list size; it removes them all, as 0 does.
        for (int i = 0; i < excess && i < mobs.size(); i++) {
            killEntity(mobs.get(i), label);
        }
    }

    // ── Matar entidade ────────────────────────────────────────────────

    private static void killEntity(Mob mob, String label) {
        // Guards against acting twice when several passes in one check select the same mob.
        if (!mob.m_6084_()) return; // ja esta morrendo, nao age
        if (JallaTecConfig.DROP_ITEMS.get()) {
            mob.m_6074_();
        } else {
            mob.m_146870_();
        }
        if (JallaTecConfig.SHOW_KILL_MESSAGE.get()) {
            JallaTecMod.LOGGER.info("[JallaTec] Removido: {} ({})", getMobId(mob), label);
        }
    }

    // ── Verificar spawner proximo ─────────────────────────────────────

    private static boolean hasSpawnerNearby(Mob mob) {
        BlockPos center = mob.m_20183_();
        int r = SPAWNER_RAIO;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Reads blocks through the mob's own level and returns as soon as any position
                    // in the cube matches.
                    BlockState state = mob.m_9236_().m_8055_(center.m_7918_(dx, dy, dz));
                    if (state.m_60713_(Blocks.f_50085_)) return true;
                }
            }
        }
        return false;
    }

    // ── Utilidades ────────────────────────────────────────────────────

    private static String getMobId(Mob mob) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // Unregistered types map to "unknown", which matches only a list entry that literally
        // reads "unknown".
        return key != null ? key.toString() : "unknown";
    }

    private static boolean isInList(String mobId, List<String> list) {
        for (String entry : list) {
            // Config entries are trimmed and compared ignoring case, so " Minecraft:Zombie "
            // matches "minecraft:zombie".
            if (entry.trim().equalsIgnoreCase(mobId)) return true;
        }
        return false;
    }

    private static Map<String, Integer> parseIndividualCaps(List<String> capList) {
        Map<String, Integer> result = new HashMap<>();
        for (String entry : capList) {
            // For example, "minecraft:zombie=30" yields the id and 30. "a=b=c" has three parts and
            // is skipped, and "minecraft:zombie=" has its trailing empty part dropped by split, so
            // it is also skipped.
            String[] parts = entry.split("=");
            if (parts.length == 2) {
                try {
                    result.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException ignored) {}
            }
        }
        return result;
    }
}
