// Stand-in for the game: loads the mod as Forge and Epic Fight do, spawns mobs around a survival player and ticks both sides.
package example;

import com.mojang.logging.LogUtils;
import com.welvovel.WelvoVel;
import com.welvovel.moveset.MovesetHolder;
import com.welvovel.patch.MovesetPatch;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.events.EntityEvents;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Builds a small world and drives it. start boots the registries and constructs the mod on its own
 * mod bus, then loads every config from the given folder. It then posts the animation,
 * entity-patch, common-setup and renderer events in that order and logs the renderer each of seven
 * types ends with. spawn places a living entity 8 to 12 blocks from the player, with a client copy
 * sharing its id. tick runs the server first, then moves the player and lets it strike the nearest
 * living mob on every twentieth tick, syncs the copies on every third tick, and finally runs the
 * client.
 */
public final class ExampleGame {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final List<String> DEFAULT_MOBS = List.of("minecraft:vindicator", "minecraft:pillager",
            "minecraft:piglin", "minecraft:husk", "minecraft:wither_skeleton");
    private static final long SEED = 363;
    private static final double STRIKE_REACH = 3.0, CLOSE = 2.5, PLAYER_STEP = 0.15;

    public final ServerLevel server = new ServerLevel(SEED);
    public final Level client = new Level(true, SEED);
    public final ServerPlayer player = new ServerPlayer(server);
    /** Each spawned entity and its client copy. */
    public final Map<LivingEntity, LivingEntity> spawned = new LinkedHashMap<>();
    private int ticks;

    public static void main(String[] args) {
        List<String> ids = new ArrayList<>();
        int ticks = 600;
        for (String arg : args) {
            if (arg.matches("\\d+")) ticks = Integer.parseInt(arg);
            else ids.add(arg);
        }
        ExampleGame game = start(Path.of("config"));
        (ids.isEmpty() ? DEFAULT_MOBS : ids).forEach(game::spawn);
        for (int i = 0; i < ticks; i++) game.tick();
        game.summary();
    }

    /** Registries, the mod and its config, the mod-bus events in load order, then the levels and the player. */
    public static ExampleGame start(Path configDir) {
        Bootstrap.bootStrap();
        MinecraftForge.EVENT_BUS.register(EntityEvents.class);
        IEventBus modBus = new EventBus();
        modBus.addListener(Animations::build);
        new WelvoVel(new FMLJavaModLoadingContext(modBus));
        ModLoadingContext.get().getConfigs().forEach(config -> config.load(configDir));
        modBus.post(new AnimationManager.AnimationRegistryEvent());
        modBus.post(new EntityPatchRegistryEvent(EntityEvents.PROVIDERS));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runQueuedWork();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> factories = new LinkedHashMap<>();
        for (EntityType<?> type : List.of(EntityType.f_20493_, EntityType.PILLAGER, EntityType.PIGLIN, EntityType.HUSK,
                EntityType.ZOMBIE, EntityType.WITHER_SKELETON, EntityType.SPIDER)) {
            factories.put(type, t -> new PatchedEntityRenderer(context, t));
        }
        modBus.post(new PatchedRenderersEvent.Add(factories, context));
        Map<EntityType<?>, PatchedEntityRenderer> renderers = new LinkedHashMap<>();
        factories.forEach((type, factory) -> renderers.put(type, factory.apply(type)));
        modBus.post(new PatchedRenderersEvent.Modify(renderers));
        renderers.forEach((type, renderer) -> LOGGER.info("[render] {} drawn by {}", type, renderer.getClass().getSimpleName()));
        return new ExampleGame();
    }

    private ExampleGame() {
        Minecraft.m_91087_().f_91073_ = client;
        server.m_7967_(player);
    }

    /** One entity 8 to 12 blocks from the player, targeting it, with a client copy of the same id that the player tracks. */
    public LivingEntity spawn(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        EntityType<?> type = key == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(key);
        if (type == null || !(type.m_20615_(server) instanceof LivingEntity entity)) {
            LOGGER.warn("[spawn] no living entity called '{}'", id);
            return null;
        }
        double angle = server.f_46441_.m_188500_() * 2 * Math.PI, distance = 8 + server.f_46441_.m_188500_() * 4;
        entity.m_6034_(Math.sin(angle) * distance, 0, Math.cos(angle) * distance);
        if (entity instanceof Mob mob) mob.m_6710_(player);
        server.m_7967_(entity);
        LivingEntity copy = (LivingEntity) type.m_20615_(client);
        copy.setId(entity.m_19879_());
        copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        client.m_7967_(copy);
        player.startTracking(entity);
        spawned.put(entity, copy);
        LOGGER.info("[spawn] {} at {}: style {}, main hand {}, off hand {}, max health {}", entity, entity.m_20182_(),
                style(entity), entity.m_21205_(), entity.getItemBySlot(EquipmentSlot.OFFHAND), entity.m_21233_());
        return entity;
    }

    /** Server first, the player's step and its strike every second, the client copies' lerp every third tick, packets, then the client. */
    public void tick() {
        ticks++;
        server.tick();
        if (player.m_6084_()) play();
        spawned.forEach((entity, copy) -> {
            if (!entity.m_6084_()) client.removeEntity(copy);
            else if (ticks % 3 == 0) {
                copy.lerpTo(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), 3);
                copy.f_20885_ = entity.f_20885_;
                for (EquipmentSlot slot : EquipmentSlot.values()) copy.m_8061_(slot, entity.getItemBySlot(slot));
            }
        });
        Minecraft.m_91087_().handlePackets();
        Minecraft.m_91087_().tick();
    }

    /** The player walks toward the nearest living mob until it is close, and once a second strikes it if within reach. */
    private void play() {
        spawned.keySet().stream().filter(LivingEntity::m_6084_).min(Comparator.comparingDouble(e -> e.m_20280_(player))).ifPresent(nearest -> {
            Vec3 toward = nearest.m_20182_().m_82546_(player.m_20182_()).m_82542_(1, 0, 1);
            if (toward.m_82556_() > CLOSE * CLOSE) player.move(toward.m_82541_().m_82490_(PLAYER_STEP));
            if (ticks % 20 == 0 && player.m_20280_(nearest) <= STRIKE_REACH * STRIKE_REACH) {
                nearest.m_6469_(server.m_269111_().m_269333_(player), (float) player.m_21133_(Attributes.f_22281_));
            }
        });
    }

    public void summary() {
        spawned.forEach((entity, copy) -> {
            LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
            LOGGER.info("[summary] {}: style {}, main hand {}, off hand {}, max health {}, health {}, moves {}; client copy: style {}, circle {}",
                    entity, style(entity), entity.m_21205_(), entity.getItemBySlot(EquipmentSlot.OFFHAND), entity.m_21233_(),
                    String.format("%.1f", entity.getHealth()), patch == null ? "none" : patch.getAnimator().getPlayCounts(), style(copy),
                    EpicFightCapabilities.getEntityPatch(copy, LivingEntityPatch.class) instanceof MovesetHolder holder
                            ? holder.bksMovesetState().circleDir : "-");
        });
    }

    private static String style(Entity entity) {
        return EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class) instanceof MovesetPatch patch && patch.preset() != null
                ? patch.preset().id : "none";
    }
}
