package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for Minecraft's Entity: type, world, position, passengers. */
public class class_1297 {

    private final class_1299<?> type;
    private final class_1937 monde;
    private double x;
    private double y;
    private double z;
    private float yaw;
    protected UUID uuid = UUID.randomUUID();
    public final List<class_1297> passagers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 monde) {
        this.type = type;
        this.monde = monde;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return monde;
    }

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    /** Places the entity (pitch is not kept). */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
    }

    /** One tick of the entity: nothing to do for a plain one. */
    public void method_5773() {
    }
}
