// Stand-in for the game's client-side world (the game can't be had here): its presence is all the mod asks.
package net.minecraft.client.multiplayer;

public class ClientLevel {}
