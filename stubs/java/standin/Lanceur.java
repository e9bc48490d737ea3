package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for Fabric Loader's launch (not served by any registry): reads every fabric.mod.json
 * on the class path, sets up the real Mixin library with the mods' mixin configs, then starts the
 * stand-in server ({@code standin.serveur.Serveur}) through a class loader that passes every game
 * and mod class through the Mixin transformer. Usage: {@code Lanceur [run directory, default run/]}.
 */
public final class Lanceur {

    static IMixinTransformer transformateur;
    static volatile ClassLoader chargeur;
    private static List<JsonObject> descripteurs;
    /** The mods' mixin configs, whose targets are known once the first class is transformed. */
    private static List<Config> configs;

    private Lanceur() {
    }

    public static void main(String[] args) throws Exception {
        lancer(Path.of(args.length > 0 ? args[0] : "run"), System.in);
    }

    /** Starts a server on this run directory, reads the console from {@code entree}, returns at its stop. */
    public static synchronized void lancer(Path run, InputStream entree) throws Exception {
        if (transformateur == null) {
            preparerMixin();
        }
        ChargeurTransformant c = new ChargeurTransformant(Lanceur.class.getClassLoader());
        chargeur = c;
        Class<?> serveur = Class.forName("standin.serveur.Serveur", true, c);
        // Every mixin target is loaded now, so a broken mixin fails the start.
        for (Config config : configs) {
            for (String cible : config.getConfig().getTargets()) {
                Class.forName(cible.replace('/', '.'), true, c);
            }
        }
        serveur.getMethod("demarrer", Path.class, InputStream.class, List.class)
                .invoke(null, run, entree, Collections.unmodifiableList(descripteurs));
    }

    private static void preparerMixin() throws Exception {
        descripteurs = new ArrayList<>();
        for (URL url : Collections.list(Lanceur.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                descripteurs.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject());
            }
        }
        MixinBootstrap.init();
        for (JsonObject mod : descripteurs) {
            if (mod.has("mixins")) {
                mod.getAsJsonArray("mixins").forEach(m -> Mixins.addConfiguration(m.getAsString()));
            }
        }
        configs = new ArrayList<>(Mixins.getConfigs());
        // gotoPhase is package-private: INIT, then DEFAULT, as a launcher does.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformateur = ((ServiceMixin) MixinService.getService()).transformateur();
    }
}
