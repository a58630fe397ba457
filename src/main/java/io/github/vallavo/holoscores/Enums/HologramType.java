/*
 * Two hologram kinds, each with a display name; getFromString maps exactly "Online" to ONLINE and
 * any other string to TOTAL.
 */
package io.github.vallavo.holoscores.Enums;

public enum HologramType {
    
    TOTAL ("Total"),
    ONLINE ("Online");
    
    private String name;
    
    HologramType (String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public static HologramType getFromString(String input) {
        return input.equals("Online") ? ONLINE : TOTAL;
    }
    
}
