/*
 * Handles clicks in the staff-list inventory. It recognizes that inventory by checking that every
 * fixed part of the configured title, split around {staff}, appears in the clicked inventory's
 * name, then cancels the click so nothing can be taken. Clicking a staff item sends configured
 * messages and optional sounds to both the clicker and the staff member shown in that slot. A
 * barrier named Close Inventory closes the view, and the two Visibility items flip the clicker's
 * stored flag, save it and reopen the inventory.
 */
package me.Renrorix.listeners;

import me.Renrorix.EssayStaffList;
import me.Renrorix.files.Visibility;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class StaffInventory implements Listener
{
    EssayStaffList plugin;

    public StaffInventory(EssayStaffList plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public boolean onInventoryClick(InventoryClickEvent event)
    {
        // Splitting on the literal {staff} keeps only the fixed text. For example, "&6Staff
        // ({staff})" yields "&6Staff (" and ")", and each must be found in the name after color
        // translation, so a changing staff count does not stop the match.
        String[] inv_name = plugin.getConfig().getString("inventory.title").split("\\{staff}");
        Player player = (Player) event.getWhoClicked();
        plugin.useStaffPlaceholders(plugin.getConfig().getString("inventory.title"), plugin.getOnlineStaff().size());
        // Starts true and turns false as soon as any title part is missing from the inventory
        // name.
        boolean is = true;
        for (String s : inv_name)
        {
            if (!event.getInventory().getName().contains(ChatColor.translateAlternateColorCodes('&', s)))
            {
                is = false;
            }
        }
        if (is)
        {
            // The cancel comes before any item check, so every click in this inventory, even on an
            // empty slot, leaves items where they are.
            event.setCancelled(true);
            ItemStack item = event.getCurrentItem();
            if (item == null)
            {
                return true;
            }
            if (item.getType().equals(plugin.item))
            {
                // The clicked slot index picks the player stored for this viewer in
                // staff_inventories, so slot numbers must line up with the layout built for this
                // clicker.
                Player skull_owner = plugin.staff_inventories.get(player).get(event.getSlot());
                // Staff clickers pass two extra gates: the staff-can-click setting, and a check
                // that they are not clicking themselves. Ordinary players skip both gates.
                if (player.hasPermission("essaystafflist.staff"))
                {
                    if (plugin.getConfig().getBoolean("inventory.staff-can-click"))
                    {
                        if (skull_owner.equals(player))
                        {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can't notify yourself!"));
                        }
                        else
                        {
                            // The clicker's message fills placeholders with the targeted staff
                            // member, while the staff message below fills them with the clicker;
                            // both use the current online staff count.
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.useAllPlaceHolders(plugin.getConfig().getString("inventory.player-message"), skull_owner, plugin.getOnlineStaff().size())));
                            if (plugin.getConfig().getBoolean("inventory.use-player-sound"))
                            {
                                // The configured sound name goes through Sound.valueOf, so it must
                                // match a Sound constant name exactly.
                                player.playSound(player.getLocation(), Sound.valueOf(plugin.getConfig().getString("inventory.player-sound")), 1, 1);
                            }
                            skull_owner.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.useAllPlaceHolders(plugin.getConfig().getString("inventory.staff-message"), player, plugin.getOnlineStaff().size())));
                            if (plugin.getConfig().getBoolean("inventory.use-staff-sound"))
                            {
                                skull_owner.playSound(skull_owner.getLocation(), Sound.valueOf(plugin.getConfig().getString("inventory.staff-sound")), 1, 1);
                            }
                            player.closeInventory();
                        }
                    }
                    else
                    {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou can't notify staff members because you are one yourself!"));
                    }
                }
                else
                {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.useAllPlaceHolders(plugin.getConfig().getString("inventory.player-message"), skull_owner, plugin.getOnlineStaff().size())));
                    if (plugin.getConfig().getBoolean("inventory.use-player-sound"))
                    {
                        player.playSound(player.getLocation(), Sound.valueOf(plugin.getConfig().getString("inventory.player-sound")), 1, 1);
                    }
                    skull_owner.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.useAllPlaceHolders(plugin.getConfig().getString("inventory.staff-message"), player, plugin.getOnlineStaff().size())));
                    if (plugin.getConfig().getBoolean("inventory.use-staff-sound"))
                    {
                        skull_owner.playSound(skull_owner.getLocation(), Sound.valueOf(plugin.getConfig().getString("inventory.staff-sound")), 1, 1);
                    }
                    player.closeInventory();
                }
            }
            else if (event.getCurrentItem().getType().equals(Material.BARRIER) && event.getCurrentItem().getItemMeta().getDisplayName().equals(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&', "&c&lClose Inventory")))
                player.closeInventory();
            else if (event.getCurrentItem().getType().equals(plugin.toggle_on) && event.getCurrentItem().getItemMeta().getDisplayName().equals(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&', "&b&lVisibility")))
            {
                // Clicking the enabled toggle stores false and saves at once, then opens a freshly
                // built inventory for the clicker.
                Visibility.get().set("users." + player.getUniqueId().toString(), false);
                Visibility.save();
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&8[&7%s&8]&b Successfully &4&ldisabled&b /staff visibility!", plugin.getDescription().getName())));
                player.openInventory(plugin.getInventory(player, true));
            }
            else if (event.getCurrentItem().getType().equals(plugin.toggle_off) && event.getCurrentItem().getItemMeta().getDisplayName().equals(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&', "&b&lVisibility")))
            {
                // The disabled toggle does the reverse, storing true before the same save and
                // reopen.
                Visibility.get().set("users." + player.getUniqueId().toString(), true);
                Visibility.save();
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', String.format("&8[&7%s&8]&b Successfully &a&lenabled&b /staff visibility!", plugin.getDescription().getName())));
                player.openInventory(plugin.getInventory(player, true));
            }
        }
        return true;
    }
}
