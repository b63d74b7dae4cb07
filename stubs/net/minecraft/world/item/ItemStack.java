// Stand-in for Minecraft's ItemStack: one item, saved and loaded by its registry id.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /** of: the stack saved in the tag, air when its id is unknown */
    public static ItemStack m_41712_(CompoundTag tag) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(tag.m_128461_("id"))));
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == Items.f_41852_;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        // Always a count of one; Minecraft saves the real count as a byte.
        tag.m_128405_("Count", 1);
        return tag;
    }

    /** copy */
    public ItemStack m_41777_() {
        return new ItemStack(item);
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
