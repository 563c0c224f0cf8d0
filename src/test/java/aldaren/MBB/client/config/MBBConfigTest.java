/*
 * Checks that MBBConfig.save writes every field to TestGame.CONFIG and load reads them back. It
 * also checks that load keeps the values in memory when the file is missing, empty or not JSON,
 * and creates no file. The helpers derive each field from one number, so a value from the wrong
 * field would not match.
 */
package aldaren.MBB.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import aldaren.MBB.TestGame;

class MBBConfigTest {
    private static final MBBConfig CONFIG = MBBConfig.INSTANCE;

    /**
     * Example: set(false, 3.5f, 9) gives strength 3.5, samples 4.5, velocityScale 1.75 and
     * toggleKey 9, with all three flags false.
     */
    private static void set(boolean flags, float value, int key) {
        CONFIG.enabled = flags;
        CONFIG.ignoreWhenPaused = flags;
        CONFIG.disableWithIrisShader = flags;
        CONFIG.strength = value;
        CONFIG.samples = value + 1;
        CONFIG.velocityScale = value / 2;
        CONFIG.toggleKey = key;
    }

    private static void assertValues(boolean flags, float value, int key) {
        assertEquals(flags, CONFIG.enabled);
        assertEquals(flags, CONFIG.ignoreWhenPaused);
        assertEquals(flags, CONFIG.disableWithIrisShader);
        assertEquals(value, CONFIG.strength);
        assertEquals(value + 1, CONFIG.samples);
        assertEquals(value / 2, CONFIG.velocityScale);
        assertEquals(key, CONFIG.toggleKey);
    }

    @Test
    void saveThenLoadBringsEveryFieldBackFromTheGameDirectory() throws Exception {
        TestGame.start();
        set(false, 3.5f, 9);
        MBBConfig.save();
        set(true, 1.0f, -1);
        MBBConfig.load();
        assertValues(false, 3.5f, 9);
    }

    @Test
    void missingEmptyOrUnreadableFileLeavesTheValues() throws Exception {
        TestGame.start();
        set(false, 4.0f, 7);
        Files.delete(TestGame.CONFIG);
        MBBConfig.load();
        assertValues(false, 4.0f, 7);
        // Load does not recreate a missing file.
        assertFalse(Files.exists(TestGame.CONFIG));
        for (String content : new String[] {"", "{ not json"}) {
            Files.writeString(TestGame.CONFIG, content);
            MBBConfig.load();
            assertValues(false, 4.0f, 7);
        }
    }
}
