// Stand-in for Bukkit's JavaPlugin: plugin.yml from the class path, its commands, and config.yml in
// plugins/<name>/ under the server's folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

    private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
    private final Map<String, Command> commands = new HashMap<>();
    private ConfigurationSection config;

    public JavaPlugin() {
        description.getCommands().forEach((name, settings) -> commands.put(name, new Command(String.valueOf(settings.getOrDefault("usage", "/" + name)))));
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    // Null for a command that plugin.yml doesn't name.
    public Command getCommand(String name) {
        // Exact-case lookup without aliases; Bukkit lower-cases the name first.
        return commands.get(name);
    }

    private File getConfigFile() {
        return new File(Bukkit.getServer().getFolder(), "plugins/" + description.getName() + "/config.yml");
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // The jar's config.yml isn't set as defaults as Bukkit does, so keys absent from the file
        // read as 0 or null.
        config = ConfigurationSection.load(getConfigFile());
    }

    public void saveConfig() {
        getConfig().save(getConfigFile());
    }

    // Copies the jar's config.yml only when the file is absent.
    public void saveDefaultConfig() {
        if (!getConfigFile().exists()) {
            try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                getConfigFile().getParentFile().mkdirs();
                Files.copy(defaults, getConfigFile().toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
