// Stand-in for Bukkit's ItemStack (not the real server): type, data value, meta and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private Material type;
    private final short damage;
    private ItemMeta meta;

    /**
     * Ignores the amount, which Bukkit keeps.
     */
    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    /**
     * Hands out the stored meta itself, so edits stick without setItemMeta; Bukkit returns a copy.
     */
    public ItemMeta getItemMeta() {
        if (meta == null) {
            meta = type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
        }
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    @Override
    public String toString() {
        return type + ":" + damage + (meta == null ? "" : " " + meta) + (enchantments.isEmpty() ? "" : " enchanted " + enchantments);
    }
}
