/*
 * Parses stored hologram strings into a Bukkit location, a hologram type and an ID, checks IDs
 * against the plugin manager's holograms, and picks the top-scoring scoreboard entries. The
 * coordinate parsers chain: each strips a prefix rebuilt from the fields already parsed, so getZ
 * calls getY, which calls getX, and each first resolves the world by name.
 */
package io.github.vallavo.holoscores.Utils;

import io.github.vallavo.holoscores.Core.HoloScore;
import io.github.vallavo.holoscores.Enums.HologramType;
import io.github.vallavo.holoscores.HoloScoresPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.scoreboard.Objective;

public class HologramUtil {
    
    private HoloScoresPlugin plugin;
    
    public HologramUtil(HoloScoresPlugin plugin) {
        this.plugin = plugin;
    }
    
    // Parses a stored string of the form "{World: ..., X: ..., Y: ..., Z: ..., ...}"
    public Location getLocation(String input) {
        // The named world must be loaded, because the coordinate parsers call getName on the world
        // found here.
        return new Location(getWorld(input), getX(input), getY(input), getZ(input));
    }
    
    public HologramType getHologramType(String input) {
        // Only the type field, up to ", ID: ", is checked; containing "Total" gives TOTAL, anything
        // else ONLINE.
        return input.substring(input.indexOf("HologramType: "), input.indexOf(", ID: ")).contains(HologramType.TOTAL.getName()) ? HologramType.TOTAL : HologramType.ONLINE;
    }
    
    public String getId(String input) {
        return input.substring(input.indexOf(", ID: "), input.indexOf("}")).replace(", ID: ", "");
    }
    
    /**
     * Linear, case-sensitive scan over every HoloScore the manager currently holds.
     */
    public boolean isIdTaken(String id) {
        for (HoloScore holo : plugin.getManager().getHoloScores()) {
            if (holo.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }
    
    // Returns up to Settings.MaxScores entries, ordered from highest to lowest score
    public List<String> sortScores(List<String> entries, Objective objective) {
    	List<String> sorted = new ArrayList<>();
    	List<Integer> scores = new ArrayList<>();
    	// A cap of zero gives an empty result because the loop below stops before adding anything;
    	// a negative cap never matches, so every score is kept.
    	int cap = plugin.getConfig().getInt("Settings.MaxScores");
    	for (String entry : entries) {
    		scores.add(objective.getScore(entry).getScore());
    	}
    	Collections.sort(scores);
    	List<Integer> scoresCapped = new ArrayList<>();
    	for (int i = scores.size() - 1; i >= 0; i--) {
    		if (scoresCapped.size() == cap) {
    			break;
    		}
    		// Walking down from the highest score and inserting at the front keeps scoresCapped
    		// ascending; for example, scores [5, 5, 9] with cap 2 give [5, 9].
    		scoresCapped.add(0, scores.get(i));
    	}
    	for (int score : scoresCapped) {
    		for (String entry : entries) {
        		// Each capped score claims the first unused entry with that score; with A=5, B=9,
        		// C=5 and cap 3 this builds [A, C, B], returned reversed as [B, C, A], so tied
        		// entries come out in reverse input order.
        		if (objective.getScore(entry).getScore() == score && !sorted.contains(entry)) {
        			sorted.add(entry);
        			break;
        		}
        	}
    	}
    	List<String> returnList = new ArrayList<>();
    	for (int i = sorted.size() - 1; i >= 0; i--) {
    		returnList.add(sorted.get(i));
    	}
    	return returnList;
    }
    
    public World getWorld(String input) {
        // After the prefix is removed, the world name runs up to the first comma.
        input = input.replaceAll("\\{World: ", "");
        input = input.substring(0, input.indexOf(","));
        return Bukkit.getWorld(input);
    }
    
    private double getX(String input) {
        World world = getWorld(input);
        input = input.replaceAll("\\{World: " + world.getName() + ", X: ?", "");
        input = input.substring(0, input.indexOf(","));
        return Double.parseDouble(input);
    }
    
    private double getY(String input) {
        World world = getWorld(input);
        double x = getX(input);
        // The rebuilt prefix uses Java's text form of x, such as "1.0", so the stored X must be
        // written the same way or nothing is stripped and parsing fails.
        input = input.replaceAll("\\{World: " + world.getName() + ", X: " + x + ", Y: ?", "");
        input = input.substring(0, input.indexOf(","));
        return Double.parseDouble(input);
    }
    
    private double getZ(String input) {
        World world = getWorld(input);
        double x = getX(input);
        double y = getY(input);
        input = input.replaceAll("\\{World: " + world.getName() + ", X: " + x + ", Y: " + y + ", Z: ?", "");
        input = input.substring(0, input.indexOf(","));
        return Double.parseDouble(input);
    }

}
