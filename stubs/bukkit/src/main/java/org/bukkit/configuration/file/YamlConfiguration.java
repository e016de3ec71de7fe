// Stand-in for Bukkit's FileConfiguration and YamlConfiguration (not the real server): a YAML file read and
// written with SnakeYAML, keeping the file's order.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
    private final Options options = new Options();

    public YamlConfiguration() {
        super(new LinkedHashMap<String, Object>(), null);
    }

    /** An empty configuration where the file is missing or unreadable. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Object data = new Yaml().load(reader);
        if (data instanceof Map) {
            config.values = keysAsStrings((Map<?, ?>) data);
        }
        return config;
    }

    private static Map<String, Object> keysAsStrings(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            result.put(String.valueOf(entry.getKey()), value instanceof Map ? keysAsStrings((Map<?, ?>) value) : value);
        }
        return result;
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    public Options options() {
        return options;
    }

    public void save(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Unlike Bukkit, this stub creates no missing parent folders, so saving into an absent
        // folder throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(dumperOptions).dump(values, writer);
        }
    }

    /** The plug-ins only save files that have no defaults, so copying defaults changes nothing in the stand-in. */
    public static class Options {
        public Options copyDefaults(boolean value) {
            return this;
        }
    }
}
