/*
 * Registers the animations of several mob movesets with Epic Fight's registry and stores each
 * accessor in a public static field, so these fields stay null until register has handled the
 * event. Attack clips go through helper families that take times on the authored clip timeline and
 * subtract the cross-fade to get the animation's own clock. Each attack then gets the same rules:
 * a basic-attack lock, a movement window, a small negative reach, a fixed play speed and the
 * AIM_AT_TARGET yaw provider. Dash strokes also get COMMITTED_LUNGE, and trail and guard visuals
 * are attached only on the physical client.
 */
package com.welvovel.gameasset;

import com.welvovel.client.KnightGuardLayer;
import com.welvovel.client.KnightTrails;
import com.welvovel.moveset.MovesetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Keyframe;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.collider.OBBCollider;
import yesman.epicfight.api.utils.TimePairList;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/** Every animation the mob set plays. */
public final class MobsetAnimations
{
    /** Cross-fade into and out of attacks. */
    private static final float TRANSITION = 0.15F;


    /* ================= Asset paths ================= */

    private static final String KNIGHT = "knight/onehanded/";

    /**
     * Each prefix is joined to a clip name inside register. Some clip names, such as the downward
     * attack, appear under more than one prefix, which gives distinct accessor paths for the same
     * file name.
     */
    private static final String SOLDIER = "soldier/onehanded/";

    private static final String BRAVE = "brave/greatsword/";

    private static final String MOON = "moon_knight/";

    private static final String WALLAX = "wallaxeman/";


    /** Turns the mob toward its target while the attack still allows turning. */
    private static final AnimationProperty.YRotProvider AIM_AT_TARGET = (self, entitypatch) -> {
        // Steering happens only on the server and only for a MobPatch. On the logical client, or
        // for any other kind of patch, the provider returns the patch's current yaw unchanged.
        if (entitypatch.isLogicalClient() || !(entitypatch instanceof MobPatch<?> mobpatch))
        {
            return entitypatch.getYRot();
        }

        // The lookup finds the player running this particular animation on the patch's animator.
        // Without a player there is no elapsed time to read the state from, so control falls
        // through to the unchanged yaw at the bottom.
        AnimationPlayer player = entitypatch.getAnimator().getPlayerFor(self.getAccessor());

        if (player != null)
        {
            float elapsed = player.getElapsedTime();
            // The state at the current elapsed time decides whether turning is still allowed. The
            // attack helpers pass the shifted turnUntil as the phase's second time for this. For
            // AUTO1 that is 1.15 - 0.05 - 0.15 = 0.95.
            EntityState state = self.getState(entitypatch, elapsed);
            LivingEntity target = entitypatch.getTarget();

            if (state.turningLocked() || target == null)
            {
                return entitypatch.getYRot();
            }

            // Reached only when turning is open and a target exists, so the side effects below
            // happen only while the mob is actively aiming.
            Mob mob = mobpatch.getOriginal();

            /* Stop pathing so navigation doesn't turn the mob away again */
            mob.m_21573_().m_26573_();

            entitypatch.getOriginal().f_20921_ = 2F;

            // The returned yaw is the entity's current rotation, passed through a Mth helper, plus
            // the rotation delta toward the target as reported by the patch.
            float aimedAt = Mth.m_14177_(entitypatch.getOriginal().m_146908_()) + entitypatch.getYRotDeltaTo(target);
            LivingEntity me = entitypatch.getOriginal();

            // The same aimed value is written into two fields of the underlying entity before it
            // is returned, so they agree with the yaw the animation applies.
            me.f_20883_ = aimedAt;
            me.f_20885_ = aimedAt;

            return aimedAt;
        }

        // Reached only when the animator has no player for this animation.
        return entitypatch.getYRot();
    };

    /** Scales the lunge's sideways and forward travel by the holder's stride scale. */
    private static final MoveCoordFunctions.MoveCoordSetter COMMITTED_LUNGE = (self, entitypatch, transformSheet) ->
    {
        // The scaling below edits the sheet returned by copyAll, which is then read into
        // transformSheet at the end. The sheet from getCoord is not edited here.
        TransformSheet transform = self.getCoord().copyAll();
        // Any patch that is not a MovesetHolder gets a scale of 1. That skips the loop and passes
        // the authored motion through as is.
        float scale = (entitypatch instanceof MovesetHolder mh) ? mh.bksMovesetState().strideScale : 1F;

        if (scale != 1F)
        {
            for (Keyframe kf : transform.getKeyframes())
            {
                Vec3f translation = kf.transform().translation();

                // With strideScale 1.25, a translation of (0.2, 0, -1.0) becomes (0.25, 0, -1.25).
                // A translation of (0.2, 0, 0.3) becomes (0.25, 0, 0.3) because its z is not
                // negative. The y component is never changed.
                translation.x *= scale;

                /* only forward travel is scaled, backward travel stays as authored */
                if (translation.z < 0F)
                {
                    translation.z *= scale;
                }
            }
        }

        transformSheet.readFrom(transform);
    };

    /** Makes a dash stroke travel its full, stride-scaled distance. */
    private static void fullStride(AttackAnimation anim)
    {
        // The setter is registered under both COORD_SET_BEGIN and COORD_SET_TICK, so the sheet is
        // rebuilt when the animation begins and again on ticks. A stride scale that changes
        // mid-stroke is therefore read again. Setting MOVE_ON_LINK to false keeps root motion from
        // being applied during the link into the clip.
        anim.addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN, COMMITTED_LUNGE);
        anim.addProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK, COMMITTED_LUNGE);
        anim.addProperty(AnimationProperty.ActionAnimationProperty.MOVE_ON_LINK, false);
    }


    /* ================= Colliders ================= */

    /** The long blade, used by every attack that doesn't name a shorter one. */
    private static final Collider BLADE = new MultiOBBCollider(10, 0.1D, 0.2D, 1.325D, 0D, 0D, -0.825D);

    /** A floor box in front of the root joint, for the stomps. */
    private static final Collider SHOCKWAVE = new OBBCollider(1.6D, 0.6D, 1.6D, 0D, 0D, -1D);

    /** A shorter blade, for the soldier and the moon knight. */
    private static final Collider SHORT_BLADE = new MultiOBBCollider(10, 0.1D, 0.2D, 1.25D, 0D, 0D, -0.75D);


    /* ================= Animations ================= */

    public static AnimationManager.AnimationAccessor<AttackAnimation> AUTO1;

    /**
     * Knight attacks. Their timings live in the factory lambdas in register, not in these fields.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> AUTO2;

    public static AnimationManager.AnimationAccessor<AttackAnimation> AUTO1_ENTER;

    public static AnimationManager.AnimationAccessor<AttackAnimation> AUTO2_ENTER;

    public static AnimationManager.AnimationAccessor<AttackAnimation> POKE;

    public static AnimationManager.AnimationAccessor<AttackAnimation> DASH;

    public static AnimationManager.AnimationAccessor<AttackAnimation> DASH_HEAVY;

    public static AnimationManager.AnimationAccessor<AttackAnimation> IMPALING_THRUST;

    public static AnimationManager.AnimationAccessor<AttackAnimation> DOWNWARD;

    public static AnimationManager.AnimationAccessor<AttackAnimation> HEAVY;

    public static AnimationManager.AnimationAccessor<AttackAnimation> STOMP;

    public static AnimationManager.AnimationAccessor<AttackAnimation> CRUCIBLE;

    public static AnimationManager.AnimationAccessor<AttackAnimation> CRUCIBLE_RUSH;


    /**
     * Soldier attacks. All of them use SHORT_BLADE, whose box runs 1.25 long with a forward offset
     * of -0.75, against BLADE's 1.325 and -0.825. In both colliders the length minus the offset
     * magnitude is 0.5.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> S_AUTO1;

    public static AnimationManager.AnimationAccessor<AttackAnimation> S_AUTO2;

    public static AnimationManager.AnimationAccessor<AttackAnimation> S_AUTO3;

    public static AnimationManager.AnimationAccessor<AttackAnimation> S_POKE;

    public static AnimationManager.AnimationAccessor<AttackAnimation> S_DOWNWARD;

    public static AnimationManager.AnimationAccessor<AttackAnimation> S_DASH_HEAVY;


    /**
     * Brave attacks use BLADE and the standard right-hand attack helper. The brave's idle, walk
     * and circling clips have their own accessors below.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> B_AUTO1;

    public static AnimationManager.AnimationAccessor<AttackAnimation> B_AUTO2;

    public static AnimationManager.AnimationAccessor<AttackAnimation> B_AUTO3;

    public static AnimationManager.AnimationAccessor<AttackAnimation> B_DASH;

    public static AnimationManager.AnimationAccessor<AttackAnimation> B_DOWNWARD;

    public static AnimationManager.AnimationAccessor<AttackAnimation> B_HEAVY;

    public static AnimationManager.AnimationAccessor<AttackAnimation> B_STOMP;

    /**
     * Non-attack accessors are typed StaticAnimation or MovementAnimation. They are built directly
     * or through circleStep and get none of the attack rules.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> B_IDLE;

    public static AnimationManager.AnimationAccessor<MovementAnimation> B_WALK;

    public static AnimationManager.AnimationAccessor<MovementAnimation> B_CIRCLE_LEFT;

    public static AnimationManager.AnimationAccessor<MovementAnimation> B_CIRCLE_RIGHT;


    /**
     * Moon knight accessors. Their attacks go through moonAttack, moonTwoPhase or dashStep, so
     * each phase names its own blades through MoonBlades.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> M_DASH_R_STEP;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_DASH_L_STEP;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_DASH_R_SLASH;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_DASH_L_STAB;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_BACKSTEP;

    /**
     * M_PREULT and M_DEMISE are two-phase clips built by moonTwoPhase.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> M_PREULT;
    public static AnimationManager.AnimationAccessor<AttackAnimation> M_DEMISE;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_HEAVY;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_R_UPWARD;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_L_UPWARD;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_R_CROSS;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_U_CROSS;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_CROSS_DOWN;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_FLURRY;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_BASIC1;

    public static AnimationManager.AnimationAccessor<AttackAnimation> M_SPIN;

    public static AnimationManager.AnimationAccessor<StaticAnimation> M_IDLE;

    public static AnimationManager.AnimationAccessor<MovementAnimation> M_WALK;

    public static AnimationManager.AnimationAccessor<MovementAnimation> M_CIRCLE_LEFT;

    public static AnimationManager.AnimationAccessor<MovementAnimation> M_CIRCLE_RIGHT;


    /**
     * Wall axeman accessors. Its attacks use BLADE on the right hand, like the knight's.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> W_AUTO1;

    public static AnimationManager.AnimationAccessor<AttackAnimation> W_AUTO2;

    public static AnimationManager.AnimationAccessor<AttackAnimation> W_DASH;

    public static AnimationManager.AnimationAccessor<AttackAnimation> W_JUMP_HEAVY;

    public static AnimationManager.AnimationAccessor<StaticAnimation> W_IDLE;

    public static AnimationManager.AnimationAccessor<MovementAnimation> W_WALK;

    public static AnimationManager.AnimationAccessor<MovementAnimation> W_CIRCLE_RIGHT;


    /**
     * The knight's locomotion. These are assigned near the end of register, after the other
     * movesets.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> IDLE;

    public static AnimationManager.AnimationAccessor<MovementAnimation> WALK;

    public static AnimationManager.AnimationAccessor<MovementAnimation> RUN;

    public static AnimationManager.AnimationAccessor<MovementAnimation> CIRCLE_LEFT;

    public static AnimationManager.AnimationAccessor<MovementAnimation> CIRCLE_RIGHT;


    /** Block state - a held pose, not an attack; its visuals come from KnightGuardLayer. */
    public static AnimationManager.AnimationAccessor<StaticAnimation> GUARD;

    /**
     * GUARD_HIT is built with a 0.05 cross-fade and false for the boolean flag, while GUARD uses
     * 0.15 and true. Both get KnightGuardLayer.apply only on the client.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> GUARD_HIT;


    /** Where an attack's lunge should stop, and the hitbox depth it is measured against. */
    private static final float STOP_SHORT = 0.8F;

    /**
     * The reach is STOP_SHORT - HITBOX_TERM = 0.8 - 0.84, about -0.04. The two constants matter
     * only through their difference, so changing either one shifts every attack's reach.
     */
    private static final float HITBOX_TERM = 0.84F;


    /**
     * This must run with the registry event before any accessor field is read. Each field is
     * assigned from builder.nextAccessor inside the lambda given to newBuilder under the
     * "bks_mobs" namespace, with the folder prefix joined to the clip name as the path.
     */
    public static void register(AnimationManager.AnimationRegistryEvent event)
    {
        event.newBuilder("bks_mobs", builder -> {
            // The biped armature is cast once so that toolR, toolL and rootJoint can be passed to
            // the helpers. The animations themselves are still constructed against
            // Armatures.BIPED.
            HumanoidArmature arm = (HumanoidArmature) Armatures.BIPED.get();

            /* ================= The knight ================= */

            AUTO1 = builder.nextAccessor(KNIGHT + "biped_knight_sword_onehanded_auto1", accessor -> attack(accessor, arm, BLADE, 0.90F, 1.15F, 1.15F, 1.30F, 1.75F));
            // Traced through attack for (0.90, 1.15, 1.15, 1.30, 1.75): the collider runs from
            // 0.75 to 1.00 on the animation clock, turning ends at 0.95 and basic attacks stay
            // locked until 1.00. The phase unlocks at min(1.15, 1.75) = 1.15, movement runs to
            // 1.05, and the client trail spans 0.65 to 1.00.
            AUTO2 = builder.nextAccessor(KNIGHT + "biped_knight_sword_onehanded_auto2", accessor -> attack(accessor, arm, BLADE, 0.90F, 1.15F, 1.15F, 1.30F, 1.75F));
            AUTO1_ENTER = builder.nextAccessor(KNIGHT + "biped_knight_sword_onehanded_auto_enter1", accessor -> attack(accessor, arm, BLADE, 0.90F, 1.15F, 1.15F, 1.30F, 1.75F));
            AUTO2_ENTER = builder.nextAccessor(KNIGHT + "biped_knight_sword_onehanded_auto_enter2", accessor -> attack(accessor, arm, BLADE, 0.90F, 1.15F, 1.15F, 1.30F, 1.75F));
            POKE = builder.nextAccessor(KNIGHT + "biped_knigh_sword_onehanded_poke", accessor -> attack(accessor, arm, BLADE, 0.65F, 0.75F, 1.15F, 1.30F, 1.35F));
            // fullStride is applied to the finished attack, so the dash keeps every standard
            // attack rule and adds the stride-scaled lunge on top.
            DASH = builder.nextAccessor(KNIGHT + "biped_knight_onehanded_dash_swing", accessor -> { AttackAnimation anim = attack(accessor, arm, BLADE, 0.90F, 1.00F, 1.25F, 1.40F, 1.65F); fullStride(anim); return anim; });
            // Here recovery - 0.15 = 1.45 equals the clip length of 1.45, so the min in attack
            // leaves the unlock at exactly the clip's end.
            DASH_HEAVY = builder.nextAccessor(KNIGHT + "biped_knight_onehanded_dash_heavy", accessor -> { AttackAnimation anim = attack(accessor, arm, BLADE, 0.90F, 1.00F, 1.45F, 1.60F, 1.45F); fullStride(anim); return anim; });
            IMPALING_THRUST = builder.nextAccessor(KNIGHT + "biped_knight_impaling_thrust", accessor -> attack(accessor, arm, BLADE, 1.10F, 1.45F, 1.75F, 1.90F, 1.80F));
            // Contact runs from 1.25 - 0.15 = 1.10 to 1.45 - 0.15 = 1.30, so the server event
            // registered at about 1.3 fires as the collider window closes.
            DOWNWARD = builder.nextAccessor(KNIGHT + "biped_greatsword_downward_attack", accessor -> {
                AttackAnimation anim = attack(accessor, arm, BLADE, 1.25F, 1.45F, 1.85F, 1.90F, 1.75F);

                /* the ground shatters as the blade lands */
                anim.addEvents(new AnimationEvent[]{ AnimationEvent.InTimeEvent.create(1.3000001F, (AnimationEvent.E0) (entitypatch, animation, params) -> CrucibleQuake.groundShatter(entitypatch), AnimationEvent.Side.SERVER) });

                return anim;
            });
            // Basic attacks stay locked until 1.30 - 0.15 = 1.15, while the collider window ends
            // earlier, at 0.80.
            HEAVY = builder.nextAccessor(KNIGHT + "biped_knight_greatsword_heavy", accessor -> attack(accessor, arm, BLADE, 0.75F, 0.95F, 1.30F, 1.45F, 1.30F));
            STOMP = builder.nextAccessor(KNIGHT + "biped_knight_stomp", accessor -> {
                // Passing rootJoint selects the Joint overload, so the stomp gets SHOCKWAVE at the
                // root and no blade trail. Its cue event runs on the server at 0.1.
                AttackAnimation anim = attack(accessor, arm.rootJoint, SHOCKWAVE, 1.40F, 1.60F, 2.15F, 2.30F, 2.25F);
                anim.addEvents(new AnimationEvent[]{ AnimationEvent.InTimeEvent.create(0.1F, (AnimationEvent.E0) (entitypatch, animation, params) -> StompCue.play(entitypatch), AnimationEvent.Side.SERVER) });
                return anim;
            });
            CRUCIBLE = builder.nextAccessor(KNIGHT + "biped_crucible_downward_attack", accessor -> {
                // Recovery 3.00 - 0.15 = 2.85 exceeds the clip length of 2.75, so the unlock is
                // clamped to 2.75. Contact runs from 1.75 to 1.90, and the shatter event at 1.9
                // matches the end of contact.
                AttackAnimation anim = attack(accessor, arm, BLADE, 1.90F, 2.05F, 2.40F, 3.00F, 2.75F);
                anim.addEvents(new AnimationEvent[]{
                        AnimationEvent.InTimeEvent.create(0.1F, (AnimationEvent.E0) (entitypatch, animation, params) -> StompCue.play(entitypatch), AnimationEvent.Side.SERVER),
                        AnimationEvent.InTimeEvent.create(0.65F, (AnimationEvent.E0) (entitypatch, animation, params) -> CrucibleQuake.erupt(entitypatch), AnimationEvent.Side.SERVER),
                        AnimationEvent.InTimeEvent.create(1.9F, (AnimationEvent.E0) (entitypatch, animation, params) -> CrucibleQuake.groundShatter(entitypatch), AnimationEvent.Side.SERVER) });
                return anim;
            });
            /* two strikes in one clip, each with its own phase */
            CRUCIBLE_RUSH = builder.nextAccessor(KNIGHT + "biped_crucible_rush", accessor -> {
                // The phases are built directly, so their times are used as given, with no
                // cross-fade subtracted. The first phase has contact from 0.9 to 1.1 and ends at
                // 1.4, where the second begins. The second has contact from 1.65 to 1.85 and
                // unlocks and ends at 2.75.
                AttackAnimation anim = new AttackAnimation(TRANSITION, accessor, Armatures.BIPED,
                        new AttackAnimation.Phase(0.0F, 1.4F, 0.9F, 1.1F, 1.4F, 1.4F, InteractionHand.MAIN_HAND, arm.toolR, BLADE),
                        new AttackAnimation.Phase(1.4F, 1.8F, 1.65F, 1.85F, 2.75F, 2.75F, InteractionHand.MAIN_HAND, arm.toolR, BLADE));
                // Basic attacks stay locked until 2.55. The movement window to 1.9 covers the
                // second contact's end at 1.85 plus 0.05, matching the margin that attack uses.
                anim.newTimePair(0.0F, 2.55F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
                anim.addProperty(AnimationProperty.ActionAnimationProperty.MOVE_TIME, TimePairList.create(0.0F, 1.9F));
                stopShortOfTarget(anim);
                playAtAuthoredSpeed(anim);
                anim.addProperty(AnimationProperty.ActionAnimationProperty.ENTITY_YROT_PROVIDER, AIM_AT_TARGET);
                // The four values equal each phase's contact window, opened 0.1 earlier: 0.9 - 0.1
                // to 1.1 and 1.65 - 0.1 to 1.85.
                if (FMLEnvironment.dist == Dist.CLIENT) { KnightTrails.addTwo(anim, 0.8F, 1.1F, 1.55F, 1.85F); }
                return anim;
            });

            /* ================= The soldier ================= */

            S_AUTO1 = builder.nextAccessor(SOLDIER + "biped_soldier_auto1", accessor -> attack(accessor, arm, SHORT_BLADE, 0.60F, 0.70F, 0.95F, 1.10F, 1.20F));
            S_AUTO2 = builder.nextAccessor(SOLDIER + "biped_solider_auto2", accessor -> attack(accessor, arm, SHORT_BLADE, 0.50F, 0.60F, 0.95F, 1.10F, 1.20F));
            // The seven floats select the ten-argument HumanoidArmature overload with turnUntil
            // 0.60 and a cross-fade of 0.25. That gives contact from 0.20 to 0.40, turning until
            // 0.35, a lock until 0.60, an unlock at min(0.75, 1.05) = 0.75, and a trail from 0.10
            // to 0.40.
            S_AUTO3 = builder.nextAccessor(SOLDIER + "biped_soldier_auto3", accessor -> attack(accessor, arm, SHORT_BLADE, 0.45F, 0.65F, 0.85F, 1.00F, 1.05F, 0.60F, 0.25F));
            S_DASH_HEAVY = builder.nextAccessor(SOLDIER + "biped_sword_onehanded_dash_heavy", accessor -> {
                AttackAnimation anim = attack(accessor, arm, SHORT_BLADE, 0.50F, 0.70F, 1.15F, 1.35F, 1.25F);
                fullStride(anim);
                // attack has already given this key CONSTANT_ONE through playAtAuthoredSpeed, and
                // this 0.8 is added afterwards. The lambda ignores its inputs and returns 0.8 at
                // every point of the clip.
                anim.addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 0.8F);
                return anim;
            });
            S_POKE = builder.nextAccessor(SOLDIER + "biped_knigh_sword_onehanded_poke", accessor -> {
                AttackAnimation anim = attack(accessor, arm, SHORT_BLADE, 0.65F, 0.75F, 1.15F, 1.30F, 1.35F);
                anim.addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 0.8F);
                return anim;
            });
            // Uses DOWNWARD's timings but with SHORT_BLADE and without the ground-shatter event.
            S_DOWNWARD = builder.nextAccessor(SOLDIER + "biped_greatsword_downward_attack", accessor -> attack(accessor, arm, SHORT_BLADE, 1.25F, 1.45F, 1.85F, 1.90F, 1.75F));

            /* ================= The brave ================= */

            B_AUTO1 = builder.nextAccessor(BRAVE + "biped_brave_auto1", accessor -> attack(accessor, arm, BLADE, 0.90F, 1.00F, 1.20F, 1.35F, 1.75F));
            B_AUTO2 = builder.nextAccessor(BRAVE + "biped_brave_auto2", accessor -> attack(accessor, arm, BLADE, 0.70F, 0.80F, 1.35F, 1.50F, 1.75F));
            B_AUTO3 = builder.nextAccessor(BRAVE + "biped_brave_auto3", accessor -> attack(accessor, arm, BLADE, 0.60F, 0.70F, 1.35F, 1.50F, 1.75F));
            B_DASH = builder.nextAccessor(BRAVE + "biped_brave_dash", accessor -> { AttackAnimation anim = attack(accessor, arm, BLADE, 0.80F, 1.00F, 1.50F, 1.65F, 1.50F); fullStride(anim); return anim; });
            B_DOWNWARD = builder.nextAccessor(BRAVE + "biped_greatsword_downward_attack", accessor -> attack(accessor, arm, BLADE, 1.25F, 1.45F, 1.85F, 1.90F, 1.75F));
            B_HEAVY = builder.nextAccessor(BRAVE + "biped_knight_greatsword_heavy", accessor -> attack(accessor, arm, BLADE, 0.75F, 0.95F, 1.30F, 1.45F, 1.30F));
            // Uses the same timings and collider as STOMP but adds no StompCue event.
            B_STOMP = builder.nextAccessor(BRAVE + "biped_knight_stomp", accessor -> attack(accessor, arm.rootJoint, SHOCKWAVE, 1.40F, 1.60F, 2.15F, 2.30F, 2.25F));
            // The idle is a plain StaticAnimation with true for the flag and no attack rules.
            B_IDLE = builder.nextAccessor(BRAVE + "greatsword_hold", accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
            B_WALK = builder.nextAccessor(BRAVE + "greatsword_walk", accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
            // Both circling clips go through circleStep and play at half speed.
            B_CIRCLE_LEFT = builder.nextAccessor(BRAVE + "biped_brave_circle_left", accessor -> MobsetAnimations.circleStep(accessor));
            B_CIRCLE_RIGHT = builder.nextAccessor(BRAVE + "biped_brave_circle_right", accessor -> MobsetAnimations.circleStep(accessor));

            /* ================= The moon knight =================
               Two blades, one per hand; each attack names which blade (or both) strikes in each phase. */

            M_DASH_R_STEP = builder.nextAccessor(MOON + "biped_dash_right", accessor -> dashStep(accessor, arm, 0.60F));
            // Dash steps use a clip length of 0.60. dashStep turns that into an attack whose
            // collider window sits at the clip's end.
            M_DASH_L_STEP = builder.nextAccessor(MOON + "biped_dash_left", accessor -> dashStep(accessor, arm, 0.60F));
            // Through moonTwoPhase: s1 = 0.30, e1 = 0.45, s2 = 0.50 and e2 = 0.60, so the seam is
            // (0.45 + 0.50) / 2 = 0.475. The unlock is min(1.25, 1.50) = 1.25 and basic attacks
            // stay locked until 1.10.
            M_DASH_R_SLASH = builder.nextAccessor(MOON + "biped_dash_right_rellana_slice_upper_slash", accessor -> moonTwoPhase(accessor, arm, MoonBlades.RIGHT, 0.45F, 0.60F, MoonBlades.LEFT, 0.65F, 0.75F, 1.25F, 1.40F, 1.50F));
            M_DASH_L_STAB = builder.nextAccessor(MOON + "biped_dash_left_rellana_slice_stab", accessor -> moonTwoPhase(accessor, arm, MoonBlades.RIGHT, 0.35F, 0.50F, MoonBlades.LEFT, 0.55F, 0.65F, 1.15F, 1.30F, 1.15F));
            M_PREULT = builder.nextAccessor(MOON + "biped_rellana_preult", accessor -> moonTwoPhase(accessor, arm, MoonBlades.RIGHT, 0.45F, 0.55F, MoonBlades.LEFT, 0.60F, 0.75F, 1.25F, 1.40F, 1.40F));
            // Both phases swing BOTH blades, so doubleBothBlades gives phases 0 and 1 the 1.6
            // damage multiplier. The seam is (0.95 + 2.40) / 2 = 1.675.
            M_DEMISE = builder.nextAccessor(MOON + "biped_rellana_knights_demise", accessor -> moonTwoPhase(accessor, arm, MoonBlades.BOTH, 1.00F, 1.10F, MoonBlades.BOTH, 2.55F, 2.65F, 3.25F, 3.40F, 3.35F));
            M_FLURRY = builder.nextAccessor(MOON + "biped_rellana_lefts_flurry", accessor -> moonTwoPhase(accessor, arm, MoonBlades.LEFT, 0.70F, 0.85F, MoonBlades.LEFT, 1.00F, 1.05F, 1.45F, 1.60F, 1.50F));
            // A single right-blade strike, plus fullStride so the lunge follows the holder's
            // stride scale.
            M_HEAVY = builder.nextAccessor(MOON + "biped_rellana_heavy", accessor -> { AttackAnimation anim = moonAttack(accessor, arm, MoonBlades.RIGHT, 1.00F, 1.10F, 1.45F, 1.60F, 1.65F); fullStride(anim); return anim; });
            // The sixth float is a 0.20 cross-fade. Contact runs from 0.30 to 0.45, turning ends
            // at 0.40, basic attacks stay locked until 0.70, and the unlock is min(0.85, 1.00) =
            // 0.85.
            M_L_UPWARD = builder.nextAccessor(MOON + "biped_rellana_left_upward_slash", accessor -> moonAttack(accessor, arm, MoonBlades.LEFT, 0.50F, 0.65F, 0.90F, 1.05F, 1.00F, 0.20F));
            M_R_UPWARD = builder.nextAccessor(MOON + "biped_rellana_right_upward_slash", accessor -> moonAttack(accessor, arm, MoonBlades.RIGHT, 0.50F, 0.65F, 0.90F, 1.05F, 1.00F, 0.20F));
            M_R_CROSS = builder.nextAccessor(MOON + "biped_rellana_right_upward_slash_cross", accessor -> moonAttack(accessor, arm, MoonBlades.RIGHT, 0.50F, 0.65F, 0.90F, 1.05F, 1.10F, 0.20F));
            // BOTH gives this phase two joint-collider pairs, a 1.6 damage multiplier and, on the
            // client, both a main-hand and an off-hand trail band.
            M_U_CROSS = builder.nextAccessor(MOON + "biped_rellana_upward_cross", accessor -> moonAttack(accessor, arm, MoonBlades.BOTH, 0.50F, 0.60F, 1.25F, 1.40F, 1.15F, 0.20F));
            M_CROSS_DOWN = builder.nextAccessor(MOON + "biped_rellana_cross_down", accessor -> moonAttack(accessor, arm, MoonBlades.BOTH, 0.45F, 0.60F, 1.20F, 1.35F, 1.15F));
            M_BASIC1 = builder.nextAccessor(MOON + "biped_rellana_basic1", accessor -> moonAttack(accessor, arm, MoonBlades.RIGHT, 0.40F, 0.50F, 0.90F, 1.05F, 1.05F, 0.20F));
            M_SPIN = builder.nextAccessor(MOON + "biped_rellana_afterbasic_spin", accessor -> moonAttack(accessor, arm, MoonBlades.BOTH, 0.75F, 0.85F, 1.35F, 1.50F, 1.50F));
            M_BACKSTEP = builder.nextAccessor(MOON + "biped_rellana__backstep_right_upward_slash", accessor -> {
                AttackAnimation anim = moonAttack(accessor, arm, MoonBlades.RIGHT, 0.45F, 0.60F, 1.50F, 1.60F, 1.45F);
                // moonAttack has already set MOVE_TIME to 0 through 0.60 - 0.15 + 0.05 = 0.50.
                // This later value extends the window to 1.45, covering the backstep's travel
                // after contact.
                anim.addProperty(AnimationProperty.ActionAnimationProperty.MOVE_TIME, TimePairList.create(0F, 1.45F));
                fullStride(anim);
                return anim;
            });
            M_IDLE = builder.nextAccessor(MOON + "biped_rellana_idle", accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
            M_WALK = builder.nextAccessor(MOON + "biped_rellana_walk", accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
            M_CIRCLE_LEFT = builder.nextAccessor(MOON + "biped_rellana_circle_left", accessor -> MobsetAnimations.circleStep(accessor));
            M_CIRCLE_RIGHT = builder.nextAccessor(MOON + "biped_rellana_circle_right", accessor -> MobsetAnimations.circleStep(accessor));

            /* ================= The wall axeman ================= */

            W_AUTO1 = builder.nextAccessor(WALLAX + "biped_wallaxeman_auto1", accessor -> attack(accessor, arm, BLADE, 0.65F, 0.75F, 1.40F, 1.55F, 1.60F));
            W_AUTO2 = builder.nextAccessor(WALLAX + "biped_wallaxeman_auto2", accessor -> attack(accessor, arm, BLADE, 1.05F, 1.25F, 1.60F, 1.75F, 1.70F));
            W_DASH = builder.nextAccessor(WALLAX + "biped_wallaxeman_dash", accessor -> { AttackAnimation anim = attack(accessor, arm, BLADE, 1.30F, 1.50F, 1.85F, 2.00F, 2.00F); fullStride(anim); return anim; });
            W_JUMP_HEAVY = builder.nextAccessor(WALLAX + "biped_wallaxeman_jump_heavy", accessor -> attack(accessor, arm, BLADE, 1.05F, 1.25F, 1.60F, 1.75F, 1.75F));
            W_IDLE = builder.nextAccessor(WALLAX + "biped_wallaxeman_idle", accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
            W_WALK = builder.nextAccessor(WALLAX + "biped_wallaxeman_walk", accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
            // The wall axeman has only a right-hand circling clip.
            W_CIRCLE_RIGHT = builder.nextAccessor(WALLAX + "biped_wallaxeman_circle_right", accessor -> MobsetAnimations.circleStep(accessor));

            /* ================= The knight's locomotion and guard ================= */

            IDLE = builder.nextAccessor(KNIGHT + "biped_knight_idle", accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
            // The knight's walk and run use MovementAnimation with true for the flag, with no
            // speed change, unlike the circling clips.
            WALK = builder.nextAccessor(KNIGHT + "biped_knight_walk", accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
            RUN = builder.nextAccessor(KNIGHT + "biped_knight_run", accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
            CIRCLE_LEFT = builder.nextAccessor(KNIGHT + "biped_knight_circle_left", accessor -> MobsetAnimations.circleStep(accessor));
            CIRCLE_RIGHT = builder.nextAccessor(KNIGHT + "biped_knight_circle_right", accessor -> MobsetAnimations.circleStep(accessor));
            GUARD = builder.nextAccessor(KNIGHT + "biped_greatsword_guard", accessor -> {
                // The dist check keeps KnightGuardLayer, imported from the client package, from
                // being called on a dedicated server.
                StaticAnimation anim = new StaticAnimation(0.15F, true, accessor, Armatures.BIPED); if (FMLEnvironment.dist == Dist.CLIENT) { KnightGuardLayer.apply(anim); } return anim;
            });
            GUARD_HIT = builder.nextAccessor(KNIGHT + "biped_greatsword_guard_hit", accessor -> {
                StaticAnimation anim = new StaticAnimation(0.05F, false, accessor, Armatures.BIPED); if (FMLEnvironment.dist == Dist.CLIENT) { KnightGuardLayer.apply(anim); } return anim;
            });
        });
    }


    /** A right-hand attack whose turn ends just before contact ends, with a blade trail. */
    private static AttackAnimation attack(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, Collider collider, float contactStart, float contactEnd, float chain, float recovery, float clipLength)
    {
        // The default turnUntil is contactEnd - 0.05, taken on the authored timeline; the shift
        // happens later. toolR is a Joint, so the call goes to the Joint overloads, and the trail
        // is added afterwards.
        AttackAnimation anim = attack(self, arm.toolR, collider, contactStart, contactEnd, chain, recovery, clipLength, contactEnd - 0.05F);
        bladeTrail(anim, contactStart, contactEnd);
        return anim;
    }

    /**
     * Lets the caller choose when turning ends. The cross-fade stays TRANSITION and the trail
     * still goes through bladeTrail.
     */
    private static AttackAnimation attack(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, Collider collider, float contactStart, float contactEnd, float chain, float recovery, float clipLength, float turnUntil)
    {
        AttackAnimation anim = attack(self, arm.toolR, collider, contactStart, contactEnd, chain, recovery, clipLength, turnUntil);
        bladeTrail(anim, contactStart, contactEnd);
        return anim;
    }

    /**
     * The caller also chooses the cross-fade. The trail is computed inline with that transition,
     * because bladeTrail always subtracts TRANSITION.
     */
    private static AttackAnimation attack(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, Collider collider, float contactStart, float contactEnd, float chain, float recovery, float clipLength, float turnUntil, float transition)
    {
        AttackAnimation anim = attack(self, arm.toolR, collider, contactStart, contactEnd, chain, recovery, clipLength, turnUntil, transition);

        if (FMLEnvironment.dist == Dist.CLIENT) KnightTrails.add(anim, contactStart - 0.1F - transition, contactEnd - transition);

        return anim;
    }

    /**
     * With TRANSITION at 0.15, a contact of 0.90 to 1.15 gives a trail from 0.65 to 1.00. The
     * collider itself runs from 0.75 to 1.00, so the trail closes together with it.
     */
    private static void bladeTrail(AttackAnimation anim, float contactStart, float contactEnd)
    {
        /* Opens 0.1 before the collider does */
        if (FMLEnvironment.dist == Dist.CLIENT) KnightTrails.add(anim, contactStart - 0.1F - TRANSITION, contactEnd - TRANSITION);
    }

    /**
     * The Joint overloads attach no trail. STOMP and B_STOMP reach them directly, and dashStep
     * reaches them through the nine-argument form.
     */
    private static AttackAnimation attack(AnimationManager.AnimationAccessor<AttackAnimation> self, Joint joint, Collider collider, float contactStart, float contactEnd, float chain, float recovery, float clipLength)
    {
        return attack(self, joint, collider, contactStart, contactEnd, chain, recovery, clipLength, contactEnd - 0.05F);
    }

    /**
     * Fills in TRANSITION as the cross-fade for the final builder.
     */
    static private AttackAnimation attack(AnimationManager.AnimationAccessor<AttackAnimation> self, Joint joint, Collider collider, float contactStart, float contactEnd, float chain, float recovery, float clipLength, float turnUntil)
    {
        return attack(self, joint, collider, contactStart, contactEnd, chain, recovery, clipLength, turnUntil, TRANSITION);
    }

    /**
       Times are given in the clip's authored timeline; the transition is subtracted to get the animation's own clock.
       @param contactStart when the collider starts hitting.
       @param contactEnd when the collider stops hitting.
       @param chain until when basic attacks stay locked.
       @param recovery when the attack may be cancelled.
       @param clipLength the clip's length.
       @param turnUntil until when the attacker may still turn.
       @param transition the cross-fade.
     */
    static private AttackAnimation attack(AnimationManager.AnimationAccessor<AttackAnimation> self, Joint joint, Collider collider, float contactStart, float contactEnd, float chain, float recovery, float clipLength, float turnUntil, float transition)
    {
        // A null collider stops registration with a NullPointerException that carries this
        // message.
        Objects.requireNonNull(collider, "every mobset attack must name its own collider - see the note on BLADE");

        float start = contactStart - transition;
        float end = contactEnd - transition;
        // The unlock is the shifted recovery, capped at clipLength. For IMPALING_THRUST that is
        // min(1.75, 1.80) = 1.75. clipLength itself is passed to the phase unshifted.
        float unlock = Math.min(recovery - transition, clipLength);

        // The single phase starts at 0. Its second time is the shifted turnUntil, followed by the
        // contact window, the unlock and the clip's end, all on the right main hand through the
        // given joint.
        AttackAnimation anim = new AttackAnimation(transition, self, Armatures.BIPED, new AttackAnimation.Phase(0.0F, turnUntil - transition, start, end, unlock, clipLength, InteractionHand.MAIN_HAND, joint, collider));

        // CAN_BASIC_ATTACK is forced false from 0 until the shifted chain time, so a follow-up
        // basic attack cannot start inside that window.
        anim.newTimePair(0.0F, chain - transition).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        // Movement is allowed from the start until 0.05 past the end of contact.
        anim.addProperty(AnimationProperty.ActionAnimationProperty.MOVE_TIME, TimePairList.create(0.0F, end + 0.05F));

        stopShortOfTarget(anim);
        playAtAuthoredSpeed(anim);
        anim.addProperty(AnimationProperty.ActionAnimationProperty.ENTITY_YROT_PROVIDER, AIM_AT_TARGET);

        return anim;
    }

    /**
     * Picks which hand joints carry SHORT_BLADE and which trail bands a phase gets. The ordinal is
     * never used: doubleBothBlades indexes by argument position instead.
     */
    private enum MoonBlades
    {
        RIGHT, LEFT, BOTH
    }

    /** Raises the damage of every phase that swings both blades. */
    private static void doubleBothBlades(AttackAnimation anim, MoonBlades... bladesPerPhase)
    {
        // i is the phase index. moonAttack passes one value, so only phase 0 can be raised, and
        // moonTwoPhase passes two, for phases 0 and 1.
        for (int i = 0; i < bladesPerPhase.length; i++)
        {
            if (bladesPerPhase[i] == MoonBlades.BOTH)
            {
                anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.6F), i);
            }
        }
    }


    /** The joint and collider pairs for the blades a phase swings. */
    private static AttackAnimation.JointColliderPair[] moonPairs(HumanoidArmature arm, MoonBlades blades)
    {
        // The switch covers all three constants. BOTH yields two pairs, the right hand first, each
        // with its own SHORT_BLADE.
        return switch (blades)
        {
            case RIGHT -> new AttackAnimation.JointColliderPair[]{ AttackAnimation.JointColliderPair.of(arm.toolR, SHORT_BLADE) };
            case LEFT -> new AttackAnimation.JointColliderPair[]{ AttackAnimation.JointColliderPair.of(arm.toolL, SHORT_BLADE) };
            case BOTH -> new AttackAnimation.JointColliderPair[]{ AttackAnimation.JointColliderPair.of(arm.toolR, SHORT_BLADE), AttackAnimation.JointColliderPair.of(arm.toolL, SHORT_BLADE) };
        };
    }

    /** The trail bands for the hands a phase swings. */
    private static void moonBands(List<KnightTrails.Band> bands, MoonBlades blades, float start, float end)
    {
        // RIGHT adds only the main-hand band, LEFT only the off-hand band, and BOTH adds both. The
        // callers' list capacities of 2 and 4 match the most bands one or two phases can add.
        if (blades != MoonBlades.LEFT) bands.add(new KnightTrails.Band(InteractionHand.MAIN_HAND, start, end));
        if (blades != MoonBlades.RIGHT) bands.add(new KnightTrails.Band(InteractionHand.OFF_HAND, start, end));
    }

    /** One strike: its chain, contact and recovery shifted onto the clip's own clock, its blades' trails bound to the hands. */
    private static AttackAnimation moonAttack(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, MoonBlades blades, float contactStart, float contactEnd, float chain, float recovery, float clipLength)
    {
        // Uses TRANSITION as the cross-fade.
        return moonAttack(self, arm, blades, contactStart, contactEnd, chain, recovery, clipLength, TRANSITION);
    }


    /**
     * The turning limit is the shifted contact end minus 0.05. That equals what attack computes
     * from contactEnd - 0.05 before shifting.
     */
    private static AttackAnimation moonAttack(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, MoonBlades blades, float contactStart, float contactEnd, float chain, float recovery, float clipLength, float transition)
    {
        float start = contactStart - transition;
        float end = contactEnd - transition;
        float unlock = Math.min(recovery - transition, clipLength);

        AttackAnimation anim = new AttackAnimation(transition, self, Armatures.BIPED, new AttackAnimation.Phase(0.0F, end - 0.05F, start, end, unlock, clipLength, InteractionHand.MAIN_HAND, moonPairs(arm, blades)));

        // This is called with a single value, so only phase 0 can receive the multiplier.
        doubleBothBlades(anim, blades);
        finishMoonAttack(anim, chain - transition, end);

        if (FMLEnvironment.dist == Dist.CLIENT)
        {
            List<KnightTrails.Band> bands = new ArrayList<>(2);
            // The band opens 0.1 before the collider and closes with it, both on the animation
            // clock.
            moonBands(bands, blades, start - 0.1F, end);
            KnightTrails.addBands(anim, bands);
        }

        return anim;
    }

    /** Two strikes in one clip, each its own phase. */
    private static AttackAnimation moonTwoPhase(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, MoonBlades blades1, float c1Start, float c1End, MoonBlades blades2, float c2Start, float c2End, float chain, float recovery, float clipLength)
    {
        float s1 = c1Start - TRANSITION;
        float e1 = c1End - TRANSITION;
        float s2 = c2Start - TRANSITION;
        float e2 = c2End - TRANSITION;
        /* The first phase ends halfway between the two contacts */
        float seam = (e1 + s2) / 2F;
        // Everything here uses TRANSITION, so a two-phase clip cannot take a custom cross-fade.
        float unlock = Math.min(recovery - TRANSITION, clipLength);

        // Phase one unlocks and ends at the seam and allows turning until then, and phase two
        // picks up at the seam. The second phase's turning ends 0.05 before its contact closes,
        // and it keeps the real unlock and clip end.
        AttackAnimation anim = new AttackAnimation(TRANSITION, self, Armatures.BIPED,
                new AttackAnimation.Phase(0.0F, seam, s1, e1, seam, seam, InteractionHand.MAIN_HAND, moonPairs(arm, blades1)),
                new AttackAnimation.Phase(seam, e2 - 0.05F, s2, e2, unlock, clipLength, InteractionHand.MAIN_HAND, moonPairs(arm, blades2)));

        doubleBothBlades(anim, blades1, blades2);
        // The movement window runs through the second contact, e2 + 0.05.
        finishMoonAttack(anim, chain - TRANSITION, e2);

        if (FMLEnvironment.dist == Dist.CLIENT)
        {
            // Two phases of BOTH add four bands, the most this list receives.
            List<KnightTrails.Band> bands = new ArrayList<>(4);
            moonBands(bands, blades1, s1 - 0.1F, e1);
            moonBands(bands, blades2, s2 - 0.1F, e2);
            KnightTrails.addBands(anim, bands);
        }

        return anim;
    }

    /**
     * Both times arrive already shifted. This is the same tail that attack applies: basic-attack
     * lock, movement window, reach, play speed and yaw provider.
     */
    private static void finishMoonAttack(AttackAnimation anim, float chainClip, float lastContactEndClip)
    {
        anim.newTimePair(0.0F, chainClip).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);

        anim.addProperty(AnimationProperty.ActionAnimationProperty.MOVE_TIME, TimePairList.create(0.0F, lastContactEndClip + 0.05F));

        stopShortOfTarget(anim);
        playAtAuthoredSpeed(anim);

        anim.addProperty(AnimationProperty.ActionAnimationProperty.ENTITY_YROT_PROVIDER, AIM_AT_TARGET);
    }

    /** A dash step: an attack whose contact window lies past the clip's end, so it never hits. */
    private static AttackAnimation dashStep(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, float clipLength)
    {
        // For a clip length of 0.60, end is 0.75. After the final attack builder subtracts 0.15,
        // contact opens and closes at 0.60, the clip's own length. Turning ends at 0.70, basic
        // attacks are locked until 0.50, and the unlock is min(0.60, 0.60) = 0.60.
        float end = clipLength + TRANSITION;

        // arm.toolR selects the Joint overload, so a dash step gets no blade trail.
        AttackAnimation anim = attack(self, arm.toolR, BLADE, end, end, end - 0.1F, end, clipLength, end + 0.1F);
        fullStride(anim);

        return anim;
    }

    /**
     * Builds a movement clip with true for the flag, for the circling strafes.
     */
    private static MovementAnimation circleStep(AnimationManager.AnimationAccessor<MovementAnimation> accessor)
    {
        MovementAnimation anim = new MovementAnimation(true, accessor, Armatures.BIPED);
        // The modifier ignores its inputs and returns 0.5 for the whole clip.
        anim.addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> 0.5F);
        return anim;
    }

    /** Plays the clip at its authored speed, ignoring the attacker's attack speed. */
    private static void playAtAuthoredSpeed(AttackAnimation anim)
    {
        // The constant play speed and a zero attack-speed factor together keep the attacker's
        // attack speed from changing the timing. That keeps the phase times computed above valid
        // on the animation clock.
        anim.addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, Animations.ReusableSources.CONSTANT_ONE);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR, 0F);
    }

    /** Plays the wind-up before contact at one speed and the rest at another. */
    private static void slowWindup(AttackAnimation anim, float contactStartClip, float windupSpeed, float restSpeed)
    {
        // The switch happens where elapsedTime first reaches contactStartClip; before that,
        // strictly less, windupSpeed applies.
        anim.addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER, (self, entitypatch, speed, prevElapsedTime, elapsedTime) -> elapsedTime < contactStartClip ? windupSpeed : restSpeed);
    }

    /** Stretches the wind-up by the given number of seconds. */
    private static void slowWindupBy(AttackAnimation anim, float contactStartClip, float extraSeconds)
    {
        // With a wind-up of 0.6 and 0.2 extra seconds, the speed is 0.6 / 0.8 = 0.75, so the 0.6
        // of clip takes 0.8 and the rest plays at 1.0. The sum contactStartClip + extraSeconds
        // must not be zero.
        slowWindup(anim, contactStartClip, contactStartClip / (contactStartClip + extraSeconds), 1.0F);
    }

    /** Stops the lunge just short of the target's hitbox. */
    private static void stopShortOfTarget(AttackAnimation anim)
    {
        // Every attack helper and CRUCIBLE_RUSH give REACH this same value.
        anim.addProperty(AnimationProperty.AttackAnimationProperty.REACH, STOP_SHORT - HITBOX_TERM);
    }

    /**
     * The private constructor means the class is used only through its static fields and register.
     */
    private MobsetAnimations() {}
}
