package example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** A game started as main starts it, on a fresh config, with the log lines it prints kept for the test to read. */
abstract class GameTest {
    /**
     * One buffer serves every test class in the JVM, so log() also holds the lines of games
     * started earlier.
     */
    private static final ByteArrayOutputStream LINES = new ByteArrayOutputStream();

    @TempDir
    static Path configDir;
    static ExampleGame game;

    @BeforeAll
    static void startGame() {
        game = start(configDir);
    }

    static ExampleGame start(Path configDir) {
        // Redirected before the game starts, so the output printed while loading is captured too.
        System.setOut(new PrintStream(LINES, true, StandardCharsets.UTF_8));
        return ExampleGame.start(configDir);
    }

    static String log() {
        return LINES.toString(StandardCharsets.UTF_8);
    }
}
