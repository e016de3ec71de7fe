// Stand-in for Bukkit's Location (not the real server): the stand-in world has no places, so it holds nothing.
package org.bukkit;

/**
 * Empty here, unlike Bukkit's Location with its world and coordinates.
 */
public class Location {
}
