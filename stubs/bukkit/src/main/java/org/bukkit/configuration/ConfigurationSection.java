// Stand-in for Bukkit's ConfigurationSection (not the real server): nested values read by dotted paths,
// falling back to the defaults where a value is missing.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected Map<String, Object> values;
    protected ConfigurationSection defaults;

    protected ConfigurationSection(Map<String, Object> values, ConfigurationSection defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public Object get(String path) {
        Object value = find(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * A non-number value gives 0 here; Bukkit gives the default's number instead.
     */
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * Likewise false for a non-boolean, where Bukkit gives the default.
     */
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /** True where this section itself holds a value, whatever the defaults say. */
    public boolean isSet(String path) {
        return find(path) != null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) {
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = (Map<String, Object>) map.get(keys[i]);
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = find(path);
        ConfigurationSection sectionDefaults = defaults == null ? null : defaults.getConfigurationSection(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, sectionDefaults) : sectionDefaults;
    }

    /** The keys of this section in the file's order; the stand-in lists only the top level, whatever deep asks. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
