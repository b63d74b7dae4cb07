/*
 * Round-trips the three mobset messages through one FriendlyByteBuf, then checks that a preset id
 * longer than 64 characters is refused on both the encode and the decode side.
 */
package com.welvovel.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class MobsetNetworkTest {
    /**
     * JUnit builds a new test instance for each method by default, so each test gets its own empty
     * buffer.
     */
    private final FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());

    @Test
    void messagesDecodeAsTheyWereEncoded() {
        MobsetNetwork.GuardState guard = new MobsetNetwork.GuardState(300, true);
        // 70000 lies beyond the 16-bit range, so the round trip checks that the entity id is not
        // narrowed.
        MobsetNetwork.CircleState circle = new MobsetNetwork.CircleState(70000, (byte) 2);
        MobsetNetwork.PresetState preset = new MobsetNetwork.PresetState(5, "moon_knight");
        MobsetNetwork.GuardState.encode(guard, buf);
        MobsetNetwork.CircleState.encode(circle, buf);
        MobsetNetwork.PresetState.encode(preset, buf);
        // Messages are read back in the order they were written from the same buffer; equality
        // compares field values.
        assertEquals(guard, MobsetNetwork.GuardState.decode(buf));
        assertEquals(circle, MobsetNetwork.CircleState.decode(buf));
        assertEquals(preset, MobsetNetwork.PresetState.decode(buf));
    }

    @Test
    void presetIdsPastSixtyFourCharactersAreRefused() {
        // 65 characters, one past the 64 cap.
        String longId = "k".repeat(65);
        assertThrows(RuntimeException.class, () -> MobsetNetwork.PresetState.encode(new MobsetNetwork.PresetState(1, longId), buf));
        // The bytes are written without PresetState.encode, so decode meets the long id that
        // encode would refuse.
        FriendlyByteBuf sent = new FriendlyByteBuf(Unpooled.buffer()).m_130130_(1).m_130072_(longId, 100);
        assertThrows(RuntimeException.class, () -> MobsetNetwork.PresetState.decode(sent));
    }
}
