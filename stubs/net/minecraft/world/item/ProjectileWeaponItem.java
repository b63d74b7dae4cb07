// Stand-in for Minecraft's ProjectileWeaponItem: bows and crossbows.
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item {
}
