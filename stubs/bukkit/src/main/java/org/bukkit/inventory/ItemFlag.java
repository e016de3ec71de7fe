// Stand-in for Bukkit's ItemFlag (not the real server).
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
