/*
 * Checks the mod through the one game that GameTest starts once for the whole class. The sources
 * are the captured log, the TOML written to the temp config folder, the registries the mod fills
 * during start, and mobs spawned into the shared server. Every test adds to that same game and
 * log, so log checks match substrings, which hold whatever other tests have logged.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.epicfightaddon.api.AnimationPoiseBonuses;
import com.epicfightaddon.api.PoiseAttackMultipliers;
import com.welvovel.ScriptedRandom;
import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.patch.MovesetPatch;
import com.welvovel.preset.PresetAssignments;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.client.animation.Layer;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/** The mod loaded with the default config, as the example starts it. */
class StartTest extends GameTest {
    /**
     * Looks up a registered item by its string id, so tests can compare it by identity with what a
     * mob holds.
     */
    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id));
    }

    /**
     * Returns what the entity's m_21133_ gives for the attribute registered under id, which lets
     * tests read attributes from other mods by name.
     */
    static double attribute(LivingEntity entity, String id) {
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.m_135820_(id));
        return entity.m_21133_(attribute);
    }

    @Test
    void modLoadsWithItsChannel() {
        // The log must name messages 0, 1 and 2 on channel bks_mobs:main; each index is a separate
        // substring check, so their order is not tested.
        for (int i = 0; i < 3; i++) assertTrue(log().contains("channel bks_mobs:main message " + i));
    }

    @Test
    void configIsWrittenWithEveryKeyCommentAndDefault() throws Exception {
        // Reads the file that start wrote into the temp folder when it loaded each config.
        String toml = Files.readString(configDir.resolve("bks_mobs.toml"));
        // Each entry only has to occur somewhere in the file. The list covers section headers, a
        // default preset entry, knight's default values, a comment line and the 0 to 1 range line,
        // so comments and ranges must be written as well as values.
        for (String line : List.of("[presets]", "\"minecraft:husk = brave_soldier\"", "[knight]", "replace_weapon = true",
                "log_missed_swings = false", "ranged_weapon = \"minecraft:crossbow\"", "ranged_chance = 0.3",
                "draw_melee_within = 5.0", "draw_ranged_beyond = 10.0", "[brave_soldier]", "[moon_knight]", "[wallaxeman]",
                "#Which mobs fight as what, and in what proportion.", "#Range: 0.0 ~ 1.0")) {
            assertTrue(toml.contains(line), line);
        }
    }

    @Test
    void assignmentsAreLoggedAndRolledByWeight() {
        // Pillager weights 80, 10 and 10 sum to 100, the bound each draw must use.
        assertTrue(log().contains("minecraft:pillager fights as [soldier 80, brave_soldier 10, moon_knight 10]"));
        // The scripted draws trace cumulative bands: 79 is below 80 and gives soldier, 80 falls in
        // 80 to 89 and gives brave_soldier, and 90 falls in 90 to 99 and gives moon_knight.
        ScriptedRandom random = new ScriptedRandom().ints(79, 80, 90);
        assertEquals("soldier", PresetAssignments.roll(EntityType.PILLAGER, random));
        assertEquals("brave_soldier", PresetAssignments.roll(EntityType.PILLAGER, random));
        assertEquals("moon_knight", PresetAssignments.roll(EntityType.PILLAGER, random));
        // All three draws asked for bound 100.
        assertEquals(List.of(100, 100, 100), random.bounds);
        // A zombie has no assignment, so the roll gives null.
        assertEquals(null, PresetAssignments.roll(EntityType.ZOMBIE, random));
    }

    @Test
    void assignedMobsGetTheMovesetPatch() {
        // The default config assigns the husk to brave_soldier, so it gets a MovesetPatch; the
        // zombie has no assignment, so the lookup gives null.
        assertInstanceOf(MovesetPatch.class, EpicFightCapabilities.getEntityPatch(game.spawn("minecraft:husk"), MovesetPatch.class));
        assertEquals(null, EpicFightCapabilities.getEntityPatch(game.spawn("minecraft:zombie"), MovesetPatch.class));
    }

    @Test
    void animationsAreRegisteredWithPhasesTrailsAndTheGuardLayer() {
        // The registry name puts the animation under knight/onehanded in the bks_mobs namespace.
        assertEquals("bks_mobs:knight/onehanded/biped_knight_sword_onehanded_auto1", MobsetAnimations.AUTO1.registryName().toString());
        AttackAnimation auto = MobsetAnimations.AUTO1.get();
        assertEquals(1.75F, auto.getTotalTime());
        // turnLimit is a float, so it is compared with a 1e-6 tolerance, while total times are
        // compared exactly.
        assertEquals(0.95F, auto.phases[0].turnLimit, 1e-6F, "turning locks before contact ends");
        AttackAnimation rush = MobsetAnimations.CRUCIBLE_RUSH.get();
        // The crucible rush must have two phases and two trail effects, against four trails on
        // M_DEMISE.
        assertEquals(2, rush.phases.length);
        assertEquals(2.75F, rush.getTotalTime());
        assertEquals(2, rush.getProperty(ClientAnimationProperties.TRAIL_EFFECT).size());
        assertEquals(4, MobsetAnimations.M_DEMISE.get().getProperty(ClientAnimationProperties.TRAIL_EFFECT).size());
        // The guard animation must play on the composite layer.
        assertEquals(Layer.LayerType.COMPOSITE_LAYER, MobsetAnimations.GUARD.get().getProperty(ClientAnimationProperties.LAYER_TYPE));
    }

    @Test
    void gritMovesAreRegisteredWithPoise() {
        // These read the stub registry, which keeps what the mod registered: 300 poise for STOMP,
        // and 150 for HEAVY and W_DASH.
        assertEquals(300.0, AnimationPoiseBonuses.BONUSES.get(MobsetAnimations.STOMP.registryName()).poise());
        assertEquals(150.0, AnimationPoiseBonuses.BONUSES.get(MobsetAnimations.HEAVY.registryName()).poise());
        assertEquals(150.0, AnimationPoiseBonuses.BONUSES.get(MobsetAnimations.W_DASH.registryName()).poise());
        // CRUCIBLE is registered in the multiplier map at 3.
        assertEquals(3.0, PoiseAttackMultipliers.MULTIPLIERS.get(MobsetAnimations.CRUCIBLE.registryName()));
        // AUTO1 has no bonus, so bonuses are given to chosen animations, not to every one.
        assertEquals(null, AnimationPoiseBonuses.BONUSES.get(MobsetAnimations.AUTO1.registryName()));
    }

    @Test
    void spawnedKnightIsDressedAndRemembersItsStyleAcrossAReload() {
        // A spawned vindicator must take the knight style and be issued an iron greatsword or an
        // iron longsword.
        LivingEntity knight = game.spawn("minecraft:vindicator");
        Item issued = knight.m_21205_().m_41720_();
        assertTrue(List.of(item("epicfight:iron_greatsword"), item("epicfight:iron_longsword")).contains(issued));
        // Both max health and current health are 64 right after the spawn, so the health bonus
        // also fills the health bar.
        assertEquals(64.0F, knight.m_21233_());
        assertEquals(64.0F, knight.getHealth());
        assertEquals(40.0, attribute(knight, "epicfight_poise:poise"));
        assertEquals(48.0, attribute(knight, "epicfight_poise:max_stance"));
        assertEquals(1.5, attribute(knight, "epicfight_poise:poise_damage"));
        assertTrue(log().contains("style knight, main hand " + issued));

        // Four damage from the player lowers health from 64 to 60 before the save.
        knight.m_6469_(game.server.m_269111_().m_269333_(game.player), 4.0F);
        CompoundTag saved = knight.m_20240_(new CompoundTag());
        // The knight is removed, so the reload runs on a fresh entity that carries only the saved
        // data.
        game.server.removeEntity(knight);
        LivingEntity reloaded = (LivingEntity) EntityType.f_20493_.m_20615_(game.server);
        reloaded.m_20258_(saved);
        // A crossbow goes in the main hand before the entity joins the level; the later assertSame
        // shows that joining restores the issued weapon over it.
        reloaded.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.CROSSBOW));
        game.server.m_7967_(reloaded);
        assertEquals("knight", EpicFightCapabilities.getEntityPatch(reloaded, MovesetPatch.class).preset().id);
        assertSame(issued, reloaded.m_21205_().m_41720_());
        // Max health stays at 64 rather than getting a second bonus, and health stays at 60 rather
        // than refilling.
        assertEquals(64.0F, reloaded.m_21233_(), "no second health bonus");
        assertEquals(60.0F, reloaded.getHealth(), "health not refilled");
    }

    @Test
    void aChangedStyleIssuesItsOwnWeapons() {
        // The saved preset moon_knight differs from the style that issued the gear (knight), and
        // the saved melee weapon is an iron axe.
        LivingEntity mob = (LivingEntity) EntityType.f_20493_.m_20615_(game.server);
        CompoundTag data = mob.getPersistentData();
        data.m_128359_("bks_preset", "moon_knight");
        data.m_128359_("bks_issued_by", "knight");
        data.m_128379_("bks_soldier_issued", true);
        data.m_128365_("bks_soldier_melee", new ItemStack(Items.IRON_AXE).m_41739_(new CompoundTag()));
        // Joining reissues gear for moon_knight: an iron greatsword in each hand in place of the
        // axe, and max health 84.
        game.server.m_7967_(mob);
        assertSame(item("epicfight:iron_greatsword"), mob.m_21205_().m_41720_());
        assertSame(item("epicfight:iron_greatsword"), mob.getItemBySlot(EquipmentSlot.OFFHAND).m_41720_());
        // The two hands must hold separate stack objects, not one shared stack.
        assertNotSame(mob.m_21205_(), mob.getItemBySlot(EquipmentSlot.OFFHAND));
        assertEquals(84.0F, mob.m_21233_());
    }

    @Test
    void theVindicatorGetsTheAlwaysArmedRenderer() {
        // start logs this line after the Modify event; it names the renderer class each type ends
        // with.
        assertTrue(log().contains("[render] minecraft:vindicator drawn by AlwaysArmedVindicatorRenderer"));
    }
}
