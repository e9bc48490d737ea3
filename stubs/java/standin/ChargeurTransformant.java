package standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Fabric's class loader: child-first for the game stand-ins, the host and the mods,
 * each class's bytes passed through the Mixin transformer; everything else comes from the parent.
 * A stand-in mod that the run does not load has its classes refused, as if its jar were absent.
 */
public final class ChargeurTransformant extends ClassLoader {

    private static final String[] JEU = {"net.minecraft.", "net.fabricmc.", "me.lucko.", "com.mojang.",
            "com.norralor.", "xaero.", "standin.serveur."};
    /** Mixin transforms a class once; later servers of this JVM reuse its bytes. */
    private static final Map<String, byte[]> TRANSFORMEES = new ConcurrentHashMap<>();

    private final Set<String> absents = ConcurrentHashMap.newKeySet();

    ChargeurTransformant(ClassLoader parent) {
        super(parent);
    }

    /** Hides the classes of a stand-in mod that is not loaded. */
    public void cacher(String paquet) {
        absents.add(paquet);
    }

    @Override
    protected Class<?> loadClass(String nom, boolean resoudre) throws ClassNotFoundException {
        if (!du(JEU, nom)) {
            return super.loadClass(nom, resoudre);
        }
        synchronized (getClassLoadingLock(nom)) {
            Class<?> c = findLoadedClass(nom);
            if (c == null) {
                if (du(absents.toArray(String[]::new), nom)) {
                    throw new ClassNotFoundException(nom);
                }
                byte[] octets = TRANSFORMEES.get(nom);
                if (octets == null) {
                    octets = Lanceur.transformateur.transformClassBytes(nom, nom, lire(getParent(), nom));
                    TRANSFORMEES.put(nom, octets);
                }
                c = defineClass(nom, octets, 0, octets.length);
            }
            if (resoudre) {
                resolveClass(c);
            }
            return c;
        }
    }

    static byte[] lire(ClassLoader source, String nom) throws ClassNotFoundException {
        try (InputStream in = source.getResourceAsStream(nom.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(nom);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(nom, e);
        }
    }

    private static boolean du(String[] paquets, String nom) {
        for (String p : paquets) {
            if (nom.startsWith(p)) {
                return true;
            }
        }
        return false;
    }
}
