package net.minecraft;

/** Stand-in for Minecraft's ProjectileEntity: it has an owner. */
public class class_1676 extends class_1297 {

    public class_1297 tireur;

    public class_1676(class_1299<?> type, class_1937 monde) {
        super(type, monde);
    }

    public class_1297 method_24921() {
        return tireur;
    }
}
