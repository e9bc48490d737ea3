package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's World: its key, its server and its game rules. */
public class class_1937 {

    private final MinecraftServer serveur;
    private final class_5321 cle;
    private final class_1928 regles = new class_1928();

    public class_1937(MinecraftServer serveur, class_2960 id) {
        this.serveur = serveur;
        this.cle = new class_5321(id);
    }

    public class_5321 method_27983() {
        return cle;
    }

    public MinecraftServer method_8503() {
        return serveur;
    }

    public class_1928 method_8450() {
        return regles;
    }
}
