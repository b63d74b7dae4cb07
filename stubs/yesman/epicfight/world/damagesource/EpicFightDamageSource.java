// Stand-in for Epic Fight's EpicFightDamageSource: a damage source that also carries how it stuns.
package yesman.epicfight.world.damagesource;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class EpicFightDamageSource extends DamageSource {
    private StunType stunType = StunType.SHORT;

    public EpicFightDamageSource(String type, Entity attacker) {
        super(type, attacker);
    }

    public void setStunType(StunType stunType) {
        this.stunType = stunType;
    }

    public StunType getStunType() {
        return stunType;
    }
}
