/*
 * Keeps visibility.yml in the EssayStaffList data folder loaded as one shared static YAML
 * configuration. setup must run first: it creates the file if it is missing and loads it. get
 * hands out the loaded object for reading and changing, and save writes it back to the same file.
 */
package me.Renrorix.files;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps visibility.yml in the plugin's data folder: whether each staff member is shown in the staff
 * list, as "users.<uuid>".
 */
public class Visibility
{
    private static File file;
    private static YamlConfiguration visibility;

    public static void setup()
    {
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("EssayStaffList").getDataFolder(), "visibility.yml");
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        visibility = YamlConfiguration.loadConfiguration(file);
    }

    public static YamlConfiguration get()
    {
        return visibility;
    }

    public static void save()
    {
        try
        {
            visibility.save(file);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
