package net.minecraft;

import java.util.function.BiFunction;

/** Stand-in for Minecraft's EntityType: a name, a spawn group and a factory. */
public class class_1299<T extends class_1297> {

    public final String nom;
    private final class_1311 groupe;
    private final BiFunction<class_1299<T>, class_1937, T> usine;

    public class_1299(String nom, class_1311 groupe, BiFunction<class_1299<T>, class_1937, T> usine) {
        this.nom = nom;
        this.groupe = groupe;
        this.usine = usine;
    }

    public class_1311 method_5891() {
        return groupe;
    }

    /** A new entity of this type in that world. */
    public T method_5883(class_1937 monde) {
        return usine.apply(this, monde);
    }
}
