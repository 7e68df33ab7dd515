// Stand-in for the Bukkit API, not the real one: a stack is always of one item.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;

public class ItemStack {

    private final Material type;
    private BookMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.meta = type == Material.WRITTEN_BOOK ? new BookMeta() : null;
    }

    public Material getType() {
        return type;
    }

    /**
     * This stub returns the stored meta itself, so edits stick; Bukkit returns a copy that only
     * setItemMeta applies.
     */
    public BookMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(BookMeta meta) {
        this.meta = meta;
    }
}
