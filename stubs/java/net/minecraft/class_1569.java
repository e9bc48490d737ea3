package net.minecraft;

/** Stand-in for Minecraft's Monster marker interface. */
public interface class_1569 {
}
