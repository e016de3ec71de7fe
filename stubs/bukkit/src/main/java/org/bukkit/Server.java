// Stand-in for the Minecraft server (not the real one): it loads plug-in jars, registers a Vault chat provider
// and reads what players and the console do from standard input, one line each:
//   join NAME [PERMISSION ...]    prefix NAME TEXT    suffix NAME TEXT
//   NAME /COMMAND [ARGS]          /COMMAND [ARGS]     NAME click SLOT
// Every line a player or the console receives is printed marked with the receiver; plug-in data is kept
// under plugins/<name>/ in the working folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final PluginLoader pluginLoader = new PluginLoader();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandSender console = new CommandSender("console");
    private final List<Player> players = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        // Each new Server replaces the one Bukkit hands out, whereas Bukkit's setServer throws
        // once a server is already set.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[log] %4$s %3$s: %5$s%n");
        Server server = new Server(new File("."));
        Chat chat = new Chat();
        server.getServicesManager().register(Chat.class, chat);
        for (String jar : args) {
            JavaPlugin plugin = server.load(new File(jar));
            System.out.println("[server] " + plugin.getDescription().getName() + (plugin.isEnabled() ? " enabled" : " disabled"));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            try {
                if (words[0].startsWith("/")) {
                    server.dispatch(server.getConsoleSender(), line.substring(1));
                } else if (words[0].equals("join")) {
                    String[] names = line.trim().split(" +");
                    server.join(names[1], Arrays.copyOfRange(names, 2, names.length));
                } else if (words[0].equals("prefix")) {
                    chat.setPlayerPrefix(words[1], words[2]);
                } else if (words[0].equals("suffix")) {
                    chat.setPlayerSuffix(words[1], words[2]);
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    server.dispatch(server.getPlayer(words[0]), line.substring(words[0].length() + 2));
                } else if (words.length > 2 && words[1].equals("click")) {
                    InventoryClickEvent click = server.click(server.getPlayer(words[0]), Integer.parseInt(words[2]));
                    System.out.println("[server] the click was " + (click.isCancelled() ? "cancelled" : "let through"));
                } else if (!words[0].isEmpty()) {
                    System.out.println("[server] unknown line");
                }
            } catch (Exception e) {
                System.out.println("[server] error: " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
            }
        }
    }

    /** Loads a plug-in jar or classes folder and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(jar);
        pluginManager.addPlugin(plugin);
        pluginLoader.enablePlugin(plugin);
        return plugin;
    }

    public Player join(String name, String... permissions) {
        Player player = new Player(name, permissions);
        players.add(player);
        return player;
    }

    public Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        // An unknown name throws here, whereas Bukkit's getPlayer gives null for a player who is
        // not online.
        throw new IllegalArgumentException(name + " is not online");
    }

    /** Runs a command line, without its slash, as the sender types it. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            for (Command command : plugin.getDescription().getCommands().values()) {
                // A disabled plugin, or a command without an executor, is skipped here and ends as
                // unknown. Bukkit instead throws for a disabled plugin's command and otherwise
                // falls back to the owning plugin's own onCommand.
                if (plugin.isEnabled() && command.matches(label) && command.getExecutor() != null) {
                    command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
                    return;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /** The player clicks a slot of the inventory they have open. */
    public InventoryClickEvent click(Player player, int slot) throws IllegalAccessException {
        InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), slot);
        pluginManager.callEvent(event);
        return event;
    }

    public File getFolder() {
        return folder;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginLoader getPluginLoader() {
        return pluginLoader;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}
