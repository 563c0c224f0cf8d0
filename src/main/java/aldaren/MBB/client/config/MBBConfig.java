/*
 * Holds the mod's settings in one shared INSTANCE, stored as pretty-printed JSON in mbb.json in
 * the Fabric config directory. load copies each field from the parsed object into INSTANCE, so
 * code holding INSTANCE sees the new values. save writes INSTANCE back. Any I/O or parse error is
 * swallowed, which leaves the current values in place.
 */
package aldaren.MBB.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class MBBConfig {
    public static final MBBConfig INSTANCE = new MBBConfig();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public float strength = 2.0f;
    public float samples = 9.0f;
    public float velocityScale = 1.0f;
    public boolean ignoreWhenPaused = true;
    public boolean disableWithIrisShader = true;
    /**
     * MBBClient treats any value of zero or below as having no toggle key.
     */
    public int toggleKey = -1;

    private static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("mbb.json");
    }

    public static void load() {
        try {
            Path path = getPath();
            if (Files.exists(path)) {
                // Gson builds the object through its no-arg constructor, so keys missing from the
                // file keep the defaults above.
                MBBConfig loaded = GSON.fromJson(Files.readString(path), MBBConfig.class);
                // An empty file parses to null and leaves INSTANCE unchanged.
                if (loaded != null) {
                    INSTANCE.enabled = loaded.enabled;
                    INSTANCE.strength = loaded.strength;
                    INSTANCE.samples = loaded.samples;
                    INSTANCE.velocityScale = loaded.velocityScale;
                    INSTANCE.ignoreWhenPaused = loaded.ignoreWhenPaused;
                    INSTANCE.disableWithIrisShader = loaded.disableWithIrisShader;
                    INSTANCE.toggleKey = loaded.toggleKey;
                }
            }
        } catch (Exception ignored) {}
    }

    public static void save() {
        try {
            // The whole file is overwritten with the current state each time.
            Files.writeString(getPath(), GSON.toJson(INSTANCE));
        } catch (Exception ignored) {}
    }
}
