package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Explosion: the solid blocks within its radius, destroyed by affectWorld. */
public class class_1927 {

    private final class_3218 monde;
    private final class_1297 entite;
    private final List<class_2338> blocs = new ArrayList<>();

    public class_1927(class_3218 monde, class_1297 entite, class_2338 centre, int rayon) {
        this.monde = monde;
        this.entite = entite;
        for (int dx = -rayon; dx <= rayon; dx++) {
            for (int dy = -rayon; dy <= rayon; dy++) {
                for (int dz = -rayon; dz <= rayon; dz++) {
                    class_2338 pos = new class_2338(centre.method_10263() + dx, centre.method_10264() + dy,
                            centre.method_10260() + dz);
                    if (dx * dx + dy * dy + dz * dz <= rayon * rayon && monde.solide(pos)) {
                        blocs.add(pos);
                    }
                }
            }
        }
    }

    /** The exploding entity. */
    public class_1297 method_46406() {
        return entite;
    }

    /** The entity that caused it: a projectile's owner, a mob itself, else none. */
    public class_1297 method_8347() {
        if (entite instanceof class_1676 projectile) {
            return projectile.method_24921();
        }
        return entite instanceof class_1308 ? entite : null;
    }

    /** The blocks it affects. */
    public List<class_2338> method_8346() {
        return blocs;
    }

    public void affectWorld(boolean particules) {
        monde.detruire(blocs);
    }
}
