package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;

/** Stand-in for Fabric API's CommandRegistrationCallback (v2); the mod reads neither of the last two arguments. */
@FunctionalInterface
public interface CommandRegistrationCallback {

    Event<CommandRegistrationCallback> EVENT = new Event<>(liste -> (dispatcher, acces, environnement) ->
            liste.forEach(l -> l.register(dispatcher, acces, environnement)));

    void register(CommandDispatcher<class_2168> dispatcher, Object acces, Object environnement);
}
