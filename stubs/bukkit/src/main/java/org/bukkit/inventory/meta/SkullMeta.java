// Stand-in for Bukkit's SkullMeta (not the real server): a player head's meta, with the player whose skin it shows.
package org.bukkit.inventory.meta;

import org.bukkit.entity.Player;

public class SkullMeta extends ItemMeta {
    private Player owner;

    public boolean setOwningPlayer(Player owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + (owner == null ? "" : " head of " + owner.getName());
    }
}
