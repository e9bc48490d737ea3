package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity. */
public class class_1657 extends class_1297 {

    public class_1657(class_1299<?> type, class_1937 monde) {
        super(type, monde);
    }
}
