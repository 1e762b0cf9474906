/*
 * Starts the enhanced dagger attack: it plays three opening sounds, then hands everything to an
 * EnhancedDaggerTask that repeats on a timer and delivers the slashes at half the given damage.
 */
package me.Ralvimex.abilities.weapons.attackstrings;

import me.Ralvimex.Core;
import me.Ralvimex.abilities.core.AbilityBasicAttack;
import me.Ralvimex.items.types.RPGWeapon;
import me.Ralvimex.player.PlayerData;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class DaggerNormalEnhanced implements AbilityBasicAttack
{
	@Override
	public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
	{
		Location loc = player.getLocation().add(0, 1.1, 0);
		World world = loc.getWorld();
		Vector dir = loc.getDirection().normalize();
		world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_HURT, 1.25f, 1.2f);
		world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.4f);
		world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT, 1.25f, 1.8f);

		// The first run waits a quarter of the attack time and later runs repeat at the same
		// interval; loc and dir are captured now, so every slash aims where the player looked when
		// the attack started.
		new EnhancedDaggerTask(this, weapon, world, player, plugin, loc, mirrored, dir, data, damage/2).runTaskTimer(plugin, weapon.getAttackSpeedTime()/4, weapon.getAttackSpeedTime()/4);

	}
}
