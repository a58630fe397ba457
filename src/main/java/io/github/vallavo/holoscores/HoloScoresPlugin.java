package io.github.vallavo.holoscores;

import io.github.vallavo.holoscores.Commands.HoloScoresCommand;
import io.github.vallavo.holoscores.Core.HologramManager;
import io.github.vallavo.holoscores.Runnables.RunReloadScores;
import io.github.vallavo.holoscores.Utils.HologramUtil;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: builds the helper objects, schedules the periodic refresh and recreates the
 * holograms stored in the config.
 */
public class HoloScoresPlugin extends JavaPlugin {

    // Objects:
    private HologramManager manager;
    private HologramUtil util;

    // Variable to hold the id of the task so that it can be ended later on:
    private int task;

    public void onLoad() {
        saveDefaultConfig();
    }

    public void onEnable() {
        // Command executor:
        getCommand("holoscores").setExecutor(new HoloScoresCommand(this));

        // Instantiation of objects:
        util = new HologramUtil(this);
        // util must exist before manager builds any HoloScore, because HoloScore reads
        // plugin.getUtil() in its constructor.
        manager = new HologramManager(this);

        // Start the task:
        startTask();

        // Must run after manager and util are assigned. Every stored hologram is created with the
        // console as sender, so the permission check in create is skipped.
        loadHolograms();

        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Loaded all holograms successfully!");
    }

    public void onDisable() {
        saveConfig();
        reloadConfig();

        // Remove all holograms:
        getCommand("holoscores").setExecutor(null);
        // Saves the locations first, then deletes every hologram. false means nothing is scheduled
        // to reload, as the plugin is shutting down.
        manager.cleanup(false);
        manager = null;
        util = null;
    }

    // Starts the task:
    public void startTask() {
        // One config value serves as both the first delay and the period. A missing key reads as
        // 0.
        long delay = getConfig().getLong("Settings.RefreshDelayInTicks");

        // Begins the task:
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new RunReloadScores(manager), delay, delay);
    }

    // Loads the holograms:
    public void loadHolograms() {
        // Each stored location string also carries the type and id, so one string feeds all three
        // util lookups.
        for (String objective : getConfig().getConfigurationSection("Objectives").getKeys(false)) {
            for (String location : getConfig().getStringList("Objectives." + objective + ".Locations")) {
                // A hologram whose world is not loaded is skipped, and saveLocations keeps its string:
                if (util.getWorld(location) == null) {
                    continue;
                }
                // Create the HoloScore object:
                manager.create(objective, util.getLocation(location), Bukkit.getConsoleSender(), util.getHologramType(location), util.getId(location));
            }
        }
    }

    // Getters:
    public HologramManager getManager() {
        return manager;
    }
    public HologramUtil getUtil() {
        return util;
    }
    public int getTask() {
        return task;
    }

}
