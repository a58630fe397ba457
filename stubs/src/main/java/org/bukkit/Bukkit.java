// Stand-in for Bukkit's static entry point: hands each call on to the running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    private static Server server;

    /**
     * Overwrites any earlier server; Bukkit's setServer instead throws when a server is already
     * set.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.getScoreboardManager();
    }
}
