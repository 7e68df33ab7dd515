/*
 * Looks up the Vault economy service once at construction and charges players through it; ec is
 * left null when Vault or a registered provider is absent.
 */
package me.tortanor.Newsbook;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Vault {

     public final Economy ec;

     public Vault() {
          if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
               this.ec = null;
               return;
          }
          RegisteredServiceProvider<Economy> prov = Bukkit.getServicesManager().getRegistration(Economy.class);
          if (prov == null) {
               this.ec = null;
               return;
          }
          this.ec = prov.getProvider();
     }

    /**
     * Returns true only when the player cannot afford the amount, after telling them the formatted
     * price. False means the money was withdrawn or there is no economy, and the caller then hands
     * out the item.
     */
    public boolean TakeMoney(Player player, double amount,String youneed) {
        
        if(this.ec==null){
            return false;
        }
        if (!this.ec.has(player.getName(), amount)) {
            player.sendMessage(youneed + this.ec.format(amount) + ".");
            return true;
        }
        this.ec.withdrawPlayer(player.getName(), amount);

        return false;
    }
}
