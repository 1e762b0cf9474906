/*
 * Holds a weapon's or an entity's attack stats as values fixed by the constructor. RPGWeapon
 * builds one from weapons.json and PlayerData keeps a default one, both with a null element.
 */
package me.Ralvimex.entities;

import me.Ralvimex.abilities.core.AbilityElement;

/**
 * The attack stats of a weapon or an entity.
 */
public class AttackParameters {
    private final double mPhysicalDamage;
    private final double mMagicalDamage;
    private final double mRange;
    private final double mAttackSpeed;
    private final AbilityElement mElement;

    /**
     * @param attackSpeed Attacks per second
     */
    public AttackParameters(double physicalDamage, double magicalDamage, double range, double attackSpeed, AbilityElement element) {
        mPhysicalDamage = physicalDamage;
        mMagicalDamage = magicalDamage;
        mRange = range;
        mAttackSpeed = attackSpeed;
        mElement = element;
    }

    public double getPhysicalDamage() {
        return mPhysicalDamage;
    }

    public double getMagicalDamage() {
        return mMagicalDamage;
    }

    public double getRange() {
        return mRange;
    }

    public double getAttackSpeed() {
        return mAttackSpeed;
    }

    /**
     * Ties count as physical: 5 physical and 5 magical gives false.
     */
    public boolean isMagical() {
        return mMagicalDamage > mPhysicalDamage;
    }
}
