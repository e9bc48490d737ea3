package net.minecraft;

/** Stand-in for Minecraft's LocalDifficulty: the stand-in world has no difficulty to tell. */
public class class_1266 {
}
