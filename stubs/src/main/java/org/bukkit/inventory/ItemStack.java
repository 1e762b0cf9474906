// Stand-in for Paper 1.20.4's org.bukkit.inventory.ItemStack: only the members this plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private Material mType;
    private ItemMeta mMeta = new ItemMeta();

    public ItemStack(Material type) {
        mType = type;
    }

    public Material getType() {
        return mType;
    }

    public void setType(Material type) {
        mType = type;
    }

    /**
     * Never null here; Paper gives null for AIR.
     */
    public ItemMeta getItemMeta() {
        return mMeta.clone();
    }

    /** The stand-in prints an item particle's data by its material. */
    @Override
    public String toString() {
        return mType.name();
    }

    public boolean setItemMeta(ItemMeta meta) {
        mMeta = meta == null ? new ItemMeta() : meta.clone();
        return true;
    }
}
