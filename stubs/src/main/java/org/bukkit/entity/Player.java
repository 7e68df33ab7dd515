// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name) {
        super(name);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The hand is slot 0; an empty hand holds air. */
    public ItemStack getItemInHand() {
        // Bukkit uses the selected hotbar slot; this stub always uses slot 0.
        ItemStack hand = inventory.slots[0];
        return hand != null ? hand : new ItemStack(Material.AIR, 1);
    }
}
