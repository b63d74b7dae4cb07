// Stand-in for Epic Fight's LivingMotion: a kind of movement a living animation is bound to.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.utils.ExtendableEnumManager;

public interface LivingMotion {
    ExtendableEnumManager<LivingMotion> ENUM_MANAGER = new ExtendableEnumManager<>();

    int universalOrdinal();
}
