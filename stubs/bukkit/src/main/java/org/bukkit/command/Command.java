// Stand-in for Bukkit's Command and PluginCommand (not the real server): a command of a plugin.yml and its executor.
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String name;
    private final List<String> aliases;
    /**
     * Null until set; Bukkit uses the plugin.
     */
    private CommandExecutor executor;

    public Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public boolean matches(String label) {
        return name.equalsIgnoreCase(label) || aliases.contains(label.toLowerCase());
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
