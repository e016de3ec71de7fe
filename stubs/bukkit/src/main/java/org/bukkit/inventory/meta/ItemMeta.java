// Stand-in for Bukkit's ItemMeta (not the real server): display name, lore and flags of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private final List<ItemFlag> flags = new ArrayList<>();
    private String displayName;
    private List<String> lore = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        // Keeps the caller's list itself, where Bukkit stores a copy.
        this.lore = lore;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\"" + (lore.isEmpty() ? "" : " lore " + lore) + (flags.isEmpty() ? "" : " flags " + flags);
    }
}
