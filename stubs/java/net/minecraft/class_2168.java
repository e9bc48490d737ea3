package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's ServerCommandSource: who runs a command, where; messages go to the console. */
public class class_2168 {

    private final String nom;
    private final int niveau;
    private final class_1297 entite;
    private final class_3218 monde;
    private final class_243 position;

    public class_2168(String nom, int niveau, class_1297 entite, class_3218 monde, class_243 position) {
        this.nom = nom;
        this.niveau = niveau;
        this.entite = entite;
        this.monde = monde;
        this.position = position;
    }

    public class_1297 method_9228() {
        return entite;
    }

    public class_3222 method_44023() {
        return entite instanceof class_3222 joueur ? joueur : null;
    }

    /** Has this permission level. */
    public boolean method_9259(int niveauRequis) {
        return niveau >= niveauRequis;
    }

    public String method_9214() {
        return nom;
    }

    public class_3218 method_9225() {
        return monde;
    }

    public class_243 method_9222() {
        return position;
    }

    /** Feedback. */
    public void method_9226(Supplier<class_2561> message, boolean auxOperateurs) {
        // Prints to standard output, ignoring the flag Minecraft uses to broadcast feedback to
        // operators.
        System.out.println(message.get().method_10851());
    }

    /** Error. */
    public void method_9213(class_2561 message) {
        System.out.println("! " + message.method_10851());
    }
}
