/*
 * A mutable, chainable holder of settings for one damage instance: target, attack parameters,
 * damage and attack type, multipliers, crit values, penetration and the source ability or skill.
 * Each setter returns this so calls can be chained, and most fields are also public for direct
 * access. attackParameters() resets damageType from the parameters, while weapon() replaces the
 * parameters but leaves damageType alone. Defaults describe a physical skill attack with damage
 * multiplier 1, crit multiplier 2 and crit chance 0.
 */
package me.Ralvimex.abilities.core;

import me.Ralvimex.abilities.refactor.Skill;
import me.Ralvimex.entities.AttackParameters;
import me.Ralvimex.items.types.RPGWeapon;

import org.bukkit.entity.LivingEntity;

public class DamageParameters {
    /**
     * Used when neither weapon() nor attackParameters() is called.
     */
    private AttackParameters mParameters = new AttackParameters(1, 1, 3, 1, null);
    public AbilityElement element = null;
    public LivingEntity entity;
    /**
     * critMult and critChance are public; only critChance also has a chaining setter.
     */
    public double critMult = 2;
    public double critChance = 0;
    private DamageType damageType = DamageType.PHYSICAL;
    private AttackType attackType = AttackType.SKILL;
    private double damageMultiplier = 1;
    public double extraStats = 0;
    public double statBoost = 0;
    public double penetration = 0;
    public Ability ability = null;
    public double threatMultiplier = 1;
    public double extraPower = 0;
    public double knockbackBonus = 0;
    public int mDamageResult = 0;
    public boolean crit = false;
    private Skill skill = null;

    public DamageParameters() {

    }

    /**
     * Same defaults as the empty constructor, with the target preset; target(LivingEntity) can
     * replace it later.
     */
    public DamageParameters(LivingEntity target) {
        this();
        this.entity = target;
    }

    /**
     * Unlike attackParameters(), this keeps the current damageType. A null weapon throws
     * NullPointerException.
     */
    public DamageParameters weapon(RPGWeapon weapon) {
        mParameters = weapon.getAttackParameters();
        return this;
    }

    public DamageParameters target(LivingEntity entity) {
        this.entity = entity;
        return this;
    }

    public LivingEntity target() {
        return entity;
    }

    public DamageParameters threatMultiplier(double threatMultiplier) {
        this.threatMultiplier = threatMultiplier;
        return this;
    }

    public DamageParameters damageType(DamageType damageType) {
        this.damageType = damageType;
        return this;
    }

    public DamageType damageType() {
        return damageType;
    }

    public DamageParameters attackType(AttackType attackType) {
        this.attackType = attackType;
        return this;
    }

    public AttackType attackType() {
        return this.attackType;
    }

    public DamageParameters damageMultiplier(double damageMultiplier) {
        this.damageMultiplier = damageMultiplier;
        return this;
    }

    public double damageMultiplier() {
        return this.damageMultiplier;
    }

    public DamageParameters knockbackBonus(double knockbackBonus) {
        this.knockbackBonus = knockbackBonus;
        return this;
    }

    public DamageParameters penetration(double penetration) {
        this.penetration = penetration;
        return this;
    }

    public DamageParameters ability(Ability ability) {
        this.ability = ability;
        return this;
    }

    public DamageParameters skill(Skill skill) {
        this.skill = skill;
        return this;
    }

    public Skill skill() {
        return this.skill;
    }

    public DamageParameters element(AbilityElement element) {
        this.element = element;
        return this;
    }

    public DamageParameters critChance(double critChance) {
        this.critChance = critChance;
        return this;
    }

    /**
     * Order matters here. A damageType(...) call made earlier is overwritten: magical parameters
     * turn the PHYSICAL default into MAGICAL. Call damageType(...) afterwards to force a type.
     */
    public DamageParameters attackParameters(AttackParameters parameters) {
        this.mParameters = parameters;
        damageType = parameters.isMagical() ? DamageType.MAGICAL : DamageType.PHYSICAL;
        return this;
    }

    public AttackParameters getAttackParameters() {
        return mParameters;
    }

    /**
     * True only for AttackType.MELEE, so the default SKILL attack type gives false.
     */
    public boolean isMelee() {
        return this.attackType == AttackType.MELEE;
    }
}
