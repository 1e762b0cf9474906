// Stand-in for Paper 1.20.4's org.bukkit.event.Event: only the members this plug-in calls.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
