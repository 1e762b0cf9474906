package me.Ralvimex.abilities.core.refactor;

/**
 * One mechanic of a skill's cast.
 */
@FunctionalInterface
public interface SkillMechanicCast {
    /**
     * @return Whether the mechanic succeeded
     */
    boolean execute();
}
