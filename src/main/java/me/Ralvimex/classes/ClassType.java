package me.Ralvimex.classes;

/**
 * The class a skill belongs to.
 */
public enum ClassType {
}
