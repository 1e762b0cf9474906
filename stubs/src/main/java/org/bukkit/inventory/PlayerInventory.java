// Stand-in for Paper 1.20.4's org.bukkit.inventory.PlayerInventory: only the members this plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack mMainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return mMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mMainHand = item == null ? new ItemStack(Material.AIR) : item;
    }
}
