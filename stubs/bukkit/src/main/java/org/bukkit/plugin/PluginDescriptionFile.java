// Stand-in for Bukkit's PluginDescriptionFile (not the real server): name, main class and commands of a plugin.yml.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final Map<String, Command> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(URL pluginYml) throws IOException {
        try (InputStream in = pluginYml.openStream()) {
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
            // A missing name or main stays null; Bukkit rejects such a plugin.yml.
            name = yml.getString("name");
            main = yml.getString("main");
            ConfigurationSection section = yml.getConfigurationSection("commands");
            for (String command : section == null ? new ArrayList<String>() : section.getKeys(false)) {
                Object aliases = yml.get("commands." + command + ".aliases");
                // Only a list of aliases counts here; Bukkit also takes a single string alias,
                // which this stub drops.
                commands.put(command, new Command(command, aliases instanceof List ? toStrings((List<?>) aliases) : new ArrayList<String>()));
            }
        }
    }

    private static List<String> toStrings(List<?> list) {
        List<String> result = new ArrayList<>();
        for (Object item : list) {
            result.add(String.valueOf(item).toLowerCase());
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Command> getCommands() {
        return commands;
    }
}
