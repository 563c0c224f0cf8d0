// Stand-in for the game's shader manager (the renderer is not rebuilt): loads post chains from the class path;
// nothing is compiled or drawn.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class ShaderManager {
    private final Map<Identifier, PostChain> chains = new HashMap<>();

    /** Loads assets/<namespace>/post_effect/<path>.json once; null when there is none. */
    public PostChain getPostChain(Identifier id, Set<Identifier> targets) {
        // The targets set is ignored in this stub, while the game's manager checks the chain
        // against it.
        if (!chains.containsKey(id)) chains.put(id, load(id));
        return chains.get(id);
    }

    private static PostChain load(Identifier id) {
        String name = "assets/" + id.namespace() + "/post_effect/" + id.path() + ".json";
        InputStream in = ShaderManager.class.getClassLoader().getResourceAsStream(name);
        if (in == null) return null;
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<PostPass> passes = new ArrayList<>();
            for (JsonElement pass : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("passes")) {
                Map<String, GpuBuffer> uniforms = new HashMap<>();
                JsonObject blocks = pass.getAsJsonObject().getAsJsonObject("uniforms");
                if (blocks != null) {
                    for (var block : blocks.entrySet()) uniforms.put(block.getKey(), pack(block.getKey(), block.getValue().getAsJsonArray()));
                }
                passes.add(new PostPass(uniforms));
            }
            return new PostChain(passes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The block's values, one float each, in the order declared. */
    private static GpuBuffer pack(String name, JsonArray block) {
        List<Float> floats = new ArrayList<>();
        for (JsonElement uniform : block) {
            JsonElement value = uniform.getAsJsonObject().get("value");
            for (JsonElement number : value.isJsonArray() ? value.getAsJsonArray() : List.of(value)) floats.add(number.getAsFloat());
        }
        // Values sit one float apart with no padding in this stub, while the game lays out uniform
        // blocks as std140, aligning vec3 and vec4 to sixteen bytes.
        ByteBuffer data = ByteBuffer.allocate(4 * floats.size()).order(ByteOrder.nativeOrder());
        floats.forEach(data::putFloat);
        return RenderSystem.getDevice().createBuffer(() -> name, 128, data.flip());
    }
}
