// Stand-in for a Bukkit player: name, location, op status; the server prints what the player is sent.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final Location location;
    private boolean op;
    private final Spigot spigot = new Spigot();

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    // A copy, so that changing it doesn't move the player.
    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    // An op has every permission, anyone else none.
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {

        // Shows the component's text and, where it has one, its click command.
        public void sendMessage(BaseComponent component) {
            ClickEvent click = findClick(component);
            Player.this.sendMessage(component.toPlainText() + (click == null ? "" : " (click: " + click.getValue() + ")"));
        }

        private ClickEvent findClick(BaseComponent component) {
            if (component.getClickEvent() != null || component.getExtra() == null) {
                return component.getClickEvent();
            }
            for (BaseComponent extra : component.getExtra()) {
                if (findClick(extra) != null) {
                    return findClick(extra);
                }
            }
            return null;
        }
    }
}
