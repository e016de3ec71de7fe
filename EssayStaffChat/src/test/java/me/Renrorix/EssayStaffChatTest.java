/*
 * Tests the staff-chat plugin end to end on a test server. Each test gets a fresh server in a
 * temporary folder, registers a Chat provider, loads the compiled classes from target/classes and
 * drives commands through dispatch. start joins Sam with every channel permission plus reload, one
 * holder per channel in CHANNELS order, and Pat with none, and gives Sam a colour-code prefix and
 * suffix. assertReceived compares and then clears a receiver's list, so each check sees only lines
 * that arrived since the last one.
 */
package me.Renrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start, the five staff channels and /escreload, run through the plugin as the
 * stand-in server loads it.
 */
public class EssayStaffChatTest {
	
	/** Each channel: its module, its prefix as sent, then the command and its aliases. */
	static final String[][] CHANNELS = {
		{"staff", "§8[§bStaff§8]", "staffchat", "sc"},
		{"admin", "§8[§cAdmin§8]", "adminonly", "ao"},
		{"helper", "§8[§aHelper§8]", "helperonly", "ho"},
		{"lead", "§8[§4Lead§8]", "leadonly", "lo"},
		{"moderator", "§8[§2Moderator§8]", "moderatoronly", "modonly", "mo"}};
	
	/**
	 * The folder becomes the server's working folder, so plugins/EssayStaffChat/config.yml from
	 * one test never carries into the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	Server server;
	JavaPlugin plugin;
	CommandSender console;
	Player sam;
	/**
	 * Index i holds the holder for CHANNELS[i]; for example, holders.get(1) is the admin holder.
	 */
	List<Player> holders = new ArrayList<>();
	Player outsider;
	
	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		Chat chat = new Chat();
		// Registered before load so that setupChat finds a provider and the plugin stays enabled.
		server.getServicesManager().register(Chat.class, chat);
		plugin = server.load(new File("target/classes"));
		console = server.getConsoleSender();
		sam = server.join("Sam", "essaystaffchat.staff", "essaystaffchat.admin", "essaystaffchat.helper", "essaystaffchat.lead", "essaystaffchat.moderator", "essaystaffchat.reload");
		for (String[] channel : CHANNELS) {
			holders.add(server.join(channel[0] + "Holder", "essaystaffchat." + channel[0]));
		}
		outsider = server.join("Pat");
		chat.setPlayerPrefix("Sam", "&c");
		chat.setPlayerSuffix("Sam", " &e!");
	}
	
	void assertReceived(CommandSender receiver, String... messages) {
		// Compares the whole list in order, so an extra or missing line fails; with no messages it
		// asserts that nothing arrived.
		assertEquals(Arrays.asList(messages), receiver.received);
		receiver.received.clear();
	}
	
	@Test
	public void startWritesTheConfigAndSetsTheCommands() {
		assertTrue(plugin.isEnabled());
		assertTrue(new File(folder.getRoot(), "plugins/EssayStaffChat/config.yml").isFile());
		// Each bare label must reach the permission refusal, which only happens when start set an
		// executor for it; otherwise dispatch answers with the unknown-command line.
		for (String label : new String[] {"staffchat", "adminonly", "helperonly", "leadonly", "moderatoronly", "escreload"}) {
			server.dispatch(outsider, label);
			assertReceived(outsider, "§4You don't have permissions to do this!");
		}
	}
	
	@Test
	public void startWithoutAChatProviderLogsAndDisables() throws Exception {
		List<String> logged = new ArrayList<>();
		Logger logger = Logger.getLogger("EssayStaffChat");
		// The filter collects each record and returns false, so the record is kept off the console
		// output.
		logger.setFilter(record -> !logged.add(record.getLevel() + " " + record.getMessage()));
		try {
			// This second server has no Chat registered, so setupChat fails and the plugin
			// disables itself.
			assertFalse(new Server(folder.newFolder()).load(new File("target/classes")).isEnabled());
			assertEquals("[SEVERE [EssayStaffChat] - Disabled due to no Vault dependency found!]", logged.toString());
		} finally {
			logger.setFilter(null);
		}
	}
	
	@Test
	public void eachChannelReachesItsHoldersAndTheConsole() {
		for (int module = 0; module < CHANNELS.length; module++) {
			String[] channel = CHANNELS[module];
			// Skips the module name and prefix, so the command name and every alias are each
			// tried.
			for (String label : Arrays.copyOfRange(channel, 2, channel.length)) {
				server.dispatch(sam, label + " hi &aall");
				// Worked case: the channel prefix, then Sam's prefix &c turned into §c before the
				// name, his suffix " &e!" as " §e!", then "§7: §f" and the message with &a turned
				// into §a and a trailing space.
				String line = channel[1] + " §cSam §e!§7: §fhi §aall ";
				assertReceived(sam, line);
				assertReceived(console, line);
				for (Player holder : holders) {
					// Only the holder at the channel's own index may get the line; the label is
					// the failure message, naming the alias that leaked.
					assertEquals(label, holder == holders.get(module) ? Collections.singletonList(line) : Collections.emptyList(), holder.received);
					holder.received.clear();
				}
				assertReceived(outsider);
			}
		}
	}
	
	@Test
	public void consoleSpeaksAsConsoleName() {
		// mo is the moderator alias; the console is named by consoleName from the config, which is
		// Console until the reload test changes it.
		server.dispatch(console, "mo hello");
		assertReceived(holders.get(4), "§8[§2Moderator§8] Console§7: §fhello ");
		assertReceived(console, "§8[§2Moderator§8] Console§7: §fhello ");
	}
	
	@Test
	public void disabledModuleAndPlayerWithoutPermissionAreRefused() {
		// Changes only the loaded config in memory; the refusal below shows that the module check
		// reads this value.
		plugin.getConfig().set("enabledModules.admin", false);
		server.dispatch(sam, "ao hi");
		server.dispatch(console, "adminonly hi");
		assertReceived(sam, "§8[§aEssayStaffChat§8] §cThis module is not enabled!");
		assertReceived(console, "§8[§aEssayStaffChat§8] §cThis module is not enabled!");
		assertReceived(holders.get(1));
		
		// Pat lacks essaystaffchat.staff, so nothing reaches the staff holder or the console.
		server.dispatch(outsider, "sc hi");
		assertReceived(outsider, "§4You don't have permissions to do this!");
		assertReceived(holders.get(0));
		assertReceived(console);
	}
	
	@Test
	public void reloadReadsTheEditedConfig() throws Exception {
		Path config = new File(folder.getRoot(), "plugins/EssayStaffChat/config.yml").toPath();
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Edits the file on disk; the plugin only sees the change once escreload has run.
		Files.write(config, text.replace("consoleName: Console", "consoleName: Server").getBytes(StandardCharsets.UTF_8));
		// The permission refusal, rather than the unknown-command line, shows that
		// essaystaffchatreload resolves to the reload command.
		server.dispatch(outsider, "essaystaffchatreload");
		assertReceived(outsider, "§4You don't have permissions to do this!");
		
		server.dispatch(sam, "escreload");
		assertReceived(sam, "§8[§aEssayStaffChat§8] Successfully reloaded config files!");
		// The console line now carries Server, so the reload read the edited file.
		server.dispatch(console, "lo hello");
		assertReceived(console, "§8[§4Lead§8] Server§7: §fhello ");
	}
}
