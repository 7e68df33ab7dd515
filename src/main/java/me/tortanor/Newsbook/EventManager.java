/*
 * Reacts to players joining, quitting and being kicked. When the config flag general.hidejoinleave
 * is set, it blanks the server's join, quit and kick messages. On join it also tells the player
 * whether any written book they carry has the current edition's title. The plugin instance passed
 * to the constructor is kept in a static field that each handler reads config through, and the
 * constructor registers the listener itself, so building one instance is all that is needed.
 */
package me.tortanor.Newsbook;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;

public class EventManager implements Listener {

    /**
     * Static, so it holds the plugin passed to the most recent constructor call.
     */
    public static Newsbook nep;

    public EventManager(Newsbook instancja) {
        nep = instancja;

        nep.getServer().getPluginManager().registerEvents(this, nep);
    }

    @EventHandler
    public void join(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        boolean hidejoinleave = nep.getConfig().getBoolean("general.hidejoinleave");
        if (hidejoinleave) {
            event.setJoinMessage(null);
        }
        PlayerInventory inventory = player.getInventory();
        boolean ex = false;
        // 387 is the item id of a written book
        if (inventory.contains(387)) {
            // The slot-to-stack map from inventory.all is copied and walked until the first book
            // whose title matches; ex records whether one was found, so the not-found message is
            // sent only when none matched.
            HashMap<Integer, ItemStack> mapa = new HashMap<>();
            mapa.putAll(inventory.all(387));
            Set<Integer> keys = mapa.keySet();
            Iterator<Integer> i = keys.iterator();

            while (i.hasNext()) {
                Integer key = i.next();
                ItemStack book = mapa.get(key);
                BookMeta bookMeta = (BookMeta) book.getItemMeta();
                // Both titles carry section-sign colour codes here: the stored title is saved as
                // typed, and both the bought book's title and getNewsString convert it, so plain
                // and coded titles still compare equal.
                if (bookMeta.getTitle().equals(nep.getNewsString("title"))) {
                    player.sendMessage(nep.getConfString("bookexists"));
                    ex=true;
                    break;
                }

            }
            if(ex==false){
                    player.sendMessage(nep.getConfString("booknotexists"));
            }
        } else {
            player.sendMessage(nep.getConfString("booknotexists"));
        }
    }

    @EventHandler
    public void quit(PlayerQuitEvent event) {
        boolean hidejoinleave = nep.getConfig().getBoolean("general.hidejoinleave");
        if (hidejoinleave) {
            event.setQuitMessage(null);
        }
    }

    @EventHandler
    public void kick(PlayerKickEvent event) {
        boolean hidejoinleave = nep.getConfig().getBoolean("general.hidejoinleave");
        if (hidejoinleave) {
            event.setLeaveMessage(null);
        }
    }
}
