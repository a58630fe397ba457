/*
 * Keeps one hologram tied to a main-scoreboard objective, a hologram type and an id, and writes
 * that objective's leaderboard onto it. HologramManager.create builds it and calls fillText once,
 * and reloadScores calls fillText again on each refresh. fillText rebuilds the lines from the
 * plugin config every time: the Top lines, then one ranked line per entry up to
 * Settings.MaxScores, then the Bottom lines. If the objective has no Format yet, it first writes a
 * default section and reports that the default config was used. remove deletes the hologram but
 * leaves the in-memory list to the manager.
 */
package io.github.vallavo.holoscores.Core;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import io.github.vallavo.holoscores.Enums.HologramType;
import io.github.vallavo.holoscores.HoloScoresPlugin;
import io.github.vallavo.holoscores.Utils.HologramUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Objective;

public class HoloScore {

    // Objects:
    private HoloScoresPlugin plugin;
    private HologramUtil util;

    private Hologram hologram;
    private HologramType type;
    private Objective objective;
    private Location location;
    private String id;

    public HoloScore(HoloScoresPlugin plugin, Hologram hologram, HologramType type, Objective objective, String id) {
        // The objects:
        this.plugin = plugin;
        this.util = plugin.getUtil();

        this.hologram = hologram;
        this.type = type;
        this.objective = objective;
        // The location is read once, here, and is used both for the returned messages and by
        // saveLocations when it writes the config string.
        this.location = hologram.getLocation();
        this.id = id;
    }

    // Fills the text of the hologram:
    public String fillText() {
        // Clearing first makes repeated refreshes replace the lines instead of stacking a new
        // board under the old one.
        hologram.clearLines();

        // Variable to hold the entries shown on the hologram:
        List<String> entries = new ArrayList<>();

        // Collecting the entries when it is online type:
        if (type.equals(HologramType.ONLINE)) {
            // Go through all of the online players:
            for (Player online : Bukkit.getOnlinePlayers()) {
                // Only players online right now are ranked, so an offline player's score drops off
                // this type of board.
                entries.add(online.getName());
            }

            entries = util.sortScores(entries, objective);

        } else if (type.equals(HologramType.TOTAL)){

            // Go through all the entries:
            for (String entry : Bukkit.getScoreboardManager().getMainScoreboard().getEntries()) {
                // These are the entries across every objective on the main scoreboard, so the
                // TOTAL board also lists entries that have no score in this objective.
                entries.add(entry);
            }

            entries = util.sortScores(entries, objective);
        }

        // Now we have the entries:
        String format = plugin.getConfig().getString("Objectives." + objective.getName() + ".Format");
        // A missing Format means the objective has no config section. createConfigSection writes
        // the default format with empty Top and Bottom lists, so only the score lines appear.
        if (format == null) {
            // Create the config section:
            plugin.getManager().createConfigSection(objective.getName());

            // Getting the format again:
            format = plugin.getConfig().getString("Objectives." + objective.getName() + ".Format");

            // Top line appending:
            for (String line : plugin.getConfig().getStringList("Objectives." + objective.getName() + ".Top")) {
                // The <type> placeholder becomes the type's display name, and '&' codes are turned
                // into colours.
                hologram.appendTextLine(ChatColor.translateAlternateColorCodes('&', line.replace("<type>", type.getName())));
            }

            // Appending all of the lines:
            for (int i = 1; i <= entries.size() && i <= plugin.getConfig().getInt("Settings.MaxScores"); ++i) {
                // Lines are numbered from 1 and read entry i-1. With 3 entries and MaxScores 10,
                // the loop stops after 3 lines. If MaxScores is 0 or missing, getInt gives 0 and
                // no score lines appear.
                hologram.appendTextLine(ChatColor.translateAlternateColorCodes('&', format.replace("<#>", i + "").replace("<player>", entries.get(i - 1)).replace("<score>", objective.getScore(entries.get(i - 1)).getScore() + "")));
            }

            // Bottom line appending:
            for (String line : plugin.getConfig().getStringList("Objectives." + objective.getName() + ".Bottom")) {
                hologram.appendTextLine(ChatColor.translateAlternateColorCodes('&', line.replace("<type>", type.getName())));
            }

            // Return the appropriate message:
            return ChatColor.translateAlternateColorCodes('&', "&8[&a!&8] &aScoreboard hologram created tracking objective: &f" + objective.getName() + " &aat location: &fx: " + location.getX() + ", y: " + location.getY() + ", z: " + location.getZ() + " &ausing default config.");
        }

        // The format did exist, start adding all of the text lines:

        // Top line appending:
        for (String line : plugin.getConfig().getStringList("Objectives." + objective.getName() + ".Top")) {
            hologram.appendTextLine(ChatColor.translateAlternateColorCodes('&', line.replace("<type>", type.getName())));
        }

        // Appending all of the lines:
        for (int i = 1; i <= entries.size() && i <= plugin.getConfig().getInt("Settings.MaxScores"); ++i) {
            // Same fill as the default branch. With the default format, rank 2, entry "p1" and
            // score 40, this writes "2. p1 - 40" in colour.
            hologram.appendTextLine(ChatColor.translateAlternateColorCodes('&', format.replace("<#>", i + "").replace("<player>", entries.get(i - 1)).replace("<score>", objective.getScore(entries.get(i - 1)).getScore() + "")));
        }

        // Bottom line appending:
        for (String line : plugin.getConfig().getStringList("Objectives." + objective.getName() + ".Bottom")) {
            hologram.appendTextLine(ChatColor.translateAlternateColorCodes('&', line.replace("<type>", type.getName())));
        }

        // This message differs from the default-branch message only by the missing "using default
        // config" suffix.
        return ChatColor.translateAlternateColorCodes('&', "&8[&a!&8] &aScoreboard hologram created tracking objective: &f" + objective.getName() + " &aat location: &fx: " + location.getX() + ", y: " + location.getY() + ", z: " + location.getZ());
    }

    // Removes the hologram:
    public String remove() {
        // Remove the hologram:
        hologram.delete();

        return ChatColor.translateAlternateColorCodes('&', "&8[&a!&8] &aScoreboard hologram with id: &f" + id + " &ahas been deleted!");
    }

    // Getters:
    public Hologram getHologram() {
        return hologram;
    }
    public HologramType getType() {
        return type;
    }
    public Objective getObjective() {
        return objective;
    }
    public Location getLocation() {
        return location;
    }
    public String getId() {
        return id;
    }
}
