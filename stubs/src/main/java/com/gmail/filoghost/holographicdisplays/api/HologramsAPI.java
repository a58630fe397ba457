// Stand-in for the HolographicDisplays API: creates holograms and keeps them so the server can show them.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class HologramsAPI {

    private static final List<Hologram> holograms = new ArrayList<>();

    public static Hologram createHologram(JavaPlugin plugin, Location location) {
        Hologram hologram = new Hologram(location);
        holograms.add(hologram);
        return hologram;
    }

    public static List<Hologram> getHolograms() {
        return holograms;
    }
}
