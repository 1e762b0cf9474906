// Stand-in for Paper 1.20.4's org.bukkit.event.Listener: only the members this plug-in calls.
package org.bukkit.event;

public interface Listener {
}
