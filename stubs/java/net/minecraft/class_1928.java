package net.minecraft;

/** Stand-in for Minecraft's GameRules: the mob-griefing rule only, at its default. */
public class class_1928 {

    /** Key of a rule. */
    public static final class class_4313<T> {
        final boolean parDefaut;

        class_4313(boolean parDefaut) {
            this.parDefaut = parDefaut;
        }
    }

    /** doMobGriefing. */
    public static final class_4313<Boolean> field_19388 = new class_4313<>(true);

    /** No command changes a rule here: each one reads its default. */
    public boolean getBoolean(class_4313<?> regle) {
        return regle.parDefaut;
    }
}
