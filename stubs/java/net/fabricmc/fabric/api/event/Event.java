package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** Stand-in for Fabric API's Event: its listeners, called in order by its invoker. */
public final class Event<T> {

    private final List<T> ecouteurs = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> combineur) {
        this.invoker = combineur.apply(ecouteurs);
    }

    public void register(T ecouteur) {
        ecouteurs.add(ecouteur);
    }

    public T invoker() {
        return invoker;
    }
}
