// Stand-in for Epic Fight's CombatBehaviors: a mob's weighted attack behaviours; the builder here makes an empty set.
package yesman.epicfight.world.entity.ai.goal;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CombatBehaviors<T extends MobPatch<?>> {
    private final T mobpatch;

    private CombatBehaviors(T mobpatch) {
        this.mobpatch = mobpatch;
    }

    public static <T extends MobPatch<?>> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T extends MobPatch<?>> {
        public CombatBehaviors<T> build(T mobpatch) {
            return new CombatBehaviors<>(mobpatch);
        }
    }
}
