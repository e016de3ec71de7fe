// Stand-in for Bukkit's Inventory (not the real server): a titled row of slots.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;
    private final String name;

    public Inventory(int size, String name) {
        this.items = new ItemStack[size];
        this.name = name;
    }

    public int getSize() {
        return items.length;
    }

    public String getName() {
        return name;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }
}
