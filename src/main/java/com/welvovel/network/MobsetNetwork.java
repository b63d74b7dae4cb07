/*
 * Sends per-mob guard, circle-direction and preset updates from the server to the clients tracking
 * that mob over one Forge SimpleChannel. A send method wraps the mob's id and value in a record,
 * and the record's encode writes it. On the client, decode rebuilds the record, and handle queues
 * a call into ClientGuardState on the client main thread. register must run on both sides before
 * any send, so that the numbered message types line up.
 */
package com.welvovel.network;

import com.welvovel.client.ClientGuardState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Server-to-client sync of mob guard, circle and preset state to tracking clients.
 */
public final class MobsetNetwork {
    private static final String VERSION = "1";
    /**
     * Both version predicates accept only the exact string "1", so a peer with any other version
     * of this channel is refused at connection; a change to a message layout or id needs a new
     * VERSION, or peers would read each other's packets with the wrong layout.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("bks_mobs", "main"))
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(VERSION::equals)
            .serverAcceptedVersions(VERSION::equals)
            .simpleChannel();

    public static void register() {
        // The ids 0, 1 and 2 travel with each packet to select its decoder, so both sides must
        // register the same classes under the same ids.
        CHANNEL.registerMessage(0, GuardState.class,
                GuardState::encode, GuardState::decode, GuardState::handle);
        CHANNEL.registerMessage(1, CircleState.class,
                CircleState::encode, CircleState::decode, CircleState::handle);
        CHANNEL.registerMessage(2, PresetState.class,
                PresetState::encode, PresetState::decode, PresetState::handle);
    }

    public static void sendGuardState(Entity mob, boolean guarding) {
        // TRACKING_ENTITY delivers the packet only to players currently tracking this mob.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> mob),
                new GuardState(mob.m_19879_(), guarding));
    }

    /**
     * dir is sent unchanged as one byte; its meaning is left to ClientGuardState.applyCircle.
     */
    public static void sendCircleState(Entity mob, byte dir) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> mob),
                new CircleState(mob.m_19879_(), dir));
    }

    public static void sendPresetState(Entity mob, String presetId) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> mob),
                new PresetState(mob.m_19879_(), presetId));
    }

    private MobsetNetwork() {}

    public record GuardState(int entityId, boolean guarding) {
        /**
         * The write order must match decode: the id goes first through m_130130_ and the flag
         * second, and decode reads the id with m_130242_ before the boolean.
         */
        public static void encode(GuardState m, FriendlyByteBuf buf) {
            buf.m_130130_(m.entityId);
            buf.writeBoolean(m.guarding);
        }

        public static GuardState decode(FriendlyByteBuf buf) {
            return new GuardState(buf.m_130242_(), buf.readBoolean());
        }

        public static void handle(GuardState m, Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork moves the update onto the main thread, and the nested supplier passed to
            // DistExecutor resolves ClientGuardState only on the client, so that client class is
            // not loaded on a dedicated server.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientGuardState.apply(m)));
            // The packet is marked handled at once, while the queued work runs later.
            ctx.get().setPacketHandled(true);
        }
    }

    public record CircleState(int entityId, byte dir) {
        public static void encode(CircleState m, FriendlyByteBuf buf) {
            buf.m_130130_(m.entityId);
            // One byte follows the id, so dir values from -128 to 127 arrive exactly as sent.
            buf.writeByte(m.dir);
        }

        public static CircleState decode(FriendlyByteBuf buf) {
            return new CircleState(buf.m_130242_(), buf.readByte());
        }

        public static void handle(CircleState m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientGuardState.applyCircle(m)));
            ctx.get().setPacketHandled(true);
        }
    }

    public record PresetState(int entityId, String presetId) {
        public static void encode(PresetState m, FriendlyByteBuf buf) {
            buf.m_130130_(m.entityId);
            // This uses the same length limit, 64, as decode below.
            buf.m_130072_(m.presetId, 64);
        }

        public static PresetState decode(FriendlyByteBuf buf) {
            return new PresetState(buf.m_130242_(), buf.m_130136_(64));
        }

        public static void handle(PresetState m, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientGuardState.applyPreset(m)));
            ctx.get().setPacketHandled(true);
        }
    }
}
