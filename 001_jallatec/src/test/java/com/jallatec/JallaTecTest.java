/*
 * Runs the mod's server behaviour in a test server. ModServerTest.start writes the TOML text, or
 * deletes the file for null, then loads the mod and builds the world; fatesAfter adds ticks and
 * reads each mob's fate. Fates follow the order of the monster, animal and mob lines only, and
 * ticks add up across calls within one test.
 */
package com.jallatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jallatec.example.ModServerTest;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

class JallaTecTest extends ModServerTest {

    @Test
    void loadsWithItsServerConfigAndEventsAndLogsSetup() throws Exception {
        // With no file, every value takes its default, and the rewritten file shows those
        // defaults; the lone phantom joins and dies on the first tick.
        start(null, "monster minecraft:phantom 0 80 0");

        String written = Files.readString(CONFIG);
        assertTrue(written.contains("[blacklist]") && written.contains("[cap]"), written);
        assertTrue(written.contains("mob_blacklist = [\"minecraft:phantom\"]") && written.contains("hostile_per_player = 15"), written);
        assertTrue(LOG.contains("[JallaTec] Mod carregado! Configure em config/jallatec-server.toml"), LOG.toString());
        assertEquals(List.of("killed with drops"), fatesAfter(1));
    }

    @Test
    void outOfRangeValueFallsBackAndCheckWaitsForTheInterval() throws Exception {
        // check_interval_ticks = 0 is out of range, so 100 is written back in its place.
        start("""
            [blacklist]
            check_interval_ticks = 0
            [cap]
            hostile_per_player = 2
            """, "player 0 64 0", "monster minecraft:zombie 1 64 0", "monster minecraft:zombie 2 64 0",
            "monster minecraft:zombie 3 64 0");

        assertTrue(Files.readString(CONFIG).contains("check_interval_ticks = 100"));
        // After 99 ticks no check has run. Tick 100 kills the zombie at x = 3, the farthest of the
        // three from the player, under a cap of 2.
        assertEquals(List.of("alive", "alive", "alive"), fatesAfter(99));
        assertEquals(List.of("alive", "alive", "killed with drops"), fatesAfter(1));
    }

    @Test
    void joinWithoutDropsBlocksBlacklistedAndSpawnerBlacklistedFromSpawnersOnly() throws Exception {
        // The entry is expected to match despite its spaces and capitals. drop_items = false
        // blocks mobs at join, so no tick is needed, while the named phantom and the natural blaze
        // still join.
        start("""
            [blacklist]
            mob_blacklist = [" Minecraft:Phantom "]
            spawner_blacklist = ["minecraft:blaze"]
            drop_items = false
            """, "monster minecraft:phantom 0 80 0", "monster minecraft:phantom 0 80 0 named",
            "monster minecraft:blaze 0 64 0 spawner", "monster minecraft:blaze 0 64 0");

        assertEquals(List.of("blocked at join", "alive", "blocked at join", "alive"), fatesAfter(0));
    }

    @Test
    void joinWithDropsKillsAfterTheTick() throws Exception {
        start("", "monster minecraft:phantom 0 80 0");

        assertEquals(List.of("alive"), fatesAfter(0));
        assertEquals(List.of("killed with drops"), fatesAfter(1));
    }

    @Test
    void checkRemovesBlacklistedMobsInLevelsAndSparesSpawnerMobsWhenSetSo() throws Exception {
        start("[blacklist]\nmob_blacklist = []\nspawner_blacklist = []\n",
            "monster minecraft:zombie 0 64 0", "monster minecraft:zombie 0 64 0 spawner",
            "level minecraft:the_nether", "monster minecraft:skeleton 0 64 0 spawner", "monster minecraft:skeleton 0 64 0");
        // Every mob joined under empty lists. Reloading the rewritten file without a new server
        // leaves the removals to the interval check.
        Files.writeString(CONFIG, """
            [blacklist]
            mob_blacklist = ["minecraft:zombie"]
            spawner_blacklist = ["minecraft:skeleton"]
            drop_items = false
            check_interval_ticks = 5
            kill_spawned_by_spawner = false
            """);
        ModLoadingContext.get().loadConfigs(ModConfig.Type.SERVER, CONFIG.getParent());

        // Tick 5 discards the natural zombie and the nether spawner skeleton, while
        // kill_spawned_by_spawner = false spares the spawner zombie.
        assertEquals(List.of("alive", "alive", "alive", "alive"), fatesAfter(4));
        assertEquals(List.of("discarded without drops", "alive", "discarded without drops", "alive"), fatesAfter(1));
    }

    @Test
    void capPerOnlinePlayerRemovesTheFarthestFromAPlayerInTheSameLevel() throws Exception {
        // Two players online make each cap of 1 allow 2, and distance counts only to a player in
        // the same level. The zombie at 50 and the cow at 40 are the farthest, since the nether
        // player at x = 50 does not count.
        start("""
            [blacklist]
            check_interval_ticks = 1
            [cap]
            hostile_per_player = 1
            passive_per_player = 1
            """, "player 0 64 0", "monster minecraft:zombie 10 64 0", "monster minecraft:zombie 20 64 0",
            "monster minecraft:zombie 50 64 0", "animal minecraft:cow 5 64 0", "animal minecraft:cow 40 64 0",
            "animal minecraft:cow 30 64 0", "level minecraft:the_nether", "player 50 64 0");

        assertEquals(List.of("alive", "alive", "killed with drops", "alive", "killed with drops", "alive"), fatesAfter(1));
    }

    @Test
    void globalCapCountsOnlyUnnamedMonstersAndAnimalsOutsideTheIgnoreListInAllLevels() throws Exception {
        start("""
            [blacklist]
            check_interval_ticks = 1
            kill_spawned_by_spawner = false
            [cap]
            per_player = false
            hostile_global = 1
            passive_global = 1
            ignore_list = ["minecraft:wither"]
            """, "monster minecraft:zombie 0 64 0", "monster minecraft:zombie 0 64 0 named",
            "monster minecraft:wither 0 64 0", "monster minecraft:zombie 0 64 0 spawner", "mob minecraft:squid 0 64 0",
            "mob minecraft:squid 0 64 0", "animal minecraft:cow 0 64 0", "monster minecraft:zombie 0 64 0",
            "animal minecraft:cow 0 64 0", "level minecraft:the_nether", "monster minecraft:zombie 0 64 0");

        // Named, ignored, spawner and squid mobs survive. Both plain overworld zombies and the
        // first cow go, leaving the nether zombie and the second cow, so one count spans both
        // levels.
        assertEquals(List.of("killed with drops", "alive", "alive", "alive", "alive", "alive", "killed with drops",
            "killed with drops", "alive", "alive"), fatesAfter(1));
    }
}
