// Stand-in for Minecraft 1.20.1 (stubs/): a kind of entity; its id is the key it is registered under.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
