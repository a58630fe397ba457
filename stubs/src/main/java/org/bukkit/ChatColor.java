// Stand-in for Bukkit's ChatColor: the colours the plug-in names and the '&' code translation.
package org.bukkit;

public enum ChatColor {

    GREEN('a'),
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll("\\Q" + altColorChar + "\\E([0-9a-fA-Fk-oK-OrRxX])", "\u00A7$1");
    }
}
