/*
 * Writes a hand-edited bks_mobs.toml into a temporary directory and registers a foreign patch
 * provider for spiders. The game is then started once, with both in place, for every test in the
 * class. The tests read back the rewritten file, search the log for warnings about each bad
 * assignment, and inspect the patches and held items of spawned mobs.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovel.patch.MovesetPatch;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.events.EntityEvents;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/** The mod started on a config the user edited, with another mod's patch already on spiders. */
class EditedConfigTest {
    @TempDir
    static Path configDir;
    /**
     * Started once in start and shared by every test.
     */
    static ExampleGame game;

    /**
     * A neutral MobPatch from outside this mod whose updateMotion does nothing; assertInstanceOf
     * tells it apart from MovesetPatch.
     */
    static class OtherModPatch extends MobPatch<Mob> {
        OtherModPatch() {
            super(Factions.NEUTRAL);
        }

        @Override
        public void updateMotion(boolean considerInaction) {
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // One assignment per parse path: a valid line, an unknown style, a missing '=', an unknown
        // entity, a bad share word, a zero share next to a valid one, a non-mob type, and a spider
        // whose rig belongs to another mod.
        Files.writeString(configDir.resolve("bks_mobs.toml"), String.join("\n",
                "[presets]",
                "assignments = [\"minecraft:villager = soldier\", \"minecraft:zombie = brave_soldiers\", \"no equals sign\",",
                "  \"minecraft:nothing = knight\", \"minecraft:husk = knight x\", \"minecraft:husk = soldier 0, brave_soldier 2\",",
                "  \"minecraft:armor_stand = knight\", \"minecraft:spider = soldier\"]",
                "[knight]",
                "log_missed_swings = true",
                "[soldier]",
                "melee_weapons = [\"nothing:here\"]",
                "ranged_chance = 5.0", ""));
        // Registered before start, so the game boots with a spider provider that is not this
        // mod's.
        EntityEvents.PROVIDERS.put(EntityType.SPIDER, entity -> OtherModPatch::new);
        game = GameTest.start(configDir);
    }

    @Test
    void editsAreReadAndInvalidValuesRewritten() throws Exception {
        String toml = Files.readString(configDir.resolve("bks_mobs.toml"));
        assertTrue(toml.contains("minecraft:villager = soldier"));
        // The out-of-range 5.0 has been replaced in the file by 0.3, while the valid edits are
        // kept as written.
        assertTrue(toml.contains("ranged_chance = 0.3"));
        // The unknown item id is left in the file; it only fails when the weapon is resolved at
        // spawn.
        assertTrue(toml.contains("melee_weapons = [\"nothing:here\"]"));
    }

    @Test
    void badAssignmentsAreWarnedAndSharesOfOneMobMerged() {
        String log = GameTest.log();
        // The two husk lines merge into one list: 'x' falls back to share 1, soldier 0 is dropped,
        // and brave_soldier 2 is kept, giving [knight 1, brave_soldier 2].
        for (String warning : List.of("'no equals sign' has no '='", "no entity called 'minecraft:nothing'",
                "there is no style called 'brave_soldiers'", "Preset assignment for 'minecraft:zombie' named no usable style",
                "'x' is not a share number, using 1", "a share of 0 never spawns", "minecraft:husk fights as [knight 1, brave_soldier 2]")) {
            assertTrue(log.contains(warning), warning);
        }
    }

    @Test
    void anAssignedTypeWithNoRigIsGivenTheBipedAndFightsWithTheFallbackSword() {
        LivingEntity villager = game.spawn("minecraft:villager");
        assertEquals("soldier", EpicFightCapabilities.getEntityPatch(villager, MovesetPatch.class).preset().id);
        // The soldier's only melee id resolves to nothing, so the villager holds f_42383_ instead.
        assertSame(Items.f_42383_, villager.m_21205_().m_41720_());
        assertTrue(GameTest.log().contains("'minecraft:villager' has a style assigned but no Epic Fight renderer"));
    }

    @Test
    void missedSwingsAreLoggedWhenAsked() {
        game.spawn("minecraft:villager");
        // Two hundred ticks give the soldier-styled villager time to swing, with at least one miss
        // expected in the log.
        for (int i = 0; i < 200; i++) game.tick();
        assertTrue(GameTest.log().contains("[moveset-miss] style=soldier"));
    }

    @Test
    void miscTypesAreSkippedAndOtherRigsKeepTheOtherModsPatch() {
        // The armor stand gets no EntityPatch at all.
        assertEquals(null, EpicFightCapabilities.getEntityPatch(game.spawn("minecraft:armor_stand"), EntityPatch.class));
        assertTrue(GameTest.log().contains("'minecraft:armor_stand' is not a mob; skipping its style assignment."));
        assertTrue(GameTest.log().contains("Replacing another mod's Epic Fight patch for minecraft:spider"));
        // Even after the replacement message, the spider keeps OtherModPatch because its rig is
        // not humanoid.
        assertInstanceOf(OtherModPatch.class, EpicFightCapabilities.getEntityPatch(game.spawn("minecraft:spider"), EntityPatch.class));
        assertTrue(GameTest.log().contains("'minecraft:spider' has a non-humanoid Epic Fight rig"));
    }
}
