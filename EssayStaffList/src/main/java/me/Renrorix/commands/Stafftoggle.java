/*
 * Flips a player's stored staff-list visibility flag under "users.<uuid>" in the Visibility file
 * and reports the new state in chat. Only players with the essaystafflist.staff permission can
 * toggle. Other players and non-player senders get an error message instead. The file is saved at
 * the end of every call with the stafftoggle label, whether or not anything changed.
 */
package me.Renrorix.commands;

import me.Renrorix.EssayStaffList;
import me.Renrorix.files.Visibility;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Stafftoggle implements CommandExecutor
{

    private EssayStaffList plugin;

    public Stafftoggle(EssayStaffList plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (label.equalsIgnoreCase("stafftoggle"))
        {
            if (sender instanceof Player)
            {
                Player player = (Player) sender;
                if (player.hasPermission("essaystafflist.staff"))
                {
                    // Runs before the flag is read, so whatever it does to this player's entry is
                    // in place when the branch below decides which way to flip.
                    plugin.checkUserVisibility(player);
                    // A stored true becomes false and anything else becomes true, so running the
                    // command twice returns to the earlier state.
                    if (Visibility.get().getBoolean("users." + player.getUniqueId().toString()))
                    {
                        Visibility.get().set("users." + player.getUniqueId().toString(), false);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&8[&7%s&8]&b Successfully &4&ldisabled&b /staff visibility!", plugin.getDescription().getName())));
                    }
                    else
                    {
                        Visibility.get().set("users." + player.getUniqueId().toString(), true);
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&8[&7%s&8]&b Successfully &a&lenabled&b /staff visibility!", plugin.getDescription().getName())));
                    }
                }
                else
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4You don't have permissions to do this!"));
            }
            else
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4This command can only be used by players!"));
            // Saving happens on every branch, including the refusals for missing permission and
            // for the console.
            Visibility.save();
        }
        return true;
    }
}
