/*
 * Holds one immutable set of fight settings for a mob: a required id and brain, five animation
 * accessors, item and weapon policy, and stat bonuses. Instances come only through builder(id,
 * brain), whose chained setters fill a mutable Builder before build() copies every field across in
 * one step. Settings never set keep the Builder defaults. The weapon choices stay as suppliers, so
 * they are evaluated each time a caller invokes them rather than when the preset is built.
 */
package com.welvovel.preset;

import com.welvovel.moveset.Brain;

import java.util.List;
import java.util.function.Supplier;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

/**
 * One package of everything that makes a mob fight in a given style:
 * the brain that decides what it does next, the animations it does it with, and
 * what it is carrying.
 *
 * <p>
 * Registered under string keys and read through {@link MobPresets}.</p>
 */
public final class MobPreset {

    /** What a mob is ever allowed to be holding in its hands. */
    public enum ItemMotions {
        NEVER,
        RANGED_ONLY
    }

    /**
     * Set from builder(id, brain) and never changed afterwards.
     */
    public final String id;

    public final Brain brain;

    /**
     * These stay null unless posture(...) was called on the builder, because build() does not
     * check them.
     */
    public final AnimationManager.AnimationAccessor<StaticAnimation> idle;
    public final AnimationManager.AnimationAccessor<MovementAnimation> walk;
    public final AnimationManager.AnimationAccessor<MovementAnimation> chase;

    public final AnimationManager.AnimationAccessor<MovementAnimation> circleLeft;
    public final AnimationManager.AnimationAccessor<MovementAnimation> circleRight;

    public final ItemMotions itemMotions;

    /**
     * Kept as suppliers so each get() reads the value at call time instead of a value fixed when
     * the preset was built.
     */
    public final Supplier<Boolean> replaceWeapon;
    public final Supplier<List<? extends String>> weaponPool;
    public final Supplier<List<? extends String>> offhandPool;
    public final boolean rangedKit;

    /**
     * All four stay 0 unless a builder setter is called, and health and the poise trio are set
     * separately, so a preset can have either one without the other.
     */
    public final double bonusHealth;
    public final double bonusPoise;
    public final double bonusStance;
    public final double poiseDamageMultiplyTotal;

    public final boolean pairedOffhand;

    /**
     * Private, so Builder.build() is the only way in; because each builder field is copied once,
     * later builder calls do not change a preset that is already built.
     */
    private MobPreset(Builder b) {
        id = b.id;
        brain = b.brain;
        idle = b.idle;
        walk = b.walk;
        chase = b.chase;
        circleLeft = b.circleLeft;
        circleRight = b.circleRight;
        itemMotions = b.itemMotions;
        replaceWeapon = b.replaceWeapon;
        weaponPool = b.weaponPool;
        offhandPool = b.offhandPool;
        rangedKit = b.rangedKit;
        bonusHealth = b.bonusHealth;
        bonusPoise = b.bonusPoise;
        bonusStance = b.bonusStance;
        poiseDamageMultiplyTotal = b.poiseDamageMultiplyTotal;
        pairedOffhand = b.pairedOffhand;
    }

    /**
     * Id and brain are the only settings with no default; the optional setters may be chained in
     * any order, and a repeated call overwrites the earlier value.
     */
    public static Builder builder(String id, Brain brain) {
        return new Builder(id, brain);
    }

    public static final class Builder {

        private final String id;
        private final Brain brain;

        private AnimationManager.AnimationAccessor<StaticAnimation> idle;
        private AnimationManager.AnimationAccessor<MovementAnimation> walk;
        private AnimationManager.AnimationAccessor<MovementAnimation> chase;
        private AnimationManager.AnimationAccessor<MovementAnimation> circleLeft;
        private AnimationManager.AnimationAccessor<MovementAnimation> circleRight;

        /**
         * Defaults for a preset that sets nothing: no item motions, weapon replacement on, and
         * empty weapon and offhand pools.
         */
        private ItemMotions itemMotions = ItemMotions.NEVER;
        private Supplier<Boolean> replaceWeapon = () -> Boolean.TRUE;
        private Supplier<List<? extends String>> weaponPool = List::of;
        private Supplier<List<? extends String>> offhandPool = List::of;
        private boolean rangedKit;
        private double bonusHealth;
        private double bonusPoise;
        private double bonusStance;
        private double poiseDamageMultiplyTotal;
        private boolean pairedOffhand;

        private Builder(String id, Brain brain) {
            this.id = id;
            this.brain = brain;
        }

        /**
         * Sets all five movement animations together; calling it again overwrites every one of
         * them.
         */
        public Builder posture(
                AnimationManager.AnimationAccessor<StaticAnimation> idle,
                AnimationManager.AnimationAccessor<MovementAnimation> walk,
                AnimationManager.AnimationAccessor<MovementAnimation> chase,
                AnimationManager.AnimationAccessor<MovementAnimation> circleLeft,
                AnimationManager.AnimationAccessor<MovementAnimation> circleRight) {
            this.idle = idle;
            this.walk = walk;
            this.chase = chase;
            this.circleLeft = circleLeft;
            this.circleRight = circleRight;
            return this;
        }

        public Builder itemMotions(ItemMotions policy) {
            itemMotions = policy;
            return this;
        }

        /**
         * Replaces both the replace flag and the pool at once, so the default TRUE supplier is
         * lost even when only the pool is wanted.
         */
        public Builder weapons(Supplier<Boolean> replace, Supplier<List<? extends String>> pool) {
            replaceWeapon = replace;
            weaponPool = pool;
            return this;
        }

        public Builder offhand(Supplier<List<? extends String>> pool) {
            offhandPool = pool;
            return this;
        }

        /**
         * This flag, like pairedOffhand, can only be turned on and never cleared once set.
         */
        public Builder rangedKit() {
            rangedKit = true;
            return this;
        }

        public Builder bonusHealth(double amount) {
            bonusHealth = amount;
            return this;
        }

        /**
         * Sets the three poise values as one group; for example, poiseStats(30, 28, 0.5) gives
         * bonusPoise 30, bonusStance 28 and poiseDamageMultiplyTotal 0.5.
         */
        public Builder poiseStats(double poise, double stance, double damageMultiplyTotal) {
            bonusPoise = poise;
            bonusStance = stance;
            poiseDamageMultiplyTotal = damageMultiplyTotal;
            return this;
        }

        public Builder pairedOffhand() {
            pairedOffhand = true;
            return this;
        }

        /**
         * May be called more than once, and each call returns a new preset from the builder's
         * current values.
         */
        public MobPreset build() {
            return new MobPreset(this);
        }
    }
}
