// Stand-in for Paper 1.20.4's org.bukkit.inventory.meta.ItemMeta: only the members this plug-in calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {
    private String mDisplayName;
    private List<String> mLore;
    private Integer mCustomModelData;

    public void setDisplayName(String name) {
        mDisplayName = name;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setLore(List<String> lore) {
        mLore = lore == null ? null : new ArrayList<>(lore);
    }

    public List<String> getLore() {
        return mLore == null ? null : new ArrayList<>(mLore);
    }

    public void setCustomModelData(Integer data) {
        mCustomModelData = data;
    }

    /**
     * Gives 0 when unset, unlike Paper, which throws IllegalStateException unless
     * hasCustomModelData is true.
     */
    public int getCustomModelData() {
        return mCustomModelData == null ? 0 : mCustomModelData;
    }

    /** Used by ItemStack to keep its own copy. */
    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.mDisplayName = mDisplayName;
        copy.setLore(mLore);
        copy.mCustomModelData = mCustomModelData;
        return copy;
    }
}
