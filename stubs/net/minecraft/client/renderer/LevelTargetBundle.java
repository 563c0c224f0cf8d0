// Stand-in for the renderer's level targets: the main target alone.
package net.minecraft.client.renderer;

import java.util.Set;

import net.minecraft.resources.Identifier;

public final class LevelTargetBundle {
    public static final Set<Identifier> MAIN_TARGETS = Set.of(Identifier.fromNamespaceAndPath("minecraft", "main"));

    private LevelTargetBundle() {}
}
