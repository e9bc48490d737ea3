package net.fabricmc.loader.api.entrypoint;

/** Stand-in for Fabric Loader's EntrypointContainer. */
public interface EntrypointContainer<T> {
    T getEntrypoint();
}
