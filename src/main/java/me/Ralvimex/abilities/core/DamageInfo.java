package me.Ralvimex.abilities.core;

import me.Ralvimex.abilities.core.refactor.Skill;
import me.Ralvimex.items.types.RPGWeapon;

import org.bukkit.entity.LivingEntity;

/**
 * Holds the inputs and results of one damage instance. The fluent setters each return this, so a
 * caller can chain them in one expression, as AxeHeavy does.
 */
public class DamageInfo {
	
	/**
	 * Shared static counter with no synchronization, so ids stay unique only while every call
	 * comes from a single thread.
	 */
	private static int ABILITY_DAMAGE_ID = 0;
	
	public static int getAbilityDamageId() {
		// Post-increment hands out the current value and then advances, so the first id is 0, the
		// next 1, and so on.
		return ABILITY_DAMAGE_ID++;
	}
	
	public RPGWeapon weapon = null;
	
	/**
	 * Element of the ability
	 */
	public AbilityElement element = AbilityElement.NEUTRAL;
	
	/**
	 * Stores multipliers for weapon damages<br>
	 * 0 is physical multiplier<br>
	 * 1 is magical multiplier
	 */
	public double[] multipliers = new double[2];
	
	/**
	 * The entity taking damage
	 */
	public LivingEntity entity;
	
	/**
	 * General crit multiplier (by default 2x)
	 */
	public double critMult = 2.0;
	
	/**
	 * Crit chance (0 = 0% crit chance, 1 = 100% crit chance)
	 */
	public double critChance = 0.0;
	
	/**
	 * Whether or not the ability is melee
	 */
	public boolean melee = false;
	
	/**
	 * Applies boosts from attack speed etc
	 */
	public double extraStats = 0.0;
	
	/**
	 * % stat boost
	 */
	public double statBoost = 0.0;
	
	/**
	 * Percent of enemy defense negated
	 */
	public double penetration = 0.0;
	
	/**
	 * The ability that the damage comes from
	 */
	public Skill ability = null;
	
	/**
	 * The threat multiplier (how much of the threat does this damage generate)
	 */
	public double threatMultiplier = 1.0;
	
	/**
	 * Extra damage (not multiplied by weapon damage)
	 */
	public double extraPower = 0.0;
	
	/**
	 * Knockback bonus of the attack
	 */
	public double knockbackBonus = 0.0;
	
	/**
	 * Set only through damageID(). A new instance keeps 0 until that is called, which is the same
	 * value as the first id getAbilityDamageId() hands out.
	 */
	private int mDamageID;
	
	/**
	 * Total non-crit magical damage
	 */
	public int resultingMagicalDamage = 0;
	
	/**
	 * Total non-crit physical damage
	 */
	public int resultingPhysicalDamage = 0;
	
	/**
	 * Whether or not the damage instance critted
	 */
	public boolean crit = false;
	
	public DamageInfo weapon(RPGWeapon _weapon) {
		this.weapon = _weapon;
		return this;
	}
	
	/**
	 * Stores the caller's array by reference, not a copy. Index 0 is physical and index 1 is
	 * magical, so pass an array of at least length 2.
	 */
	public DamageInfo multipliers(double[] _multipliers) {
		this.multipliers = _multipliers;
		return this;
	}
	
	public DamageInfo target(LivingEntity _entity) {
		this.entity = _entity;
		return this;
	}
	
	public DamageInfo threatMultiplier(double _threatMultiplier) {
		this.threatMultiplier = _threatMultiplier;
		return this;
	}
	
	public DamageInfo melee(boolean _melee) {
		this.melee = _melee;
		return this;
	}
	
	public DamageInfo knockbackBonus(double _knockbackBonus) {
		this.knockbackBonus = _knockbackBonus;
		return this;
	}
	
	public DamageInfo penetration(double _penetration) {
		this.penetration = _penetration;
		return this;
	}
	
	public DamageInfo ability(Skill _ability) {
		this.ability = _ability;
		return this;
	}
	
	public DamageInfo damageID(int _damageID) {
		mDamageID = _damageID;
		return this;
	}

}
