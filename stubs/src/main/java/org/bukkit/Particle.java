// Stand-in for Paper 1.20.4's org.bukkit.Particle: only the members this plug-in calls.
package org.bukkit;

public enum Particle {
    EXPLOSION_NORMAL, CRIT, CRIT_MAGIC, ITEM_CRACK, SMOKE_NORMAL, SPELL_WITCH
}
