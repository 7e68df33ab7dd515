// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.player;

public class PlayerKickEvent {

    private String leaveMessage;

    /**
     * Bukkit's event also carries the player and a kick reason and can be cancelled; this one
     * holds only the message.
     */
    public PlayerKickEvent(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }
}
