/*
 * Checks the mod's client entrypoint against the game. The loader must create MBBClient, and its
 * init must load the config file and register the key category. Key 5 must open a single
 * MBBConfigScreen over the current screen. The toggle key must flip enabled once per press, save
 * it, and do nothing while a screen is open. The Mod Menu factory's screen must return to the
 * parent it was given. Each test starts from TestGame.start, and screens are shown with
 * setScreenAndShow.
 */
package aldaren.MBB.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import aldaren.MBB.TestGame;
import aldaren.MBB.client.config.MBBConfig;
import aldaren.MBB.client.config.MBBConfigScreen;

class MBBClientTest {
    /**
     * This is the live config object that MBBClient reads and writes, so the assertions see the
     * mod's own values.
     */
    private static final MBBConfig CONFIG = MBBConfig.INSTANCE;
    private Minecraft minecraft;
    private final Screen other = new Screen(Component.literal("Other")) {};

    @BeforeEach
    void start() throws Exception {
        minecraft = TestGame.start();
    }

    /**
     * The key is pressed and released before any tick, so it is no longer held when the tick runs
     * and only the recorded click can count.
     */
    private void tap(int key) {
        minecraft.keyboardHandler.press(key, 0);
        minecraft.keyboardHandler.release(key);
    }

    @Test
    void loaderStartsTheModWhichLoadsItsConfigAndKeyCategory() throws Exception {
        // Written after TestGame.start and before the initializers run, so the values checked
        // below can only come from the mod's own load.
        Files.writeString(TestGame.CONFIG, "{\"strength\": 4.5, \"toggleKey\": 7}");
        List<ClientModInitializer> mods = FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class);
        assertInstanceOf(MBBClient.class, mods.getFirst());
        mods.forEach(ClientModInitializer::onInitializeClient);
        assertEquals(4.5f, CONFIG.strength);
        assertEquals(7, CONFIG.toggleKey);
        // True because getEntrypoints above read the mod's fabric.mod.json and marked mbb as
        // loaded.
        assertTrue(FabricLoader.getInstance().isModLoaded("mbb"));
        assertEquals(Identifier.fromNamespaceAndPath("mbb", "main"), MBBClient.CATEGORY_REX.id());
        assertTrue(KeyMapping.Category.REGISTERED.contains(MBBClient.CATEGORY_REX));
    }

    @Test
    void configKeyOpensOneScreenOverTheCurrentOne() {
        minecraft.setScreenAndShow(other);
        MBBClient.openConfigScreen();
        Screen config = minecraft.gui.screen();
        assertInstanceOf(MBBConfigScreen.class, config);
        // A second call while the config screen shows keeps the same instance instead of stacking
        // another.
        MBBClient.openConfigScreen();
        assertSame(config, minecraft.gui.screen());
        // Key 41 closes the config screen at once, without a tick, and shows the screen it opened
        // over.
        tap(41);
        assertSame(other, minecraft.gui.screen());

        minecraft.setScreenAndShow(null);
        // Clicks of key 5 wait for the tick; the screen appears only after minecraft.tick().
        tap(5);
        tap(5);
        minecraft.tick();
        assertInstanceOf(MBBConfigScreen.class, minecraft.gui.screen());
        // Two clicks in one tick open one screen: closing it leaves none behind.
        tap(5);
        assertNull(minecraft.gui.screen());
    }

    @Test
    void toggleKeyFlipsOnceAPressAndOnlyWithoutAScreen() throws Exception {
        CONFIG.toggleKey = 10;
        minecraft.keyboardHandler.press(10, 0);
        // The key stays held across two ticks, yet enabled flips only once, from its default true
        // to false.
        minecraft.tick();
        minecraft.tick();
        assertFalse(CONFIG.enabled);
        // Each flip is written to the file straight away.
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"enabled\": false"));
        minecraft.keyboardHandler.release(10);
        // A tick with the key up lets the next press count as a new one.
        minecraft.tick();
        minecraft.keyboardHandler.press(10, 0);
        minecraft.tick();
        assertTrue(CONFIG.enabled);
        minecraft.keyboardHandler.release(10);

        // With a screen open, pressing the toggle key and ticking leaves enabled as it was.
        minecraft.setScreenAndShow(other);
        minecraft.keyboardHandler.press(10, 0);
        minecraft.tick();
        assertTrue(CONFIG.enabled);
    }

    @Test
    void modMenuFactoryOpensTheConfigScreenOverItsOwn() {
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        minecraft.setScreenAndShow(other);
        // The factory receives other as the parent, and onClose below must return there.
        Screen config = api.getModConfigScreenFactory().create(other);
        minecraft.setScreenAndShow(config);
        assertInstanceOf(MBBConfigScreen.class, config);
        config.onClose();
        assertSame(other, minecraft.gui.screen());
    }
}
