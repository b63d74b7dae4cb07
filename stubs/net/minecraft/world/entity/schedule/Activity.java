// Stand-in for Minecraft's Activity: what a brain is busy with.
package net.minecraft.world.entity.schedule;

public class Activity {
    /** FIGHT */
    public static final Activity f_37988_ = new Activity("fight");

    private final String name;

    private Activity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
