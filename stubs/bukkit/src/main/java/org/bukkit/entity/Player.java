// Stand-in for Bukkit's Player (not the real server): an online player with a set of permissions and an open view.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    private final Set<String> permissions;
    /** The player's own inventory, shown when no other view is open. */
    private final Inventory inventory = new Inventory(36, "container.inventory");
    private Inventory openInventory;

    public Player(String name, String... permissions) {
        super(name);
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    /** Fixed by the name, as an offline-mode server makes it. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public String getDisplayName() {
        return getName();
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the permissions given at construction count; in Bukkit, op status and permission
        // defaults also grant them.
        return permissions.contains(permission);
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Sends a chat line where Bukkit plays a sound.
        receive("(sound " + sound + ")");
    }

    public Inventory getOpenInventory() {
        return openInventory != null ? openInventory : inventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        StringBuilder view = new StringBuilder("(opened \"" + inventory.getName() + "\", " + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                view.append("\n  ").append(slot).append(": ").append(inventory.getItem(slot));
            }
        }
        receive(view.toString());
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            receive("(closed the view)");
        }
    }
}
