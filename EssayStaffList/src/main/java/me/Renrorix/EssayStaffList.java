/*
 * Builds the staff list for a Bukkit plugin that needs Vault's chat service, shown either as a
 * chest inventory or as a chat text block. onEnable wires the commands and the inventory listener.
 * The staff set comes from getOnlineStaff, filtered by permission and by a per-player visibility
 * flag kept in the Visibility file. Both getInventory and getString rank players from the "ranks"
 * config section in the same way. When asked to, getInventory records in staff_inventories which
 * staff player fills which slot for each viewer.
 */
package me.Renrorix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.Renrorix.commands.Staff;
import me.Renrorix.commands.Stafftoggle;
import me.Renrorix.files.Visibility;
import me.Renrorix.listeners.StaffInventory;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class EssayStaffList extends JavaPlugin {

    /**
     * Resolved once, when the plugin object is built, from material names in the config;
     * Material.getMaterial gives null for a name it does not know.
     */
    public Material toggle_on = Material.getMaterial(getConfig().getString("inventory.toggle-item-on"));
    public Material toggle_off = Material.getMaterial(getConfig().getString("inventory.toggle-item-off"));
    public Material item = Material.getMaterial(getConfig().getString("inventory.item.type"));

    /**
     * Maps each viewer to a map from slot index to the staff player shown there. Only getInventory
     * calls with log set to true write it.
     */
    public Map<Player, Map<Integer, Player>> staff_inventories = new HashMap<>();

    public Chat chat = null;


    @Override
    public void onEnable() {
        // The Vault check runs before any config or command setup, so a server without a Chat
        // provider returns here and registers nothing.
        if(!setupChat()) {
            getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getPluginLoader().disablePlugin(this);
            return;
        }

        // copyDefaults(true) merges the bundled defaults into the loaded config, so keys read
        // later, such as "ranks" and the "inventory.*" paths, also exist in configs from older
        // installs.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        Visibility.setup();
        Visibility.get().options().copyDefaults(true);
        Visibility.save();

        getCommand("staff").setExecutor(new Staff(this));
        getCommand("stafftoggle").setExecutor(new Stafftoggle(this));

        getServer().getPluginManager().registerEvents(new StaffInventory(this), this);
    }


    /**
     * Returns true only when the services manager has a Chat registration and its provider is
     * non-null; otherwise chat stays null and the plugin disables itself.
     */
    private boolean setupChat() {
        RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(Chat.class);
        if (chatProvider != null) {
            this.chat = chatProvider.getProvider();
        }

        return chat != null;
    }


    /**
     * Visibility is keyed as "users.<uuid>". A player not yet in the file is set to true in
     * memory, so every staff member is visible by default; nothing here saves the file.
     */
    public boolean checkUserVisibility(Player player) {
        if(!Visibility.get().isSet("users." + player.getUniqueId().toString())) {
            Visibility.get().set("users." + player.getUniqueId().toString(), true);
        }
        return Visibility.get().getBoolean("users." + player.getUniqueId().toString());
    }

    /**
     * Placeholders are replaced in sequence, so text inserted by an earlier step (for example a
     * prefix containing "{name}") is itself substituted by later steps before '&' colour codes are
     * translated.
     */
    public String useAllPlaceHolders(String message, Player player, int staff) {
        return ChatColor.translateAlternateColorCodes('&',
                message.replace("{staff}", "" + staff)
                        .replace("{prefix}", chat.getPlayerPrefix(player))
                        .replace("{suffix}", chat.getPlayerSuffix(player))
                        .replace("{name}", player.getName())
                        .replace("{displayname}", player.getDisplayName())
        );
    }

    public String usePlayerPlaceholders(String message, Player player, int staff) {
        return ChatColor.translateAlternateColorCodes('&',
                message.replace("{staff}", "" + staff)
                        .replace("{prefix}", chat.getPlayerPrefix(player))
                        .replace("{suffix}", chat.getPlayerSuffix(player))
                        .replace("{name}", player.getName())
                        .replace("{displayname}", player.getDisplayName())
        );
    }

    /**
     * Only "{staff}" is replaced, which lets titles be built without a specific player.
     */
    public String useStaffPlaceholders(String message, int staff) {
        return ChatColor.translateAlternateColorCodes('&',
                message.replace("{staff}", "" + staff)
        );
    }

    /**
     * A player counts only when they hold "essaystafflist.staff" and their visibility flag is on.
     * Calling checkUserVisibility here also creates the default entry for staff seen for the first
     * time.
     */
    public List<Player> getOnlineStaff() {
        List<Player> staff = new ArrayList<>();
        for(Player p : Bukkit.getOnlinePlayers()) {
            if(p.hasPermission("essaystafflist.staff") && checkUserVisibility(p)) {
                staff.add(p);
            }
        }
        return staff;
    }

    /**
     * The player argument is not used; the title depends only on the staff count.
     */
    public String getInventoryName(Player player, int staff) {
        return ChatColor.translateAlternateColorCodes('&', useStaffPlaceholders(getConfig().getString("inventory.title"), staff));
    }

    public Inventory getInventory(Player player, boolean log) {
        List<Player> staff = getOnlineStaff();
        // enough full rows for all staff, plus one extra row for the control items
        int size = ((staff.size() + 17) / 9) * 9;

        // Worked sizes: 0 staff gives 17/9=1, so 9 slots; 9 staff gives 26/9=2, so 18 slots; 10
        // staff gives 27/9=3, so 27 slots.
        Inventory inventory = Bukkit.createInventory(null, size, getInventoryName(player, staff.size()));

        Map<Player, List<Object>> staff_attributes = new HashMap<>();
        List<Integer> priorities = new ArrayList<>();
        // Collects each distinct priority number among the configured ranks, then sorts them from
        // largest to smallest.
        for(String key : getConfig().getConfigurationSection("ranks").getKeys(false)) {
            int priority = getConfig().getInt("ranks." + key + ".priority");
            if(!priorities.contains(priority)) {
                priorities.add(priority);
            }
        }
        Collections.sort(priorities);
        Collections.reverse(priorities);

        // Each staff member gets the rank with the smallest priority number among the ranks whose
        // "essaystaffchat.<rank>" permission they hold. Example: admin=1 and mod=5, and a player
        // holding both, gives priority 1 and rank "admin". A player with neither keeps
        // Integer.MAX_VALUE and "default".
        for(Player p : staff) {
            int priority = Integer.MAX_VALUE;
            String rank = "default";
            for(String key : getConfig().getConfigurationSection("ranks").getKeys(false)) {
                if(priority > getConfig().getInt("ranks." + key + ".priority") && p.hasPermission("essaystaffchat." + key)) {
                    priority = getConfig().getInt("ranks." + key + ".priority");
                    rank = key;
                }
            }
            List<Object> attrs = new ArrayList<>();
            attrs.add(priority);
            attrs.add(rank);
            staff_attributes.put(p, attrs);
        }

        // The damage value (0 to 15) picks a random pane colour per call. The one stack fills
        // every slot, and staff, barrier and toggler items later overwrite their slots.
        ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)(Math.random() * 16));
        ItemMeta glass_meta = glass.getItemMeta();
        glass_meta.setDisplayName(" ");
        glass.setItemMeta(glass_meta);

        for(int i = 0; i < size; i++) {
            inventory.setItem(i, glass);
        }

        ItemStack barrier = new ItemStack(Material.BARRIER, 1, (short)0);
        ItemMeta barrier_meta = barrier.getItemMeta();
        barrier_meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c&lClose Inventory"));
        List<String> barrier_lore = new ArrayList<>();
        barrier_lore.add(ChatColor.translateAlternateColorCodes('&', "&bClick to close this inventory!"));
        barrier_meta.setLore(barrier_lore);
        barrier.setItemMeta(barrier_meta);
        // size - 5 is the middle slot of the bottom row, and size - 1, used for the toggler, is
        // its last slot.
        inventory.setItem(size - 5, barrier);

        // Only staff viewers get the visibility toggler. Its material, lore and optional
        // enchantment all follow the viewer's current visibility flag.
        if(player.hasPermission("essaystafflist.staff")) {
            ItemStack toggler = new ItemStack(Material.NETHER_STAR, 1, (short)0);
            if(checkUserVisibility(player)) {
                toggler.setType(Material.getMaterial(getConfig().getString("inventory.toggle-item-on")));
            } else {
                toggler.setType(Material.getMaterial(getConfig().getString("inventory.toggle-item-off")));
            }

            ItemMeta toggler_meta = toggler.getItemMeta();
            toggler_meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&b&lVisibility"));
            List<String> toggler_lore = new ArrayList<>();
            if(checkUserVisibility(player)) {
                toggler_lore.add(ChatColor.translateAlternateColorCodes('&', "&6Status: &a&lON"));
                toggler_lore.add(ChatColor.translateAlternateColorCodes('&', "&bClick to toggle visibility &4off&b!"));
            } else {
                toggler_lore.add(ChatColor.translateAlternateColorCodes('&', "&6Status: &4&lOFF"));
                toggler_lore.add(ChatColor.translateAlternateColorCodes('&', "&bClick to toggle visibility &aon&b!"));
            }
            toggler_meta.setLore(toggler_lore);
            toggler_meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            toggler.setItemMeta(toggler_meta);

            if(checkUserVisibility(player)) {
                if(getConfig().getBoolean("inventory.enchant-toggle-item-on")) {
                    // The enchantment name is hidden by the HIDE_ENCHANTS flag set on the meta
                    // above, so only the item's enchanted look remains.
                    toggler.addUnsafeEnchantment(Enchantment.DURABILITY, 0);
                }
            } else {
                if(getConfig().getBoolean("inventory.enchant-toggle-item-off")) {
                    toggler.addUnsafeEnchantment(Enchantment.DURABILITY, 0);
                }
            }

            inventory.setItem(size - 1, toggler);
        }

        // The viewer's slot map is replaced with an empty one before filling. putInStaffInventory
        // needs it to exist, and stale slots from an earlier inventory must not remain.
        if(log) {
            staff_inventories.put(player, new HashMap<>());
        }

        // Players are placed pass by pass, from the largest priority number to the smallest. Each
        // pass places the players matching that number and carries the rest forward in a new map.
        // Order within one priority follows HashMap iteration, which is unspecified.
        int index = 0;
        for(int priority : priorities) {
            Map<Player, List<Object>> new_staff_attributes = new HashMap<>();
            for(Player p : staff_attributes.keySet()) {
                // The stored priority is a boxed Integer, and equals compares it with the
                // autoboxed loop value by numeric value, not by identity.
                if(staff_attributes.get(p).get(0).equals(priority)) {
                    inventory.setItem(index, getPlayerItem(p, player, staff, staff_attributes));
                    if(log) {
                        putInStaffInventory(player, p, index);
                    }
                    index++;
                } else {
                    new_staff_attributes.put(p, staff_attributes.get(p));
                }
            }
            staff_attributes = new_staff_attributes;
        }

        // Whatever is left after all passes are players whose priority matched no listed rank
        // priority, in practice those left at Integer.MAX_VALUE. They are placed after all ranked
        // players.
        for(Player p : staff_attributes.keySet()) {
            inventory.setItem(index, getPlayerItem(p, player, staff, staff_attributes));
            if(log) {
                putInStaffInventory(player, p, index);
            }
            index++;
        }

        return inventory;
    }

    /**
     * Builds the chat version of the list with the same rank choice and pass order as
     * getInventory. Each member line comes from "chat.list-member-format" with all player
     * placeholders filled in.
     */
    public String getString(Player player) {
        List<Player> staff = getOnlineStaff();

        String result = ChatColor.translateAlternateColorCodes('&', "\n&6&l&m==============================&r\n");

        result += ChatColor.translateAlternateColorCodes('&', useStaffPlaceholders(getConfig().getString("chat.title"), staff.size())) + '\n';

        result += ChatColor.translateAlternateColorCodes('&', "&6&l&m==============================&r\n ");

        // With no visible staff, the ranking steps are skipped and the "chat.no-online-members"
        // message is used instead.
        if(staff.size() == 0) {
            result += ChatColor.translateAlternateColorCodes('&', "\n" + useStaffPlaceholders(getConfig().getString("chat.no-online-members"), staff.size()));
        } else {
            Map<Player, List<Object>> staff_attributes = new HashMap<>();
            List<Integer> priorities = new ArrayList<>();
            for(String key : getConfig().getConfigurationSection("ranks").getKeys(false)) {
                int priority = getConfig().getInt("ranks." + key + ".priority");
                if(!priorities.contains(priority)) {
                    priorities.add(priority);
                }
            }
            Collections.sort(priorities);
            Collections.reverse(priorities);

            for(Player p : staff) {
                int priority = Integer.MAX_VALUE;
                String rank = "default";
                for(String key : getConfig().getConfigurationSection("ranks").getKeys(false)) {
                    if(priority > getConfig().getInt("ranks." + key + ".priority") && p.hasPermission("essaystaffchat." + key)) {
                        priority = getConfig().getInt("ranks." + key + ".priority");
                        rank = key;
                    }
                }
                List<Object> attrs = new ArrayList<>();
                attrs.add(priority);
                attrs.add(rank);
                staff_attributes.put(p, attrs);
            }

            for(int priority : priorities) {
                Map<Player, List<Object>> new_staff_attributes = new HashMap<>();
                for(Player p : staff_attributes.keySet()) {
                    if(staff_attributes.get(p).get(0).equals(priority)) {
                        result += ChatColor.translateAlternateColorCodes('&', "\n" + useAllPlaceHolders(getConfig().getString("chat.list-member-format"), p, staff.size())) + "\n";
                    } else {
                        new_staff_attributes.put(p, staff_attributes.get(p));
                    }
                }
                staff_attributes = new_staff_attributes;
            }

            // Players without a matched priority are appended last. Unlike the ranked lines, these
            // have no trailing newline.
            for(Player p : staff_attributes.keySet()) {
                result += ChatColor.translateAlternateColorCodes('&', "\n" + useAllPlaceHolders(getConfig().getString("chat.list-member-format"), p, staff.size()));
            }
        }

        result += ChatColor.translateAlternateColorCodes('&', "\n \n&6&l&m==============================&r\n ");

        return result;
    }

    /**
     * player is the staff member shown on the item and caster is the one viewing it. Non-staff
     * viewers may always notify. Staff viewers may notify others only when
     * "inventory.staff-can-click" is true, and never themselves.
     */
    private String getFinalLine(Player player, Player caster) {
        if(!caster.hasPermission("essaystafflist.staff")) {
            return ChatColor.AQUA + "Click to notify this player!";
        } else {
            if(getConfig().getBoolean("inventory.staff-can-click")) {
                if(player.equals(caster)) {
                    return ChatColor.RED + "You can't notify yourself!";
                } else {
                    return ChatColor.AQUA + "Click to notify this player!";
                }
            } else {
                return ChatColor.RED + "You can't notify staff members because you are one!";
            }
        }
    }

    /**
     * The item type comes from "ranks.<rank>.item", where the rank is the second entry of the
     * player's attribute list. staff is used only for its size in the "{staff}" placeholder.
     */
    public ItemStack getPlayerItem(Player p, Player player, List<Player> staff, Map<Player, List<Object>> staff_attributes) {
        Material material = Material.getMaterial(getConfig().getString("ranks." + staff_attributes.get(p).get(1) + ".item"));
        ItemStack head;
        // Either skull material becomes a player head (SKULL_ITEM with data 3) owned by the listed
        // player. Any other material is used as is with data 0.
        if(material.equals(Material.SKULL_ITEM) || material.equals(Material.SKULL)) {
            head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
            SkullMeta head_meta = (SkullMeta) head.getItemMeta();
            head_meta.setOwningPlayer(p);
            List<String> head_lore = new ArrayList<>();
            // A lore line whose configured text is the empty string is skipped. "{ranktitle}" is
            // replaced after the other placeholders, from "ranks.<rank>.title".
            if(!getConfig().getString("inventory.item.lore.line-1").equals("")) {
                head_lore.add(ChatColor.translateAlternateColorCodes('&', useAllPlaceHolders(getConfig().getString("inventory.item.lore.line-1"), p, staff.size()).replace("{ranktitle}", getConfig().getString("ranks." + staff_attributes.get(p).get(1) + ".title"))));
            }
            if(!getConfig().getString("inventory.item.lore.line-2").equals("")) {
                head_lore.add(ChatColor.translateAlternateColorCodes('&', useAllPlaceHolders(getConfig().getString("inventory.item.lore.line-2"), p, staff.size()).replace("{ranktitle}", getConfig().getString("ranks." + staff_attributes.get(p).get(1) + ".title"))));
            }
            if(!getConfig().getString("inventory.item.lore.line-3").equals("")) {
                head_lore.add(ChatColor.translateAlternateColorCodes('&', useAllPlaceHolders(getConfig().getString("inventory.item.lore.line-3"), p, staff.size()).replace("{ranktitle}", getConfig().getString("ranks." + staff_attributes.get(p).get(1) + ".title"))));
            }
            // The click hint from getFinalLine is always the last lore line, after up to three
            // configured lines.
            head_lore.add(getFinalLine(p, player));
            head_meta.setLore(head_lore);
            head_meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', p.getDisplayName()));
            head.setItemMeta(head_meta);
        } else {
            head = new ItemStack(material, 1, (short) 0);
            ItemMeta head_meta = head.getItemMeta();
            List<String> head_lore = new ArrayList<>();
            if(!getConfig().getString("inventory.item.lore.line-1").equals("")) {
                head_lore.add(ChatColor.translateAlternateColorCodes('&', useAllPlaceHolders(getConfig().getString("inventory.item.lore.line-1"), p, staff.size()).replace("{ranktitle}", getConfig().getString("ranks." + staff_attributes.get(p).get(1) + ".title"))));
            }
            if(!getConfig().getString("inventory.item.lore.line-2").equals("")) {
                head_lore.add(ChatColor.translateAlternateColorCodes('&', useAllPlaceHolders(getConfig().getString("inventory.item.lore.line-2"), p, staff.size()).replace("{ranktitle}", getConfig().getString("ranks." + staff_attributes.get(p).get(1) + ".title"))));
            }
            if(!getConfig().getString("inventory.item.lore.line-3").equals("")) {
                head_lore.add(ChatColor.translateAlternateColorCodes('&', useAllPlaceHolders(getConfig().getString("inventory.item.lore.line-3"), p, staff.size()).replace("{ranktitle}", getConfig().getString("ranks." + staff_attributes.get(p).get(1) + ".title"))));
            }
            head_lore.add(getFinalLine(p, player));
            head_meta.setLore(head_lore);
            head_meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', p.getDisplayName()));
            head.setItemMeta(head_meta);
        }

        return head;

    }

    /**
     * Expects the viewer's map to exist already, which getInventory ensures by putting a fresh map
     * when log is true. The put back stores the same map object again.
     */
    private void putInStaffInventory(Player player, Player target, int index) {
        Map<Integer, Player> map = staff_inventories.get(player);
        map.put(index, target);
        staff_inventories.put(player, map);
    }

}
