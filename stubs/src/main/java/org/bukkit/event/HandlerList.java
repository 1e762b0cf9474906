// Stand-in for Paper 1.20.4's org.bukkit.event.HandlerList: only the members this plug-in calls.
package org.bukkit.event;

public class HandlerList {
    public HandlerList() {
    }
}
