package com.welvovel.moveset;

import com.welvovel.network.MobsetNetwork;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.effect.EpicFightMobEffects;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;
import yesman.epicfight.world.entity.ai.goal.CombatBehaviors;

/**
 * Combat goal for a moveset mob: a decision state machine (NONE/CIRCLE/WALK/FAR) rolling weighted
 * options from the {@link Brain}. Circling steers the move control directly, walking paths to the
 * target, and attacks are played as Epic Fight animations.
 */
public class MovesetGoal extends AnimatedAttackGoal<MobPatch<?>> {

    /**
     * The window runs 40 ticks after the hit or block that arms it, so a trigger recorded at tick
     * 1000 can be answered up to tick 1039.
     */
    private static final int HIT_WINDOW = 40; // how long the hit/block triggers stay answerable

    private static final float PURSUIT_SPEED = 1.2f; // path speed when closing to range

    private static final float WALK_SPEED = 1.0f; // path speed while holding a walk phase

    private static final float STRAFE_MAG = 0.3f; // circle orbit speed command
    private final Brain brain;
    private final MovesetState st;
    private final MovesetHolder holder;
    private final PathfinderMob mob;
    private boolean clockwise;
    private int flipCooldown;
    private int repathTimer;
    private int orbitDrift; // -1 backing out, 0 holding radius, 1 closing back in

    public MovesetGoal(MobPatch<?> patch, Brain brain, MovesetState state) {
        super(patch, CombatBehaviors.builder().build(patch));
        this.brain = brain;
        this.st = state;
        this.holder = (MovesetHolder) patch;
        this.mob = (PathfinderMob) patch.getOriginal();
        st.reactionRange = brain.reactionRange();
        // Claiming MOVE and LOOK keeps other goals from steering or turning the mob while this
        // goal runs.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    // ================= lifecycle =================

    @Override
    public boolean m_183429_() {
        // Runs every tick, since the circle steering, the grit timer and the chain check are all
        // tick-exact.
        return true;
    }

    @Override
    public void m_8056_() {
        // Each engagement starts its orbit in a random direction.
        clockwise = mob.m_217043_().m_188499_();
    }

    @Override
    public void m_8041_() {
        // Movement is stopped before the target check, so the mob halts even when the combat state
        // is kept.
        mob.m_21573_().m_26573_();
        this.freeze();
        if (checkTargetValid())
            return; // target still valid: keep the combat state
        this.syncCircle((byte) 0);
        st.mode = MovesetState.Mode.NONE;
        st.comboQueue.clear();
        st.comboLength = 0;
        st.pendingNeutral = null;
        st.currentMoveId = null;
        endGrit();
        st.lastAttackId = null; // leaving combat: the next engagement starts fresh (not a stale combo)
        st.lastWasAutoChain = false;
        if (st.guarding)
            holder.stopGuard();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mobpatch.getTarget();
        if (target == null)
            return;
        // Game time drives every window here: hit triggers, mode end ticks, cooldowns and the grit
        // end.
        long now = mob.m_9236_().m_46467_();
        double dist = Math.sqrt(mob.m_20280_(target));
        EntityState ef = this.mobpatch.getEntityState();

        // ---- committed action in progress: only the chain-consume check runs ----
        if (st.currentMoveId != null) {
            // The action has ended, so its id becomes the reference for the candidate filter and
            // any leftover queued string is dropped.
            if (!ef.inaction()) { // the action has finished
                st.lastAttackId = st.currentMoveId;
                st.currentMoveId = null;
                st.comboQueue.clear();
                st.comboLength = 0; // a finished move ends the string
                endGrit();
            } else {
                if (st.gritLevel > 0) {
                    if (now >= st.gritEndTick)
                        endGrit(); // contact part done: drop stun immunity while the recovery plays
                    else {
                        // Immunity is renewed in 5-tick pieces while two or fewer ticks remain, so
                        // it lapses within a few ticks once renewal stops.
                        var s = mob.m_21124_(EpicFightMobEffects.STUN_IMMUNITY.get());
                        if (s == null || s.m_19557_() <= 2)
                            mob.m_7292_(new MobEffectInstance(EpicFightMobEffects.STUN_IMMUNITY.get(), 5, 0, true, false, false));
                    }
                }
                // chainConsumed makes the chain decision run once per recovery window; play()
                // resets it for the next move.
                if (ef.canBasicAttack() && !st.chainConsumed) {
                    st.chainConsumed = true;
                    decideAtChain(now, dist);
                }
                return;
            }
        }

        // ---- idle (or just finished): hold recovery between actions ----
        if (ef.inaction())
            return;

        // ---- guard: stand still while guarding outside a circle ----
        if (st.guarding && st.mode != MovesetState.Mode.CIRCLE) {
            syncCircle((byte) 0); // leaving circle to guard: stop the clients' override
            mob.m_21573_().m_26573_();
            this.freeze();
            return;
        }

        switch (st.mode) {
            case CIRCLE -> tickCircle(target, now, dist);
            case WALK, FAR -> tickWalk(target, now, dist);
            case NONE -> {
                // A neutral behaviour queued mid-combo waits until no hit or block trigger is
                // still answerable; otherwise the queued choice is dropped and a fresh decision
                // answers the trigger.
                if (st.pendingNeutral != null && !anyTriggerActive(now)) {
                    Decision.Option b = st.pendingNeutral;
                    st.pendingNeutral = null;
                    beginNeutral(b, now); // settle into the queued neutral behaviour
                } else {
                    st.pendingNeutral = null;
                    decide(now, dist);
                }
            }
        }
    }

    // ================= decisions =================

    /**
     * The recovery window of the current move opened: continue a queued string, or pick the next
     * option (reaction, breather, or band) under the candidate filter.
     */
    private void decideAtChain(long now, double dist) {
        // Pre-rolled follow-ups always continue the string.
        if (!st.comboQueue.isEmpty()) {
            // Queued moves reuse the cooldown of the sequence that queued them; auto chains set it
            // to 0.
            play(st.comboQueue.poll(), now, st.queueCooldown);
            return;
        }
        // The string is spent: a finisher with no follow-ups ends the offence here.
        if (brain.endsString(st.currentMoveId)) return;
        Decision.Weighted pick = chooseOption(now, dist);
        if (pick != null) execute(pick, now, true);
    }

    /**
     * Between actions (idle): re-decide behaviour. Clears the queued string so the choice starts
     * fresh — one selection through the same decision core.
     */
    private void decide(long now, double dist) {
        // Above brain range no roll happens at all: FAR mode paths in and re-decides only once the
        // mob is back within range.
        if (dist > brain.brainRange()) { // long-range gap close: walk until within brain range
            // A stale trigger must not answer on arrival: the threat has been far the whole close.
            st.consume(Trigger.HIT); st.consume(Trigger.GUARD_BLOCKED);
            // A mode end tick of Long.MAX_VALUE means FAR ends only on distance, never on time.
            st.mode = MovesetState.Mode.FAR; st.modeEndTick = Long.MAX_VALUE; repathTimer = 0; return;
        }
        st.comboQueue.clear(); // fresh decision from idle: forget the previous sequence's tail
        Decision.Weighted pick = chooseOption(now, dist);
        if (pick == null) {
            beginNeutral(Decision.walk(10), now); // nothing picked: walk instead of standing still
            return;
        }
        execute(pick, now, false);
    }

    /** Resolve one decision: trigger reaction, breather circle, or a roll from the distance band. */
    private Decision.Weighted chooseOption(long now, double dist) {
        RandomSource r = mob.m_217043_();
        boolean afterAuto = st.lastWasAutoChain;
        String after = st.lastAttackId;
        Decision.OptionFilter f = filter(after, afterAuto, now, r);
        Decision.Weighted entry = null;
        // A close-range hit or a blocked attack earns an answer; both triggers are consumed so a
        // stale trigger never answers a later one.
        boolean wasClose = st.isActive(Trigger.HIT, now) && st.hitWasClose;
        boolean blocked = st.isActive(Trigger.GUARD_BLOCKED, now);
        if (wasClose || blocked) {
            st.consume(Trigger.HIT); st.consume(Trigger.GUARD_BLOCKED);
            Decision.Weighted re = Decision.roll(brain.reactionTable(), r, f);
            if (re != null && !(re.option() instanceof Decision.Ignore)) entry = re; // ignore = no reaction
        } else if (st.isActive(Trigger.HIT, now)) {
            st.consume(Trigger.HIT); // far hit: dropped without an answer
        }
        if (entry == null) {
            // A breather takes priority over the band roll and carries no cooldown.
            int breather = brain.breatherCircleTicks(st.comboLength, r);
            if (breather > 0) entry = new Decision.Weighted(0, Decision.circle(breather), 0);
        }
        if (entry == null) {
            Decision.Band band = pickBand(dist, r);
            if (band != null) entry = Decision.roll(band.table(), r, f);
        }
        // Only a fresh choice clears the auto-chain flag; an auto chain chosen here sets it again
        // in execute().
        if (entry != null) st.lastWasAutoChain = false;
        return entry;
    }

    private void execute(Decision.Weighted entry, long now, boolean fromChain) {
        if (entry == null) return;
        Decision.Option op = entry.option();
        int cd = entry.cooldownTicks();
        // Only attacking options lengthen the string that the breather roll reads.
        if (op instanceof Decision.Attack || op instanceof Decision.Seq || op instanceof Decision.AutoChain) st.comboLength++;
        if (op instanceof Decision.Attack a) play(a.move(), now, cd);
        else if (op instanceof Decision.Seq sw) {
            st.queueCooldown = cd;
            play(sw.moves().get(0), now, cd);
            for (int i = 1; i < sw.moves().size(); i++) st.comboQueue.add(sw.moves().get(i));
        } else if (op instanceof Decision.AutoChain ac) {
            // The path starts with its first move, so it must hold at least one entry.
            List<String> path = brain.expandAutoChain(st.lastAttackId, ac.minLength(), ac.maxLength(), mob.m_217043_());
            st.queueCooldown = 0; // auto chains carry no cooldown
            play(path.get(0), now, 0);
            for (int i = 1; i < path.size(); i++) st.comboQueue.add(path.get(i));
            st.lastWasAutoChain = true;
        } else if (op instanceof Decision.Guard || op instanceof Decision.Circle || op instanceof Decision.Walk) {
            // Circles are cooled down by their duration key, so circles of different lengths are
            // tracked apart.
            if (op instanceof Decision.Circle cr && cd > 0) st.cooldownUntil.put(circleKey(cr), now + cd);
            // From a recovery window the neutral behaviour is deferred until the action ends; from
            // idle it starts right away.
            if (fromChain) st.pendingNeutral = op; else beginNeutral(op, now);
        }
    }

    /** Enter a neutral behaviour: circle, walk or guard. */
    private void beginNeutral(Decision.Option op, long now) {
        st.lastAttackId = null; st.comboLength = 0; // a neutral behaviour ends the string
        if (op instanceof Decision.Circle cr) {
            // Flip direction only sometimes.
            if (mob.m_217043_().m_188501_() < 0.35f) clockwise = !clockwise;
            orbitDrift = 0;
            st.mode = MovesetState.Mode.CIRCLE; st.modeEndTick = now + cr.ticks();
        } else if (op instanceof Decision.Walk w) {
            st.mode = MovesetState.Mode.WALK; st.modeEndTick = now + w.ticks(); repathTimer = 0;
        } else if (op instanceof Decision.Guard g) {
            // Guarding uses mode NONE, so the guard branch in the tick holds the mob still until
            // guarding stops.
            st.mode = MovesetState.Mode.NONE; holder.startGuard(g.ticks());
        }
    }

    private void play(String move, long now, int cooldownTicks) {
        mob.m_21573_().m_26573_();
        this.freeze();
        Vec3 mv = mob.m_20184_();
        // Horizontal velocity is zeroed and vertical kept, so the animation starts without sliding
        // and falling still works.
        mob.m_20334_(0, mv.f_82480_, 0);
        mob.f_19812_ = true;
        this.mobpatch.playAnimationSynchronized(brain.animationFor(move), 0.0f);
        this.mobpatch.updateEntityState();
        this.mobpatch.getAnimator().getVariables().put(ActionAnimation.INITIAL_LOOK_VEC_DOT, brain.animationFor(move), 1.0f);
        st.mode = MovesetState.Mode.NONE;
        this.syncCircle((byte) 0); // any action ends the orbit override (client stops too)
        st.pendingNeutral = null;
        st.currentMoveId = move;
        st.lastAttackId = move;
        st.lastAttackTick = now; // for the per-move gate's elapsed-time readings
        st.chainConsumed = false;
        if (cooldownTicks > 0) st.cooldownUntil.put(move, now + cooldownTicks);
        LivingEntity tgt = this.mobpatch.getTarget(); // stride scale depends on the distance to the target
        st.strideScale = brain.strideScaleFor(move, tgt == null ? Double.MAX_VALUE : Math.sqrt(mob.m_20280_(tgt)));
        st.gritLevel = brain.gritLevelFor(move);
        if (st.gritLevel > 0) {
            float contactS = brain.gritContactEndSeconds(move);
            // Level 2 ends when the contact part ends, converted from seconds at 20 ticks per
            // second, so 0.6 s gives now + 12. Level 1, or a level 2 without a contact time, lasts
            // until the move ends.
            st.gritEndTick = st.gritLevel == 2 && contactS > 0 ? now + Math.round(contactS * 20) : Long.MAX_VALUE;
            applyGritStance();    // raise max stance while the grit is armed
        } else removeGritStance();
    }

    /* While a grit is armed, the mob's max stance (epicfight_poise, when that attribute exists) is
     * raised by 40; the modifier is removed when the grit ends. */
    private static final UUID GRIT_STANCE_UUID = UUID.fromString("7c1a9f34-2b58-4e07-9c33-a1b000000005");

    private void applyGritStance() {
        var stance = poiseStanceAttribute();
        if (stance == null) return;
        // The old modifier is removed first, because adding a second modifier with the same UUID
        // while one is present is rejected.
        stance.m_22120_(GRIT_STANCE_UUID);
        stance.m_22118_(new AttributeModifier(
                GRIT_STANCE_UUID, "grit_stance", 40.0,
                AttributeModifier.Operation.ADDITION));
    }

    private void removeGritStance() {
        var stance = poiseStanceAttribute();
        if (stance != null) stance.m_22120_(GRIT_STANCE_UUID);
    }

    private AttributeInstance poiseStanceAttribute() {
        ResourceLocation id = new ResourceLocation("epicfight_poise", "max_stance");
        // The stance attribute exists only when that mod is loaded; without it the grit gives stun
        // immunity alone.
        if (!ForgeRegistries.ATTRIBUTES.containsKey(id)) return null;
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(id);
        return mob.m_21051_(attr);
    }

    // ================= movement =================

    /** Strafe orbit until {@link Brain#circleEndDistance} is reached or the ticks run out. A hit may
     * interrupt it through {@link #tryRetaliate}. */
    private void tickCircle(LivingEntity target, long now, double dist) {
        if (tryRetaliate(now, dist)) return; // hit answered mid-circle
        // The circle ends when the mob drifts out to the end distance or its time runs out, and
        // the next choice is made on the same tick.
        if (dist >= brain.circleEndDistance() || now >= st.modeEndTick) {
            st.mode = MovesetState.Mode.NONE;
            this.syncCircle((byte) 0);
            mob.m_21573_().m_26573_();
            this.freeze();
            decide(now, dist);
            return;
        }
        orbit(target, dist);
    }

    /** Path toward the target. FAR ends once within brain range, WALK when its ticks run out; a hit
     * may interrupt WALK (never FAR) through {@link #tryRetaliate}. */
    private void tickWalk(LivingEntity target, long now, double dist) {
        boolean far = st.mode == MovesetState.Mode.FAR;
        if (!far && tryRetaliate(now, dist)) return; // far walks are never interrupted
        boolean done = far ? dist <= brain.brainRange() : now >= st.modeEndTick;
        if (done) {
            st.mode = MovesetState.Mode.NONE;
            mob.m_21573_().m_26573_();
            this.freeze();
            decide(now, dist);
            return;
        }
        if (--repathTimer <= 0) {
            // Re-path every 10 ticks, or after 40 when no path was found.
            repathTimer = mob.m_21573_().m_5624_(target, far ? PURSUIT_SPEED : WALK_SPEED) ? 10 : 40;
        }
        // Face the target while walking.
        mob.m_21391_(target, 10f, 0f);
        mob.m_146926_(0f);
        if (!far) {
            // A timed walk flags its movement for client sync every tick.
            mob.f_19812_ = true;
        }
    }

    /** Broadcast the orbit direction (1 clockwise, 2 counter-clockwise, 0 off) for client-side rendering. */
    private void syncCircle(byte dir) {
        // Sending only on change keeps one packet per direction switch rather than one per tick.
        if (st.circleDir == dir) return;
        st.circleDir = dir;
        MobsetNetwork.sendCircleState(mob, dir);
    }

    private void orbit(LivingEntity target, double dist) {
        mob.m_21573_().m_26573_(); // pathfinder off: it would steer toward the target and zero our sideways
        mob.f_19812_ = true;       // flag the movement for client sync
        if (flipCooldown > 0) flipCooldown--;
        // Close the measured drift: back out only *as far* as needed rather than sprinting to the edge.
        if (dist < brain.orbitCorrectBelow()) orbitDrift = -1; else if (dist > brain.orbitCorrectAbove()) orbitDrift = 1;
        else if (orbitDrift < 0 && dist >= brain.orbitTargetIn()) orbitDrift = 0;
        else if (orbitDrift > 0 && dist <= brain.orbitTargetOut()) orbitDrift = 0;
        float fwd = orbitDrift == 0 ? 0f : (orbitDrift < 0 ? -STRAFE_MAG : STRAFE_MAG); // gentle correction
        float side = clockwise ? STRAFE_MAG : -STRAFE_MAG;
        mob.m_21391_(target, 10f, 0f);
        mob.m_146926_(0f);
        // Probe the destination block one step ahead and only issue the strafe if it is walkable;
        // otherwise flip direction (40-tick cooldown) and stand still.
        if (safeAhead(fwd, side, 1.0) && moveControlAccepts(fwd, side)) {
            // Sync before moving so clients start the orbit override right away.
            syncCircle(clockwise ? (byte) 1 : (byte) 2);
            mob.m_21566_().m_24988_(fwd, side);
            if (mob.f_19862_ && mob.m_20096_()) mob.m_21569_().m_24901_();
            return;
        }
        // The 40-tick cooldown stops the direction from flipping every tick when both sides are
        // blocked.
        if (flipCooldown == 0) {
            clockwise = !clockwise;
            flipCooldown = 40;
        }
        this.syncCircle((byte) 0);
        this.freeze();
    }

    /** True when the block one move-control step ahead on the strafe heading is walkable for the
     * navigation's node evaluator (or there is no evaluator). */
    private boolean moveControlAccepts(float fwd, float side) {
        // The same step the move control takes in one tick: a quarter of movement speed, spread
        // over the input once its length exceeds 1.
        float speed = 0.25f * (float) mob.m_21133_(Attributes.f_22279_);
        float len = (float) Math.sqrt(fwd * fwd + side * side);
        // Inputs below length 1 are not scaled up, so a lone 0.3 strafe keeps its short step.
        if (len < 1) len = 1;
        speed /= len;
        float dFwd = fwd * speed, dSide = side * speed;
        float sin = Mth.m_14031_(mob.m_146908_() * 0.017453292f);
        float cos = Mth.m_14089_(mob.m_146908_() * 0.017453292f);
        double dx = dFwd * cos - dSide * sin, dz = dSide * cos + dFwd * sin;
        NodeEvaluator eval =
                mob.m_21573_() == null ? null : mob.m_21573_().m_26575_();
        if (eval == null) return true;
        return eval.m_8086_(mob.m_9236_(), Mth.m_14107_(mob.m_20185_() + dx), mob.m_146904_(),
                Mth.m_14107_(mob.m_20189_() + dz))
                == BlockPathTypes.WALKABLE;
    }

    private boolean safeAhead(float fwd, float side, double blocks) {
        double mag = Math.sqrt(fwd * fwd + side * side);
        // With no input there is nothing to probe, so the move counts as allowed.
        if (mag < 1e-4) return true;
        float yaw = mob.m_146908_() * 0.017453292f;
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        // relative input -> world direction, normalized and scaled to the probe distance
        double dx = (fwd * cos - side * sin) / mag * blocks;
        double dz = (side * cos + fwd * sin) / mag * blocks;
        // floor, so negative coordinates probe the right block
        BlockPos ahead = new BlockPos(Mth.m_14107_(mob.m_20185_() + dx), mob.m_146904_(), Mth.m_14107_(mob.m_20189_() + dz));
        return WalkNodeEvaluator.m_77604_(mob.m_9236_(), ahead.m_122032_()) == BlockPathTypes.WALKABLE;
    }

    private void freeze() {
        mob.m_21570_(0f);
        mob.m_21564_(0f);
    }

    // ================= helpers =================

    /** A threat trigger still answerable (hit window open). */
    private boolean anyTriggerActive(long now) {
        return st.isActive(Trigger.HIT, now) || st.isActive(Trigger.GUARD_BLOCKED, now);
    }

    /** End the grit: clear the level, the stun immunity and the stance bonus. */
    private void endGrit() {
        if (st.gritLevel <= 0) return;
        st.gritLevel = 0;
        mob.m_21195_(EpicFightMobEffects.STUN_IMMUNITY.get());
        removeGritStance();
    }

    // ================= retaliation =================
    // A 20% chance to answer the latest hit while circling or walking: the mob stops and rolls
    // the reaction table under the candidate filter.

    private static final float RETALIATE_CHANCE = 0.20f;

    /** Hit early exit for circle and walk, at most once per trigger. Returns true when it took
     *  over (an answer executed or a fresh decision made) so the caller stops ticking this branch. */
    private boolean tryRetaliate(long now, double dist) {
        if (!st.isActive(Trigger.HIT, now)) return false;
        st.consume(Trigger.HIT);
        // An empty reaction table still consumes the hit, so a circle or walk is interrupted by
        // nothing.
        if (brain.reactionTable().isEmpty()) return false; // reactions off: a hit mid-circle changes nothing
        RandomSource r = mob.m_217043_();
        // The hit is consumed before the roll, so a missed roll does not get another try on later
        // ticks.
        if (r.m_188501_() >= RETALIATE_CHANCE) return false;  // 20% roll; miss = keep going
        st.mode = MovesetState.Mode.NONE;
        this.syncCircle((byte) 0);
        mob.m_21573_().m_26573_();
        this.freeze();
        String after = st.lastAttackId;
        Decision.OptionFilter f = filter(after, false, now, r);
        Decision.Weighted re = Decision.roll(brain.reactionTable(), r,
                o -> !(o instanceof Decision.Ignore) && f.allows(o)); // any allowed reaction except ignore
        if (re != null) execute(re, now, false);
        else decide(now, dist);
        return true;
    }

    // ================= candidate filter (one predicate, every decision site) =================

    /** The Brain's structural gate plus move availability plus the cooldown registry — the single
     *  predicate every decision site rolls against. */
    private Decision.OptionFilter filter(String after, boolean afterAuto, long now, RandomSource r) {
        // Without a last attack the elapsed time reads as unbounded, so no time-based gate can
        // block.
        long elapsed = st.lastAttackId == null ? Long.MAX_VALUE : now - st.lastAttackTick;
        return o -> {
            if (!brain.allowedAfter(after, afterAuto, o, elapsed, r)) return false;
            for (String m : Decision.attacksOf(o)) if (!brain.moveAvailable(m, st)) return false;
            return !onCooldown(o, after, now);
        };
    }

    private boolean onCooldown(Decision.Option o, String after, long now) {
        // Auto chains are never cooled down; every other option is keyed by its first attack, or
        // by its circle length.
        if (o instanceof Decision.AutoChain) return false; // auto chains are never on cooldown
        if (o instanceof Decision.Circle cr) return st.onCooldown(circleKey(cr), now);
        String first = Decision.firstAttack(o);
        return first != null && st.onCooldown(first, now);
    }

    private static String circleKey(Decision.Circle cr) { return "circle:" + cr.ticks(); }

    /** The first band covering the distance, or a coin flip between the first two when they overlap. */
    private Decision.Band pickBand(double dist, RandomSource r) {
        Decision.Band a = null, b = null;
        for (Decision.Band band : brain.bands()) {
            // At most two covering bands are considered; a third overlapping band is never picked.
            if (dist >= band.min() && dist <= band.max()) { if (a == null) a = band; else { b = band; break; } }
        }
        if (b != null) return r.m_188499_() ? a : b;
        return a;
    }

    // ================= trigger plumbing =================

    /** A trigger is answerable for {@link #HIT_WINDOW} ticks from the hit that arms it. The close
     * flag decides whether the hit earns a reaction roll. */
    public static void recordHurt(MovesetState st, long now, boolean close) {
        st.activate(Trigger.HIT, now + HIT_WINDOW);
        // Each new hit overwrites the close flag, so only the latest hit's distance counts.
        st.hitWasClose = close;
    }

    public static void recordBlock(MovesetState st, long now) {
        st.activate(Trigger.GUARD_BLOCKED, now + HIT_WINDOW);
    }
}
