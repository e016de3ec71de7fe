package me.Renrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 5: clicks in the staff inventory, run through the plugin as the stand-in server loads it.
 * The list shows Hugo (helper) in slot 0, Lena (lead) in slot 1 and Nora (no rank) in slot 2.
 */
public class StaffInventoryTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Server server;
    JavaPlugin plugin;
    Player lead;
    Player helper;
    Player unranked;
    Player player;

    @Before
    public void start() throws Exception
    {
        server = new Server(folder.getRoot());
        Chat chat = new Chat();
        server.getServicesManager().register(Chat.class, chat);
        plugin = server.load(new File("target/classes"));
        lead = server.join("Lena", "essaystafflist.staff", "essaystaffchat.lead");
        helper = server.join("Hugo", "essaystafflist.staff", "essaystaffchat.helper");
        unranked = server.join("Nora", "essaystafflist.staff");
        player = server.join("Pat");
        chat.setPlayerPrefix("Lena", "&4");
    }

    @Test
    public void clickingAStaffMemberNotifiesBothAndCloses() throws Exception
    {
        server.dispatch(player, "staff");
        assertTrue(server.click(player, 1).isCancelled());
        assertEquals("[§aYou notified §4Lena§a!, (sound ENTITY_EXPERIENCE_ORB_PICKUP), (closed the view)]", player.received.subList(1, 4).toString());
        assertEquals("[§ePat §awants your attention!, (sound BLOCK_NOTE_PLING)]", lead.received.toString());

        server.dispatch(player, "staff");
        server.click(player, 2);
        assertEquals("§aYou notified Nora§a!", player.received.get(5));
        assertEquals("§ePat §awants your attention!", unranked.received.get(0));
        assertEquals("(closed the view)", player.received.get(7));
    }

    @Test
    public void staffClickersAreRefusedForThemselvesOrWhenStaffCannotClick() throws Exception
    {
        plugin.getConfig().set("inventory.use-player-sound", false);
        plugin.getConfig().set("inventory.use-staff-sound", false);
        server.dispatch(helper, "staff");
        server.click(helper, 0);
        assertEquals("§cYou can't notify yourself!", helper.received.get(1));
        server.click(helper, 1);
        assertEquals("[§aYou notified §4Lena§a!, (closed the view)]", helper.received.subList(2, 4).toString());
        assertEquals("[§eHugo §awants your attention!]", lead.received.toString());

        plugin.getConfig().set("inventory.staff-can-click", false);
        server.dispatch(helper, "staff");
        server.click(helper, 1);
        assertEquals("§cYou can't notify staff members because you are one yourself!", helper.received.get(5));
        assertEquals(1, lead.received.size());
    }

    @Test
    public void barrierClosesAndToggleItemFlipsVisibility() throws Exception
    {
        server.dispatch(player, "staff");
        server.click(player, 13);
        assertEquals("(closed the view)", player.received.get(1));

        File file = new File(folder.getRoot(), "plugins/EssayStaffList/visibility.yml");
        server.dispatch(helper, "staff");
        server.click(helper, 17);
        assertEquals("§8[§7EssayStaffList§8]§b Successfully §4§ldisabled§b /staff visibility!", helper.received.get(1));
        assertEquals("§8Online Staff §7(2)", helper.getOpenInventory().getName());
        assertEquals(Material.ENDER_PEARL, helper.getOpenInventory().getItem(17).getType());
        assertFalse(YamlConfiguration.loadConfiguration(file).getBoolean("users." + helper.getUniqueId()));

        server.click(helper, 17);
        assertEquals(Material.EYE_OF_ENDER, helper.getOpenInventory().getItem(17).getType());
        assertTrue(YamlConfiguration.loadConfiguration(file).getBoolean("users." + helper.getUniqueId()));
    }

    @Test
    public void clicksElsewhereAreLeftAlone() throws Exception
    {
        player.openInventory(Bukkit.createInventory(null, 9, "Chest"));
        assertFalse(server.click(player, 0).isCancelled());

        server.dispatch(player, "staff");
        assertTrue(server.click(player, 5).isCancelled());
        // Nothing but the two views was received.
        assertEquals(2, player.received.size());
    }
}
