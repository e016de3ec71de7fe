// Stand-in for Bukkit's PluginLoader (not the real server): turns a loaded plug-in on and off.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {
    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
