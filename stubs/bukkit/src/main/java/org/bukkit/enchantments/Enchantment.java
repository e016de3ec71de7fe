// Stand-in for Bukkit's Enchantment (not the real server): the one enchantment the plug-ins use.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
