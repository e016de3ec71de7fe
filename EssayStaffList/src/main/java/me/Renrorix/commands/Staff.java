/*
 * Handles the staff-list command. A player gets either an inventory view or a chat message,
 * depending on the "use-inventory" config flag. A non-player sender always gets the chat message,
 * built with a null player.
 */
package me.Renrorix.commands;

import me.Renrorix.EssayStaffList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Staff implements CommandExecutor
{
    EssayStaffList plugin;

    public Staff(EssayStaffList plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Acts only when the alias typed is staff, sl or stafflist, compared ignoring case; any
        // other label does nothing but still returns true.
        if (label.equalsIgnoreCase("staff") || label.equalsIgnoreCase("sl") || label.equalsIgnoreCase("stafflist"))
        {
            if (sender instanceof Player)
            {
                Player player = (Player) sender;
                if (plugin.getConfig().getBoolean("use-inventory"))
                    player.openInventory(plugin.getInventory(player, true));
                else
                    player.sendMessage(plugin.getString(player));
            }
            else
                sender.sendMessage(plugin.getString(null));
        }
        return true;
    }
}
