package me.Ralvimex.mobs.spells.scripted.actions;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * One action of a scripted mob spell.
 */
public interface SpellActionBase
{
    /**
     * Does the action for everyone, at the location or, when it is null, at the entity.
     */
    void doAction(Location loc, Entity entity);

    /**
     * Does the action for the viewer alone.
     */
    void doActionClientside(Location loc, Entity entity, Player viewer);

    String getString();
}
