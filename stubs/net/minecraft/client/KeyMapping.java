// Stand-in for Minecraft's key mappings: the host clicks the mappings bound to a key.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.key = key;
        ALL.add(this);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    /** For the host: a press of the key clicks every mapping bound to it. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) mapping.clickCount++;
        }
    }

    public record Category(Identifier id) {
        public static final List<Category> REGISTERED = new ArrayList<>();

        public static Category register(Identifier id) {
            Category category = new Category(id);
            REGISTERED.add(category);
            return category;
        }
    }
}
