// Stand-in for Bukkit's Sound (not the real server): the 1.12 names that the plug-ins' config.yml uses.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_PLING, ENTITY_EXPERIENCE_ORB_PICKUP
}
