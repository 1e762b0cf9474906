package me.Ralvimex.abilities.core.refactor;

/**
 * The role of a skill, shown by its icon's model.
 */
public enum SkillRole {
    /**
     * The 1 is the custom model data of this role's icon.
     */
    PHYISCAL(1);

    private final int mCustomModelData;

    SkillRole(int customModelData) {
        mCustomModelData = customModelData;
    }

    public int getCustomModelData() {
        return mCustomModelData;
    }
}
