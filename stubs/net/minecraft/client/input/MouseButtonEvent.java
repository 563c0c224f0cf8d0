// Stand-in for the game's mouse button event. Buttons: 1 left, 2 middle, 3 right.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
