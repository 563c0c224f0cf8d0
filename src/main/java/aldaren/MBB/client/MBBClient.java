/*
 * Sets up the client side of the mod: on init it loads the config and registers a JVM shutdown
 * hook that saves it. Each call of onClientTick drains presses of the config key, opening the
 * config screen for each, then polls the optional toggle key, which flips the enabled flag once
 * per press. The key category is resolved reflectively before the key mapping is built.
 */
package aldaren.MBB.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import aldaren.MBB.client.config.MBBConfig;
import aldaren.MBB.client.config.MBBConfigScreen;

public class MBBClient implements ClientModInitializer {
    public static final String MOD_ID = "mbb";
    public static final String NAME = "Motion Blur Beast";

    /**
     * Static fields initialize in textual order, so this category exists before KEY_CONFIG below
     * is constructed with it.
     */
    public static final KeyMapping.Category CATEGORY_REX = resolveCategory();
    public static final KeyMapping KEY_CONFIG = new KeyMapping("key.mbb.config", 5, CATEGORY_REX);

    /**
     * Key state from the previous poll, used to act only on the up-to-down transition.
     */
    private static boolean toggleKeyWasDown = false;

    /**
     * Reuses the category from aldaren.pancreas.Pancreas.CATEGORY_PANCREAS when that class is
     * loadable and the field is non-null. Otherwise, or on any reflection failure, it registers
     * "mbb:main".
     */
    private static KeyMapping.Category resolveCategory() {
        try {
            Class<?> pancreasClass = Class.forName("aldaren.pancreas.Pancreas");
            Field field = pancreasClass.getField("CATEGORY_PANCREAS");
            KeyMapping.Category cat = (KeyMapping.Category) field.get(null);
            if (cat != null) return cat;
        } catch (Throwable ignored) {}
        return KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "main"));
    }

    @Override
    public void onInitializeClient() {
        MBBConfig.load();
        // The hook saves whatever is in memory at JVM exit, including changes never saved
        // explicitly.
        Runtime.getRuntime().addShutdownHook(new Thread(MBBConfig::save));
    }

    public static void onClientTick() {
        while (KEY_CONFIG.consumeClick()) openConfigScreen();

        Minecraft client = Minecraft.getInstance();
        int tKey = MBBConfig.INSTANCE.toggleKey;
        // A toggleKey of zero or below (the default is -1) turns the toggle off, and the key is
        // ignored while any screen is open.
        if (tKey > 0 && client != null && (client.gui == null || client.gui.screen() == null)) {
            boolean isDown = InputConstants.isKeyDown(tKey);
            // For example, holding the key for ten ticks flips enabled once and saves once, on the
            // first tick.
            if (isDown && !toggleKeyWasDown) {
                MBBConfig.INSTANCE.enabled = !MBBConfig.INSTANCE.enabled;
                MBBConfig.save();
            }
            toggleKeyWasDown = isDown;
        } else {
            // Clearing the flag means a key still held when a screen closes counts as a new press
            // on the next poll.
            toggleKeyWasDown = false;
        }
    }

    public static void openConfigScreen() {
        Minecraft client = Minecraft.getInstance();
        if (client != null) {
            // The screen change is queued on the client's executor instead of running directly in
            // the caller.
            client.execute(() -> {
                Screen current = client.gui != null ? client.gui.screen() : null;
                // This skips reopening when the config screen is already showing; otherwise the
                // current screen becomes the new screen's parent.
                if (!(current instanceof MBBConfigScreen)) client.setScreenAndShow(new MBBConfigScreen(current));
            });
        }
    }
}
