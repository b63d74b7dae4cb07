// Stand-in for the game's start-up registration: the vanilla registries, then what Epic Fight and the Poise mod add to them.
package net.minecraft.server;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;

/**
 * Registers only a few items, weapon categories and poise attributes in one guarded call, where
 * the game's bootStrap registers all vanilla content and mods register their own through Forge's
 * registry events.
 */
public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Map.of(Items.f_42383_, WeaponCategories.SWORD, Items.IRON_AXE, WeaponCategories.AXE, Items.CROSSBOW, WeaponCategories.RANGED,
                        item("iron_greatsword"), WeaponCategories.GREATSWORD, item("iron_longsword"), WeaponCategories.LONGSWORD)
                .forEach(CapabilityItem::register);
        // Loading a registering class registers its values; items loaded with the map above.
        List.of(EntityType.PLAYER, Attributes.f_22276_);
        attribute("poise", 10.0);
        attribute("poise_damage", 1.0);
        attribute("max_stance", 0.0);
    }

    private static Item item(String name) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("epicfight", name), new Item());
    }

    private static void attribute(String name, double defaultValue) {
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("epicfight_poise", name),
                new Attribute("attribute.name.epicfight_poise." + name, defaultValue));
    }

    private Bootstrap() {}
}
