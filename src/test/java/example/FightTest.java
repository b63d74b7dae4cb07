/*
 * Drives server-side fights through the shared GameTest harness. mob() builds an anonymous
 * PathfinderMob that returns a ScriptedRandom, places it along +z from the player, gives it the
 * player as target and adds it to the world. Each test then queues the ints, floats and booleans
 * the moveset logic will consume, ticks the server, and reads MovesetState fields, the recorded
 * roll bounds or the log. clear() runs after every test and removes each Mob near the origin, so
 * the next test starts with only its own mobs.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovel.ScriptedRandom;
import com.welvovel.gameasset.CrucibleQuake;
import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.moveset.MovesetGoal;
import com.welvovel.moveset.MovesetState;
import com.welvovel.moveset.PresetCombat;
import com.welvovel.moveset.Trigger;
import com.welvovel.patch.MovesetPatch;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.effect.EpicFightMobEffects;

/** Mobs fighting the player, who stands at the origin unless a test moves it. */
class FightTest extends GameTest {
    @AfterEach
    void clear() {
        // The box spans x and z from -100 to 100 and y from -10 to 10, which covers every position
        // used in this class, up to z 46.5.
        game.server.m_45976_(Mob.class, new AABB(-100, -10, -100, 100, 10, 100)).forEach(game.server::removeEntity);
        game.player.m_6034_(0, 0, 0);
    }

    /** A mob of the type at the distance along +z from the player, targeting it, whose choices follow the script. */
    static PathfinderMob mob(EntityType<PathfinderMob> type, double distance, ScriptedRandom random) {
        // The override returns the script to every caller of m_217043_, so all of the mob's random
        // choices come from it.
        PathfinderMob mob = new PathfinderMob(type, game.server) {
            @Override
            public RandomSource m_217043_() {
                return random;
            }
        };
        mob.m_6034_(0, 0, distance);
        mob.m_6710_(game.player);
        game.server.m_7967_(mob);
        // Any rolls made while the mob was added are dropped, so a test sees only the bounds from
        // its own ticks.
        random.bounds.clear();
        return mob;
    }

    static MovesetPatch patch(Entity entity) {
        return EpicFightCapabilities.getEntityPatch(entity, MovesetPatch.class);
    }

    static boolean hasMovesetGoal(Mob mob) {
        // Searches the wrapped entries of f_21345_ for one holding a MovesetGoal.
        return mob.f_21345_.m_148105_().stream().anyMatch(wrapped -> wrapped.m_26015_() instanceof MovesetGoal);
    }

    static MovesetState state(Entity entity) {
        return patch(entity).bksMovesetState();
    }

    static void ticks(int count) {
        // Advances game.server only; game.client is not ticked here.
        for (int i = 0; i < count; i++) game.server.tick();
    }

    static long now() {
        // The value that trigger windows, cooldownUntil entries and modeEndTick are measured
        // against.
        return game.server.m_46467_();
    }

    @Test
    void everyStyleFightsWithItsOwnMovesAndThePiglinThroughItsBrain() {
        // Maps each preset id to the animation folder its moves must come from.
        Map<String, String> folders = Map.of("knight", "knight/", "soldier", "soldier/", "brave_soldier", "brave/",
                "moon_knight", "moon_knight/", "wallaxeman", "wallaxeman/");
        List<LivingEntity> mobs = ExampleGame.DEFAULT_MOBS.stream().map(game::spawn).toList();
        // Four hundred ticks give every default mob time to play at least one move.
        for (int i = 0; i < 400; i++) game.tick();
        for (LivingEntity mob : mobs) {
            String folder = folders.get(patch(mob).preset().id);
            assertTrue(log().contains("server " + mob + " plays bks_mobs:" + folder), mob + " " + folder);
        }
        // The mob at index 2 is the one the message calls the piglin; it has no goals, so its
        // moves must come through its brain.
        assertTrue(((Mob) mobs.get(2)).f_21345_.m_148105_().isEmpty(), "the piglin fights through its brain");
        // At least one CircleState went out during the run.
        assertTrue(log().contains("[net] sent CircleState"));
    }

    @Test
    void aKnightHitUpCloseAnswersFromItsReactionTable() {
        ScriptedRandom random = new ScriptedRandom();
        PathfinderMob knight = mob(EntityType.f_20493_, 3, random);
        // Damage from the player at distance 3 arms HIT and marks it close.
        knight.m_6469_(game.server.m_269111_().m_269333_(game.player), 1.0F);
        assertTrue(state(knight).isActive(Trigger.HIT, now()) && state(knight).hitWasClose);
        // The two scripted ints feed the reaction roll, which lands on stomp; answering consumes
        // HIT.
        random.ints(0, 75);
        ticks(1);
        assertEquals("stomp", state(knight).currentMoveId);
        assertFalse(state(knight).isActive(Trigger.HIT, now()));
    }

    @Test
    void aBlockedAttackIsAnsweredFromTheReactionTableWithinItsWindow() {
        ScriptedRandom random = new ScriptedRandom();
        PathfinderMob knight = mob(EntityType.f_20493_, 3, random);
        // A blocked attack arms GUARD_BLOCKED, which is answered on the next tick in the same way.
        patch(knight).onAttackBlocked(game.server.m_269111_().m_269333_(game.player), null);
        random.ints(0, 75);
        ticks(1);
        assertEquals("stomp", state(knight).currentMoveId);
        assertFalse(state(knight).isActive(Trigger.GUARD_BLOCKED, now()));

        ScriptedRandom late = new ScriptedRandom();
        // This knight has no target, so it cannot answer; 41 ticks pass before the player is given
        // back to it.
        PathfinderMob stale = mob(EntityType.f_20493_, -3, late);
        stale.m_6710_(null);
        patch(stale).onAttackBlocked(game.server.m_269111_().m_269333_(game.player), null);
        ticks(41);
        stale.m_6710_(game.player);
        late.ints(0, 75);
        ticks(1);
        // With the window over, the same ints go to the distance band's roll instead, and its
        // chain begins with a move ending in 'enter'.
        assertTrue(state(stale).currentMoveId.endsWith("enter"), "the band's chain, not the reaction's stomp");
    }

    @Test
    void bandsAreChosenByDistanceWithACoinFlipWhereTheyOverlap() {
        ScriptedRandom far = new ScriptedRandom(), small = new ScriptedRandom(), medium = new ScriptedRandom();
        // At 8 the knight is beyond the range where the brain rolls, so it switches to FAR without
        // consuming anything.
        PathfinderMob beyond = mob(EntityType.f_20493_, 8, far);
        PathfinderMob close = mob(EntityType.f_20493_, 1.95, small);
        game.server.m_7967_(game.player);
        // 1.95 lies where two bands overlap, and the scripted booleans settle which one applies:
        // false, true, true leads into an auto chain here, while false, false below leads to
        // CIRCLE.
        small.booleans(false, true, true);
        ticks(1);
        assertEquals(MovesetState.Mode.FAR, state(beyond).mode);
        assertEquals(List.of(), far.bounds, "no roll beyond the brain range");
        assertEquals("auto1enter", state(close).currentMoveId);
        game.server.removeEntity(close);
        PathfinderMob other = mob(EntityType.f_20493_, 1.95, medium);
        medium.booleans(false, false);
        ticks(1);
        assertEquals(MovesetState.Mode.CIRCLE, state(other).mode);
    }

    @Test
    void optionsOnCooldownLeaveTheRoll() {
        ScriptedRandom random = new ScriptedRandom();
        PathfinderMob knight = mob(EntityType.f_20493_, 1.95, random);
        // cooldownUntil maps an option key to the tick it frees up; with stomp and circle:15 held
        // 100 ticks ahead, the rolls record bounds 95, 30 and 2.
        state(knight).cooldownUntil.putAll(Map.of("stomp", now() + 100, "circle:15", now() + 100));
        random.booleans(false, true);
        ticks(1);
        assertEquals(List.of(95, 30, 2), random.bounds);
    }

    @Test
    void aSequenceQueuesItsMovesAndEachRecoveryDecidesOnce() {
        ScriptedRandom random = new ScriptedRandom();
        PathfinderMob knight = mob(EntityType.f_20493_, 1.95, random);
        // The booleans pick the band as in the overlap test, and ints 60 and 50 land on a sequence
        // that plays downward and queues heavy.
        random.booleans(false, true).ints(60, 50);
        ticks(1);
        assertEquals("downward", state(knight).currentMoveId);
        assertEquals(List.of("heavy"), List.copyOf(state(knight).comboQueue));
        int ticks = 0;
        while (!"heavy".equals(state(knight).currentMoveId) && ticks++ < 40) ticks(1);
        // Heavy starts 34 or 35 ticks in, when basic attacks unlock, before the downward clip has
        // ended.
        assertTrue(ticks >= 34 && ticks <= 35, "the queued move plays when basic attacks unlock, before the clip ends");
        random.bounds.clear();
        random.booleans(false).ints(0, 0);
        ticks(30);
        // Over the 30 ticks of recovery there is exactly one decision, two rolls of bound 100; the
        // ints 0 and 0 turn it into CIRCLE.
        assertEquals(List.of(100, 100), random.bounds, "one decision in the recovery");
        assertEquals(MovesetState.Mode.CIRCLE, state(knight).mode);
    }

    @Test
    void aLongComboEarnsABreatherCircle() {
        PathfinderMob knight = mob(EntityType.f_20493_, 3, new ScriptedRandom());
        // A comboLength of 3 is long enough that the first tick goes straight into a breather
        // circle ending 30 ticks after now().
        state(knight).comboLength = 3;
        ticks(1);
        assertEquals(MovesetState.Mode.CIRCLE, state(knight).mode);
        assertEquals(now() + 30, state(knight).modeEndTick);
    }

    @Test
    void aCircleEndsAtItsDistanceOrItsTime() {
        PathfinderMob drifting = mob(EntityType.f_20493_, 3, new ScriptedRandom());
        ScriptedRandom random = new ScriptedRandom();
        PathfinderMob timed = mob(EntityType.f_20493_, -3, random);
        // The timed knight's circle ends after one tick, and these ints drive the attack it rolls
        // then.
        random.ints(0, 50);
        state(drifting).mode = state(timed).mode = MovesetState.Mode.CIRCLE;
        state(drifting).modeEndTick = now() + 100;
        state(timed).modeEndTick = now() + 1;
        ticks(1);
        assertNotEquals(0, state(drifting).circleDir, "orbiting");
        assertNotEquals(null, state(timed).currentMoveId, "the circle ran out and the knight attacks");
        // At 6.2 the drifting knight's circle ends by distance before its time, so it dashes in
        // and circleDir goes back to 0.
        drifting.m_6034_(0, 0, 6.2);
        ticks(1);
        assertEquals("dash", state(drifting).currentMoveId);
        assertEquals(0, state(drifting).circleDir);
    }

    @Test
    void aHitMidCircleIsConsumedAndSometimesAnswered() {
        ScriptedRandom random = new ScriptedRandom();
        PathfinderMob knight = mob(EntityType.f_20493_, 3, random);
        state(knight).mode = MovesetState.Mode.CIRCLE;
        state(knight).modeEndTick = now() + 100;
        MovesetGoal.recordHurt(state(knight), now(), true);
        // A float of 0.5 consumes the HIT but keeps the circle going.
        random.floats(0.5F);
        ticks(1);
        assertFalse(state(knight).isActive(Trigger.HIT, now()));
        assertEquals(MovesetState.Mode.CIRCLE, state(knight).mode);
        MovesetGoal.recordHurt(state(knight), now(), true);
        // A float of 0.1 breaks the circle for a reaction, and ints 0 and 0 pick stomp, so the
        // answer chance lies between 0.1 and 0.5.
        random.floats(0.1F).ints(0, 0);
        ticks(1);
        assertEquals("stomp", state(knight).currentMoveId);
    }

    @Test
    void gritHoldsUntilTheContactEndsOrCutsDamageForTheWholeMove() {
        ScriptedRandom random = new ScriptedRandom();
        PathfinderMob knight = mob(EntityType.f_20493_, 1.95, random);
        // These rolls put the knight on heavy, which carries grit level 2 until 19 ticks after
        // now().
        random.booleans(false, true).ints(80, 0);
        ticks(1);
        assertEquals("heavy", state(knight).currentMoveId);
        assertEquals(2, state(knight).gritLevel);
        assertEquals(now() + 19, state(knight).gritEndTick);
        // After 18 ticks the grit level and the STUN_IMMUNITY effect still hold; one more tick
        // reaches gritEndTick and both are cleared.
        ticks(18);
        assertTrue(state(knight).gritLevel == 2 && knight.m_21124_(EpicFightMobEffects.STUN_IMMUNITY.get()) != null);
        ticks(1);
        assertEquals(0, state(knight).gritLevel);
        assertNull(knight.m_21124_(EpicFightMobEffects.STUN_IMMUNITY.get()));

        PathfinderMob stomping = mob(EntityType.f_20493_, 3, new ScriptedRandom());
        // At grit level 1 during stomp, a 10-point hit is expected to leave 64 - 6 = 58 health, a
        // cut of 4.
        patch(stomping).bksMovesetState().gritLevel = 1;
        state(stomping).currentMoveId = "stomp";
        stomping.m_6469_(game.server.m_269111_().m_269333_(game.player), 10.0F);
        assertEquals(64.0F - 6.0F, stomping.getHealth(), 1.0E-4);
    }

    @Test
    void soldiersDrawTheCrossbowFarAndTheSwordClose() {
        PathfinderMob soldier = (PathfinderMob) EntityType.PILLAGER.m_20615_(game.server);
        CompoundTag data = soldier.getPersistentData();
        // The preset tags, the issued flag and both weapon stacks are written into persistent data
        // before the soldier is added, so it starts as an equipped soldier carrying both weapons.
        data.m_128359_("bks_preset", "soldier");
        data.m_128359_("bks_issued_by", "soldier");
        data.m_128379_("bks_soldier_issued", true);
        data.m_128365_("bks_soldier_melee", new ItemStack(Items.f_42383_).m_41739_(new CompoundTag()));
        data.m_128365_("bks_soldier_ranged", new ItemStack(Items.CROSSBOW).m_41739_(new CompoundTag()));
        // At 11 the crossbow comes out and the moveset goal is removed.
        soldier.m_6034_(0, 0, 11);
        soldier.m_6710_(game.player);
        game.server.m_7967_(soldier);
        ticks(1);
        assertSame(Items.CROSSBOW, soldier.m_21205_().m_41720_());
        assertFalse(hasMovesetGoal(soldier), "with the crossbow drawn the moveset goal is gone");
        // At 7, between the draw distance and the sword distance, the weapon already in hand is
        // kept.
        soldier.m_6034_(0, 0, 7);
        ticks(5);
        assertSame(Items.CROSSBOW, soldier.m_21205_().m_41720_(), "between the two distances the weapon stays");
        assertFalse(log().contains("server " + soldier + " plays"), "no move with the crossbow in hand");
        // At 4 the sword returns along with the moveset goal.
        soldier.m_6034_(0, 0, 4);
        ticks(5);
        assertSame(Items.f_42383_, soldier.m_21205_().m_41720_());
        assertTrue(hasMovesetGoal(soldier), "with the sword back the moveset goal is back");
        // The target is cleared just after the swap; one tick later it must be the player again.
        soldier.m_6710_(null);
        ticks(1);
        assertSame(game.player, soldier.m_5448_(), "the target is restored after the swap");
        ticks(40);
        assertTrue(log().contains("server " + soldier + " plays bks_mobs:soldier/"), "it fights on with its moves");
    }

    @Test
    void overlappingBodiesArePushedApartUpToACapAndAWalkerBrakes() {
        // Two spiders 0.1 apart overlap; a is given velocity (0.2, 0.1, 0) before push is called.
        PathfinderMob a = mob(EntityType.SPIDER, 20, new ScriptedRandom());
        PathfinderMob b = mob(EntityType.SPIDER, 20.1, new ScriptedRandom());
        a.m_20334_(0.2, 0.1, 0.0);
        com.welvovel.moveset.BodyCheck.push(a, false);
        // Without the attacking flag, b is pushed at speed 0.3 and a's x velocity is braked from
        // 0.2 to 0.13, while its y of 0.1 is untouched.
        assertEquals(0.3, Math.sqrt(b.m_20184_().m_82556_()), 1.0E-9);
        assertEquals(0.13, a.m_20184_().f_82479_, 1.0E-9);
        assertEquals(0.1, a.m_20184_().f_82480_, 1.0E-9);
        b.m_20334_(0, 0, 0);
        com.welvovel.moveset.BodyCheck.push(a, true);
        // With the attacking flag, b's push is 1.65 × 0.12 = 0.198 and a keeps its 0.13, with no
        // brake.
        assertEquals(1.65 * 0.12, Math.sqrt(b.m_20184_().m_82556_()), 1.0E-6);
        assertEquals(0.13, a.m_20184_().f_82479_, 1.0E-9, "no brake while attacking");

        PathfinderMob c = mob(EntityType.HUSK, 30, new ScriptedRandom());
        PathfinderMob d = mob(EntityType.HUSK, 30.05, new ScriptedRandom());
        c.m_6710_(null);
        d.m_6710_(null);
        ticks(20);
        // Husks spawned 0.05 apart with no targets must end over 0.9 apart after 20 ticks; the
        // check compares against 0.9 squared, that is 0.81.
        assertTrue(c.m_20280_(d) > 0.9 * 0.9, "spawned together, they end apart");
    }

    @Test
    void theHitboxWidensInActionAndIsRestoredAfter() {
        PathfinderMob knight = mob(EntityType.f_20493_, 3, new ScriptedRandom());
        knight.m_6710_(null);
        patch(knight).playAnimationSynchronized(MobsetAnimations.POKE, 0.0F);
        ticks(1);
        AABB box = knight.m_20191_();
        // While POKE plays, the box is 1.2 wide, twice the 0.6 it returns to once the move is
        // over.
        assertEquals(1.2, box.maxX - box.minX, 1.0E-6);
        ticks(30);
        box = knight.m_20191_();
        assertEquals(0.6, box.maxX - box.minX, 1.0E-6);

        PathfinderMob zombie = mob(EntityType.ZOMBIE, 10, new ScriptedRandom());
        zombie.f_19790_ = zombie.m_20185_() + 0.5;
        // With f_19790_ set 0.5 from the current x, the first call returns true and moves the +x
        // face out to 0.3 + 0.3 + 1.0 = 1.6; the second call returns false and brings it back to
        // 0.3.
        assertTrue(PresetCombat.updateHitbox(zombie, true, false));
        assertEquals(0.3 + 0.3 + 1.0, zombie.m_20191_().maxX - zombie.m_20185_(), 1.0E-6);
        assertFalse(PresetCombat.updateHitbox(zombie, false, true));
        assertEquals(0.3, zombie.m_20191_().maxX - zombie.m_20185_(), 1.0E-6);
    }

    @Test
    void aBlockedHitOnAKnockedDownMobLandsWithoutStun() {
        PathfinderMob mob = mob(EntityType.ZOMBIE, 10, new ScriptedRandom());
        // A neutral MobPatch whose entity state is fixed by the test, matching the knocked-down
        // case the test name describes.
        MobPatch<Mob> down = new MobPatch<>(Factions.NEUTRAL) {
            @Override
            public void updateMotion(boolean considerInaction) {
            }

            @Override
            public EntityState getEntityState() {
                return new EntityState(false, true, false, false, true);
            }
        };
        down.onConstructed(mob);
        EpicFightDamageSource source = new EpicFightDamageSource("mob", game.player);
        // A BLOCKED result against this patch comes back as SUCCESS, and the source's stun type is
        // set to NONE.
        AttackResult landed = PresetCombat.takeHitWhileDown(down, AttackResult.of(AttackResult.ResultType.BLOCKED, 5), source, 5);
        assertEquals(AttackResult.ResultType.SUCCESS, landed.resultType);
        assertEquals(StunType.NONE, source.getStunType());
        // The standing knight's own patch leaves the BLOCKED result as it was.
        AttackResult standing = PresetCombat.takeHitWhileDown(patch(mob(EntityType.f_20493_, 12, new ScriptedRandom())),
                AttackResult.of(AttackResult.ResultType.BLOCKED, 5), source, 5);
        assertEquals(AttackResult.ResultType.BLOCKED, standing.resultType);
    }

    @Test
    void aKnightsStompAndCrucibleCueTheirSoundsFlashAndDamage() {
        PathfinderMob knight = mob(EntityType.f_20493_, 3, new ScriptedRandom());
        patch(knight).playAnimationSynchronized(MobsetAnimations.CRUCIBLE, 0.0F);
        float health = game.player.getHealth();
        ticks(15);
        // Within 15 ticks of CRUCIBLE, the player at the origin, 3 away, loses exactly 5 health.
        assertEquals(health - 5.0F, game.player.getHealth());
        for (String line : List.of("[flash] FLASH_WHITE for entity " + knight.m_19879_(), "[sound] epicfight:entity.hit.enduracne",
                "[sound] minecraft:entity.generic.explode", "[fracture] " + knight, "[particles] minecraft:block minecraft:deepslate")) {
            assertTrue(log().contains(line), line);
        }
    }

    @Test
    void theCrucibleConeSparesWhatIsBehindPastTheTipAirborneOrAllied() {
        PathfinderMob knight = mob(EntityType.f_20493_, 40, new ScriptedRandom());
        knight.m_6710_(null);
        // Relative to the knight at z 40, these stand behind it at z 39, past the tip at z 46.5,
        // off the ground after being moved to y 1, and, as the pillager, on its side.
        List<LivingEntity> spared = List.of(mob(EntityType.ZOMBIE, 39, new ScriptedRandom()), mob(EntityType.ZOMBIE, 46.5, new ScriptedRandom()),
                mob(EntityType.ZOMBIE, 42, new ScriptedRandom()), mob(EntityType.PILLAGER, 43, new ScriptedRandom()));
        spared.get(2).m_6034_(1, 1, 42);
        LivingEntity struck = mob(EntityType.ZOMBIE, 43, new ScriptedRandom());
        // At x -2, z 43, this zombie is inside the cone and is expected to drop to 15 health.
        struck.m_6034_(-2, 0, 43);
        CrucibleQuake.erupt(patch(knight));
        assertEquals(15.0F, struck.getHealth());
        // Every spared mob must still be at its m_21233_ value.
        for (LivingEntity mob : spared) assertEquals(mob.m_21233_(), mob.getHealth(), mob.toString());
    }
}
