/*
 * Holds a skill level and an array of upgrade choices and converts them to and from a Gson
 * JsonObject under the keys "level" and "upgrades". The JSON constructor reads the same shape that
 * getAsJsonObject writes, so the level and array length survive a round trip.
 */
package me.Ralvimex.abilities.core.refactor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Data class which keeps track of a player's skill level and upgrades.
 */
public class SkillData {
    private int mSkillLevel;
    private int[] mUpgradeChoices;

    public SkillData(int level, int[] upgradeChoices) {
        mSkillLevel = level;
        mUpgradeChoices = upgradeChoices;
    }

    /**
     * Both keys must be present. JsonObject.get returns null for a missing key, so the chained
     * call then throws NullPointerException. Unlike setSkillLevel, the level is not clamped here.
     */
    public SkillData(JsonObject json) {
        mSkillLevel = json.get("level").getAsInt();
        JsonArray upgradeArray = json.get("upgrades").getAsJsonArray();
        mUpgradeChoices = new int[upgradeArray.size()];
        for (int i = 0; i < mUpgradeChoices.length; i++) {
            mUpgradeChoices[i] = upgradeArray.get(i).getAsInt();
        }
    }

    public int getSkillLevel() {
        return mSkillLevel;
    }

    /**
     * Clamps into 0..10. For example, 12 becomes 10 and -3 becomes 0.
     */
    public void setSkillLevel(int level) {
        mSkillLevel = Math.max(0, Math.min(10, level));
    }

    /**
     * Returns the stored array itself, so writes to it change this data.
     */
    public int[] getUpgradeChoices() {
        return mUpgradeChoices;
    }

    /**
     * Keeps the number of upgrade slots but zeroes every choice by allocating a new array of the
     * same length.
     */
    public void reset() {
        mSkillLevel = 0;
        mUpgradeChoices = new int[mUpgradeChoices.length];
    }

    public JsonObject getAsJsonObject() {
        JsonObject json = new JsonObject();
        json.addProperty("level", mSkillLevel);
        JsonArray upgradeArray = new JsonArray();
        for (int upgrade : mUpgradeChoices) {
            upgradeArray.add(upgrade);
        }
        json.add("upgrades", upgradeArray);

        return json;
    }
}
