/*
 * Declares the server-side settings as a Forge config spec, which JallaTecEvents reads at runtime
 * through the public static value fields. A static initializer fills every field in order. The
 * first group of keys is pushed under the section blacklist and the cap keys under cap, and each
 * pop closes its section. Calling build on the finished builder then produces SERVER_SPEC. List
 * entries are validated as strings and may be empty, and integer values must fall in the ranges
 * given here.
 */
package com.jallatec;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class JallaTecConfig {

    /**
     * Every define call below must run before build, and the push/pop pairs prefix the keys:
     * mob_blacklist, for example, ends up at blacklist.mob_blacklist in the TOML.
     */
    public static final ForgeConfigSpec.Builder SERVER_BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SERVER_SPEC;

    // ── Blacklist geral ──
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOB_BLACKLIST;
    /**
     * Matched only for mobs whose spawn type is SPAWNER. JallaTecEvents checks it with the spawner
     * exemption bypassed, so kill_spawned_by_spawner has no effect on it.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SPAWNER_BLACKLIST;
    /**
     * Read both at join time and at removal time. With false, the join handler cancels the join;
     * with true, the entity joins and is then killed.
     */
    public static final ForgeConfigSpec.BooleanValue DROP_ITEMS;
    public static final ForgeConfigSpec.BooleanValue SHOW_KILL_MESSAGE;
    /**
     * The lower bound of 1 keeps the modulo in onServerTick from dividing by zero. The default of
     * 100 means one check every 100 ticks, which is 5 s at 20 ticks per second.
     */
    public static final ForgeConfigSpec.IntValue CHECK_INTERVAL_TICKS;
    /**
     * When false, spawner mobs escape mob_blacklist both at join and in the tick pass, and they
     * are left out of both caps; spawner_blacklist still applies to them.
     */
    public static final ForgeConfigSpec.BooleanValue KILL_SPAWNED_BY_SPAWNER;

    // ── Cap de mobs ──
    public static final ForgeConfigSpec.BooleanValue CAP_ENABLED;
    /**
     * The event code multiplies by max(1, online players), so an empty server with
     * passive_per_player=10 still allows 10 passives.
     */
    public static final ForgeConfigSpec.BooleanValue CAP_PER_PLAYER;
    public static final ForgeConfigSpec.IntValue CAP_HOSTILE_PER_PLAYER;
    public static final ForgeConfigSpec.IntValue CAP_HOSTILE_GLOBAL;
    public static final ForgeConfigSpec.IntValue CAP_PASSIVE_PER_PLAYER;
    public static final ForgeConfigSpec.IntValue CAP_PASSIVE_GLOBAL;
    /**
     * Takes effect only when at least one player is online. When false, no sort happens and the
     * first excess mobs in collection order are removed.
     */
    public static final ForgeConfigSpec.BooleanValue CAP_KILL_FARTHEST;
    /**
     * Entries are checked with the spawner flag bypassed, so a mob on this list stays out of the
     * cap whether or not it came from a spawner.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CAP_IGNORE_LIST;

    static {
        // ── Seção Blacklist ──
        SERVER_BUILDER.comment("=== JallaTec - Blacklist ===").push("blacklist");

        // Entries are trimmed and lowercased when read, so spacing and letter case in the file do
        // not affect matching.
        MOB_BLACKLIST = SERVER_BUILDER
            .comment("Mobs para matar SEMPRE (spawn natural ou spawner).",
                     "Exemplos: minecraft:phantom, minecraft:creeper")
            .defineListAllowEmpty(List.of("mob_blacklist"), () -> Arrays.asList("minecraft:phantom"),
                obj -> obj instanceof String);

        SPAWNER_BLACKLIST = SERVER_BUILDER
            .comment("Mobs que sao mortos APENAS quando gerados por spawner.",
                     "Spawn natural no mundo nao e afetado.",
                     "Exemplos: iceandfire:fire_dragon, iceandfire:ice_dragon")
            .defineListAllowEmpty(List.of("spawner_blacklist"),
                () -> Arrays.asList("iceandfire:fire_dragon", "iceandfire:ice_dragon", "iceandfire:lightning_dragon"),
                obj -> obj instanceof String);

        DROP_ITEMS = SERVER_BUILDER
            .comment("true = mobs morrem com drops | false = somem sem drops.")
            .define("drop_items", true);

        SHOW_KILL_MESSAGE = SERVER_BUILDER
            .comment("Mostrar no console quando um mob for removido.")
            .define("show_kill_message", false);

        CHECK_INTERVAL_TICKS = SERVER_BUILDER
            .comment("Intervalo de verificacao em ticks (20=1s, 1200=1min, 6000=5min).")
            .defineInRange("check_interval_ticks", 100, 1, 72000);

        KILL_SPAWNED_BY_SPAWNER = SERVER_BUILDER
            .comment("Tambem mata/limita mobs da mob_blacklist gerados por spawners.")
            .define("kill_spawned_by_spawner", true);

        SERVER_BUILDER.pop();

        // ── Seção Cap de Mobs ──
        SERVER_BUILDER.comment("=== JallaTec - Cap de Mobs ===").push("cap");

        CAP_ENABLED = SERVER_BUILDER
            .comment("Ativar o sistema de limite de mobs.")
            .define("enabled", true);

        CAP_PER_PLAYER = SERVER_BUILDER
            .comment(
                "true  = limite multiplicado pelo numero de jogadores online.",
                "        Ex: hostile_per_player=15, 3 jogadores = cap 45 hostis.",
                "false = limite fixo global independente de jogadores."
            )
            .define("per_player", true);

        CAP_HOSTILE_PER_PLAYER = SERVER_BUILDER
            .comment("Max de mobs HOSTIS por jogador (quando per_player=true).")
            .defineInRange("hostile_per_player", 15, 1, 500);

        CAP_HOSTILE_GLOBAL = SERVER_BUILDER
            .comment("Max de mobs HOSTIS no servidor todo (quando per_player=false).")
            .defineInRange("hostile_global", 100, 1, 5000);

        CAP_PASSIVE_PER_PLAYER = SERVER_BUILDER
            .comment("Max de mobs PASSIVOS por jogador (quando per_player=true).")
            .defineInRange("passive_per_player", 10, 1, 500);

        CAP_PASSIVE_GLOBAL = SERVER_BUILDER
            .comment("Max de mobs PASSIVOS no servidor todo (quando per_player=false).")
            .defineInRange("passive_global", 50, 1, 5000);

        CAP_KILL_FARTHEST = SERVER_BUILDER
            .comment(
                "true  = quando passa do cap, remove os mobs mais DISTANTES dos jogadores.",
                "false = remove mobs aleatorios."
            )
            .define("kill_farthest", true);

        CAP_IGNORE_LIST = SERVER_BUILDER
            .comment(
                "Mobs que NAO entram no cap (nao sao contados nem removidos).",
                "Exemplos: minecraft:ender_dragon, minecraft:wither, minecraft:villager"
            )
            .defineListAllowEmpty(List.of("ignore_list"),
                () -> Arrays.asList(
                    "minecraft:ender_dragon",
                    "minecraft:wither",
                    "minecraft:villager",
                    "minecraft:wandering_trader"
                ),
                obj -> obj instanceof String);

        SERVER_BUILDER.pop();

        // Built last so that the spec holds every value defined above; JallaTecMod registers it as
        // a SERVER config.
        SERVER_SPEC = SERVER_BUILDER.build();
    }
}
