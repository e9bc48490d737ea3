package net.minecraft;

/** Stand-in for Minecraft's SpawnReason: natural spawns only. */
public enum class_3730 {
    field_16459
}
