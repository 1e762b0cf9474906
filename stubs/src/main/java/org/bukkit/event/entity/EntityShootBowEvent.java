// Stand-in for Paper 1.20.4's org.bukkit.event.entity.EntityShootBowEvent: only the members this plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityShootBowEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    // Nothing fires this event in the stand-in, so its argument is not kept.
    public EntityShootBowEvent(LivingEntity entity) {
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
