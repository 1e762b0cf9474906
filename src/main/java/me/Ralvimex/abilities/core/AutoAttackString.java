package me.Ralvimex.abilities.core;

import java.util.ArrayList;
import java.util.List;

import me.Ralvimex.Core;
import me.Ralvimex.items.types.RPGWeapon;
import me.Ralvimex.player.PlayerData;

import org.bukkit.entity.Player;

/**
 * A weapon's string of attacks, played one swing a click, with an optional enhanced attack played
 * instead while the player sneaks.
 */
public abstract class AutoAttackString implements AbilityBasicAttack {
	
	protected final String mId;
	protected final Core mPlugin;
	protected final Player mPlayer;
	
	/**
	 * The swings, in combo order
	 */
	protected List<AbilityBasicAttack> mAttacks = new ArrayList<>();
	
	/**
	 * Played on a sneaking click; null where the string has none
	 */
	protected AbilityBasicAttack mEnhancedAttack = null;
	
	/**
	 * The modulo in attack keeps this below mAttacks.size().
	 */
	private int mNextAttack = 0;
	
	public AutoAttackString(String id, Core plugin, Player player) {
		mId = id;
		mPlugin = plugin;
		mPlayer = player;
	}
	
	public String getId() {
		return mId;
	}
	
	/**
	 * Plays the enhanced attack when the player sneaks and the string has one, else the next swing;
	 * after the last swing the string starts again.
	 */
	@Override
	public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
		// An enhanced attack does not move the string on; the next plain click plays the swing
		// that was due.
		if (player.isSneaking() && mEnhancedAttack != null) {
			mEnhancedAttack.attack(plugin, player, data, weapon, damage, mirrored);
			return;
		}
		// mAttacks must hold a swing by the first plain click, or get and the modulo throw.
		mAttacks.get(mNextAttack).attack(plugin, player, data, weapon, damage, mirrored);
		// With four swings, the order runs 0, 1, 2, 3, 0.
		mNextAttack = (mNextAttack + 1) % mAttacks.size();
	}
}
