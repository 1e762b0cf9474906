// Stand-in for Paper 1.20.4's org.bukkit.event.player.PlayerToggleSprintEvent: only the members this plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerToggleSprintEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    // Nothing fires this event in the stand-in, so its arguments are not kept.
    public PlayerToggleSprintEvent(Player player, boolean isSprinting) {
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
