// Stand-in for Bukkit's FileConfiguration: a YAML file read and written through SnakeYAML, with
// dotted paths into its nested maps; a key that the file lacks is answered from the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;

    public FileConfiguration(InputStream values, InputStream defaults) throws IOException {
        this.values = read(values);
        this.defaults = read(defaults);
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        if (in == null) {
            return new LinkedHashMap<String, Object>();
        }
        try (InputStream stream = in) {
            Map<String, Object> map = new Yaml().load(stream);
            return map == null ? new LinkedHashMap<String, Object>() : map;
        }
    }

    private static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    public Object get(String path) {
        Object value = find(values, path);
        return value == null ? find(defaults, path) : value;
    }

    // Values may be stored as text ("0.5", "3", "true"); the getters below read them all.
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Bukkit's getBoolean likewise gives false for text; here 'true' in any case counts.
     */
    public boolean getBoolean(String path) {
        return Boolean.parseBoolean(getString(path));
    }

    /**
     * Bukkit's getDouble gives 0 for any value that is not a number, so text like '0.5' reads 0
     * there; here it is parsed, and non-numeric text throws.
     */
    public double getDouble(String path) {
        String value = getString(path);
        return value == null ? 0 : Double.parseDouble(value);
    }

    public int getInt(String path) {
        return (int) getDouble(path);
    }

    // A null value removes the key.
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = values;
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(values, writer);
        }
    }

}
