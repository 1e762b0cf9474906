// Stand-in for Paper 1.20.4's org.bukkit.block.Block: only the members this plug-in calls.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final Material mType;

    /** Made by Location.getBlock(). */
    public Block(Material type) {
        mType = type;
    }

    public Material getType() {
        return mType;
    }
}
