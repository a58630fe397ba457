// Stand-in for a Bukkit scoreboard: objectives by name.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {

    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective registerNewObjective(String name) {
        objectives.put(name, new Objective(name));
        return objectives.get(name);
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    // Every entry with a score in any objective.
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (Objective objective : objectives.values()) {
            entries.addAll(objective.scores.keySet());
        }
        return entries;
    }

    // The scores of each objective, which the server keeps with its world across restarts.
    public Map<String, Map<String, Integer>> getScores() {
        Map<String, Map<String, Integer>> scores = new LinkedHashMap<>();
        objectives.forEach((name, objective) -> scores.put(name, objective.scores));
        return scores;
    }

    public void setScores(Map<String, Map<String, Integer>> scores) {
        scores.forEach((name, entries) -> registerNewObjective(name).scores.putAll(entries));
    }
}
