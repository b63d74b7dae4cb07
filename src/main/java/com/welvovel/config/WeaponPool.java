package com.welvovel.config;

import com.welvovel.WelvoVel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Resolves a list of weapon candidates to the item it will hand out.
 *
 * Shared by every style that needs a weapon picked, so the chain-with-fallback is one
 * algorithm.
 */
public final class WeaponPool
{
    private WeaponPool() {}

    /**
     * Pick an entry at random, then resolve it by walking its {@code |} alternatives in
     * order and taking the first one that is actually installed. Entries that resolve to
     * nothing are skipped and another is tried.
     *
     * Returns {@link Items#f_41852_} when no entry resolves. The given list itself is never
     * modified.
     */
    public static Item pick(List<? extends String> pool, RandomSource random)
    {
        // Copied so entries can be removed as they fail without touching the caller's list; each
        // entry is tried at most once, so the loop always ends.
        List<String> remaining = new ArrayList<>(pool);
        while (!remaining.isEmpty())
        {
            // Uniform pick over what is left: with entries [a, b] where a resolves to nothing, b
            // is still returned rather than air.
            String chain = remaining.remove(random.m_188503_(remaining.size()));
            Item resolved = resolveChain(chain);
            if (resolved != null) return resolved;
        }
        return Items.f_41852_;
    }

    /** @return the first installed alternative of {@code chain}, or null if none is. */
    private static Item resolveChain(String chain)
    {
        // The bar is escaped because split takes a regex; blank alternatives such as a trailing
        // "a|" are skipped below.
        for (String alternative : chain.split("\\|"))
        {
            String id = alternative.trim();
            if (id.isEmpty()) continue;

            // Returns null for an id that does not parse, which is reported; a well-formed but
            // uninstalled id is skipped silently.
            ResourceLocation key = ResourceLocation.m_135820_(id);
            if (key == null)
            {
                warnOnce(id);
                continue;
            }

            Item item = ForgeRegistries.ITEMS.getValue(key);
            // The registry can answer an unknown key with air rather than null, so both are
            // treated as not installed.
            if (item == null || item == Items.f_41852_) continue; // not installed - silent
            return item;
        }
        return null;
    }

    // A malformed id is a config error worth saying once, not once per mob rolled.
    private static final Set<String> WARNED_IDS = ConcurrentHashMap.newKeySet();

    private static void warnOnce(String id)
    {
        // Set.add returns false for a repeat, so each bad id is logged once per session; the
        // concurrent set keeps this valid if picks happen on several threads.
        if (WARNED_IDS.add(id))
            WelvoVel.LOGGER.warn("Weapon pool: '{}' is not a valid item id.", id);
    }
}
