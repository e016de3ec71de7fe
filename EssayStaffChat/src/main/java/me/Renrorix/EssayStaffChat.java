/*
 * Starts the staff-chat plugin: it writes the default config, then looks up a Vault Chat provider
 * through the server's services manager. Only when a provider is found does it give each of the
 * six commands an executor built with this plugin; otherwise it logs a severe message and disables
 * itself.
 */
package me.Renrorix;

import me.Renrorix.Commands.AdminOnly;
import me.Renrorix.Commands.ESCReload;
import me.Renrorix.Commands.HelperOnly;
import me.Renrorix.Commands.LeadOnly;
import me.Renrorix.Commands.ModeratorOnly;
import me.Renrorix.Commands.StaffOnly;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. It writes the default config, finds the Vault chat provider that fills the
 * player prefix and suffix placeholders, and sets an executor on each command.
 */
public final class EssayStaffChat extends JavaPlugin {
	
	/**
	 * Static so that getChat can hand it out without the plugin instance; it stays null until
	 * setupChat finds a registered provider.
	 */
	private static Chat chat = null;
	
	@Override
	public void onEnable() {
		saveDefaultConfig();
		
		if (!setupChat()) {
			getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			// Returning here leaves every command without an executor.
			getPluginLoader().disablePlugin(this);
			return;
		}
		
		getCommand("staffchat").setExecutor(new StaffOnly(this));
		getCommand("adminonly").setExecutor(new AdminOnly(this));
		getCommand("helperonly").setExecutor(new HelperOnly(this));
		getCommand("leadonly").setExecutor(new LeadOnly(this));
		getCommand("moderatoronly").setExecutor(new ModeratorOnly(this));
		getCommand("escreload").setExecutor(new ESCReload(this));
	}
	
	private boolean setupChat() {
		RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(Chat.class);
		if (chatProvider != null) {
			chat = chatProvider.getProvider();
		}
		return chat != null;
	}
	
	public static Chat getChat() {
		return chat;
	}
}
