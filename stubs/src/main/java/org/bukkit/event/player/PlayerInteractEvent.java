// Stand-in for Paper 1.20.4's org.bukkit.event.player.PlayerInteractEvent: only the members this plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player mPlayer;
    private final Action mAction;

    /**
     * Paper's constructor also takes the item, clicked block and face; here only the player and
     * action are kept.
     */
    public PlayerInteractEvent(Player player, Action action) {
        mPlayer = player;
        mAction = action;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public Action getAction() {
        return mAction;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
