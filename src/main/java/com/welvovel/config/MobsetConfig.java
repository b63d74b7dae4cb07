/*
 * Builds a single Forge config spec in the static initializer and exposes each setting as a public
 * handle. The spec has a presets section of weighted mob-to-style lines, then one section per
 * style (knight, soldier, brave_soldier, moon_knight, wallaxeman), each with a replace-weapon
 * toggle and weapon lists. Every handle is assigned between a push and its pop, which fixes its
 * path, and the spec is built only after the last pop. Entries are kept as raw strings; their "=",
 * weights and "|" alternatives are not parsed here.
 */
package com.welvovel.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Which mobs fight as what, and how each style is armed.
 */
public final class MobsetConfig
{
    /**
     * Assigned last, by the build at the end of the initializer; every handle below belongs to
     * this spec and only holds a value once the spec has been loaded.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Path presets.assignments. The validator only checks that each entry is a String, so a line
     * that does not follow the "<entity id> = <style> <share>" shape passes this spec unchanged.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PRESET_ASSIGNMENTS;
    /**
     * Path knight.replace_weapon. Three other sections also define a key named replace_weapon;
     * they stay separate settings only because each sits under its own pushed section.
     */
    public static final ForgeConfigSpec.BooleanValue REPLACE_WEAPON;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> KNIGHT_WEAPONS;
    /**
     * Stored under the knight section, so its path is knight.log_missed_swings even though the
     * comment describes every swing.
     */
    public static final ForgeConfigSpec.BooleanValue LOG_MISSED_SWINGS;

    public static final ForgeConfigSpec.BooleanValue SOLDIER_REPLACE_WEAPON;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SOLDIER_MELEE_WEAPONS;
    public static final ForgeConfigSpec.ConfigValue<String> SOLDIER_RANGED_WEAPON;
    /**
     * Accepted range is 0.0 to 1.0; the default 0.30 means roughly three soldiers in ten also
     * carry the ranged weapon.
     */
    public static final ForgeConfigSpec.DoubleValue SOLDIER_RANGED_CHANCE;
    /**
     * This bound and the next are each range-checked on their own (0 to 64), and nothing here
     * requires this one to be smaller. With the defaults 5 and 10, a soldier 7 blocks from its
     * target trips neither bound and keeps what he holds.
     */
    public static final ForgeConfigSpec.DoubleValue SOLDIER_DRAW_MELEE_WITHIN;
    public static final ForgeConfigSpec.DoubleValue SOLDIER_DRAW_RANGED_BEYOND;

    public static final ForgeConfigSpec.BooleanValue BRAVE_REPLACE_WEAPON;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BRAVE_WEAPONS;

    public static final ForgeConfigSpec.BooleanValue MOON_REPLACE_WEAPON;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOON_WEAPONS;

    public static final ForgeConfigSpec.BooleanValue WALLAX_REPLACE_WEAPON;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WALLAX_WEAPONS;

    static
    {
        // A single builder for the whole class; each push below adds a path segment and each pop
        // removes one, so the order of push and pop calls decides every key's location.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Opens the presets segment, so the list defined next lands at presets.assignments.
        b.comment("Which mobs fight as what, and in what proportion.").push("presets");

        // Empty lists are allowed. With the pillager default of 80, 10 and 10 the weights total
        // 100, so soldier is chosen about 80 times in 100. A written "9, 1" gives the same odds.
        PRESET_ASSIGNMENTS = b
                .comment("One line per mob:  <entity id> = <style> <share>, <style> <share>, ...",
                        "",
                        "The shares are WEIGHTS, not percentages - they need not add up to a",
                        "hundred. \"soldier 90, brave_soldier 10\" and \"soldier 9, brave_soldier 1\"",
                        "mean exactly the same thing: nine soldiers for every brave one.",
                        "A style written with no number is worth 1, so a mob that is only ever",
                        "one thing needs no number at all.",
                        "",
                        "Which style a particular mob rolled is remembered in its own data, so it",
                        "stays that fighter for life - it will not become something else when its",
                        "chunk is unloaded and comes back.",
                        "",
                        "Known styles: knight, soldier, brave_soldier, moon_knight, wallaxeman.",
                        "Changing this takes effect on the next launch.")
                .defineListAllowEmpty(List.of("assignments"),
                        () -> List.of(
                                "minecraft:vindicator = knight",
                                "minecraft:pillager = soldier 80, brave_soldier 10, moon_knight 10",
                                "minecraft:piglin = soldier",
                                "minecraft:husk = brave_soldier",
                                "minecraft:wither_skeleton = wallaxeman"),
                        entry -> entry instanceof String);
        // Closes presets. Without this pop, the knight section and every later section would nest
        // under presets and change all their paths.
        b.pop();

        b.comment("Settings for the knight style.").push("knight");

        REPLACE_WEAPON = b.comment(
                "Give knights the weapon below on spawn, replacing whatever they hold.",
                "Turn this off to let them keep their own equipment.")
                .define("replace_weapon", true);

        // Path knight.weapons. The same key name "weapons" is reused by brave_soldier, moon_knight
        // and wallaxeman. Only the enclosing section tells these lists apart.
        KNIGHT_WEAPONS = b.comment(
                "The weapons a knight may carry - one entry is picked at random per mob.",
                "Within an entry, alternatives separated by | are tried in order and the",
                "first INSTALLED one is used, so a knight carries the armaments greatsword",
                "where that mod is present and Epic Fight's where it is not.",
                "The weapon changes his reach not at all: every attack in a preset swings",
                "the same collider whatever is in his hands.")
                .defineListAllowEmpty(List.of("weapons"),
                        () -> List.of(
                                "er_animations:knights_greatsword|epicfight:iron_greatsword",
                                "epicfight:iron_longsword"),
                        entry -> entry instanceof String);

        LOG_MISSED_SWINGS = b.comment(
                "Write a line to the log for every swing that hits nothing, naming why.",
                "Diagnostic only - leave off unless chasing a missed-hit problem.")
                .define("log_missed_swings", false);
        // Closes knight before the soldier section opens; each section must be closed before the
        // next push so it starts again from the root.
        b.pop();

        b.comment("Which mobs fight as soldiers: rank-and-file, one-handed,",
                        "and some of them carrying a crossbow for the long shot.")
                .push("soldier");

        // Path soldier.replace_weapon, a separate value from the knight toggle of the same key
        // name.
        SOLDIER_REPLACE_WEAPON = b.comment(
                "Arm soldiers from the lists below on spawn, replacing what they hold.",
                "Turn this off to let them keep their own equipment, in which case none",
                "of the drawing and stashing below happens either.")
                .define("replace_weapon", true);

        // Holds only the melee list. The crossbow and its odds are the separate keys that follow
        // in the same section.
        SOLDIER_MELEE_WEAPONS = b.comment(
                "The melee weapons a soldier may carry; one is picked at random per mob.",
                "Alternatives separated by | inside one entry are tried in order, and the",
                "first INSTALLED one is used.",
                "Should an AXE ever be listed, a soldier holding one loses the poke - it",
                "is a thrust, and an axe has no point to thrust with. Nothing else here",
                "changes how he fights: his reach is the preset's, not the weapon's.")
                .defineListAllowEmpty(List.of("melee_weapons"),
                        () -> List.of("epicfight:iron_longsword"),
                        entry -> entry instanceof String);

        // A single item id string, not a list, so it carries no | alternatives of its own.
        SOLDIER_RANGED_WEAPON = b
                .comment("What the ranged ones carry, drawn when the target is far off.")
                .define("ranged_weapon", "minecraft:crossbow");

        SOLDIER_RANGED_CHANCE = b
                .comment("Chance a soldier also carries the ranged weapon above.")
                .defineInRange("ranged_chance", 0.30, 0.0, 1.0);

        SOLDIER_DRAW_MELEE_WITHIN = b
                .comment("Closer than this to its target, a soldier draws its melee weapon.")
                .defineInRange("draw_melee_within", 5.0, 0.0, 64.0);

        // Default 10 against draw_melee_within's 5; raising draw_melee_within to 10 or above
        // leaves no band between the two.
        SOLDIER_DRAW_RANGED_BEYOND = b
                .comment("Further than this, it stashes the melee weapon and takes the ranged one.",
                        "The gap between the two distances is deliberate: inside it he keeps",
                        "whatever is already in his hands instead of swapping every few steps.")
                .defineInRange("draw_ranged_beyond", 10.0, 0.0, 64.0);
        // Ends the soldier section; all six soldier handles above sit under soldier.
        b.pop();

        b.comment("Which mobs fight as brave soldiers: a greatsword, no bow of any kind,",
                        "and the patience to circle for an opening.")
                .push("brave_soldier");

        BRAVE_REPLACE_WEAPON = b
                .comment("Arm them from the list below on spawn, replacing what they hold.")
                .define("replace_weapon", true);

        // Path brave_soldier.weapons; the default holds one entry with two alternatives, so every
        // brave soldier gets the same choice of weapon.
        BRAVE_WEAPONS = b.comment(
                "The greatswords a brave soldier may carry; one is picked per mob.",
                "Alternatives separated by | inside an entry are tried in order and the",
                "first INSTALLED one is used - the armaments lordsworn's greatsword",
                "where that mod is present, Epic Fight's iron greatsword where not.")
                .defineListAllowEmpty(List.of("weapons"),
                        () -> List.of("er_animations:lordsworns_greatsword|epicfight:iron_greatsword"),
                        entry -> entry instanceof String);
        b.pop();

        b.comment("Which mobs fight as moon knights: a powerstanced sword dancer",
                        "with a blade in each hand.")
                .push("moon_knight");

        MOON_REPLACE_WEAPON = b
                .comment("Arm them from the lists below on spawn, replacing what they hold.")
                .define("replace_weapon", true);

        // Path moon_knight.weapons. Weighting comes only from repeating entries: a list of three
        // greatsword entries and one longsword entry yields a greatsword three times in four.
        MOON_WEAPONS = b.comment(
                "The blade PAIRS a moon knight may carry: one entry is rolled per mob and",
                "the OFF hand gets a copy of the same weapon - always a matched pair,",
                "never one of each. Repeat an entry to weight it (three greatswords to",
                "one longsword = greatswords three times in four). Alternatives separated",
                "by | inside an entry are tried in order, first INSTALLED wins.")
                .defineListAllowEmpty(List.of("weapons"),
                        () -> List.of("er_animations:moonknight_greatsword|epicfight:iron_greatsword"),
                        entry -> entry instanceof String);
        b.pop();

        b.comment("Which mobs fight as wallaxemen: a wither skeleton's frame behind an axe.")
                .push("wallaxeman");

        WALLAX_REPLACE_WEAPON = b
                .comment("Arm them from the list below on spawn, replacing what they hold.")
                .define("replace_weapon", true);

        // Path wallaxeman.weapons; the default again has one entry with an Epic Fight iron
        // greatsword as the fallback alternative.
        WALLAX_WEAPONS = b.comment(
                "The weapons a wallaxeman may carry; one is picked per mob.",
                "Alternatives separated by | inside an entry are tried in order and the",
                "first INSTALLED one is used - the armaments executioner's greatsword",
                "where that mod is present, Epic Fight's iron greatsword where not.")
                .defineListAllowEmpty(List.of("weapons"),
                        () -> List.of("er_animations:executioners_greatsword|epicfight:iron_greatsword"),
                        entry -> entry instanceof String);
        b.pop();

        // Runs only after the final pop, so every section is closed when the spec is built.
        SPEC = b.build();
    }

    /**
     * Private so the class is never instantiated; all access goes through the static handles.
     */
    private MobsetConfig() {}
}
