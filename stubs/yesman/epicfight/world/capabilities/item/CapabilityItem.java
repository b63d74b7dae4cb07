// Stand-in for Epic Fight's CapabilityItem: what kind of weapon an item is, and the living motions it brings.
package yesman.epicfight.world.capabilities.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Animations;

public class CapabilityItem {
    private static final Map<Item, WeaponCategories> CATEGORIES = new HashMap<>();

    private final WeaponCategories category;

    private CapabilityItem(WeaponCategories category) {
        this.category = category;
    }

    public static void register(Item item, WeaponCategories category) {
        CATEGORIES.put(item, category);
    }

    public static CapabilityItem of(ItemStack stack) {
        return new CapabilityItem(CATEGORIES.getOrDefault(stack.m_41720_(), WeaponCategories.NOT_WEAPON));
    }

    public WeaponCategories getWeaponCategory() {
        return category;
    }

    /** A ranged weapon is held up while idle and walking. */
    public Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>> getLivingMotionModifier() {
        return category == WeaponCategories.RANGED
                ? Map.of(LivingMotions.IDLE, Animations.BIPED_HOLD_CROSSBOW, LivingMotions.WALK, Animations.BIPED_HOLD_CROSSBOW)
                : Map.of();
    }

    public enum WeaponCategories {
        NOT_WEAPON, SWORD, LONGSWORD, GREATSWORD, AXE, RANGED
    }
}
