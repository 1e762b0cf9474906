package me.Ralvimex.entities;

/**
 * Data the plug-in keeps on an entity.
 */
public abstract class EntityData {
    /**
     * For a player, this is never null; it falls back to the default parameters.
     */
    public abstract AttackParameters getAttackParameters();
}
