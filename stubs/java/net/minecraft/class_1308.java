package net.minecraft;

/** Stand-in for Minecraft's MobEntity: at each tick it reads whether it may break blocks. */
public class class_1308 extends class_1297 {

    /** The mob-griefing rule as this mob read it at its last tick. */
    public boolean peutCasser;

    public class_1308(class_1299<?> type, class_1937 monde) {
        super(type, monde);
    }

    /** Initialize at spawn: the stand-in mob has no equipment or data to prepare. */
    public void method_5943(class_3218 monde, class_1266 difficulte, class_3730 raison, Object donnees) {
    }

    @Override
    public void method_5773() {
        peutCasser = method_37908().method_8450().getBoolean(class_1928.field_19388);
    }
}
