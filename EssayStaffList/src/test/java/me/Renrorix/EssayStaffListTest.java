/*
 * Tests the staff-list plugin end to end on a test server. Each test registers a Chat provider and
 * loads target/classes into a fresh server in a temporary folder. It joins Lena (lead and helper),
 * Hugo (helper) and Nora with the staff-list permission and Pat without it, and gives Lena a
 * prefix and Hugo a suffix. Commands go through dispatch, and inventory clicks go through click,
 * which fires the plugin's listener on the player's open view. Checks read each player's received
 * list, where opened views, sounds and closed views also land as lines, and read visibility.yml
 * straight from disk.
 */
package me.Renrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start, /staff as an inventory and as a chat list, /stafftoggle and clicks in the staff
 * inventory, run through the plugin as the stand-in server loads it. The list shows Hugo (helper) in
 * slot 0, Lena (lead) in slot 1 and Nora (no rank) in slot 2.
 */
public class EssayStaffListTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Server server;
    /**
     * Created with the test so that start can register it before load and set prefixes afterwards.
     */
    Chat chat = new Chat();
    JavaPlugin plugin;
    Player lead;
    Player helper;
    Player unranked;
    Player player;

    @Before
    public void start() throws Exception
    {
        server = new Server(folder.getRoot());
        server.getServicesManager().register(Chat.class, chat);
        plugin = server.load(new File("target/classes"));
        lead = server.join("Lena", "essaystafflist.staff", "essaystaffchat.lead", "essaystaffchat.helper");
        helper = server.join("Hugo", "essaystafflist.staff", "essaystaffchat.helper");
        unranked = server.join("Nora", "essaystafflist.staff");
        player = server.join("Pat");
        chat.setPlayerPrefix("Lena", "&4[Lead] ");
        chat.setPlayerSuffix("Hugo", " &b*");
    }

    /**
     * Precondition: the slot holds an item with meta; an empty slot gives null from getItem.
     */
    static String name(Inventory inventory, int slot)
    {
        return inventory.getItem(slot).getItemMeta().getDisplayName();
    }

    @Test
    public void startWritesTheFilesAndRegistersTheCommands()
    {
        assertTrue(plugin.isEnabled());
        assertTrue(new File(folder.getRoot(), "plugins/EssayStaffList/config.yml").isFile());
        assertTrue(new File(folder.getRoot(), "plugins/EssayStaffList/visibility.yml").isFile());
        server.dispatch(player, "staff");
        // Counts Lena, Hugo and Nora; Pat, who lacks essaystafflist.staff, is not counted but may
        // still open the list.
        assertEquals("§8Online Staff §7(3)", player.getOpenInventory().getName());
    }

    @Test
    public void startWithoutAChatProviderLogsAndDisables() throws Exception
    {
        List<String> logged = new ArrayList<>();
        Logger logger = Logger.getLogger("EssayStaffList");
        logger.setFilter(record -> !logged.add(record.getLevel() + " " + record.getMessage()));
        try
        {
            assertFalse(new Server(folder.newFolder()).load(new File("target/classes")).isEnabled());
            assertEquals("[SEVERE [EssayStaffList] - Disabled due to no Vault dependency found!]", logged.toString());
        }
        finally
        {
            logger.setFilter(null);
        }
    }

    @Test
    public void staffOpensTheInventoryInRankOrder()
    {
        // sl is an alias; a staff member opens the list here so that the toggle item shows in slot
        // 17.
        server.dispatch(helper, "sl");
        Inventory inventory = helper.getOpenInventory();
        // Eighteen slots: staff heads from slot 0, glass filler after them, the close item in slot
        // 13 and the toggle item in slot 17.
        assertEquals(18, inventory.getSize());
        // The highest priority number is placed first, the unranked staff member last.
        assertEquals("Hugo", name(inventory, 0));
        assertEquals("Lena", name(inventory, 1));
        assertEquals("Nora", name(inventory, 2));
        // Lena holds lead and helper; the smaller priority number, lead, is her rank.
        assertEquals("SKULL_ITEM:3 \"Lena\" lore [§7Rank: §4Lead, §7Name: §4[Lead] Lena, §bClick to notify this player!] head of Lena", inventory.getItem(1).toString());
        // Nora holds no rank permission, so her rank falls back to Staff.
        assertTrue(inventory.getItem(2).toString().contains("§7Rank: §7Staff"));
        assertEquals(Material.STAINED_GLASS_PANE, inventory.getItem(3).getType());
        assertEquals("§c§lClose Inventory", name(inventory, 13));
        assertEquals(Material.EYE_OF_ENDER, inventory.getItem(17).getType());

        server.dispatch(player, "stafflist");
        // A player without the staff permission gets filler in slot 17 instead of the toggle item.
        assertEquals(Material.STAINED_GLASS_PANE, player.getOpenInventory().getItem(17).getType());
    }

    @Test
    public void staffInChatListsEveryVisibleStaffMember()
    {
        // With use-inventory off in memory, /staff prints the list to chat for players and the
        // console alike.
        plugin.getConfig().set("use-inventory", false);
        server.dispatch(player, "staff");
        server.dispatch(server.getConsoleSender(), "staff");
        // Each entry is "§7- " plus the translated prefix, name and suffix; for example, Hugo with
        // suffix " &b*" becomes "§7- Hugo §b*". A blank line separates entries.
        String list = "\n§6§l§m==============================§r\n§6Online staff members: §e3\n§6§l§m==============================§r\n \n"
                + "§7- Hugo §b*\n\n§7- §4[Lead] Lena\n\n§7- Nora\n \n§6§l§m==============================§r\n ";
        assertEquals(list, player.received.get(0));
        assertEquals(list, server.getConsoleSender().received.get(0));
        // No inventory was opened for Pat, so slot 0 of his view stays empty.
        assertNull(player.getOpenInventory().getItem(0));
    }

    @Test
    public void staffInChatWithNobodyVisibleSaysSo()
    {
        for (Player staff : new Player[] {lead, helper, unranked})
        {
            // Hiding all three staff members makes the count 0 and replaces the entries with the
            // no-staff line.
            server.dispatch(staff, "stafftoggle");
        }
        server.dispatch(server.getConsoleSender(), "staff");
        assertTrue(server.getConsoleSender().received.get(0).contains("§e0\n§6§l§m==============================§r\n \n§cThere are no staff members online.\n \n"));
    }

    @Test
    public void staffToggleHidesAndShowsAndSaves()
    {
        File file = new File(folder.getRoot(), "plugins/EssayStaffList/visibility.yml");
        String key = "users." + helper.getUniqueId();
        server.dispatch(helper, "stafftoggle");
        assertEquals("§8[§7EssayStaffList§8]§b Successfully §4§ldisabled§b /staff visibility!", helper.received.get(0));
        // Reading the file afresh shows the toggle was saved to disk, not only changed in memory.
        assertFalse(YamlConfiguration.loadConfiguration(file).getBoolean(key));
        server.dispatch(player, "staff");
        assertEquals("§8Online Staff §7(2)", player.getOpenInventory().getName());
        // With Hugo hidden, Lena moves up to slot 0.
        assertEquals("Lena", name(player.getOpenInventory(), 0));

        server.dispatch(helper, "stafftoggle");
        assertTrue(YamlConfiguration.loadConfiguration(file).getBoolean(key));
        server.dispatch(player, "staff");
        assertEquals("Hugo", name(player.getOpenInventory(), 0));
    }

    @Test
    public void staffToggleRefusesOthers()
    {
        server.dispatch(player, "stafftoggle");
        // The console holds every permission on the test server, so its refusal can only come from
        // not being a player.
        server.dispatch(server.getConsoleSender(), "stafftoggle");
        assertEquals("[§4You don't have permissions to do this!]", player.received.toString());
        assertEquals("[§4This command can only be used by players!]", server.getConsoleSender().received.toString());
    }

    @Test
    public void clickingAStaffMemberNotifiesBothAndCloses() throws Exception
    {
        server.dispatch(player, "staff");
        // Slot 1 holds Lena's head; the cancelled event means the item stays in the view.
        assertTrue(server.click(player, 1).isCancelled());
        // Index 0 is the opened view, so indices 1 to 3 are the notice, the sound and the close,
        // in that order.
        assertEquals("[§aYou notified §4[Lead] Lena§a!, (sound ENTITY_EXPERIENCE_ORB_PICKUP), (closed the view)]", player.received.subList(1, 4).toString());
        // Lena is told Pat's plain name and hears a different sound from the clicker.
        assertEquals("[§ePat §awants your attention!, (sound BLOCK_NOTE_PLING)]", lead.received.toString());

        server.dispatch(player, "staff");
        server.click(player, 2);
        // Index 4 is the second opened view, so index 5 is the notice and index 7 the close; Nora,
        // with no prefix, shows as plain Nora.
        assertEquals("§aYou notified Nora§a!", player.received.get(5));
        assertEquals("§ePat §awants your attention!", unranked.received.get(0));
        assertEquals("(closed the view)", player.received.get(7));
    }

    @Test
    public void staffClickersAreRefusedForThemselvesOrWhenStaffCannotClick() throws Exception
    {
        // With both sounds off, no sound line falls between the notice and the close below.
        plugin.getConfig().set("inventory.use-player-sound", false);
        plugin.getConfig().set("inventory.use-staff-sound", false);
        server.dispatch(helper, "staff");
        server.click(helper, 0);
        assertEquals("§cYou can't notify yourself!", helper.received.get(1));
        server.click(helper, 1);
        // Index 0 is the view and index 1 the self-refusal, so indices 2 and 3 are the notice and
        // the close with no sound between them.
        assertEquals("[§aYou notified §4[Lead] Lena§a!, (closed the view)]", helper.received.subList(2, 4).toString());
        assertEquals("[§eHugo §awants your attention!]", lead.received.toString());

        // A staff clicker is now refused before any notice, so Lena's received list stays at one
        // line.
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
        // Clicking the toggle item hides Hugo and rebuilds the view: the title counts two, and
        // slot 17 holds an ender pearl.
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
        // A view that is not the staff list, so the plugin must leave its clicks uncancelled.
        player.openInventory(Bukkit.createInventory(null, 9, "Chest"));
        assertFalse(server.click(player, 0).isCancelled());

        server.dispatch(player, "staff");
        assertTrue(server.click(player, 5).isCancelled());
        // Slot 5 holds filler and -999 lies outside the view; both clicks are cancelled without
        // sending any message.
        assertTrue(server.click(player, -999).isCancelled());
        // Nothing but the two views was received.
        assertEquals(2, player.received.size());
    }
}
