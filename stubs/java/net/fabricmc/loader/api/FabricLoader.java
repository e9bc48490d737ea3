/*
 * An abstract class here; in Fabric Loader, FabricLoader is an interface.
 */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.entrypoint.EntrypointContainer;

/** Stand-in for Fabric Loader's FabricLoader: the stand-in server's loader is the instance. */
public abstract class FabricLoader {

    private static FabricLoader instance;

    protected FabricLoader() {
        instance = this;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public abstract Path getGameDir();

    public abstract Path getConfigDir();

    public abstract boolean isModLoaded(String id);

    public abstract <T> List<EntrypointContainer<T>> getEntrypointContainers(String cle, Class<T> type);
}
