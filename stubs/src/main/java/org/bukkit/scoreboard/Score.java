// Stand-in for a Bukkit score: one entry's score in an objective, 0 until it is set.
package org.bukkit.scoreboard;

import java.util.Map;

public class Score {

    private final Map<String, Integer> scores;
    private final String entry;

    Score(Map<String, Integer> scores, String entry) {
        this.scores = scores;
        this.entry = entry;
    }

    public int getScore() {
        return scores.getOrDefault(entry, 0);
    }

    public void setScore(int score) {
        scores.put(entry, score);
    }
}
