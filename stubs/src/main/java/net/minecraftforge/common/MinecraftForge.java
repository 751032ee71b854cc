// Stand-in for Forge 47 (stubs/): the game's event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;

public class MinecraftForge {

    /** Made anew by the mod loader for each game it loads. */
    public static EventBus EVENT_BUS = new EventBus();
}
