// Stand-in for Epic Fight's network manager: a pairing packet (a flash) becomes one log line naming what and where.
package yesman.epicfight.network;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;

import yesman.epicfight.network.server.SPEntityPairingPacket;

public final class EpicFightNetworkManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void sendToAllPlayerTrackingThisEntity(SPEntityPairingPacket packet, Entity entity) {
        LOGGER.info("[flash] {} at {}", packet, entity.m_20182_());
    }

    private EpicFightNetworkManager() {}
}
