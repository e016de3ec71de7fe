// Stand-in for Bukkit's Plugin (not the real server).
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();
}
