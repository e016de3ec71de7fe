/*
 * Broadcasts a message to the lead channel, meaning players holding essaystaffchat.lead, and
 * copies it to the console. The command arguments become the message. That message fills {message}
 * in the "formats.lead" template, after the template's prefix and sender placeholders. The whole
 * line is then colour-translated. Console-type senders need no permission and are shown as
 * consoleName. Players must hold the lead permission and get their prefix and suffix from
 * EssayStaffChat.getChat(). Both routes stop with a notice when enabledModules.lead is false.
 */
package me.Renrorix.Commands;

import me.Renrorix.EssayStaffChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeadOnly implements CommandExecutor {
	
	/**
	* Each module is handled by its own command executor, independent of the other modules.
	*/
	
	EssayStaffChat plugin;
	public LeadOnly(EssayStaffChat passedPlugin) {
		this.plugin = passedPlugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (label.equalsIgnoreCase("leadonly") || label.equalsIgnoreCase("lo")) {
			String message = "";
			for(String s : args) {
				// Every argument gets a trailing space, so "/lo a b" yields "a b " and no
				// arguments yield "".
				message += s + " ";
			}
			// Non-player senders, such as the console or command blocks, can chat too
			if (!(sender instanceof Player)) {
				if (plugin.getConfig().getBoolean("enabledModules.lead")) {
					// Because {message} is substituted after the other placeholders, any
					// placeholder typed in the message is kept as text; & codes in it are still
					// turned into colours by the final translation.
					String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("formats.lead").replace("{prefix}", plugin.getConfig().getString("prefixes.lead")).replace("{playerprefix}", "").replace("{playersuffix}", "").replace("{player}", plugin.getConfig().getString("consoleName")).replace("{displayname}", plugin.getConfig().getString("consoleName")).replace("{message}", message));
					Bukkit.broadcast(msg, "essaystaffchat.lead");
					Bukkit.getConsoleSender().sendMessage(msg);
				}
				else
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&8[&a%s&8] &cThis module is not enabled!", plugin.getDescription().getName())));
			}
			else {
				Player player = (Player)sender;
				// Each module has its own permission, so different people can message in different modules
				if (player.hasPermission("essaystaffchat.lead")) {
					if (plugin.getConfig().getBoolean("enabledModules.lead")) {
						// The player's prefix and suffix come from EssayStaffChat.getChat(), while
						// {player} and {displayname} use the account name and display name
						// respectively.
						String msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("formats.lead").replace("{prefix}", plugin.getConfig().getString("prefixes.lead")).replace("{playerprefix}", EssayStaffChat.getChat().getPlayerPrefix(player)).replace("{playersuffix}", EssayStaffChat.getChat().getPlayerSuffix(player)).replace("{player}", player.getName()).replace("{displayname}", player.getDisplayName()).replace("{message}", message));
						Bukkit.broadcast(msg, "essaystaffchat.lead");
						Bukkit.getConsoleSender().sendMessage(msg);
					}
					else
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&8[&a%s&8] &cThis module is not enabled!", plugin.getDescription().getName())));
				}
				else
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4You don't have permissions to do this!"));
			}
		}
		// Returns true on every path, so the usage message from the command definition is never
		// shown.
		return true;
	}
}
