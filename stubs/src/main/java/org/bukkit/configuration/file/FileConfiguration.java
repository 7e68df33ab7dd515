// Stand-in for the Bukkit API, not the real one: values under dotted paths, kept as nested maps.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileConfiguration {

    protected Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    /**
     * Reads only the set values; Bukkit falls back to a default added for the path.
     */
    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = map.get(keys[i]);
            if (!(next instanceof Map)) {
                map.put(keys[i], next = new LinkedHashMap<String, Object>());
            }
            map = (Map<String, Object>) next;
        }
        map.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** The options are kept on the configuration itself. */
    public FileConfiguration options() {
        return this;
    }

    /** Puts each default whose path holds no value into the values, so that it is saved. */
    public void copyDefaults(boolean copy) {
        if (copy) {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                if (!contains(entry.getKey())) {
                    set(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
