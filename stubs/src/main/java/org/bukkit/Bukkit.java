// Stand-in for the Bukkit API, not the real one: the static door to the running Server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ServicesManager getServicesManager() {
        return server.servicesManager;
    }

    /**
     * Bukkit returns the number of recipients; this stub only prints and returns nothing.
     */
    public static void broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
    }
}
