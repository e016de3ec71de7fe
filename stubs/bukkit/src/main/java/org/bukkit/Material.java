// Stand-in for Bukkit's Material (not the real server): the 1.12 names that the plug-ins and their config.yml use.
package org.bukkit;

public enum Material {
    BARRIER, ENDER_PEARL, EYE_OF_ENDER, NETHER_STAR, SKULL, SKULL_ITEM, STAINED_GLASS_PANE;

    /** Gives null for a name that is not a material, as Bukkit does. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
