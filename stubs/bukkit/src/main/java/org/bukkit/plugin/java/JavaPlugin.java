// Stand-in for Bukkit's JavaPlugin (not the real server): a plug-in loaded from a jar or a classes folder,
// with its plugin.yml, its data folder plugins/<name>/ and its config.yml over the defaults in the jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private static URLClassLoader loadingFrom;
    private static PluginDescriptionFile loadingDescription;

    // Set before the main class's own field initialisers run, as they may read getConfig().
    private final URLClassLoader jar = loadingFrom;
    private final PluginDescriptionFile description = loadingDescription;
    private YamlConfiguration config;
    private boolean enabled;

    /**
     * Reads the plugin.yml of a jar or classes folder and constructs its main class. The plug-in's own
     * classes come from there first, as in a server each plug-in has its own class loader, so every
     * load starts with fresh static fields.
     */
    public static JavaPlugin load(File file) throws IOException, ReflectiveOperationException {
        loadingFrom = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        loadingDescription = new PluginDescriptionFile(loadingFrom.findResource("plugin.yml"));
        return loadingFrom.loadClass(loadingDescription.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // Disabling runs no callback here; Bukkit calls onDisable.
            if (enabled) {
                onEnable();
            }
        }
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return new File(getServer().getFolder(), "plugins/" + description.getName());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginLoader getPluginLoader() {
        return getServer().getPluginLoader();
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public Command getCommand(String name) {
        // Exact name only, not an alias or another case, unlike Bukkit.
        return description.getCommands().get(name);
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        URL defaults = jar.findResource("config.yml");
        if (defaults != null) {
            try (InputStream in = defaults.openStream()) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Copies the jar's config.yml into the data folder when none is there. */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            // A jar with no config.yml fails with NullPointerException here, where Bukkit throws
            // IllegalArgumentException.
            try (InputStream in = jar.findResource("config.yml").openStream()) {
                getDataFolder().mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
