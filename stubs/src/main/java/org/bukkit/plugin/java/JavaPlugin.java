// Stand-in for the Bukkit API, not the real one: config.yml in the data folder is the plug-in's configuration.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {

    /** Set by the server before it enables the plug-in. */
    public File dataFolder;
    private YamlConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * A plain logger named after the class; Bukkit's plug-in logger prefixes the plug-in's name.
     */
    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Reads only the data folder's file; Bukkit also sets the jar's config.yml as defaults.
     */
    public void reloadConfig() {
        config = new YamlConfiguration();
        File file = new File(dataFolder, "config.yml");
        try {
            if (file.exists()) {
                config.load(file);
            }
        } catch (IOException | InvalidConfigurationException e) {
            getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
    }

    public void saveConfig() {
        getConfig();
        try {
            config.save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Cannot save config.yml", e);
        }
    }
}
