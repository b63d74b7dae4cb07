// Stand-in for Forge's ForgeRegistries: the items, entity types and attributes of the game.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    /** An unknown item id answers air. */
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(new ResourceLocation("minecraft", "air"));
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(null);
    public static final ForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(null);

    private ForgeRegistries() {}
}
