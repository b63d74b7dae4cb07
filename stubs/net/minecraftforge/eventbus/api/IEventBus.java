// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A listener for the events of its parameter's type. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** A class's static @SubscribeEvent methods, or an object's instance ones. */
    void register(Object target);

    /**
     * Returns nothing; Forge's answers whether the event was cancelled.
     */
    void post(Event event);
}
