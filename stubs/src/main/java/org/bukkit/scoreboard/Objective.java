// Stand-in for a Bukkit scoreboard objective: a name and the scores of its entries.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

    private final String name;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    Objective(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Score getScore(String entry) {
        return new Score(scores, entry);
    }
}
