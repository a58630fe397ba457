package io.github.vallavo.holoscores.Core;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import io.github.vallavo.holoscores.Enums.HologramType;
import io.github.vallavo.holoscores.HoloScoresPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Objective;

/**
 * Owns the in-memory list of live holograms. Each objective's config Locations list is rebuilt
 * from this list on save, keeping the stored holograms whose world is not loaded.
 */
public class HologramManager {

    // Objects:
    private HoloScoresPlugin plugin;

    private List<HoloScore> holoScores;

    public HologramManager(HoloScoresPlugin plugin) {
        this.plugin = plugin;

        // Create the array list:
        holoScores = new ArrayList<>();
    }

    // Creates a hologram:
    public String create(String objective, Location location, CommandSender sender, HologramType type, String id) {
        // Does not have the permission:
        if (sender instanceof Player) {
            if (!((Player) sender).hasPermission("HoloScores.Admin")) {
                return ChatColor.translateAlternateColorCodes('&', "&8[&c!&8] &cYou do not have the permission: &fHoloScores.Admin");
            }
        }

        // No such objective:
        if (Bukkit.getScoreboardManager().getMainScoreboard().getObjective(objective) == null) {
            return ChatColor.translateAlternateColorCodes('&', "&8[&c!&8] &cObjective: &f" + objective + " &cdoes not exist!");
        }

        // Variable to hold the objective:
        Objective obj = Bukkit.getScoreboardManager().getMainScoreboard().getObjective(objective);

        // Hologram being created:
        Hologram hologram = HologramsAPI.createHologram(plugin, location);

        // Variable to hold the created HoloScore:
        HoloScore hs = new HoloScore(plugin, hologram, type, obj, id);

        // Add it to the holograms:
        holoScores.add(hs);

        return hs.fillText();
    }

    // Deletes a hologram:
    public String delete(String id, CommandSender sender) {

        // Does not have the permission:
        if (sender instanceof Player) {
            if (!((Player) sender).hasPermission("HoloScores.Admin")) {
                return ChatColor.translateAlternateColorCodes('&', "&8[&c!&8] &cYou do not have the permission: &fHoloScores.Admin");
            }
        }

        // Search for the holo that contains that hologram id:
        HoloScore hs = null;

        // Go through all of the holoscores:
        for (HoloScore holo : holoScores) {
            // There is no break, so if ids repeat, the last matching hologram is the one deleted.
            if (holo.getId().equals(id)) {
                hs = holo;
            }
        }

        // Could not find the hologram:
        if (hs == null) {
            return ChatColor.translateAlternateColorCodes('&', "&8[&c!&8] &cCould not find a scoreboard hologram with id: &f" + id + "&c, to see a list of active scoreboard holograms type: &f/holoscores list");
        }

        // Remove the HoloScore object:
        holoScores.remove(hs);

        return hs.remove();
    }

    // Saves the locations of the holograms:
    public void saveLocations() {

        // Creating the List and HashMap:
        HashMap<String, List<String>> saves = new HashMap<>();

        for (HoloScore holo : holoScores) {
            // Will add to this:
            List<String> locationsForConfig = new ArrayList<>();
            // Variables:
            String objective = holo.getObjective().getName();
            Location loc = holo.getLocation();

            // Add the location:
            locationsForConfig.add("{World: " + loc.getWorld().getName() + ", X: " + loc.getX() + ", Y: " + loc.getY() + ", Z: " + loc.getZ() + ", HologramType: " + holo.getType().getName() + ", ID: " + holo.getId() + "}");

            // If there is already that objective then add that location to it:
            if (saves.keySet().contains(objective)) {
                List<String> locations = saves.get(objective);
                locations.addAll(locationsForConfig);

                saves.put(objective, locations);
            } else {
                saves.put(objective, locationsForConfig);
            }
        }

        // Keeps the stored holograms that loadHolograms skipped because their world is not loaded:
        for (String objective : plugin.getConfig().getConfigurationSection("Objectives").getKeys(false)) {
            for (String location : plugin.getConfig().getStringList("Objectives." + objective + ".Locations")) {
                if (plugin.getUtil().getWorld(location) == null && !saves.getOrDefault(objective, new ArrayList<>()).contains(location)) {
                    saves.computeIfAbsent(objective, key -> new ArrayList<>()).add(location);
                }
            }
        }

        // Go through the keyset:
        for (String objective : saves.keySet()) {
            // Variable to represent the locations:
            List<String> locationsForConfig = saves.get(objective);

            // Save locations to the config under the current objective:
            plugin.getConfig().set("Objectives." + objective + ".Locations", locationsForConfig);
        }

        // Clear the locations of objectives without any active holograms:
        if (holoScores.size() == 0 || !saves.isEmpty()) {
            for (String objective : plugin.getConfig().getConfigurationSection("Objectives").getKeys(false)) {
                if (!saves.containsKey(objective)) {
                    plugin.getConfig().set("Objectives." + objective + ".Locations", new ArrayList<String>());
                }
            }
        }

        // Save the config:
        plugin.saveConfig();
    }

    // Creates the config section for the objective:
    public void createConfigSection(String objective) {

        // Top:
        plugin.getConfig().set("Objectives." + objective + ".Top", Arrays.asList());

        // Format:
        plugin.getConfig().set("Objectives." + objective + ".Format", "&6<#>. <player> &8- &a<score>");

        // Bottom:
        plugin.getConfig().set("Objectives." + objective + ".Bottom", Arrays.asList());

        // Locations:
        plugin.getConfig().set("Objectives." + objective + ".Locations", Arrays.asList());

        // Save it:
        plugin.saveConfig();
    }

    // Reloads the scores of the holograms:
    public void reloadScores() {

        for (HoloScore holo : holoScores) {
            holo.fillText();
        }

    }

    /**
     * Saving must happen before the list is cleared, because saveLocations reads the list. With
     * reload true, holograms are recreated from the config one tick later.
     */
    public void cleanup(boolean reload) {

        // Save all locations:
        saveLocations();

        // Delete all holograms:
        for (HoloScore holo : holoScores) {
            holo.remove();
        }

        // Clear the hologram array -> all holograms have been deleted:
        holoScores.clear();

        // Reload the holograms shortly after:
        if (reload) {
            // Runs one tick later. loadHolograms reads the Locations just saved and adds fresh
            // HoloScores to the now-empty list.
            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                @Override
                public void run() {
                    plugin.loadHolograms();
                }
            }, 1L);
        }
    }

    // Getters:
    public List<HoloScore> getHoloScores() {
        return holoScores;
    }

}
