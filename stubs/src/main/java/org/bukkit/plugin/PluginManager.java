// Stand-in for Bukkit's PluginManager: registers listeners' @EventHandler methods and calls them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    // Kept in priority order, lowest first; registration order among equals.
    private final List<Handler> handlers = new ArrayList<Handler>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    public void unregisterAll(JavaPlugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    // Runs each handler whose parameter type the event is.
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<Handler>(handlers)) {
            // Dispatch goes by the handler's parameter type; Bukkit instead keeps handlers on each
            // event class's HandlerList.
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    // A failing handler stops the event here; Bukkit logs the failure and carries
                    // on with the remaining handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    private static final class Handler {

        final JavaPlugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }

    }

}
