// Stand-in for Minecraft's Items: the vanilla items the game here knows, registered on first use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item());
    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword", new Item());
    public static final Item IRON_AXE = register("iron_axe", new AxeItem());
    public static final Item CROSSBOW = register("crossbow", new ProjectileWeaponItem());

    private static Item register(String name, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
    }

    private Items() {}
}
