// Stand-in for Forge's NetworkEvent: the context a message handler gets.
package net.minecraftforge.network;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

public class NetworkEvent {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static class Context {
        private final Object message;
        private boolean packetHandled;

        public Context(Object message) {
            this.message = message;
        }

        /** Work for the receiving side's main thread, run at its next tick. */
        public void enqueueWork(Runnable work) {
            // Always runs on the client, whichever side receives.
            Minecraft.m_91087_().execute(() -> {
                work.run();
                LOGGER.info("[net] applied {}", message);
            });
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }
    }
}
