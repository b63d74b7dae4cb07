// Stand-in for Minecraft's Attributes: the vanilla stats the mod reads and changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = register("generic.max_health", 20.0);
    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7);
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0);

    /**
     * Registers unbounded attributes; Minecraft's are ranged, with a minimum and maximum.
     */
    private static Attribute register(String name, double defaultValue) {
        return ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("minecraft", name),
                new Attribute("attribute.name." + name, defaultValue));
    }

    private Attributes() {}
}
