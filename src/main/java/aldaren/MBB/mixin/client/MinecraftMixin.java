/*
 * Runs MBBClient.onClientTick at the end of every Minecraft.tick, after the game's own tick work,
 * so the mod's key handling happens once per client tick.
 */
package aldaren.MBB.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import aldaren.MBB.client.MBBClient;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void mbb$onTick(CallbackInfo ci) {
        MBBClient.onClientTick();
    }
}
