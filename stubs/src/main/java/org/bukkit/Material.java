// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum Material {
    AIR(0), WRITTEN_BOOK(387);

    public final int id;

    Material(int id) {
        this.id = id;
    }
}
