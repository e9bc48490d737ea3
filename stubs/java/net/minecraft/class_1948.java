package net.minecraft;

/** Stand-in for Minecraft's SpawnHelper: the natural spawn test. */
public final class class_1948 {

    private class_1948() {
    }

    /** A natural spawn is valid where the mob's place is free. */
    public static boolean isValidSpawn(class_3218 monde, class_1308 mob, double distanceCarree) {
        return monde.method_17892(mob);
    }
}
