// Stand-in for Paper 1.20.4's org.bukkit.inventory.MainHand: only the members this plug-in calls.
package org.bukkit.inventory;

public enum MainHand {
    LEFT, RIGHT
}
