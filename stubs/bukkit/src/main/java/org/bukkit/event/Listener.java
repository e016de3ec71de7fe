// Stand-in for Bukkit's Listener (not the real server).
package org.bukkit.event;

public interface Listener {
}
