package me.Ralvimex.abilities.core;

/**
 * Element of an ability's damage.
 */
public enum AbilityElement {
	/**
	 * Weapons and the default player parameters give a null element, not this one.
	 */
	NEUTRAL
}
