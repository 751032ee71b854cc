/*
 * Builds the single Forge server config spec in one static initializer, defining each value handle
 * inside one of three pushed sections: blacklists, category caps and per-type caps. The event
 * handlers read these handles on every join event and every check tick, so a changed value takes
 * effect on the next read. Every final field must be assigned before build() runs at the end, or
 * the spec would lack that entry.
 */
package com.jallatec;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class JallaTecConfig {

    /**
     * Built last, after every define call, so it holds all entries. The mod constructor registers
     * it as the SERVER config; the handles return values only once that file is loaded.
     */
    public static final ForgeConfigSpec SERVER_SPEC;

    /**
     * List entries are validated only as Strings. They are matched later, trimmed and
     * case-insensitive, against registry ids, so a mistyped id simply never matches.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOB_BLACKLIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SPAWNER_BLACKLIST;
    public static final ForgeConfigSpec.BooleanValue DROP_ITEMS;
    public static final ForgeConfigSpec.BooleanValue SHOW_KILL_MESSAGE;
    public static final ForgeConfigSpec.IntValue CHECK_INTERVAL_TICKS;
    public static final ForgeConfigSpec.BooleanValue KILL_SPAWNED_BY_SPAWNER;

    public static final ForgeConfigSpec.BooleanValue CAP_ENABLED;
    public static final ForgeConfigSpec.BooleanValue CAP_PER_PLAYER;
    public static final ForgeConfigSpec.IntValue CAP_HOSTILE_PER_PLAYER;
    public static final ForgeConfigSpec.IntValue CAP_HOSTILE_GLOBAL;
    public static final ForgeConfigSpec.IntValue CAP_PASSIVE_PER_PLAYER;
    public static final ForgeConfigSpec.IntValue CAP_PASSIVE_GLOBAL;
    public static final ForgeConfigSpec.BooleanValue CAP_KILL_FARTHEST;
    public static final ForgeConfigSpec.BooleanValue CAP_VANILLA_ONLY;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CAP_INCLUDE_LIST;

    public static final ForgeConfigSpec.BooleanValue INDIVIDUAL_CAP_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INDIVIDUAL_CAP_LIST;

    static {
        // Each push is closed by a pop before the next push, which keeps the three sections side
        // by side instead of nested.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // ── Blacklist ────────────────────────────────────────────────────
        builder.push("=== JallaTec - Blacklist ===");

        // Read in two places: the join handler cancels these ids when kill_spawned_by_spawner is
        // true, and every check removes any living mob whose id is listed here.
        MOB_BLACKLIST = builder
                .comment(
                    "Mobs para matar SEMPRE (spawn natural ou spawner).",
                    "Exemplos: minecraft:phantom, minecraft:creeper"
                )
                .defineListAllowEmpty("mob_blacklist",
                    () -> Arrays.asList("iceandfire:fire_dragon", "iceandfire:ice_dragon", "iceandfire:lightning_dragon"),
                    o -> o instanceof String);

        // Checked only on join, and only for mobs not loaded from disk that have a block matching
        // Blocks.f_50085_ within 8 blocks on each axis.
        SPAWNER_BLACKLIST = builder
                .comment(
                    "Mobs que sao IMPEDIDOS de nascer APENAS quando gerados por spawner.",
                    "O nascimento e cancelado antes mesmo de existirem no mundo.",
                    "Exemplos: iceandfire:fire_dragon, iceandfire:ice_dragon"
                )
                .defineListAllowEmpty("spawner_blacklist",
                    () -> Arrays.asList("minecraft:phantom"),
                    o -> o instanceof String);

        // In killEntity, true calls m_6074_ on the mob and false calls m_146870_.
        DROP_ITEMS = builder
                .comment("true = mobs morrem com drops | false = somem sem drops.")
                .define("drop_items", true);

        SHOW_KILL_MESSAGE = builder
                .comment("Mostrar no console quando um mob for removido.")
                .define("show_kill_message", false);

        // With the minimum of 1, the checks run on every server tick. The default of 100 runs them
        // every 5 seconds at 20 ticks per second.
        CHECK_INTERVAL_TICKS = builder
                .comment("Intervalo de verificacao em ticks (20=1s, 1200=1min, 6000=5min).")
                .defineInRange("check_interval_ticks", 100, 1, Integer.MAX_VALUE);

        // When true, the join handler cancels every joining mob whose id is on mob_blacklist. It
        // does no block scan and does not check loadedFromDisk.
        KILL_SPAWNED_BY_SPAWNER = builder
                .comment("Tambem mata/limita mobs da mob_blacklist gerados por spawners.")
                .define("kill_spawned_by_spawner", true);

        builder.pop();

        // ── Cap de Mobs Global ───────────────────────────────────────────
        builder.push("=== JallaTec - Cap de Mobs ===");

        CAP_ENABLED = builder
                .comment("Ativar o sistema de limite de mobs.")
                .define("enabled", false);

        // The per-player values are multiplied by the online count, where zero players counts as
        // one. The product is computed as a long and clamped to Integer.MAX_VALUE, so 15 × 3 gives
        // 45.
        CAP_PER_PLAYER = builder
                .comment(
                    "true  = limite multiplicado pelo numero de jogadores online.",
                    "        Ex: hostile_per_player=15, 3 jogadores = cap 45 hostis.",
                    "false = limite fixo global independente de jogadores."
                )
                .define("per_player", false);

        // Caps may be 0, which removes every counted mob of that category at each check.
        CAP_HOSTILE_PER_PLAYER = builder
                .comment("Max de mobs HOSTIS por jogador (quando per_player=true).")
                .defineInRange("hostile_per_player", 15, 0, Integer.MAX_VALUE);

        CAP_HOSTILE_GLOBAL = builder
                .comment("Max de mobs HOSTIS no servidor todo (quando per_player=false).")
                .defineInRange("hostile_global", 200, 0, Integer.MAX_VALUE);

        CAP_PASSIVE_PER_PLAYER = builder
                .comment("Max de mobs PASSIVOS por jogador (quando per_player=true).")
                .defineInRange("passive_per_player", 10, 0, Integer.MAX_VALUE);

        CAP_PASSIVE_GLOBAL = builder
                .comment("Max de mobs PASSIVOS no servidor todo (quando per_player=false).")
                .defineInRange("passive_global", 100, 0, Integer.MAX_VALUE);

        // Sorting by distance is used only while at least one player is online; otherwise the mobs
        // to remove are chosen by shuffle.
        CAP_KILL_FARTHEST = builder
                .comment(
                    "true  = quando passa do cap, remove os mobs mais DISTANTES dos jogadores.",
                    "false = remove mobs aleatorios."
                )
                .define("kill_farthest", true);

        // Tested as a "minecraft:" prefix on the registry id, and consulted only while
        // include_list is empty.
        CAP_VANILLA_ONLY = builder
                .comment(
                    "true  = o cap global conta e remove APENAS mobs vanilla (namespace minecraft:).",
                    "        Mobs de mods (ex: iceandfire:fire_dragon) sao completamente ignorados pelo cap.",
                    "false = todos os mobs entram no cap (comportamento padrao).",
                    "Obs: o include_list tem prioridade - se estiver preenchido, vanilla_only e ignorado."
                )
                .define("vanilla_only", false);

        // The empty default makes every Monster and Animal count toward the caps, subject to
        // vanilla_only.
        CAP_INCLUDE_LIST = builder
                .comment(
                    "Lista de mobs que ENTRAM no cap (somente eles sao contados e removidos).",
                    "Se a lista estiver VAZIA, todos os mobs entram no cap (comportamento padrao).",
                    "Exemplos: minecraft:zombie, minecraft:skeleton, minecraft:creeper"
                )
                .defineListAllowEmpty("include_list",
                    () -> Arrays.asList(),
                    o -> o instanceof String);

        builder.pop();

        // ── Cap Individual por Mob ───────────────────────────────────────
        builder.push("=== JallaTec - Cap Individual por Mob ===");

        INDIVIDUAL_CAP_ENABLED = builder
                .comment(
                    "Ativar o sistema de cap individual por tipo de mob.",
                    "Permite definir um limite maximo especifico para cada mob."
                )
                .define("individual_cap_enabled", false);

        // Each entry is split on "="; any entry without exactly one "=" or with a non-integer
        // limit is dropped silently. Unlike the other lists, the id is matched exactly and is
        // case-sensitive, and for a duplicate id the later entry wins.
        INDIVIDUAL_CAP_LIST = builder
                .comment(
                    "Lista de entidades com seus caps individuais.",
                    "Formato: 'modid:mob_id=LIMITE'",
                    "Exemplos:",
                    "  minecraft:zombie=30",
                    "  minecraft:skeleton=15",
                    "  minecraft:creeper=10"
                )
                .defineListAllowEmpty("individual_cap_list",
                    () -> Arrays.asList("minecraft:zombie=30", "minecraft:skeleton=15"),
                    o -> o instanceof String);

        builder.pop();

        SERVER_SPEC = builder.build();
    }
}
