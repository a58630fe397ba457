// Stand-in for a HolographicDisplays hologram: its location and text lines, kept until deleted.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Hologram {

    private final Location location;
    private final List<String> lines = new ArrayList<>();

    Hologram(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getLines() {
        return lines;
    }

    public void clearLines() {
        lines.clear();
    }

    /**
     * Returns nothing in this stub, unlike HolographicDisplays, where it returns the new TextLine.
     */
    public void appendTextLine(String text) {
        lines.add(text);
    }

    public void delete() {
        HologramsAPI.getHolograms().remove(this);
    }
}
