// Stand-in for Minecraft's DamageSource: what dealt a hit, and who.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity attacker;

    public DamageSource(String type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    /** getEntity: the attacker, or null */
    public Entity m_7639_() {
        return attacker;
    }

    @Override
    public String toString() {
        return type;
    }
}
