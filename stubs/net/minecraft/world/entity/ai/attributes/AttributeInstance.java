// Stand-in for Minecraft's AttributeInstance: an entity's stat, its base and modifiers (one per UUID), the permanent ones saved.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.nbt.CompoundTag;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    /**
     * Fixed here; Minecraft lets the base value be set.
     */
    private final double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** getModifier */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** addTransientModifier */
    public void m_22118_(AttributeModifier modifier) {
        add(modifier);
    }

    /** addPermanentModifier: saved with the entity */
    public void m_22125_(AttributeModifier modifier) {
        add(modifier);
        permanent.add(modifier.getId());
    }

    /** removeModifier */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    /** The permanent modifiers, by UUID. */
    public CompoundTag save() {
        // Only permanent modifiers keyed by UUID; Minecraft also saves the attribute id and base,
        // and lists modifiers with their UUIDs.
        CompoundTag tag = new CompoundTag();
        for (UUID id : permanent) {
            AttributeModifier modifier = modifiers.get(id);
            CompoundTag saved = new CompoundTag();
            saved.m_128359_("Name", modifier.getName());
            saved.putDouble("Amount", modifier.m_22218_());
            saved.m_128405_("Operation", modifier.getOperation().ordinal());
            tag.m_128365_(id.toString(), saved);
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        for (String id : tag.getAllKeys()) {
            CompoundTag saved = tag.m_128469_(id);
            m_22125_(new AttributeModifier(UUID.fromString(id), saved.m_128461_("Name"), saved.getDouble("Amount"),
                    AttributeModifier.Operation.values()[saved.getInt("Operation")]));
        }
    }

    private void add(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on " + attribute + ": " + modifier);
        }
    }

    /** Base plus additions, then each multiply-base share of that, then each multiply-total factor. */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) result += value * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0 + m.m_22218_();
        }
        // Not cached or clamped; Minecraft passes it through the attribute's sanitizeValue.
        return result;
    }
}
