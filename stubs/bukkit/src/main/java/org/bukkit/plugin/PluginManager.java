// Stand-in for Bukkit's PluginManager (not the real server): the loaded plug-ins and their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public void addPlugin(JavaPlugin plugin) {
        plugins.add(plugin);
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getDescription().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Bukkit refuses a plug-in that is not enabled; this stub accepts it.
        listeners.put(listener, plugin);
    }

    /** Hands the event to every @EventHandler method that takes it, in the enabled plug-ins. */
    public void callEvent(Object event) throws IllegalAccessException {
        for (Map.Entry<Listener, JavaPlugin> entry : listeners.entrySet()) {
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (entry.getValue().isEnabled() && method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (InvocationTargetException e) {
                        // Bukkit logs a handler's exception and calls the rest; this stub rethrows
                        // its cause and stops.
                        throw new IllegalStateException("Could not pass event to " + entry.getValue().getDescription().getName(), e.getCause());
                    }
                }
            }
        }
    }
}
