// Stand-in for a Bukkit server and an economy plug-in, not the real ones: it loads the plug-in that
// plugin.yml names and runs what the console and players type on standard input (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    final ServicesManager servicesManager = new ServicesManager();
    private final Bank bank = new Bank();
    private final CommandSender console = new CommandSender("console") {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    /** Everyone who ever joined keeps their inventory and permissions; only those online can act. */
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Player> online = new HashMap<>();
    private Map<?, ?> commands;
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Server server = start(new File("target/server"), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.line(line);
            } catch (Exception e) {
                server.console.sendMessage("Error: " + e);
            }
        }
        server.stop();
    }

    /** Loads and enables the plug-in in ROOT/plugins/NAME; with vault, Vault and an economy are there first. */
    public static Server start(File root, boolean vault) throws ReflectiveOperationException {
        Server server = new Server();
        Bukkit.server = server;
        Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        if (vault) {
            server.pluginManager.plugins.put("Vault", new JavaPlugin());
            server.servicesManager.register(Economy.class, server.bank);
        }
        server.commands = (Map<?, ?>) description.get("commands");
        server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        server.plugin.dataFolder = new File(root, "plugins/" + description.get("name"));
        server.pluginManager.plugins.put((String) description.get("name"), server.plugin);
        server.plugin.onEnable();
        return server;
    }

    public void stop() {
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs one typed line: a console command, a player's command or a player's action. */
    public void line(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" +");
        if (words[0].startsWith("/")) {
            command(console, words, 0);
            return;
        }
        if (words.length > 1 && words[0].equals("join")) {
            online.put(words[1], players.computeIfAbsent(words[1], Player::new));
        }
        boolean typed = words.length > 1 && words[1].startsWith("/");
        Player player = words.length > 1 ? online.get(typed ? words[0] : words[1]) : null;
        if (player == null) {
            console.sendMessage("Unknown command or player: " + line);
            return;
        }
        switch (typed ? "/" : words[0]) {
            case "/":
                command(player, words, 1);
                break;
            case "join":
                PlayerJoinEvent join = new PlayerJoinEvent(player, words[1] + " joined the game");
                pluginManager.callEvent(join);
                announce(join.getJoinMessage());
                break;
            case "quit":
                online.remove(words[1]);
                PlayerQuitEvent quit = new PlayerQuitEvent(words[1] + " left the game");
                pluginManager.callEvent(quit);
                announce(quit.getQuitMessage());
                break;
            case "kick":
                online.remove(words[1]);
                PlayerKickEvent kick = new PlayerKickEvent(words[1] + " left the game");
                pluginManager.callEvent(kick);
                announce(kick.getLeaveMessage());
                break;
            case "perm":
                player.permissions.add(words[2]);
                break;
            case "money":
                bank.balances.put(words[1], Double.valueOf(words[2]));
                break;
            case "book":
                String[] parts = String.join(" ", Arrays.copyOfRange(words, 2, words.length)).split("\\|");
                ItemStack book = new ItemStack(Material.WRITTEN_BOOK, 1);
                // In this stub getItemMeta returns the stack's own meta, so setting it here
                // changes the book; Bukkit's getItemMeta gives a copy that takes effect only after
                // setItemMeta.
                book.getItemMeta().setTitle(parts[0]);
                book.getItemMeta().setAuthor(words[1]);
                book.getItemMeta().addPage(Arrays.copyOfRange(parts, 1, parts.length));
                ItemStack held = player.getInventory().slots[0];
                player.getInventory().slots[0] = book;
                player.getInventory().addItem(held);
                break;
            case "inv":
                for (ItemStack item : player.getInventory().all(Material.WRITTEN_BOOK.id).values()) {
                    BookMeta meta = item.getItemMeta();
                    console.sendMessage(words[1] + " has \"" + meta.getTitle() + "\" by \"" + meta.getAuthor() + "\" " + meta.getPages());
                }
                console.sendMessage(words[1] + " has " + bank.balance(words[1]) + " money");
                break;
            default:
                console.sendMessage("Unknown command or player: " + line);
        }
    }

    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1).toLowerCase(Locale.ROOT);
        if (commands.containsKey(label)) {
            // The result is ignored, and the Command is named after the typed label; Bukkit sends
            // the command's usage text, if set, when onCommand returns false, and names the
            // Command as plugin.yml registers it, even for an alias.
            plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, at + 1, words.length));
        } else {
            sender.sendMessage("Unknown command: /" + label);
        }
    }

    /** A join or leave message that the plug-in set to null is not shown. */
    private void announce(String message) {
        if (message != null) {
            Bukkit.broadcastMessage(message);
        }
    }

    /** The economy plug-in: balances by player name, starting at 0. */
    static class Bank implements Economy {

        final Map<String, Double> balances = new HashMap<>();

        double balance(String playerName) {
            return balances.getOrDefault(playerName, 0.0);
        }

        @Override
        public boolean has(String playerName, double amount) {
            return balance(playerName) >= amount;
        }

        @Override
        public String format(double amount) {
            return String.format(Locale.ROOT, "%.2f", amount);
        }

        @Override
        public void withdrawPlayer(String playerName, double amount) {
            balances.put(playerName, balance(playerName) - amount);
        }
    }
}
