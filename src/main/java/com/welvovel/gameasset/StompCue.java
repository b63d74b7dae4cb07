package com.welvovel.gameasset;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.network.EntityPairingPacketTypes;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPEntityPairingPacket;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Shared cue for slamming steps: the ENDURACNE and SLAM_LIGHT sounds, a
 * white flash on the entity and a dust burst under its feet.
 */
public final class StompCue {
    /** Plays the stomp cue. Server-side only. */
    public static void play(LivingEntityPatch<?> patch) {
        LivingEntity self = patch.getOriginal();
        if (!(self.m_9236_() instanceof ServerLevel level)) return;
        level.m_6263_(null, self.m_20185_(), self.m_20186_(), self.m_20189_(),
                EpicFightSounds.ENDURACNE.get(), self.m_5720_(), 1.0F, 1.0F);
        level.m_6263_(null, self.m_20185_(), self.m_20186_(), self.m_20189_(),
                EpicFightSounds.SLAM_LIGHT.get(), SoundSource.BLOCKS, 0.4F, 0.8F);
        // One white flash, sent to every player tracking this entity.
        SPEntityPairingPacket flash = new SPEntityPairingPacket(self.m_19879_(), EntityPairingPacketTypes.FLASH_WHITE);
        // These values are written in the order the FLASH_WHITE pairing packet reads them;
        // changing the order or count breaks the client-side read.
        flash.getBuffer().writeInt(9);
        flash.getBuffer().writeInt(15);
        flash.getBuffer().writeInt(1);
        flash.getBuffer().writeBoolean(true);
        // Only players tracking this entity receive the flash; the sounds above go through the
        // level instead.
        EpicFightNetworkManager.sendToAllPlayerTrackingThisEntity(flash, self);
        // Crumbs at the foot: a single block-dust burst of the block under the feet.
        BlockPos below = self.m_20183_().m_7495_();
        BlockState ground = level.m_8055_(below);
        // Air below yields no dust, as block particles of air would show nothing.
        if (!ground.m_60795_()) {
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                    self.m_20185_(), self.m_20186_() + 0.1D, self.m_20189_(), 24, 0.7D, 0.1D, 0.7D, 0.12D);
        }
    }

    private StompCue() {}
}
