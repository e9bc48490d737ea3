package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Stand-in for Fabric Loader's global property service of Mixin: a map. */
public class ProprietesGlobales implements IGlobalPropertyService {

    private record Cle(String nom) implements IPropertyKey {
    }

    private final Map<IPropertyKey, Object> valeurs = new ConcurrentHashMap<>();

    @Override
    public IPropertyKey resolveKey(String nom) {
        return new Cle(nom);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey cle) {
        return (T) valeurs.get(cle);
    }

    @Override
    public void setProperty(IPropertyKey cle, Object valeur) {
        valeurs.put(cle, valeur);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey cle, T parDefaut) {
        return (T) valeurs.getOrDefault(cle, parDefaut);
    }

    @Override
    public String getPropertyString(IPropertyKey cle, String parDefaut) {
        Object v = valeurs.get(cle);
        return v == null ? parDefaut : v.toString();
    }
}
