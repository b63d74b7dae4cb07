/*
 * Forge entry point for the mod. The constructor wires up the common config, the animation and
 * patch registration listeners, the network channel and the reaction tracker, and on the client it
 * also adds renderer hooks and interpolation smoothing. Armature registration and each brain's
 * grit bonuses are deferred to common setup.
 */
package com.welvovel;

import com.welvovel.client.ClientKnightSmoothing;
import com.welvovel.client.MobsetRenderers;
import com.welvovel.config.MobsetConfig;
import com.welvovel.event.ReactionTracker;
import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.movesets.KnightBrain;
import com.welvovel.movesets.MoonKnightBrain;
import com.welvovel.movesets.WallaxemanBrain;
import com.welvovel.network.MobsetNetwork;
import com.welvovel.patch.MobsetPatches;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(WelvoVel.MODID)
public class WelvoVel {
	public static final String MODID = "bks_mobs";
	public static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Forge passes in the loading context. Its mod bus carries lifecycle and registry events,
	 * separate from the game-wide MinecraftForge.EVENT_BUS used below.
	 */
	public WelvoVel(FMLJavaModLoadingContext context) {
		IEventBus modBus = context.getModEventBus();
		// Registers the COMMON config under a file name built from MODID, giving bks_mobs.toml.
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MobsetConfig.SPEC, MODID + ".toml");
		modBus.addListener(MobsetAnimations::register);
		modBus.addListener(MobsetPatches::register);
		modBus.addListener(this::commonSetup);
		MobsetNetwork.register();
		// Passing a class rather than an instance subscribes only its static @SubscribeEvent
		// handlers.
		MinecraftForge.EVENT_BUS.register(ReactionTracker.class);
		// Client-only renderer hooks and interpolation smoothing.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			modBus.addListener(MobsetRenderers::onAddPatchedRenderers);
			modBus.addListener(MobsetRenderers::onModifyPatchedRenderers);
			MinecraftForge.EVENT_BUS.register(ClientKnightSmoothing.class);
		}
	}

	private void commonSetup(FMLCommonSetupEvent event) {
		// enqueueWork runs each task on the main thread instead of the parallel common-setup
		// worker.
		event.enqueueWork(MobsetPatches::registerArmatures);
		event.enqueueWork(KnightBrain::registerGritBonuses);
		event.enqueueWork(MoonKnightBrain::registerGritBonuses);
		event.enqueueWork(WallaxemanBrain::registerGritBonuses);
	}
}
