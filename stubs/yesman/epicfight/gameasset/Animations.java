// Stand-in for Epic Fight's Animations: its own animations the mod binds, built in the animation registry event.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;

public final class Animations {
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_IDLE;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_WALK;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_DEATH;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_HOLD_CROSSBOW;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_CROSSBOW_RELOAD;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_CROSSBOW_AIM;
    public static AnimationManager.AnimationAccessor<StaticAnimation> BIPED_CROSSBOW_SHOT;
    public static AnimationManager.AnimationAccessor<StaticAnimation> PIGLIN_DEATH;
    public static AnimationManager.AnimationAccessor<StaticAnimation> PIGLIN_ADMIRE;

    public static void build(AnimationManager.AnimationRegistryEvent event) {
        // Only these nine animations are built in this stub, all on the biped rig; Epic Fight's
        // own class builds many more.
        event.newBuilder("epicfight", builder -> {
            BIPED_IDLE = builder.nextAccessor("biped/living/idle", a -> new StaticAnimation(true, a, Armatures.BIPED));
            BIPED_WALK = builder.nextAccessor("biped/living/walk", a -> new StaticAnimation(true, a, Armatures.BIPED));
            BIPED_DEATH = builder.nextAccessor("biped/living/death", a -> new StaticAnimation(false, a, Armatures.BIPED));
            BIPED_HOLD_CROSSBOW = builder.nextAccessor("biped/living/hold_crossbow", a -> new StaticAnimation(true, a, Armatures.BIPED));
            BIPED_CROSSBOW_RELOAD = builder.nextAccessor("biped/combat/crossbow_reload", a -> new StaticAnimation(false, a, Armatures.BIPED));
            BIPED_CROSSBOW_AIM = builder.nextAccessor("biped/combat/crossbow_aim", a -> new StaticAnimation(true, a, Armatures.BIPED));
            BIPED_CROSSBOW_SHOT = builder.nextAccessor("biped/combat/crossbow_shot", a -> new StaticAnimation(false, a, Armatures.BIPED));
            PIGLIN_DEATH = builder.nextAccessor("piglin/death", a -> new StaticAnimation(false, a, Armatures.BIPED));
            PIGLIN_ADMIRE = builder.nextAccessor("piglin/admire", a -> new StaticAnimation(true, a, Armatures.BIPED));
        });
    }

    public static final class ReusableSources {
        public static final AnimationProperty.PlaySpeedModifier CONSTANT_ONE = (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 1.0F;

        private ReusableSources() {}
    }

    private Animations() {}
}
