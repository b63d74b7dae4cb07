// Stand-in for Epic Fight's EpicFightSounds: the sounds the mod plays.
package yesman.epicfight.gameasset;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class EpicFightSounds {
    public static final Supplier<SoundEvent> ENDURACNE = sound("entity.hit.enduracne");
    public static final Supplier<SoundEvent> SLAM_LIGHT = sound("entity.hit.slam_light");

    /**
     * Makes an unregistered SoundEvent once; Epic Fight registers its sounds instead.
     */
    private static Supplier<SoundEvent> sound(String name) {
        SoundEvent sound = new SoundEvent(new ResourceLocation("epicfight", name));
        return () -> sound;
    }

    private EpicFightSounds() {}
}
