package standin.serveur;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1569;
import net.minecraft.class_1676;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_1948;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's dedicated server (the host's part): starts the mods as Fabric and a
 * server do, then reads its console. A line is a command ({@code /} optional), run by the console
 * or, after {@code @joueur}, by that player; after {@code ?} its completions are printed instead.
 * The host's own commands drive the world: tp, tick, spawnnaturel, spawnspecial, explosion,
 * grief, entites. {@code stop} or the end of the input stops the server.
 */
public final class Serveur {

    private static Path fichier;

    private static final Map<String, class_1299<?>> TYPES = Map.of(
            "zombie", new class_1299<>("zombie", class_1311.MONSTER, Monstre::new),
            "creeper", new class_1299<>("creeper", class_1311.MONSTER, Monstre::new),
            "skeleton", new class_1299<>("skeleton", class_1311.MONSTER, Monstre::new),
            "ghast", new class_1299<>("ghast", class_1311.MONSTER, Monstre::new),
            "cow", new class_1299<>("cow", class_1311.CREATURE, class_1308::new),
            "tnt", new class_1299<>("tnt", class_1311.MISC, class_1297::new),
            "fireball", new class_1299<>("fireball", class_1311.MISC, class_1676::new));
    private static final class_1299<class_3222> JOUEUR = new class_1299<>("player", class_1311.MISC, null);

    /** A mob of the monster kind. */
    static final class Monstre extends class_1308 implements class_1569 {
        Monstre(class_1299<?> type, class_1937 monde) {
            super(type, monde);
        }
    }

    private final MinecraftServer serveur;
    private final Map<String, class_3222> joueurs = new HashMap<>();

    private Serveur(MinecraftServer serveur) {
        this.serveur = serveur;
    }

    /** What stand-in.json says now for that mod or part, or null. */
    public static JsonElement section(String nom) {
        return lire().get(nom);
    }

    private static JsonObject lire() {
        try {
            return Files.exists(fichier) ? JsonParser.parseString(Files.readString(fichier)).getAsJsonObject()
                    : new JsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A UUID string, or a player's name as its offline-mode UUID. */
    public static UUID uuid(String texte) {
        try {
            return UUID.fromString(texte);
        } catch (IllegalArgumentException e) {
            // A name gives the UUID that a real server uses in offline mode; an online-mode server
            // uses the account's own UUID instead.
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + texte).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void demarrer(Path run, InputStream entree, List<JsonObject> descripteurs) throws Exception {
        fichier = run.resolve("stand-in.json");
        JsonObject donnees = lire();
        ChargeurFabric chargeur = new ChargeurFabric(run, descripteurs, donnees);
        for (EntrypointContainer<ModInitializer> c : chargeur.getEntrypointContainers("main", ModInitializer.class)) {
            c.getEntrypoint().onInitialize();
        }
        Files.createDirectories(run.resolve("world"));
        Serveur s = new Serveur(new MinecraftServer(run.resolve("world")));
        if (donnees.has("joueurs")) {
            for (JsonElement e : donnees.getAsJsonArray("joueurs")) {
                s.ajouterJoueur(e.getAsJsonObject());
            }
        }
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        s.enregistrer(dispatcher);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(s.serveur);
        s.console(new BufferedReader(new InputStreamReader(entree, StandardCharsets.UTF_8)), dispatcher);
        // Only SERVER_STOPPING fires; Fabric's SERVER_STOPPED, which a real server fires once
        // shutdown ends, is never invoked here.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(s.serveur);
    }

    private void ajouterJoueur(JsonObject j) {
        String nom = j.get("nom").getAsString();
        HashSet<String> noeuds = new HashSet<>();
        if (j.has("permissions")) {
            j.getAsJsonArray("permissions").forEach(p -> noeuds.add(p.getAsString()));
        }
        class_3218 monde = serveur.mondes.get(j.has("dimension") ? j.get("dimension").getAsString()
                : "minecraft:overworld");
        class_3222 joueur = new class_3222(JOUEUR, monde, uuid(nom), nom,
                j.has("niveau") ? j.get("niveau").getAsInt() : 0, noeuds);
        joueur.method_5808(nombre(j, "x", 0), nombre(j, "y", class_3218.SOL), nombre(j, "z", 0), 0f, 0f);
        joueurs.put(nom, joueur);
    }

    private static double nombre(JsonObject j, String cle, double parDefaut) {
        return j.has(cle) ? j.get(cle).getAsDouble() : parDefaut;
    }

    private void console(BufferedReader lecteur, CommandDispatcher<class_2168> dispatcher) throws Exception {
        class_2168 console = new class_2168("Server", 4, null, serveur.mondes.get("minecraft:overworld"),
                new class_243(0, class_3218.SOL, 0));
        String ligne;
        while ((ligne = lecteur.readLine()) != null) {
            ligne = ligne.stripLeading();
            if (ligne.isBlank()) {
                continue;
            }
            if (ligne.strip().equals("stop")) {
                break;
            }
            class_2168 source = console;
            if (ligne.startsWith("@")) {
                int espace = ligne.indexOf(' ');
                String nom = ligne.substring(1, espace < 0 ? ligne.length() : espace);
                class_3222 joueur = joueurs.get(nom);
                if (joueur == null) {
                    System.out.println("! Joueur inconnu : " + nom);
                    continue;
                }
                source = new class_2168(nom, joueur.niveau, joueur, (class_3218) joueur.method_37908(),
                        new class_243(joueur.method_23317(), joueur.method_23318(), joueur.method_23321()));
                ligne = espace < 0 ? "" : ligne.substring(espace + 1).stripLeading();
            }
            boolean completer = ligne.startsWith("?");
            if (completer) {
                ligne = ligne.substring(1).stripLeading();
            }
            if (ligne.startsWith("/")) {
                ligne = ligne.substring(1);
            }
            try {
                if (completer) {
                    dispatcher.completer(ligne, source).forEach(System.out::println);
                } else {
                    dispatcher.execute(ligne, source);
                }
            } catch (CommandSyntaxException e) {
                System.out.println("! " + e.getMessage());
            }
        }
    }

    // --- the host's commands ---------------------------------------------

    private void enregistrer(CommandDispatcher<class_2168> d) {
        d.register(class_2170.method_9247("tp").then(class_2170.method_9244("x", IntegerArgumentType.integer(-30000000, 30000000))
                .then(class_2170.method_9244("y", IntegerArgumentType.integer(-64, 320))
                        .then(class_2170.method_9244("z", IntegerArgumentType.integer(-30000000, 30000000))
                                .executes(this::tp)))));
        d.register(class_2170.method_9247("tick").executes(c -> tick(1))
                .then(class_2170.method_9244("n", IntegerArgumentType.integer(1, 100000))
                        .executes(c -> tick(IntegerArgumentType.getInteger(c, "n")))));
        d.register(class_2170.method_9247("spawnnaturel").then(type()
                .then(class_2170.method_9244("n", IntegerArgumentType.integer(1, 10000)).executes(this::spawnNaturel))));
        d.register(class_2170.method_9247("spawnspecial").then(type()
                .then(class_2170.method_9244("n", IntegerArgumentType.integer(1, 10000)).executes(this::spawnSpecial))));
        d.register(class_2170.method_9247("explosion").then(type()
                .then(class_2170.method_9244("rayon", IntegerArgumentType.integer(0, 16)).executes(this::explosion))));
        d.register(class_2170.method_9247("grief").then(type().executes(this::grief)));
        d.register(class_2170.method_9247("entites").executes(this::entites));
    }

    private static RequiredArgumentBuilder<class_2168, String> type() {
        return class_2170.method_9244("type", StringArgumentType.word());
    }

    private int tp(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_3222 joueur = c.getSource().method_44023();
        // Unlike the game's tp, only the player running the command can be moved, to whole-block
        // coordinates, with no entity target.
        if (joueur == null) {
            throw new CommandSyntaxException("Seul un joueur peut se téléporter.");
        }
        joueur.method_5808(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"),
                IntegerArgumentType.getInteger(c, "z"), 0f, 0f);
        System.out.println(joueur.nom + " est en " + joueur.method_24515().method_10263() + " "
                + joueur.method_24515().method_10264() + " " + joueur.method_24515().method_10260() + ".");
        return 1;
    }

    /** n server ticks: each entity, then the special spawners, in every world; then the end of the tick. */
    private int tick(int n) {
        // The worlds advance only through this command; a real server ticks twenty times a second
        // on its own.
        for (int i = 0; i < n; i++) {
            for (class_3218 monde : serveur.mondes.values()) {
                for (class_1297 entite : List.copyOf(monde.entites)) {
                    monde.tickEntity(entite);
                }
                monde.tickSpawners(true, true);
            }
            // Only END_SERVER_TICK fires; Fabric's START_SERVER_TICK and world tick events are
            // never invoked here.
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(serveur);
        }
        System.out.println(n + " tick(s).");
        return 1;
    }

    /** A new entity of the typed type where the source stands; a fireball is shot by a ghast. */
    private static class_1297 creer(CommandContext<class_2168> c, class_3218 monde) throws CommandSyntaxException {
        String nom = StringArgumentType.getString(c, "type");
        class_1299<?> type = TYPES.get(nom);
        if (type == null) {
            throw new CommandSyntaxException("Type inconnu : " + nom + " (" + String.join(", ", new TreeMap<>(TYPES).keySet()) + ")");
        }
        class_1297 entite = placer(type.method_5883(monde), c.getSource().method_9222());
        if (entite instanceof class_1676 projectile) {
            projectile.tireur = placer(TYPES.get("ghast").method_5883(monde), c.getSource().method_9222());
        }
        return entite;
    }

    private static class_1297 placer(class_1297 entite, class_243 pos) {
        entite.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0f, 0f);
        return entite;
    }

    private static class_1308 mob(CommandContext<class_2168> c, class_3218 monde) throws CommandSyntaxException {
        if (creer(c, monde) instanceof class_1308 mob) {
            return mob;
        }
        throw new CommandSyntaxException("Pas un mob : " + StringArgumentType.getString(c, "type"));
    }

    /** n natural spawn attempts, each through the spawn test; the accepted ones join the world. */
    private int spawnNaturel(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_3218 monde = c.getSource().method_9225();
        int n = IntegerArgumentType.getInteger(c, "n");
        int avant = monde.entites.size();
        // Unlike the game's natural spawning, each attempt stands at the source's position, and no
        // mob cap applies.
        for (int i = 0; i < n; i++) {
            class_1308 mob = mob(c, monde);
            if (class_1948.isValidSpawn(monde, mob, 0)) {
                mob.method_5943(monde, monde.method_8404(mob.method_24515()), class_3730.field_16459, null);
                monde.method_30771(mob);
            }
        }
        System.out.println("spawnnaturel : " + (monde.entites.size() - avant) + " ajouté(s) sur " + n + ".");
        return 1;
    }

    /** A special spawner that adds n mobs during the world's tickSpawners. */
    private int spawnSpecial(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_3218 monde = c.getSource().method_9225();
        int n = IntegerArgumentType.getInteger(c, "n");
        List<class_1297> mobs = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            mobs.add(creer(c, monde));
        }
        int avant = monde.entites.size();
        monde.speciaux.add(m -> mobs.forEach(m::addEntity));
        monde.tickSpawners(true, true);
        System.out.println("spawnspecial : " + (monde.entites.size() - avant) + " ajouté(s) sur " + n + ".");
        return 1;
    }

    private int explosion(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_3218 monde = c.getSource().method_9225();
        class_1297 entite = creer(c, monde);
        class_1927 explosion = new class_1927(monde, entite, entite.method_24515(),
                IntegerArgumentType.getInteger(c, "rayon"));
        int total = explosion.method_8346().size();
        explosion.affectWorld(true);
        System.out.println("explosion : " + explosion.method_8346().size() + " bloc(s) détruit(s) sur " + total + ".");
        return 1;
    }

    /** A mob ticks where the source stands and reads the mob-griefing rule. */
    private int grief(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_3218 monde = c.getSource().method_9225();
        class_1308 mob = mob(c, monde);
        monde.tickEntity(mob);
        System.out.println("grief : " + StringArgumentType.getString(c, "type")
                + (mob.peutCasser ? " peut casser des blocs." : " ne peut pas casser de blocs."));
        return 1;
    }

    private int entites(CommandContext<class_2168> c) {
        Map<String, Long> parType = c.getSource().method_9225().entites.stream().collect(
                Collectors.groupingBy(e -> e.method_5864().nom, TreeMap::new, Collectors.counting()));
        if (parType.isEmpty()) {
            System.out.println("Aucune entité.");
        }
        parType.forEach((type, n) -> System.out.println(type + " : " + n));
        return 1;
    }
}
