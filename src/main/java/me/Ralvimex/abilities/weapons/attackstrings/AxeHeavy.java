/*
 * Builds a four-swing heavy axe attack string for one player and stores it in the parent's
 * mAttacks as AbilityBasicAttack entries, each called with the plugin, player data, weapon, base
 * damage and mirror flag. Every swing plays its sounds, draws its arc, then resolves hits in two
 * passes. First a ray along the aim picks one primary target for full damage. Then a box search
 * around the player deals a fifth of that to other entities inside a forward cone. Swings differ
 * in origin height, pitches, arc angles, cone width, combo multiplier index and, for the last, a
 * ground slam.
 */
package me.Ralvimex.abilities.weapons.attackstrings;

import java.util.ArrayList;
import java.util.Arrays;

import me.Ralvimex.Constants;
import me.Ralvimex.Core;
import me.Ralvimex.abilities.core.AbilityBasicAttack;
import me.Ralvimex.abilities.core.AutoAttackString;
import me.Ralvimex.abilities.core.DamageInfo;
import me.Ralvimex.items.types.RPGWeapon;
import me.Ralvimex.player.PlayerData;
import me.Ralvimex.utils.ParticleEffect;
import me.Ralvimex.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class AxeHeavy extends AutoAttackString {
	
	/**
	 * Registers under the key axe_heavy. List order is swing order, and swing i scales damage by
	 * Constants.FOUR_HIT_COMBO_MULTIPLIERS[i], so that array needs at least four entries.
	 */
	public AxeHeavy(Core plugin, Player player) {
		super("axe_heavy", plugin, player);
		mAttacks = new ArrayList<AbilityBasicAttack>(Arrays.asList(

			new AbilityBasicAttack() {
				@Override
				public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
					// The origin is raised 1.1 blocks above the feet, so the ray and cone start
					// near chest height. dir is the look direction made unit length, which the
					// dot-product cone test below relies on.
					Location loc = player.getLocation().add(0, 1.1, 0);
					World world = loc.getWorld();
					Vector dir = loc.getDirection().normalize();
					
					world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.4f);
					world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0.65f);
					world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT, 1.25f, 1.65f);
					world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE, 1.25f, 0.75f);
					
					// The weapon's attack range bounds both the ray length and the horizontal
					// half-size of the search box.
					double range = weapon.mAttackRange;
					
					// The arc is drawn before any hit is resolved, so it plays whether or not
					// anything is struck.
					drawAxeArc(plugin, player, loc, range, 230.0, -60.0, 115.0, mirrored, 1.75, 7, 0.0, 0.0, 1.25f, true);

					boolean hit = false;
					
					Entity target = null;
					
					// Checks for player raytrace hit
					RayTraceResult result = world.rayTraceEntities(loc, dir, range, .5, (entity) -> Utils.canBeDamaged(player, entity));
					// The ray widens entity hit boxes by 0.5 and uses the canBeDamaged filter, so
					// it yields the first damageable entity along the aim within range, or null
					// when there is none.
					if (result != null) {
						target = result.getHitEntity();
						if (target != null) {
							// The cast assumes the filter admits only LivingEntity instances.
							LivingEntity le = (LivingEntity) target;
							
							// The primary target takes the full combo-scaled damage as physical,
							// with zero magical; e.g. damage 10 and a multiplier of 1.2 gives 12
							// physical.
							data.abilityDamage(weapon, new double[] {damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[0], 0}, le, 2.0, 0, true);
							
							// The effect is placed at half the entity's height, the middle of its
							// body.
							Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
							ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40d);
							
							hit = true;
						}
					}
					
					// Checks for normal swing attack hit
					for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
						// The ray runs first so its target can be skipped here; without this check
						// the primary target would also take the extra swing hit.
						if (target != null && target.getUniqueId().equals(e.getUniqueId())) {
							continue;
						}
						
						// The search box is centred on the feet, range wide on each horizontal
						// side and 5 up and down, so it is square: its corners reach about 1.41 ×
						// range horizontally.
						if (Utils.canBeDamaged(player, e)) {
							// This runs from the raised origin to the entity's feet and is made
							// unit length, so its dot product with dir is the cosine of the angle
							// off the aim.
							Vector to_mob_vector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							
							// A cosine above 0.5 keeps entities within about 60 degrees of the
							// aim.
							if (to_mob_vector.dot(dir) > .5) {
								LivingEntity le = (LivingEntity) e;
								
								// Side hits take a fifth of the primary damage (e.g. 12 becomes
								// 2.4), are flagged melee and get a knockback bonus of -40.
								data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[] {damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[0] * .2, 0})
									.target(le).melee(true).knockbackBonus(-40));
								
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40d);
								
								hit = true;
							}
						}
					}
					
					// Impact sounds play once per swing if either pass hit something, not once per
					// target.
					if (hit) {
						world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.8f);
						world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1.25f, 0.75f);
					}
				}
			},
			
			new AbilityBasicAttack() {
				@Override
				public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
					// The second swing starts 0.85 blocks up, lower than the other three, and uses
					// combo index 1.
					Location loc = player.getLocation().add(0, 0.85, 0);
					World world = loc.getWorld();
					Vector dir = loc.getDirection().normalize();
					
					world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.2f);
					world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0.55f);
					world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT, 1.25f, 1.5f);
					world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE, 1.25f, 0.6f);
					
					double range = weapon.mAttackRange;

					drawAxeArc(plugin, player, loc, range, -10.0, -60.0, 160.0, mirrored, 1.75, 7, 0.0, 12.0, 1.25f, true);
					
					boolean hit = false;
					
					Entity target = null;
					
					// Checks for player raytrace hit
					RayTraceResult result = world.rayTraceEntities(loc, dir, range, .5, (entity) -> Utils.canBeDamaged(player, entity));
					if (result != null) {
						target = result.getHitEntity();
						if (target != null) {
							LivingEntity le = (LivingEntity) target;
							
							data.abilityDamage(weapon, new double[] {damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[1], 0}, le, 2.0, 0, true);
							
							Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
							ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40d);
							
							hit = true;
						}
					}
					
					// Checks for normal swing attack hit
					for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
						if (target != null && target.getUniqueId().equals(e.getUniqueId())) {
							continue;
						}
						
						if (Utils.canBeDamaged(player, e)) {
							Vector to_mob_vector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							
							// This is the widest cone: a cosine above 0.3 admits entities within
							// about 72.5 degrees of the aim.
							if (to_mob_vector.dot(dir) > .3) {
								LivingEntity le = (LivingEntity) e;
								
								// The side-hit damage is again one fifth, here of the index-1
								// combo damage.
								data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[] {damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[1] * .2, 0})
									.target(le).melee(true).knockbackBonus(-40));
								
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40d);
								
								hit = true;
							}
						}
					}
					
					if (hit) {
						world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.8f);
						world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1.25f, 0.75f);
					}
				}
			},
			
			new AbilityBasicAttack() {
				@Override
				public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
					Location loc = player.getLocation().add(0, 1.1, 0);
					World world = loc.getWorld();
					Vector dir = loc.getDirection().normalize();
					
					world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.6f);
					world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0.75f);
					world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT, 1.25f, 1.75f);
					world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE, 1.25f, 0.8f);
					
					double range = weapon.mAttackRange;
					
					// The third swing matches the first in origin height and cone, but differs in
					// the arc's first angle (220 instead of 230) and in sound pitches, and it uses
					// combo index 2.
					drawAxeArc(plugin, player, loc, range, 220.0, -60.0, 115.0, mirrored, 1.75, 7, 0.0, 0.0, 1.25f, true);

					boolean hit = false;
					
					Entity target = null;
					
					// Checks for player raytrace hit
					RayTraceResult result = world.rayTraceEntities(loc, dir, range, .5, (entity) -> Utils.canBeDamaged(player, entity));
					if (result != null) {
						target = result.getHitEntity();
						if (target != null) {
							LivingEntity le = (LivingEntity) target;
							
							data.abilityDamage(weapon, new double[] {damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[2], 0}, le, 2.0, 0, true);
							
							Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
							ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40d);
							
							hit = true;
						}
					}
					
					// Checks for normal swing attack hit
					for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
						if (target != null && target.getUniqueId().equals(e.getUniqueId())) {
							continue;
						}
						
						if (Utils.canBeDamaged(player, e)) {
							Vector to_mob_vector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							
							if (to_mob_vector.dot(dir) > .5) {
								LivingEntity le = (LivingEntity) e;
								
								data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[] {damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[2] * .2, 0})
									.target(le).melee(true).knockbackBonus(-40));
								
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40d);
								
								hit = true;
							}
						}
					}
					
					if (hit) {
						world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.8f);
						world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1.25f, 0.75f);
					}
				}
			},
			
			new AbilityBasicAttack() {
				@Override
				public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
					Location loc = player.getLocation().add(0, 1.1, 0);
					World world = loc.getWorld();
					Vector dir = loc.getDirection().normalize();
					
					world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.0f);
					world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0.5f);
					world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT, 1.25f, 1.5f);
					world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE, 1.25f, 0.5f);
					// The finisher adds two fall sounds on top of the four swing sounds shared by
					// every swing.
					world.playSound(player.getLocation(), Sound.ENTITY_GENERIC_SMALL_FALL, 1.25f, 0.6f);
					world.playSound(player.getLocation(), Sound.ENTITY_GENERIC_BIG_FALL, 1.25f, 0.5f);
					
					double range = weapon.mAttackRange;
					
					// overhead knockback slam effects
					Location slamLoc = player.getLocation().add(dir.clone().setY(0).normalize().multiply(range * .75)).add(0.0, .15, 0.0);
					// slamLoc lies 0.75 × range ahead along the horizontal aim and 0.15 above the
					// feet; e.g. range 4 puts it 3 blocks out. Y is zeroed before normalizing, so
					// looking up or down does not shorten that distance.
					ParticleEffect.CRIT.display(player, 0.0f, 0.0f, 0.0f, 0.75f, 70, slamLoc, 40d);
					ParticleEffect.EXPLOSION_NORMAL.display(player, 0.0f, 0.0f, 0.0f, 0.2f, 25, slamLoc, 40d);
					
					// Samples the block half a block below the slam point so the debris particles
					// take the ground's material.
					Block block = slamLoc.clone().subtract(0, .5, 0).getBlock();
					// Air is swapped for DIRT so the item-crack particle always gets a solid
					// material.
					Material mat = block.getType().isAir() ? Material.DIRT : block.getType();
					ParticleEffect.ITEM_CRACK.display(player, new ParticleEffect.ItemData(mat, (byte) 0), 0.0f, 0.0f, 0.0f, 0.2f, 50, slamLoc, 40d);
					world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.65f);
					
					// Here the arc spans -90 to 90 with a -20 offset and starts at 300, unlike the
					// 115 or 160 end angles of the earlier swings.
					drawAxeArc(plugin, player, loc, range, 300.0, -90.0, 90.0, mirrored, 1.75, 7, 0.0, -20.0, 1.25f, true);

					boolean hit = false;
					
					Entity target = null;
					
					// Checks for player raytrace hit
					RayTraceResult result = world.rayTraceEntities(loc, dir, range, .5, (entity) -> Utils.canBeDamaged(player, entity));
					if (result != null) {
						target = result.getHitEntity();
						if (target != null) {
							LivingEntity le = (LivingEntity) target;
							
							data.abilityDamage(weapon, new double[] {damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[3], 0}, le, 2.0, 0, true);
							
							Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
							ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40d);
							
							hit = true;
						}
					}
					
					// Checks for normal swing attack hit
					for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
						if (target != null && target.getUniqueId().equals(e.getUniqueId())) {
							continue;
						}
						
						if (Utils.canBeDamaged(player, e)) {
							Vector to_mob_vector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							
							// This is the narrowest cone: a cosine above 0.7 limits side hits to
							// about 45.6 degrees of the aim.
							if (to_mob_vector.dot(dir) > .7) {
								LivingEntity le = (LivingEntity) e;
								
								// Uses combo index 3, the finisher's multiplier, still cut to one
								// fifth for side hits.
								data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[] {damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[3] * .2, 0})
									.target(le).melee(true).knockbackBonus(-40));
								
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40d);
								
								hit = true;
							}
						}
					}
					
					if (hit) {
						// The finisher's impact sounds are pitched at 0.65, lower than the 0.8 and
						// 0.75 used by the other swings.
						world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.65f);
						world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1.25f, 0.65f);
					}
				}
			}
			
		));
		
	}

}
