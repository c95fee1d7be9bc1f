// Stand-in for Bukkit's JavaPlugin: the stand-in server gives it its name and data folder, then
// calls onEnable and onDisable. Its config is config.yml in the data folder, over the bundled one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    public void init(String name, File dataFolder) {
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    private InputStream bundledConfig() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            config = new FileConfiguration(configFile().exists() ? new FileInputStream(configFile()) : null, bundledConfig());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Copies the bundled config.yml only when the data folder has none.
    public void saveDefaultConfig() {
        if (configFile().exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = bundledConfig()) {
            Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        dataFolder.mkdirs();
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
