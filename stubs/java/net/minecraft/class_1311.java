package net.minecraft;

/** Stand-in for Minecraft's SpawnGroup: the groups of the stand-in's mob types. */
public enum class_1311 {
    MONSTER("monster"), CREATURE("creature"), MISC("misc");

    private final String nom;

    class_1311(String nom) {
        this.nom = nom;
    }

    /** Its name. */
    public String method_6133() {
        return nom;
    }
}
