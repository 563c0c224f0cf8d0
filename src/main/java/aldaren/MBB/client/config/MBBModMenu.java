/*
 * Supplies Mod Menu with a factory that builds MBBConfigScreen, passing Mod Menu's screen as its
 * parent.
 */
package aldaren.MBB.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class MBBModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new MBBConfigScreen(parent);
    }
}
