// Stand-in for the Fabric loader: the game directory, the loaded mods and their entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> mods = new HashSet<>();
    private Path gameDir = Path.of("").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** For the host: the game directory, the working directory until set. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return dir;
    }

    /** For the host: a mod that counts as loaded. */
    public void addMod(String id) {
        mods.add(id);
    }

    /**
     * A mod counts as loaded in this stub only after addMod or after getEntrypoints has read its
     * fabric.mod.json, unlike Fabric, which knows every mod from startup.
     */
    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    /** Reads every fabric.mod.json on the class path and creates the classes listed under key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject mod;
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                mods.add(mod.get("id").getAsString());
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(key)) continue;
                for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                    // Each name is built through its no-argument constructor and any adapter field
                    // is ignored, unlike Fabric's default adapter, which also accepts
                    // Class::member references.
                    String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    found.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not create the '" + key + "' entrypoints", e);
        }
        return found;
    }
}
