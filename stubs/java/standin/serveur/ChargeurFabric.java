package standin.serveur;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;

import standin.ChargeurTransformant;

/**
 * Stand-in for Fabric Loader's loader: the mods whose fabric.mod.json the launcher found, their
 * {@code main} entrypoints, the run directory. A stand-in mod whose section is missing from
 * stand-in.json is not loaded and its classes are hidden.
 */
public final class ChargeurFabric extends FabricLoader {

    private final Path run;
    private final Set<String> charges = new HashSet<>();
    private final List<Object> principaux = new ArrayList<>();

    ChargeurFabric(Path run, List<JsonObject> descripteurs, JsonObject donnees) throws ReflectiveOperationException {
        this.run = run;
        ChargeurTransformant chargeur = (ChargeurTransformant) getClass().getClassLoader();
        for (JsonObject mod : descripteurs) {
            JsonObject standIn = mod.has("custom") ? mod.getAsJsonObject("custom").getAsJsonObject("stand-in") : null;
            if (standIn != null && !donnees.has(standIn.get("section").getAsString())) {
                chargeur.cacher(standIn.get("paquet").getAsString());
                continue;
            }
            charges.add(mod.get("id").getAsString());
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points != null && points.has("main")) {
                for (JsonElement classe : points.getAsJsonArray("main")) {
                    // Entrypoints are built at once here; Fabric Loader builds them lazily, on
                    // first request.
                    principaux.add(Class.forName(classe.getAsString(), true, chargeur)
                            .getDeclaredConstructor().newInstance());
                }
            }
        }
    }

    @Override
    public Path getGameDir() {
        return run;
    }

    @Override
    public Path getConfigDir() {
        return run.resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        // Only mods with a fabric.mod.json count; Fabric also reports minecraft, java and
        // fabricloader as loaded.
        return charges.contains(id);
    }

    @Override
    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String cle, Class<T> type) {
        List<EntrypointContainer<T>> liste = new ArrayList<>();
        // Only main is served; any other key gives an empty list, even if a mod declares it.
        if (cle.equals("main")) {
            principaux.stream().filter(type::isInstance).forEach(p -> liste.add(() -> type.cast(p)));
        }
        return liste;
    }
}
