// Stand-in for Forge's ModConfig: a registered config file, loaded from the config folder and corrected against its spec.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

import org.slf4j.Logger;

public class ModConfig {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    /** Reads the file under the folder, writes back what was missing or invalid, and hands the values to the spec. */
    public void load(Path configDir) {
        Path file = configDir.resolve(fileName);
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            config.load();
            int corrected = spec.correct(config);
            if (corrected > 0) {
                config.save();
                LOGGER.info("[config] {} {}: wrote {} default value(s)", type, file, corrected);
            }
            // Fires no ModConfigEvent and does not watch the file, unlike Forge.
            spec.setConfig(config);
            LOGGER.info("[config] {} {} loaded", type, file);
        }
    }

    public enum Type {
        COMMON
    }
}
