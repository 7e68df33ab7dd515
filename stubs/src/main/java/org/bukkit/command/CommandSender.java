// Stand-in for the Bukkit API, not the real one: a message is printed with the name of who got it.
package org.bukkit.command;

import java.util.HashSet;
import java.util.Set;

public class CommandSender {

    private final String name;
    public final Set<String> permissions = new HashSet<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
