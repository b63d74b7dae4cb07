// Stand-in for Forge's Dist: the physical side; the game here is a client.
package net.minecraftforge.api.distmarker;

public enum Dist {
    /**
     * No DEDICATED_SERVER value, unlike Forge.
     */
    CLIENT
}
