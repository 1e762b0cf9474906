package me.Ralvimex.items;

/**
 * The kind of weapon a skill needs.
 */
public enum WeaponType {
}
