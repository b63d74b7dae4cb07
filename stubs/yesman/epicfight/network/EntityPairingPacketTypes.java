// Stand-in for Epic Fight's EntityPairingPacketTypes: what an entity pairing packet tells the client.
package yesman.epicfight.network;

public enum EntityPairingPacketTypes {
    FLASH_WHITE
}
