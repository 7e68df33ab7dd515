// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {

    /** Slot 0 is the hand. */
    public final ItemStack[] slots = new ItemStack[36];

    /**
     * An item that finds no empty slot is lost silently; Bukkit returns such leftovers in a map.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = item;
                    break;
                }
            }
        }
    }

    public boolean contains(int id) {
        return !all(id).isEmpty();
    }

    public HashMap<Integer, ItemStack> all(int id) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType().id == id) {
                found.put(i, slots[i]);
            }
        }
        return found;
    }
}
