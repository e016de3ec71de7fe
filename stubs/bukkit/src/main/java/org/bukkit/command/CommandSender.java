// Stand-in for Bukkit's CommandSender (not the real server): the console is one, and so is every Player.
// What a sender receives is printed, each line marked with the receiver, and kept in received.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
    public final List<String> received = new ArrayList<>();
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The console holds every permission. */
    public boolean hasPermission(String permission) {
        return true;
    }

    public void sendMessage(String message) {
        receive(message);
    }

    protected void receive(String text) {
        received.add(text);
        for (String line : text.split("\n", -1)) {
            System.out.println("[" + name + "] " + line);
        }
    }
}
