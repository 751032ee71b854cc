// Stand-in for Minecraft 1.20.1 (stubs/): how a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, SPAWNER }
