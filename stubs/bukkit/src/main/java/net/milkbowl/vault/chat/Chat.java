// Stand-in for Vault's Chat service (not the real Vault): answers each player's chat prefix and suffix as a
// permissions plug-in would, from what the stand-in server was told, and empty where nothing was.
package net.milkbowl.vault.chat;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Chat {
    private final Map<String, String> prefixes = new HashMap<>();
    private final Map<String, String> suffixes = new HashMap<>();

    public String getPlayerPrefix(Player player) {
        return prefixes.getOrDefault(player.getName(), "");
    }

    public String getPlayerSuffix(Player player) {
        return suffixes.getOrDefault(player.getName(), "");
    }

    public void setPlayerPrefix(String player, String prefix) {
        prefixes.put(player, prefix);
    }

    public void setPlayerSuffix(String player, String suffix) {
        suffixes.put(player, suffix);
    }
}
