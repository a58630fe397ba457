// Stand-in for Bukkit's ScoreboardManager: holds the main scoreboard.
package org.bukkit.scoreboard;

public class ScoreboardManager {

    private final Scoreboard mainScoreboard = new Scoreboard();

    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }
}
