// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.player;

public class PlayerQuitEvent {

    private String quitMessage;

    /**
     * Bukkit's event also carries the player who quit; this stub holds only the message.
     */
    public PlayerQuitEvent(String quitMessage) {
        this.quitMessage = quitMessage;
    }

    public String getQuitMessage() {
        return quitMessage;
    }

    public void setQuitMessage(String quitMessage) {
        this.quitMessage = quitMessage;
    }
}
