package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's ServerWorld: a flat world (solid ground below {@link #SOL}), its
 * entities and special spawners. The methods the mod's mixins target keep their names.
 */
public class class_3218 extends class_1937 {

    public static final int SOL = 64;

    public final List<class_1297> entites = new ArrayList<>();
    /** Special spawners, run once by the next tickSpawners. */
    public final List<Consumer<class_3218>> speciaux = new ArrayList<>();
    private final Set<class_2338> creuses = new HashSet<>();

    public class_3218(MinecraftServer serveur, class_2960 id) {
        super(serveur, id);
    }

    public boolean solide(class_2338 pos) {
        return pos.method_10264() < SOL && !creuses.contains(pos);
    }

    void detruire(List<class_2338> blocs) {
        creuses.addAll(blocs);
    }

    public void tickEntity(class_1297 entite) {
        entite.method_5773();
        for (class_1297 passager : List.copyOf(entite.passagers)) {
            tickPassenger(entite, passager);
        }
    }

    public void tickPassenger(class_1297 vehicule, class_1297 passager) {
        passager.method_5773();
        for (class_1297 suivant : List.copyOf(passager.passagers)) {
            tickPassenger(passager, suivant);
        }
    }

    public void tickSpawners(boolean monstres, boolean animaux) {
        List<Consumer<class_3218>> liste = List.copyOf(speciaux);
        speciaux.clear();
        liste.forEach(s -> s.accept(this));
    }

    public boolean addEntity(class_1297 entite) {
        return entites.add(entite);
    }

    /** Spawn an entity and its passengers. */
    public void method_30771(class_1297 entite) {
        addEntity(entite);
        entite.passagers.forEach(this::method_30771);
    }

    /** Is the entity's place free of solid blocks? */
    public boolean method_17892(class_1297 entite) {
        return !solide(entite.method_24515());
    }

    public class_1266 method_8404(class_2338 pos) {
        return new class_1266();
    }
}
