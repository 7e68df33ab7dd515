/*
 * Main plugin class: it sets up defaults and the current edition on enable and routes the
 * /newspaper commands (also np, newsbook, nb) to Bookmanager. Two stores are kept. The plugin's
 * config.yml holds price, flags and messages. The static confignewsp holds the current edition's
 * title and editorial office, is persisted in actual.yml, and is shared with Bookmanager and
 * EventManager. The get*String helpers read a key from one of these stores and turn & colour codes
 * into section signs. Bookmanager extends this class and writes confignewsp directly.
 */
package me.tortanor.Newsbook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Newsbook extends JavaPlugin {

    protected static final Logger log = Logger.getLogger("Minecraft");
    public EventManager eventListener = null;
    /**
     * Static and shared by every instance, so publish in Bookmanager and the join check see the
     * same title.
     */
    static YamlConfiguration confignewsp = new YamlConfiguration();
    public Vault eco;
    @Override
    public void onEnable() {

        eventListener = new EventManager(this);
        
        // The economy lookup happens once here; if Vault or an economy provider is missing at this
        // point, purchases are free until the plugin is enabled again.
        eco=new Vault();
        try {
            // These defaults apply when actual.yml does not exist yet, since loadConfiguration
            // loads that file afterwards.
            if (!confignewsp.contains("title")) {
                confignewsp.set("title", "Newspaper");
            }
            if (!confignewsp.contains("edoffice")) {
                confignewsp.set("edoffice", "&4author");
            }
            loadConfiguration();

            String title = confignewsp.getString("title");
            // Ensures the current edition's folder exists with at least an empty 1.txt, so a plain
            // /newspaper finds a folder to read; createNewFile leaves an existing page untouched.
            File direc = new File(getDataFolder() + File.separator + "newsp" + File.separator + title);
            direc.mkdirs();
            File file = new File(direc, 1 + ".txt");
            file.createNewFile();

            confignewsp.save(new File(getDataFolder(), "actual.yml"));

        } catch (Exception e1) {

            // Any failure, including a malformed actual.yml, is only logged, and the plugin stays
            // enabled.
            getLogger().warning("Cannot load configuration");

        }

    }

    @Override
    public void onDisable() {
        eco=null;
        saveConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Every edition lives in a subfolder of newsp named by its title. The price is read on
        // each command, so a reload takes effect at once.
        File direc = new File(getDataFolder() + File.separator + "newsp");
        double price = getConfig().getDouble("general.price");
        if (cmd.getName().equalsIgnoreCase("newspaper") || cmd.getName().equalsIgnoreCase("np") || cmd.getName().equalsIgnoreCase("newsbook") || cmd.getName().equalsIgnoreCase("nb")) {

            /*
             *  share menu
             */
            if (args.length == 2 && args[0].equalsIgnoreCase("share")) {
                // Only exactly two arguments reach share; args[1] becomes the editorial office
                // stored for the edition.
                if (sender.hasPermission("newsbook.share") || sender.hasPermission("newspaper.admin")) {
                    Bookmanager.publish(direc, sender, args[1], getDataFolder(), this);
                } else {
                    sender.sendMessage(getConfString("permdenied"));
                }
                return true;
            } /*
             *  admin menu
             */
            else if (args.length >= 1 && args[0].equalsIgnoreCase("admin")) {
                if (sender.hasPermission("newsbook.admin")) {
                    // reload rereads both config.yml and actual.yml; on a load error it logs and
                    // sends no reply.
                    if (args.length > 1 && args[1].equalsIgnoreCase("reload")) {
                        reloadConfig();
                        try {
                            confignewsp.load(new File(getDataFolder(), "actual.yml"));
                            sender.sendMessage(getConfString("reloaded"));
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(Newsbook.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IOException ex) {
                            Logger.getLogger(Newsbook.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (InvalidConfigurationException ex) {
                            Logger.getLogger(Newsbook.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        return true;
                    }
                    sender.sendMessage(getConfString("menuadmin"));
                } else {
                    sender.sendMessage(getConfString("permdenied"));
                }
                return true;

            } /*
             *  archive menu
             */
            else if (args.length > 0 && (args[0].equalsIgnoreCase("archive") || args[0].equalsIgnoreCase("arch"))) {
                if (sender instanceof Player) {
                    if (sender.hasPermission("newsbook.archive")) {
                        if (args.length != 1) {
                            // Title words after archive are joined with single spaces, so /np
                            // archive Daily News gives Daily News.
                            StringBuilder builder = new StringBuilder(args[1]);
                            for (int i = 2; i != args.length; i++) {
                                builder.append(" ").append(args[i]);
                            }
                            String titlearch=builder.toString();
                            File dirr = new File(direc + File.separator + titlearch);
                            boolean inside;
                            try {
                                // A path that cannot be canonicalised is treated as outside and
                                // gets the same doesnotexist reply as a missing edition.
                                inside = isInside(direc, dirr);
                            } catch (IOException e) {
                                inside = false;
                            }
                            if (!inside) {
                                sender.sendMessage(getConfString("doesnotexist") + titlearch);
                                return true;
                            }

                            Player player = (Player) sender;
                            // Archive copies get an empty, non-null author, so setAuthor is called
                            // with an empty string.
                            Bookmanager.GetBook(dirr, player, titlearch, "", price, this);
                        } else {
                            sender.sendMessage(getConfString("notenargs"));
                        }
                    } else {
                        sender.sendMessage(getConfString("permdenied"));
                    }
                } else {
                    sender.sendMessage(getConfString("mustbeplayer"));
                }
                return true;
            } /*
             *  Any other arguments are bad arguments
             */
            else if (args.length >= 1) {
                sender.sendMessage(getConfString("toomanyargs"));
                return true;
            } /*
             *  Check if player, if not then say that this command is only for players
             */
            if (sender instanceof Player) {
                Player player = (Player) sender;
                // The folder uses the raw stored title, while the book title and author go through
                // getNewsString. As a result, & codes show as colours in the book but stay literal
                // in the folder name.
                File dirr = new File(direc + File.separator + confignewsp.getString("title"));
                Bookmanager.GetBook(dirr, player, getNewsString("title"), getNewsString("edoffice"), price, this);
            } else {
                sender.sendMessage(getConfString("mustbeplayer"));
            }
            return true;
        }
        return false;
    }

    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    private void loadConfiguration() throws IOException, InvalidConfigurationException {
        // addDefault plus copyDefaults(true) fills in only missing keys, and saveConfig writes
        // them to config.yml, so values an admin has edited are kept.
        getConfig().addDefault("general.price", 2D);
        getConfig().addDefault("general.hidejoinleave", true);
        getConfig().addDefault("messages.bookexists", "&7&oYou have an actual newspaper.");
        getConfig().addDefault("messages.booknotexists", "&8&oYou do not have the current edition of the newspaper to get it type: &7/newspaper, &8but remember, it will cost you.");
        getConfig().addDefault("broadcast.newnewspaper", "&2&lNew edition of newspaper is now available.");
        getConfig().addDefault("messages.permdenied", "&4&lYou don't have permissions to perform this command.");
        getConfig().addDefault("messages.toomanyargs", "&4&lYou have entered too many or bad arguments.");
        getConfig().addDefault("messages.newspapershared", "&2&lYou shared newspaper.");
        getConfig().addDefault("messages.reloaded", "&8&Reloaded config from file.");
        getConfig().addDefault("messages.notenargs", "&4&lYou have entered not enough arguments.");
        getConfig().addDefault("messages.mustbeplayer", "&4&lYou must be a player!");
        getConfig().addDefault("messages.doesnotexist", "&4That newspaper doesn't exist:");
        getConfig().addDefault("messages.youneed", "&2You need ");
        getConfig().addDefault("messages.newspaperbought", "&8&oYou bought a newspaper.");
        getConfig().addDefault("messages.menuadmin", "&e--------&eHelp for /newspaper admin, alias /np&e-------- \n"
                + "&6- /newspaper share: &fPublish newspaper");
        getConfig().options().copyDefaults(true);

        saveConfig();
        File actual = new File(getDataFolder(), "actual.yml");
        if (actual.exists()) {
            confignewsp.load(actual);
        }
    }

    /*
     * Changing "&" color codes to section signs
     */
    public String colorchanger(String in) {
        // Only an ampersand followed by a digit or a lowercase letter from a to o is converted, so
        // &4author becomes a section sign then 4author, while &F or &z stays as typed.
        return in.replaceAll("&([0-9a-o])", "\u00a7$1");
    }

    public String getConfString(String in) {
        String input = getConfig().getString("messages." + in);
        return colorchanger(input);
    }

    public String getGlobString(String in) {
        String input = getConfig().getString("general." + in);
        return colorchanger(input);
    }

    public String getBroadString(String in) {
        String input = getConfig().getString("broadcast." + in);
        return this.colorchanger(input);
    }
    public String getNewsString(String in) {
        // Reads from confignewsp rather than config.yml, with no section prefix.
        String input = confignewsp.getString(in);
        return colorchanger(input);
    }

}
