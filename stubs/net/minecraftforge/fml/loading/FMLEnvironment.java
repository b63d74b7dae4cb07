// Stand-in for Forge's FMLEnvironment: the game here is a client with its own server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Fixed to CLIENT; Forge sets it at launch.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
