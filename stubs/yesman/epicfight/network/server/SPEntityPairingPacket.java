// Stand-in for Epic Fight's SPEntityPairingPacket: a typed message about one entity, with its payload bytes.
package yesman.epicfight.network.server;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.network.EntityPairingPacketTypes;

public class SPEntityPairingPacket {
    private final int entityId;
    private final EntityPairingPacketTypes type;
    private final FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());

    public SPEntityPairingPacket(int entityId, EntityPairingPacketTypes type) {
        this.entityId = entityId;
        this.type = type;
    }

    public FriendlyByteBuf getBuffer() {
        return buffer;
    }

    @Override
    public String toString() {
        return type + " for entity " + entityId;
    }
}
