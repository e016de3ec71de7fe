// Stand-in for Bukkit's static entry point (not the real server): hands on to the running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /**
     * The owner argument is ignored in this stub, whereas Bukkit makes it the inventory's holder.
     */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static int broadcast(String message, String permission) {
        int count = 0;
        for (Player player : getOnlinePlayers()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
                count++;
            }
        }
        return count;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
