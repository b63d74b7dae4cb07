package example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** Starts the example as main does, with the log lines it prints kept for the test to read. */
public final class GameLog {
    private static final ByteArrayOutputStream LINES = new ByteArrayOutputStream();

    public static ExampleGame start(Path configDir) {
        System.setOut(new PrintStream(LINES, true, StandardCharsets.UTF_8));
        return ExampleGame.start(configDir);
    }

    public static String text() {
        return LINES.toString(StandardCharsets.UTF_8);
    }

    private GameLog() {}
}
