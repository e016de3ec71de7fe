/*
 * Reloads the plugin's config when a player holding essaystaffchat.reload runs /escreload or
 * /essaystaffchatreload. It then confirms with a message naming the plugin.
 */
package me.Renrorix.Commands;

import me.Renrorix.EssayStaffChat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ESCReload implements CommandExecutor {
	
	EssayStaffChat plugin;
	public ESCReload(EssayStaffChat passedPlugin) {
		this.plugin = passedPlugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (label.equalsIgnoreCase("escreload") || label.equalsIgnoreCase("essaystaffchatreload")) {
			if (sender instanceof Player) {
				Player player = (Player)sender;
				if (player.hasPermission("essaystaffchat.reload")) {
					// saveDefaultConfig runs first so a missing config.yml is written from the
					// bundled default before reloadConfig reads it from disk; an existing file is
					// left as it is.
					plugin.saveDefaultConfig();
					plugin.reloadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&8[&a%s&8] Successfully reloaded config files!", plugin.getDescription().getName())));
				}
				else
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4You don't have permissions to do this!"));
			}
		}
		else {
			plugin.saveDefaultConfig();
			plugin.reloadConfig();
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&8[&a%s&8] Successfully reloaded config files!", plugin.getDescription().getName())));
		}
		// Returning true keeps Bukkit from showing the usage text.
		return true;
	}
}
