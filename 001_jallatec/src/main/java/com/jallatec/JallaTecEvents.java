/*
 * Removes mobs that match configured id lists and keeps hostile and passive counts under
 * configured caps. Forge delivers two events to a single instance. When an entity joins a level,
 * the join handler cancels the join or schedules a kill for blacklisted entities. Every
 * check_interval_ticks server ticks, the tick handler walks every level, kills blacklisted mobs,
 * then pools Monster and Animal mobs from all levels into two lists that enforceCap trims to caps
 * derived from the online player count. Config lists are reread and normalised on each call, and
 * tickCounter is the only state kept between calls.
 */
package com.jallatec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class JallaTecEvents {

    /**
     * Counts END phases since the instance was created, and a run happens when the count is a
     * multiple of the current interval. Changing the interval therefore moves the next run: going
     * from 100 to 30 at tick 250 puts the next run at tick 270.
     */
    private long tickCounter = 0;

    // ── Tick do servidor ──────────────────────────────────────────────────────
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both a START and an END phase, so keeping only END counts each
        // server tick once.
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        int interval = JallaTecConfig.CHECK_INTERVAL_TICKS.get();
        if (tickCounter % interval != 0) return;

        // Read once per run and reused for every level, so edits to the config take effect at the
        // next run.
        List<String> blacklist       = getList(JallaTecConfig.MOB_BLACKLIST);
        List<String> spawnerBlacklist = getList(JallaTecConfig.SPAWNER_BLACKLIST);
        List<String> ignoreList      = getList(JallaTecConfig.CAP_IGNORE_LIST);

        // Agrupa entidades por categoria, somando todos os mundos: o cap vale para o servidor todo
        List<Mob> hostiles = new ArrayList<>();
        List<Mob> passives = new ArrayList<>();

        for (ServerLevel level : event.getServer().m_129785_()) {

            // Coleta todas as entidades do mundo UMA VEZ
            List<Entity> allEntities = new ArrayList<>();
            // Both passes read this copy. Entities killed in pass 1 stay in it and are dropped by
            // the m_213877_ and m_6084_ checks in pass 2 (a killed mob is dead before it is removed).
            for (Entity e : level.m_8583_()) {
                allEntities.add(e);
            }

            // ── 1. Blacklist normal + Blacklist apenas-spawner ──
            for (Entity entity : allEntities) {
                // Entities for which m_213877_ or m_8077_ returns true are never killed by either
                // blacklist.
                if (entity.m_213877_() || entity.m_8077_()) continue;

                // Blacklist normal (matar sempre)
                if (!blacklist.isEmpty() && isInList(entity, blacklist, false)) {
                    killEntity(entity, "blacklist");
                    continue;
                }

                // Blacklist só-spawner
                if (!spawnerBlacklist.isEmpty() && isSpawnerMob(entity) && isInList(entity, spawnerBlacklist, true)) {
                    killEntity(entity, "spawner-blacklist");
                }
            }

            // ── 2. Sistema de Cap de Mobs ──
            if (JallaTecConfig.CAP_ENABLED.get()) {
                for (Entity entity : allEntities) {
                    if (!(entity instanceof Mob mob)) continue;
                    // A mob also needs m_6084_ to return true to be counted toward a cap.
                    if (entity.m_213877_() || !entity.m_6084_() || entity.m_8077_()) continue;
                    // Ignora mobs da cap_ignore_list
                    if (isInList(entity, blacklist, false))        continue; // já foi tratado acima
                    if (isInList(entity, ignoreList, true))        continue;
                    // Ignora spawner se config desativada
                    if (!JallaTecConfig.KILL_SPAWNED_BY_SPAWNER.get() && isSpawnerMob(entity)) continue;

                    if (entity instanceof Monster) {
                        hostiles.add(mob);
                    } else if (entity instanceof Animal) {
                        passives.add(mob);
                    }
                    // Outros tipos (aquatic, etc.) não entram no cap
                }
            }
        }

        if (JallaTecConfig.CAP_ENABLED.get()) {
            List<ServerPlayer> players = event.getServer().m_6846_().m_11314_();

            // With no players online, the per-player values act as if one player were present, so
            // hostile_per_player=15 gives a cap of 15 rather than 0.
            int playerCount = Math.max(1, players.size());
            int hostileCap;
            int passiveCap;

            if (JallaTecConfig.CAP_PER_PLAYER.get()) {
                hostileCap = JallaTecConfig.CAP_HOSTILE_PER_PLAYER.get() * playerCount;
                passiveCap = JallaTecConfig.CAP_PASSIVE_PER_PLAYER.get() * playerCount;
            } else {
                hostileCap = JallaTecConfig.CAP_HOSTILE_GLOBAL.get();
                passiveCap = JallaTecConfig.CAP_PASSIVE_GLOBAL.get();
            }

            // Aplica o cap
            enforceCap(hostiles, hostileCap, players, "cap-hostil");
            enforceCap(passives, passiveCap, players, "cap-passivo");
        }
    }

    // ── Blacklist normal + Blacklist spawner: prevenção de spawn ─────────────
    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Joins where the level's m_5776_() returns true are ignored, as are entities whose
        // m_8077_() returns true.
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity().m_8077_()) return;

        Entity entity = event.getEntity();
        List<String> blacklist        = getList(JallaTecConfig.MOB_BLACKLIST);
        List<String> spawnerBlacklist = getList(JallaTecConfig.SPAWNER_BLACKLIST);

        boolean inBlacklist        = !blacklist.isEmpty()        && isInList(entity, blacklist, false);
        // Uses the same matching as the tick pass, including the spawner exemption for the normal
        // blacklist. When both match, the normal list decides the reason text.
        boolean inSpawnerBlacklist = !spawnerBlacklist.isEmpty() && isSpawnerMob(entity) && isInList(entity, spawnerBlacklist, true);

        if (!inBlacklist && !inSpawnerBlacklist) return;

        String reason = inBlacklist ? "blacklist" : "spawner-blacklist";

        // With drops off, cancelling the event keeps the entity from joining at all. With drops
        // on, the kill is handed to execute on the object from m_20194_ rather than run inside the
        // handler, and m_213877_ is rechecked first. Since isInList only accepts a Mob, every
        // matched entity reaches the LivingEntity branch.
        if (!JallaTecConfig.DROP_ITEMS.get()) {
            event.setCanceled(true);
            log("[MobKiller][" + reason + "] Bloqueado spawn: " + getMobId(entity));
        } else if (entity instanceof LivingEntity living) {
            entity.m_20194_().execute(() -> {
                if (!living.m_213877_()) killEntity(entity, reason + "-spawn");
            });
        }
    }

    // ── Remove mobs acima do cap ──────────────────────────────────────────────
    private void enforceCap(List<Mob> mobs, int cap, List<ServerPlayer> players, String reason) {
        // For example, 50 hostiles against a cap of 45 gives an excess of 5, so the first 5
        // entries after any sort are killed.
        if (mobs.size() <= cap) return;

        int excess = mobs.size() - cap;

        if (JallaTecConfig.CAP_KILL_FARTHEST.get() && !players.isEmpty()) {
            // Remove os mobs mais distantes dos jogadores mais proximos
            mobs.sort(Comparator.<Mob>comparingDouble(mob ->
                players.stream()
                    .mapToDouble(p -> {
                        if (!p.m_9236_().m_46472_().equals(mob.m_9236_().m_46472_())) return Double.MAX_VALUE;
                        return p.m_20280_(mob);
                    })
                    .min()
                    .orElse(Double.MAX_VALUE)
            ).reversed()); // mais distante primeiro
        }

        for (int i = 0; i < excess && i < mobs.size(); i++) {
            Mob mob = mobs.get(i);
            // Entries already flagged by m_213877_ are skipped but still use up one of the excess
            // slots.
            if (!mob.m_213877_()) {
                killEntity(mob, reason);
            }
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean isInList(Entity entity, List<String> list, boolean ignoreSpawnerCheck) {
        if (!(entity instanceof Mob)) return false;
        if (entity.m_213877_()) return false;
        // Passing true lets the spawner list and the ignore list bypass the
        // kill_spawned_by_spawner exemption that applies to the normal blacklist.
        if (!ignoreSpawnerCheck && !JallaTecConfig.KILL_SPAWNED_BY_SPAWNER.get() && isSpawnerMob(entity)) return false;
        return list.contains(getMobId(entity));
    }

    private boolean isSpawnerMob(Entity entity) {
        if (entity instanceof Mob mob) {
            // Only mobs whose recorded spawn type is SPAWNER count; an entity that is not a Mob is
            // never treated as a spawner mob.
            return mob.getSpawnType() == MobSpawnType.SPAWNER;
        }
        return false;
    }

    private String getMobId(Entity entity) {
        // Registry ids are lowercase, which is why getList lowercases the config entries. An
        // unregistered type yields an empty string instead of null.
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null ? key.toString() : "";
    }

    private void killEntity(Entity entity, String reason) {
        // With drops on, living entities go through m_6074_ and other entities through m_146870_;
        // with drops off, every entity goes through m_146870_. The log line is built after that
        // call.
        if (JallaTecConfig.DROP_ITEMS.get()) {
            if (entity instanceof LivingEntity living) {
                living.m_6074_();
            } else {
                entity.m_146870_();
            }
        } else {
            entity.m_146870_();
        }
        log("[MobKiller][" + reason + "] Removido: " + getMobId(entity)
            + " em " + entity.m_9236_().m_46472_().m_135782_());
    }

    private void log(String msg) {
        // Callers build the message even when show_kill_message is false; only the output is
        // suppressed.
        if (JallaTecConfig.SHOW_KILL_MESSAGE.get()) {
            JallaTecMod.LOGGER.info(msg);
        }
    }

    private List<String> getList(ForgeConfigSpec.ConfigValue<List<? extends String>> config) {
        List<String> result = new ArrayList<>();
        // Returns a fresh list on each call. Trimming and lowercasing make an entry such as "
        // Minecraft:Phantom" match the id that getMobId returns.
        for (String s : config.get()) result.add(s.trim().toLowerCase());
        return result;
    }
}
