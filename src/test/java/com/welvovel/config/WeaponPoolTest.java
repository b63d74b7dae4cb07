/*
 * Calls WeaponPool.pick on lists of '|'-separated alternative item ids and checks the chosen item
 * against the game's own item registry.
 */
package com.welvovel.config;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WeaponPoolTest {
    /**
     * A fixed seed makes any random choice inside pick come out the same on every run.
     */
    private final RandomSource random = RandomSource.create(1);

    @BeforeAll
    static void registries() {
        // Runs once before any test, so the registry and the Items constants are filled when ids
        // are resolved.
        Bootstrap.bootStrap();
    }

    @Test
    void firstInstalledAlternativeWins() {
        // The first alternative is not a registered item here, so pick settles on the second; the
        // expected item is found by a registry lookup.
        assertSame(ForgeRegistries.ITEMS.getValue(new ResourceLocation("epicfight", "iron_greatsword")),
                WeaponPool.pick(List.of("er_animations:knights_greatsword|epicfight:iron_greatsword"), random));
    }

    @Test
    void malformedIdsAndEmptyAlternativesAreSkipped() {
        // Passed over in order: an id that is not valid ResourceLocation syntax, then the empty
        // piece between the two bars.
        assertSame(Items.IRON_AXE, WeaponPool.pick(List.of("Not An Id!||minecraft:iron_axe"), random));
    }

    @Test
    void entriesThatResolveToNothingFallThroughToAir() {
        // An entry whose alternatives all fail does not end the pick, and the other entry's item
        // comes back; when nothing in any entry resolves, the result is f_41852_ rather than null.
        assertSame(Items.f_42383_, WeaponPool.pick(List.of("nothing:here", "minecraft:iron_sword"), random));
        assertSame(Items.f_41852_, WeaponPool.pick(List.of("nothing:here", "also:absent|Bad Id"), random));
    }
}
