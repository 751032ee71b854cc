package com.jallatec.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Does a server's part for one JallaTec mod jar: loads the mod and config/jallatec-server.toml,
 * builds a world from a text file, runs ticks and prints what became of each mob.
 */
public class ExampleServer {

    /** A mob of the world file, and whether its join went through. */
    public record Spawned(Mob mob, String line, boolean joined) {

        public String fate() {
            if (!joined) return "blocked at join";
            if (mob.getRemovalReason() == Entity.RemovalReason.KILLED) return "killed with drops";
            if (mob.getRemovalReason() == Entity.RemovalReason.DISCARDED) return "discarded without drops";
            return "alive";
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java -jar jallatec-server.jar <mod jar> <world file> [ticks, default 100]");
            System.exit(2);
        }
        MinecraftServer server = start(Path.of(args[0]));
        List<Spawned> mobs = build(server, Files.readAllLines(Path.of(args[1])));
        int ticks = args.length > 2 ? Integer.parseInt(args[2]) : 100;
        for (int i = 0; i < ticks; i++) server.tick();
        for (Spawned spawned : mobs) System.out.println(spawned.line() + " -> " + spawned.fate());
    }

    /** Loads the mod, then starts a server, which loads the mod's config. */
    public static MinecraftServer start(Path modJar) throws Exception {
        ModLoader.load(modJar);
        return new MinecraftServer();
    }

    /**
     * Builds the world: "level ID", "player X Y Z", "spawner X Y Z" and
     * "monster|animal|mob ID X Y Z [spawner] [named]", one a line; '#' starts a comment.
     */
    public static List<Spawned> build(MinecraftServer server, List<String> lines) {
        List<Spawned> mobs = new ArrayList<>();
        ServerLevel level = server.level("minecraft:overworld");
        for (String line : lines) {
            String text = line.replaceAll("#.*", "").trim();
            if (text.isEmpty()) continue;
            String[] words = text.split("\\s+");
            switch (words[0]) {
                case "level" -> level = server.level(words[1]);
                case "player" -> level.addFreshEntity(place(new ServerPlayer(level), words, 1));
                case "spawner" -> level.setBlock(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3])), Blocks.f_50085_.defaultBlockState());
                case "monster", "animal", "mob" -> {
                    Mob mob = words[0].equals("monster") ? new Monster(type(words[1]), level)
                        : words[0].equals("animal") ? new Animal(type(words[1]), level) : new Mob(type(words[1]), level);
                    List<String> flags = List.of(words).subList(5, words.length);
                    if (flags.contains("spawner")) mob.setSpawnType(MobSpawnType.SPAWNER);
                    if (flags.contains("named")) mob.setCustomName(words[1]);
                    boolean joined = level.addFreshEntity(place(mob, words, 2));
                    mobs.add(new Spawned(mob, text + " in " + level.m_46472_().m_135782_(), joined));
                }
                default -> throw new IllegalArgumentException("unknown world line: " + line);
            }
        }
        return mobs;
    }

    private static <T extends Entity> T place(T entity, String[] words, int at) {
        entity.setPos(Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]));
        return entity;
    }

    /** The entity type registered under that id, registered when first named. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityType<T> type(String id) {
        ResourceLocation key = new ResourceLocation(id);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(key);
        if (type == null) ForgeRegistries.ENTITY_TYPES.register(key, type = new EntityType<T>());
        return (EntityType<T>) type;
    }
}
