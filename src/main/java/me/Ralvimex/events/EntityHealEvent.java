/*
 * Carries no data. Bukkit reaches the shared HANDLERS through the static getHandlerList to
 * register listeners for this event class.
 */
package me.Ralvimex.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when an entity is healed.
 */
public class EntityHealEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
