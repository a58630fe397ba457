package io.github.vallavo.holoscores.Commands;

import io.github.vallavo.holoscores.Core.HoloScore;
import io.github.vallavo.holoscores.Enums.HologramType;
import io.github.vallavo.holoscores.HoloScoresPlugin;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /holoscores and its subcommands. Only players may use it, and every branch except create
 * and delete checks HoloScores.Admin here.
 */
public class HoloScoresCommand implements CommandExecutor {

    private HoloScoresPlugin plugin;
    public HoloScoresCommand(HoloScoresPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Console cannot use this command:
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Command can only be used by players!");
            return true;
        }

        // Variable representing the player that executed the command:
        Player player = (Player) sender;

        // They did not specify any of the sub commands so just show them the command information:
        if (args.length == 0) {
            if (!player.hasPermission("HoloScores.Admin")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cYou do not have the permission: &fHoloScores.Admin"));
                return true;
            }

            // Display the description:
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&9HoloScores&8]"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7HoloScores version &f" + plugin.getDescription().getVersion()));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7To see a list of commands type: &f/" + label + " help"));

            return true;
        }

        // No permission check in this branch: manager.create performs it and returns the denial
        // text.
        if (args[0].equalsIgnoreCase("create")) {
            // They are trying to create a hologram but they aren't specifying all of the required arguments:
            if (args.length < 4) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cSyntax: &f/" + label + " create <objective> <type> <id>"));
                return true;
            }

            // Variables to represent the args needed to create the hologram:
            String objective = args[1];
            // Only the first letter is upper-cased, so "online" becomes "Online". "ONLINE" stays
            // as typed and is rejected below.
            String type = args[2].substring(0, 1).toUpperCase() + args[2].substring(1);
            String id = args[3];

            // The id has already been taken:
            if (plugin.getUtil().isIdTaken(id)) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cThat id is already taken choose another one!"));
                return true;
            }

            // Invalid hologram type:
            if (!type.equals("Total") && !type.equals("Online")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cTypes: &f Total &c| &fOnline"));
                return true;
            }

            // Create the holo:
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getManager().create(objective, player.getLocation().add(0, 2, 0), sender, HologramType.getFromString(type), id)));

            // Save locations:
            plugin.getManager().saveLocations();

        } else if (args[0].equalsIgnoreCase("delete")) {

            // Didn't include the needed id in the args:
            if (args.length < 2) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cSyntax: &f/" + label + " delete <id>"));
                return true;
            }

            // Variable to represent the id they used:
            String id = args[1];

            // Deletes the hologram:
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getManager().delete(id, player)));
            // Persists the removal. An objective left with no holograms gets an empty Locations
            // list.
            plugin.getManager().saveLocations();

        } else if (args[0].equalsIgnoreCase("list")) {
            // Doesn't have the permission:
            if (!player.hasPermission("HoloScores.Admin")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cYou do not have the permission: &fHoloScores.Admin"));
                return true;
            }

            // Display the list of holograms:
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&9HoloScores Locations&8]"));

            // Sorts out the locations of the holograms:
            List<String> locations = new ArrayList<>();
            // Collects the stored location strings in config order, across all objectives.
            for (String key : plugin.getConfig().getConfigurationSection("Objectives").getKeys(false)) {
                for (String location : plugin.getConfig().getStringList("Objectives." + key + ".Locations")) {
                    locations.add(location);
                }
            }

            // Pairs each in-memory hologram with the config string that holds its id, passing over
            // a kept string whose world is not loaded.
            for (HoloScore holo : plugin.getManager().getHoloScores()) {
                for (String location : locations) {
                    if (plugin.getUtil().getWorld(location) != null && plugin.getUtil().getId(location).equals(holo.getId())) {
                        // Cuts the string just before ", ID: ". For example "{World: world, X: 1.0, Y:
                        // 2.0, Z: 3.0, HologramType: Total, ID: a}" becomes "{World: world, X: 1.0, Y:
                        // 2.0, Z: 3.0, HologramType: Total".
                        player.spigot().sendMessage(getComponent("&7ID: &f" + holo.getId() + " &7- ", location.substring(0, (location.indexOf(", ID: ")))));
                    }
                }
            }

        } else if (args[0].equalsIgnoreCase("reload")) {
            // Doesn't have the permission:
            if (!player.hasPermission("HoloScores.Admin")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cYou do not have the permission: &fHoloScores.Admin"));
                return true;
            }

            // Stop current tasks:
            Bukkit.getServer().getScheduler().cancelTask(plugin.getTask());

            // Reload config:
            plugin.reloadConfig();

            // Restart the task:
            plugin.startTask();

            // Reload scores:
            plugin.getManager().reloadScores();

            // Complete:
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&aHoloScores&8] &aHoloScores config reloaded!"));

        } else if (args[0].equalsIgnoreCase("help")) {

            // Doesn't have the permission:
            if (!player.hasPermission("HoloScores.Admin")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cYou do not have the permission: &fHoloScores.Admin"));
                return true;
            }

            // Display the help:
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&9HoloScores Help&8]"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f- &7/" + label + " create <objective> <type> <id> &f- Create a new scorebaord hologram."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f- &7/" + label + " delete <id> &f- Delete a scoreboard hologram."));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f- &7/" + label + " list &f- List all scoreboard holograms."));

            return true;

        } else {
            // Doesn't have the permission:
            if (!player.hasPermission("HoloScores.Admin")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cYou do not have the permission: &fHoloScores.Admin"));
                return true;
            }

            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&cHoloScores&8] &cCommand &f" + args[0] + " &cnot found. To see all available commands type: &f/" + label + " help."));
            return true;
        }

        // Reached after create, delete, list and reload. Returning true keeps Bukkit from sending
        // the command's usage text.
        return true;
    }

    /**
     * Returns the coloured prefix followed by a grey, clickable location. Hovering shows a hint,
     * and clicking runs /tppos with block coordinates.
     */
    private BaseComponent getComponent(String input, String location) {
        input = ChatColor.translateAlternateColorCodes('&', input);

        // Get the location of the location parameter:
        Location loc = plugin.getUtil().getLocation(location);

        // Braces are stripped only from the displayed text. The parsed Location above uses the
        // string as given.
        TextComponent comp = new TextComponent(location.replace("{", "").replace("}", ""));
        HoverEvent hover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', "&9Click to teleport to the location of the hologram.")));
        // Rounding down gives the block, so X -3.7 becomes -4 and 12.9 becomes 12.
        ClickEvent click = new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tppos " + (int) Math.floor(loc.getX()) + " " + ((int) Math.floor(loc.getY())) + " " + ((int) Math.floor(loc.getZ())));
        comp.setHoverEvent(hover);
        comp.setClickEvent(click);
        comp.setColor(net.md_5.bungee.api.ChatColor.GRAY);

        TextComponent text = new TextComponent(input);
        text.addExtra(comp);

        return text;
    }

}
