package net.minecraft;

/** Stand-in for Minecraft's Formatting (intermediary names): the colours the mod uses. */
public enum class_124 {
    field_1060, field_1061, field_1063, field_1064, field_1065, field_1068, field_1080
}
