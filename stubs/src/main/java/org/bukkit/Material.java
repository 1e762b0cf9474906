// Stand-in for Paper 1.20.4's org.bukkit.Material: only the members this plug-in calls.
package org.bukkit;

public enum Material {
    AIR, GRASS_BLOCK, DIRT, BOOK, PAPER, IRON_AXE, GOLDEN_AXE, IRON_SWORD, GOLDEN_SWORD, IRON_HOE, TRIDENT;

    public boolean isAir() {
        return this == AIR;
    }
}
