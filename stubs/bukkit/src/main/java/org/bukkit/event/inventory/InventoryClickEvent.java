// Stand-in for Bukkit's InventoryClickEvent (not the real server): a player's click on a slot of their open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
    }

    /** The item in the clicked slot; none for an empty slot or a click outside the window (slot -999). */
    public ItemStack getCurrentItem() {
        return slot < 0 ? null : inventory.getItem(slot);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
