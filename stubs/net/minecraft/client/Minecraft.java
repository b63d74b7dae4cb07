// Stand-in for Minecraft's client: holds the client level, receives packets and runs queued work each tick.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** level: the client level */
    public Level f_91073_;
    private final Queue<Runnable> packets = new ArrayDeque<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** A packet arrives; it is handled with the others before the next tick. */
    public void receive(Runnable packet) {
        packets.add(packet);
    }

    /** Work for the client thread, run at the start of its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void handlePackets() {
        while (!packets.isEmpty()) packets.poll().run();
    }

    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        if (f_91073_ != null) f_91073_.tick();
    }
}
