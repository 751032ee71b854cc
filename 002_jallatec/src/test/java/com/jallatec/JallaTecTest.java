/*
 * Same harness, for a config whose tables carry quoted titles: the BLACKLIST and CAP prefixes open
 * those tables, so the keys that follow land in them. Fates follow the order of the mob lines; two
 * tests check only counts, where which mob goes is not fixed.
 */
package com.jallatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jallatec.example.ModServerTest;

class JallaTecTest extends ModServerTest {

    private static final String BLACKLIST = "[\"=== JallaTec - Blacklist ===\"]\n";
    private static final String CAP = "[\"=== JallaTec - Cap de Mobs ===\"]\nenabled = true\n";
    private static final String KILLED = "killed with drops";

    @Test
    void loadsWithItsConfigAndSubscribedEvents() throws Exception {
        // With no file, the defaults alone are expected to block this fire_dragon at join.
        start(null, "mob iceandfire:fire_dragon 0 64 0");

        String written = Files.readString(CONFIG);
        assertTrue(written.contains(BLACKLIST) && written.contains("[\"=== JallaTec - Cap de Mobs ===\"]")
            && written.contains("[\"=== JallaTec - Cap Individual por Mob ===\"]"), written);
        assertTrue(written.contains("spawner_blacklist = [\"minecraft:phantom\"]")
            && written.contains("individual_cap_list = [\"minecraft:zombie=30\", \"minecraft:skeleton=15\"]"), written);
        assertTrue(LOG.contains("[JallaTec] Mod carregado! Configure em config/jallatec-server.toml"), LOG.toString());
        assertEquals(List.of("blocked at join"), fatesAfter(0));
    }

    @Test
    void joinBlocksSpawnerBlacklistedNearASpawnerBlockAndBlacklistedOnlyWhenSetSo() throws Exception {
        // The spawner block sits at 0 64 0. The first phantom floors to block 8 72 -8 and is
        // blocked under the default spawner_blacklist, while the second, 9 blocks off on x, joins.
        // The blacklisted zombie beside the spawner joins because kill_spawned_by_spawner = false.
        start(BLACKLIST + "mob_blacklist = [\"minecraft:zombie\"]\nkill_spawned_by_spawner = false\n",
            "spawner 0 64 0", "monster minecraft:phantom 8.5 72 -8", "monster minecraft:phantom 9 64 0",
            "monster minecraft:zombie 0 64 1");

        assertEquals(List.of("blocked at join", "alive", "alive"), fatesAfter(0));
    }

    @Test
    void checkKillsOrDiscardsBlacklistedMobsEveryInterval() throws Exception {
        for (String dropItems : List.of("true", "false")) {
            // Each pass restarts the mod and the server. Ticks 1 and 2 check nothing, and tick 3
            // removes the zombies in both levels, killed or discarded as drop_items says.
            start(BLACKLIST + "mob_blacklist = [\"minecraft:zombie\"]\nkill_spawned_by_spawner = false\n"
                + "check_interval_ticks = 3\ndrop_items = " + dropItems + "\n",
                "monster minecraft:zombie 0 64 0", "monster minecraft:skeleton 0 64 0", "level minecraft:the_nether",
                "monster minecraft:zombie 0 64 0");

            String removed = dropItems.equals("true") ? KILLED : "discarded without drops";
            assertEquals(List.of("alive", "alive", "alive"), fatesAfter(2));
            assertEquals(List.of(removed, "alive", removed), fatesAfter(1));
        }
    }

    @Test
    void capPerPlayerRemovesTheFarthestFromAnyPlayerAndVanillaOnlySkipsModMobs() throws Exception {
        // Two players make the hostile cap 2. The zombies at 2 and 98 are each 2 from a player and
        // stay, and the five between them go. The troll is expected to be skipped as non-vanilla,
        // and the lone cow is within its cap.
        start(BLACKLIST + "check_interval_ticks = 1\n" + CAP
            + "per_player = true\nhostile_per_player = 1\npassive_per_player = 1\nvanilla_only = true\n",
            "player 0 64 0", "player 100 64 0", "monster iceandfire:troll 50 64 0", "animal minecraft:cow 50 64 0",
            "monster minecraft:zombie 2 64 0", "monster minecraft:zombie 20 64 0", "monster minecraft:zombie 40 64 0",
            "monster minecraft:zombie 50 64 0", "monster minecraft:zombie 60 64 0", "monster minecraft:zombie 80 64 0",
            "monster minecraft:zombie 98 64 0");

        assertEquals(List.of("alive", "alive", "alive", KILLED, KILLED, KILLED, KILLED, KILLED, "alive"), fatesAfter(1));
    }

    @Test
    void globalCapCountsOnlyTheIncludeListEvenWithVanillaOnly() throws Exception {
        // The include list is expected to match despite its space and capitals, and to count even
        // under vanilla_only. Both zombies stay, and exactly one of the two trolls goes.
        start(BLACKLIST + "check_interval_ticks = 1\n" + CAP
            + "hostile_global = 1\nvanilla_only = true\ninclude_list = [\" IceAndFire:Troll\"]\n",
            "monster minecraft:zombie 0 64 0", "monster minecraft:zombie 0 64 0", "monster iceandfire:troll 0 64 0",
            "monster iceandfire:troll 9 64 0");

        List<String> fates = fatesAfter(1);
        assertEquals(List.of("alive", "alive"), fates.subList(0, 2));
        assertEquals(1, Collections.frequency(fates.subList(2, 4), KILLED), fates.toString());
    }

    @Test
    void individualCapsLimitEachTypeRemoveAllBelowZeroAndSkipMalformedEntries() throws Exception {
        // Spaces around '=' are accepted, and a cap of 0 or -1 removes every such mob. Entries
        // without '=', with a non-number or with two '=' are skipped, so the cow, pig and sheep
        // stay. Of three zombies under cap 1, two go.
        start(BLACKLIST + "check_interval_ticks = 1\n[\"=== JallaTec - Cap Individual por Mob ===\"]\n"
            + "individual_cap_enabled = true\nindividual_cap_list = [\"minecraft:zombie=1\", \"minecraft:skeleton = 0\","
            + " \"minecraft:cow\", \"minecraft:pig=x\", \"minecraft:sheep=0=1\", \"minecraft:chicken=-1\"]\n",
            "monster minecraft:skeleton 0 64 0", "animal minecraft:cow 0 64 0", "animal minecraft:pig 0 64 0",
            "animal minecraft:sheep 0 64 0", "animal minecraft:chicken 0 64 0", "monster minecraft:zombie 0 64 0",
            "monster minecraft:zombie 0 64 0", "monster minecraft:zombie 0 64 0");

        List<String> fates = fatesAfter(1);
        assertEquals(List.of(KILLED, "alive", "alive", "alive", KILLED), fates.subList(0, 5));
        assertEquals(2, Collections.frequency(fates.subList(5, 8), KILLED), fates.toString());
    }
}
