// Stand-in for Bukkit's ChatColor (not the real server): hands the colour codes on to the real bungeecord-chat ChatColor.
package org.bukkit;

/**
 * No colour constants here, unlike Bukkit's ChatColor.
 */
public enum ChatColor {
    ;

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
