package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5218;

/** Stand-in for Minecraft's MinecraftServer: its three worlds and its save root. */
public class MinecraftServer {

    private final Path racine;
    public final Map<String, class_3218> mondes = new LinkedHashMap<>();

    public MinecraftServer(Path racine) {
        this.racine = racine;
        // Only the three vanilla worlds exist here; a real server also loads dimensions added by
        // datapacks.
        for (String id : List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end")) {
            mondes.put(id, new class_3218(this, new class_2960(id)));
        }
    }

    /** The save path. */
    public Path method_27050(class_5218 chemin) {
        return racine.resolve(chemin.chemin());
    }
}
