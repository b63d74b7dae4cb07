// Stand-in for Forge's SimpleChannel: encodes each message to bytes, delivers them to the client of each target player, decodes and handles them there.
package net.minecraftforge.network.simple;

import com.mojang.logging.LogUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

public class SimpleChannel {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record MessageType<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageType<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        MessageType<M> messageType = new MessageType<>(index, encoder, decoder, handler);
        byIndex.put(index, messageType);
        byClass.put(type, messageType);
        LOGGER.info("[net] channel {} message {}: {}", name, index, type.getSimpleName());
    }

    /** The server side checks the client's version before sending; the client checks the server's on receipt. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        MessageType<M> type = (MessageType<M>) byClass.get(message.getClass());
        ByteBuf raw = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(raw);
        buf.m_130130_(type.index());
        type.encoder().accept(message, buf);
        byte[] bytes = ByteBufUtil.getBytes(raw);
        for (ServerPlayer player : target.players()) {
            // Both version tests run against this channel's own version on every send and every
            // receipt, unlike Forge, which compares the client and server channel versions once
            // while the connection is negotiated.
            if (!serverAcceptedVersions.test(version)) {
                LOGGER.warn("[net] {} refuses client protocol {}", name, version);
                continue;
            }
            LOGGER.info("[net] sent {} to {} ({} bytes)", message, player, bytes.length);
            // The bytes go straight to the local client in the same process rather than onto the
            // player's network connection as in Forge, so the one local client gets a copy for
            // each target player.
            Minecraft.m_91087_().receive(() -> receive(bytes));
        }
    }

    private void receive(byte[] bytes) {
        if (!clientAcceptedVersions.test(version)) {
            LOGGER.warn("[net] client refuses {} protocol {}", name, version);
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        handle(byIndex.get(buf.m_130242_()), buf);
    }

    private <M> void handle(MessageType<M> type, FriendlyByteBuf buf) {
        M message = type.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(message);
        type.handler().accept(message, () -> context);
    }
}
