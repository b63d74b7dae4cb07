/*
 * Spawns mobs through the shared GameTest harness and compares each server mob with its client
 * copy, which game.spawned looks up. Server state is set on the server side, then game.tick() or
 * game.client.tick() moves it to the copy before the copy's MovesetPatch, lerp steps, living
 * motion or model matrix are read. Messages sent and applied show up in the log that the tests
 * search.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovel.gameasset.KnightMotions;
import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.mixin.LivingEntityLerpAccessor;
import com.welvovel.moveset.MovesetState;
import com.welvovel.patch.MovesetPatch;


import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/** What the client copies of the spawned mobs receive and show. */
class ClientTest extends GameTest {
    /**
     * Used on server mobs and client copies alike.
     */
    static MovesetPatch patch(Entity entity) {
        return EpicFightCapabilities.getEntityPatch(entity, MovesetPatch.class);
    }

    /**
     * modeEndTick at Long.MAX_VALUE keeps the forced CIRCLE mode from ever timing out during a
     * test.
     */
    static LivingEntity circling(String id) {
        LivingEntity mob = game.spawn(id);
        mob.m_6034_(0, 0, 4);
        patch(mob).bksMovesetState().mode = MovesetState.Mode.CIRCLE;
        patch(mob).bksMovesetState().modeEndTick = Long.MAX_VALUE;
        return mob;
    }

    @Test
    void theStyleAndTheCircleReachTheClientCopy() {
        LivingEntity knight = circling("minecraft:vindicator");
        // The preset and circle state are compared only after this tick, once the copy has had a
        // chance to receive them.
        game.tick();
        LivingEntity copy = game.spawned.get(knight);
        assertEquals("knight", patch(copy).preset().id);
        byte dir = patch(knight).bksMovesetState().circleDir;
        // A nonzero circleDir shows the server has chosen a side; the copy must then hold the same
        // byte.
        assertNotEquals(0, dir);
        assertEquals(dir, patch(copy).bksMovesetState().circleDir);
    }

    @Test
    void aLateTrackerIsToldTheStyleAndTheCurrentCircle() {
        LivingEntity knight = game.spawn("minecraft:vindicator");
        // Set directly, with no tick, so only the start of tracking can deliver dir=2 to the late
        // player.
        patch(knight).bksMovesetState().circleDir = 2;
        ServerPlayer late = new ServerPlayer(game.server);
        game.server.m_7967_(late);
        late.startTracking(knight);
        // The log records each message, as its record-style text, together with the player it went
        // to.
        assertTrue(log().contains("sent PresetState[entityId=" + knight.m_19879_() + ", presetId=knight] to " + late));
        assertTrue(log().contains("sent CircleState[entityId=" + knight.m_19879_() + ", dir=2] to " + late));
        game.tick();
        // After a tick the late player's copy holds the direction sent on tracking.
        assertEquals(2, patch(game.spawned.get(knight)).bksMovesetState().circleDir);
    }

    @Test
    void aMessageForAnEntityTheClientLacksIsDropped() {
        // This entity is added on the server but has no client copy, so a message about it reaches
        // a client that lacks it.
        LivingEntity unseen = (LivingEntity) EntityType.f_20493_.m_20615_(game.server);
        game.server.m_7967_(unseen);
        game.player.startTracking(unseen);
        game.tick();
        // The client lookup still finds nothing, while the log shows the PresetState was applied,
        // so the handler has to skip a missing entity rather than fail.
        assertNull(game.client.m_6815_(unseen.m_19879_()));
        assertTrue(log().contains("applied PresetState[entityId=" + unseen.m_19879_()));
    }

    @Test
    void shortOneStepMovesInActionAreSpreadOverTwo() {
        LivingEntity copy = game.spawned.get(game.spawn("minecraft:husk"));
        LivingEntityLerpAccessor lerp = (LivingEntityLerpAccessor) copy;
        game.tick();
        // Playing B_AUTO1 puts the copy in action; a one-step 0.2 move is then spread over two,
        // leaving the copy at x + 0.1 with one step left after a client tick.
        patch(copy).getAnimator().playAnimation(MobsetAnimations.B_AUTO1, 0.0F);
        double x = copy.m_20185_();
        copy.lerpTo(x + 0.2, copy.m_20186_(), copy.m_20189_(), copy.m_146908_(), 1);
        game.client.tick();
        assertEquals(1, lerp.welvovel$getLerpSteps());
        assertEquals(x + 0.1, copy.m_20185_(), 1.0E-9);
        // A 1.1 move in one step is applied whole, leaving no steps.
        copy.lerpTo(x + 1.1, copy.m_20186_(), copy.m_20189_(), copy.m_146908_(), 1);
        game.client.tick();
        assertEquals(0, lerp.welvovel$getLerpSteps(), "a long move is left alone");
        patch(copy).getAnimator().playAnimation(MobsetAnimations.B_AUTO1, 0.0F);
        // Forty client ticks take the copy out of action, after which a 0.2 one-step move is no
        // longer stretched.
        for (int i = 0; i < 40; i++) game.client.tick();
        copy.lerpTo(copy.m_20185_() + 0.2, copy.m_20186_(), copy.m_20189_(), copy.m_146908_(), 1);
        game.client.tick();
        assertEquals(0, lerp.welvovel$getLerpSteps(), "out of action it is left alone");
    }

    @Test
    void aCirclingCopyShowsTheStrafeAndTurnsItsBody() {
        LivingEntity mob = circling("minecraft:husk");
        LivingEntity copy = game.spawned.get(mob);
        // Nine ticks let the copy receive circleDir and set its living motion: dir 2 maps to
        // CIRCLE_RIGHT and anything else to CIRCLE_LEFT.
        for (int i = 0; i < 9; i++) game.tick();
        byte dir = patch(copy).bksMovesetState().circleDir;
        assertEquals(dir == 2 ? KnightMotions.CIRCLE_RIGHT : KnightMotions.CIRCLE_LEFT, patch(copy).getCurrentLivingMotion());
        // f_20883_ starts 90 short of f_20885_; one client tick turns it 12 toward f_20885_,
        // leaving a gap of 78.
        copy.f_20883_ = copy.f_20885_ - 90.0F;
        game.client.tick();
        assertEquals(copy.f_20885_ - 78.0F, copy.f_20883_, 1.0E-3);
    }

    @Test
    void witherSkeletonsAreDrawnLarger() {
        // m00 is the first diagonal entry of the model matrix: 1.2 for wither skeletons, 1.0 for
        // husks.
        assertEquals(1.2F, patch(game.spawn("minecraft:wither_skeleton")).getModelMatrix(1.0F).m00);
        assertEquals(1.0F, patch(game.spawn("minecraft:husk")).getModelMatrix(1.0F).m00);
    }
}
