/*
 * Builds a four-swing heavy sword combo by filling mAttacks with four AbilityBasicAttack
 * implementations, where the swing at list position i scales its damage by
 * FOUR_HIT_COMBO_MULTIPLIERS[i]. Each swing plays its sounds and draws its arc. It then ray-traces
 * along the look direction for one primary target, which takes full damage. Next it scans a box
 * around the player for other damageable entities inside a forward cone, which take a fifth of the
 * damage with reduced knockback. The fourth swing also draws a ground slam effect ahead of the
 * player, but that effect is only visual.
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

public class SwordHeavy extends AutoAttackString
{
	/**
	 * The constructor passes the "sword_heavy" id to the superclass and replaces mAttacks, so the
	 * list order is the swing order of the combo.
	 */
	public SwordHeavy(Core plugin, Player player)
	{
		super("sword_heavy", plugin, player);

		// Keep the four entries in this order, because each one reads the multiplier index that
		// matches its own position.
		mAttacks = new ArrayList<AbilityBasicAttack>(Arrays.asList(
			new AbilityBasicAttack()
			{
				@Override
				public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
				{
					// Both the ray and the cone test start at this point 1.1 above the feet,
					// roughly chest height. The third swing uses 0.8 instead.
					Location loc = player.getLocation().add(0, 1.1, 0);
					World world = loc.getWorld();
					// The direction is normalized so that its dot product with another unit vector
					// gives the cosine of the angle between them, which the cone tests rely on. It
					// keeps the player's pitch, so looking up or down tilts both the ray and the
					// cone.
					Vector dir = loc.getDirection().normalize();

					world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 0.8f);
					world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.85f);
					world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.75f);
					world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0f);
					// The weapon's attack range sets the ray length and the horizontal half-width
					// of the splash box.
					double range = weapon.mAttackRange;
					drawSwordArc(plugin, player, loc, range, 130, 0, 180, mirrored, 2, 7, 0, 0, 1.2f, true);
					boolean hit = false;
					Entity target = null;

					// rayTraceEntities checks entities only, not blocks, and widens each entity's
					// box by 0.5 so near misses still connect. It returns the closest entity that
					// passes the canBeDamaged filter, or null if none does.
					RayTraceResult result = world.rayTraceEntities(loc, dir, range,
							0.5, (entity) -> Utils.canBeDamaged(player, entity));
					if (result != null)
					{
						target = result.getHitEntity();
						if (target != null)
						{
							LivingEntity le = (LivingEntity)target;
							// The primary target takes the full scaled damage through the
							// positional overload. The splash hits below build a DamageInfo
							// instead.
							data.abilityDamage(weapon, new double[]{damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[0], 0}, le, 2, 0, true);
							// Particles are centred at half the entity's height so they appear on
							// its body rather than at its feet.
							Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
							ParticleEffect.EXPLOSION_NORMAL.display(le, 0F, 0F, 0F, 0.2F, 15, eloc, 40);
							hit = true;
						}
					}

					// Extra hit radius
					for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
					{
						// The box is centred on the feet, not on the ray origin, with half-extents
						// of range horizontally and 5 vertically. The UUID check keeps the primary
						// target from also taking splash damage.
						if	(!(target != null && target.getUniqueId().equals(e.getUniqueId())) &&
							Utils.canBeDamaged(player, e))
						{
							// Only count entities roughly in front of the player
							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							// A cosine above 0.6 keeps entities within about 53 degrees of the
							// aim. For example, a mob 3 blocks ahead and 3 to the side gives about
							// 0.707 and is hit. Box corners can still reach up to range times the
							// square root of 2 horizontally.
							if (toMobVector.dot(dir) > 0.6)
							{
								LivingEntity le = (LivingEntity)e;
								// Splash damage is a fifth of this swing's. For example,
								// damage 10 with a multiplier of 1.5 gives 3 per extra target,
								// with reduced knockback.
								data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[0] * 0.2, 0}).target(le).melee(true).knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0F, 0F, 0F, 0.2F, 15, eloc, 40);
								hit = true;
							}
						}
					}

					// The impact sounds play once per swing, at the ray origin, however many
					// entities were hit.
					if (hit)
					{
						world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG, 1.25f, 0.5f);
						world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.75f);
					}
				}
			},
			new AbilityBasicAttack()
			{
				@Override
				public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
				{
					Location loc = player.getLocation().add(0, 1.1, 0);
					World world = loc.getWorld();
					Vector dir = loc.getDirection().normalize();

					// This second swing differs from the first only in sound pitches, arc
					// arguments and multiplier index 1.
					world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 0.5f);
					world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.65f);
					world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.6f);
					world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0f);
					double range = weapon.mAttackRange;
					drawSwordArc(plugin, player, loc, range, 230, 0, 180, mirrored, 2, 7, 30, 50, 1.2f, true);
					boolean hit = false;
					Entity target = null;

					RayTraceResult result = world.rayTraceEntities(loc, dir, range,
							0.5, (entity) -> Utils.canBeDamaged(player, entity));
					if (result != null)
					{
						target = result.getHitEntity();
						if (target != null)
						{
							LivingEntity le = (LivingEntity)target;
							// Index 1 ties this swing to the second combo multiplier.
							data.abilityDamage(weapon, new double[]{damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[1], 0}, le, 2, 0, true);
							Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
							ParticleEffect.EXPLOSION_NORMAL.display(le, 0F, 0F, 0F, 0.2F, 15, eloc, 40);
							hit = true;
						}
					}

					// Extra hit radius
					for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
					{
						if	(!(target != null && target.getUniqueId().equals(e.getUniqueId())) &&
							Utils.canBeDamaged(player, e))
						{
							// Only count entities roughly in front of the player
							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							if (toMobVector.dot(dir) > 0.6)
							{
								LivingEntity le = (LivingEntity)e;
								// The splash is again a fifth of this swing's scaled damage, with
								// knockback reduced by 40.
								data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[1] * 0.2, 0}).target(le).melee(true).knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0F, 0F, 0F, 0.2F, 15, eloc, 40);
								hit = true;
							}
						}
					}

					if (hit)
					{
						world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG, 1.25f, 0.5f);
						world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.75f);
					}
				}
			},
			new AbilityBasicAttack()
			{
				@Override
				public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
				{
					// The lower origin of 0.8 moves the ray and the cone's apex down for this
					// swing.
					Location loc = player.getLocation().add(0, 0.8, 0);
					World world = loc.getWorld();
					Vector dir = loc.getDirection().normalize();

					world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 0.85f);
					world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.95f);
					world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.95f);
					world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0f);
					double range = weapon.mAttackRange;
					// This arc differs from the other swings in its angle arguments and start
					// offset.
					drawSwordArc(plugin, player, loc, range, 15, -60, 160, mirrored, 2, 7, 0, 0, 1.2f, true);
					boolean hit = false;
					Entity target = null;

					RayTraceResult result = world.rayTraceEntities(loc, dir, range,
							0.5, (entity) -> Utils.canBeDamaged(player, entity));
					if (result != null)
					{
						target = result.getHitEntity();
						if (target != null)
						{
							LivingEntity le = (LivingEntity)target;
							// Index 2 ties this swing to the third combo multiplier.
							data.abilityDamage(weapon, new double[]{damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[2], 0}, le, 2, 0, true);
							Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
							ParticleEffect.EXPLOSION_NORMAL.display(le, 0F, 0F, 0F, 0.2F, 15, eloc, 40);
							hit = true;
						}
					}

					// Extra hit radius
					for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
					{
						if	(!(target != null && target.getUniqueId().equals(e.getUniqueId())) &&
							Utils.canBeDamaged(player, e))
						{
							// Only count entities roughly in front of the player
							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							// A threshold of 0.3 widens the cone to about 72.5 degrees each side.
							// The mob 3 ahead and 3 to the side from the earlier example is hit
							// easily here.
							if (toMobVector.dot(dir) > 0.3)
							{
								LivingEntity le = (LivingEntity)e;
								data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[2] * 0.2, 0}).target(le).melee(true).knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0F, 0F, 0F, 0.2F, 15, eloc, 40);
								hit = true;
							}
						}
					}

					if (hit)
					{
						world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG, 1.25f, 0.5f);
						world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.75f);
					}
				}
			},
			// Slam attack
			new AbilityBasicAttack()
			{
				// The slam swing draws its arc and ground effect before playing the swing sounds.
				// Its damage still comes from the same ray and cone as the other swings, not from
				// around slamLoc.
				@Override
				public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
				{
					Location loc = player.getLocation().add(0, 1.1, 0);
					World world = loc.getWorld();
					Vector dir = loc.getDirection().normalize();

					double range = weapon.mAttackRange;
					// The arc is drawn first, so the slam particles appear together with it.
					drawSwordArc(plugin, player, loc, range, 290, 0, 180, mirrored, 2, 7, -15, 80, 1.25f, true);
					// The Y component is zeroed before normalizing, so the slam point stays level
					// with the feet whatever the pitch. With a range of 4 it lands 3 blocks ahead,
					// 0.15 above the feet.
					Location slamLoc = player.getLocation()
							.add(dir.clone().setY(0).normalize().multiply(range * 0.75))
							.add(0, 0.15, 0);
					ParticleEffect.CRIT.display(player, 0F, 0F, 0F, 0.75F, 70, slamLoc, 40);
					ParticleEffect.EXPLOSION_NORMAL.display(player, 0F, 0F, 0F, 0.2F, 25, slamLoc, 40);
					// Half a block below slamLoc picks the ground block under the impact.
					Block block = slamLoc.clone().subtract(0, 0.5, 0).getBlock();
					// Air is replaced with dirt so that the debris particles always have a solid
					// material to show.
					Material mat = block.getType().isAir() ? Material.DIRT : block.getType();
					ParticleEffect.ITEM_CRACK.display(player, new ParticleEffect.ItemData(mat, (byte)0), 0F, 0F, 0F, 0.2F, 50, slamLoc, 40);
					// The crit sound is played at the slam point, while the swing sounds below
					// come from the player.
					world.playSound(slamLoc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.0f, 0f);

					world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 0.5f);
					world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.55f);
					world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.55f);
					world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0f);

					boolean hit = false;
					Entity target = null;

					RayTraceResult result = world.rayTraceEntities(loc, dir, range,
							0.5, (entity) -> Utils.canBeDamaged(player, entity));
					if (result != null)
					{
						target = result.getHitEntity();
						if (target != null)
						{
							LivingEntity le = (LivingEntity)target;
							// Index 3 ties the slam to the fourth and last combo multiplier.
							data.abilityDamage(weapon, new double[]{damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[3], 0}, le, 2, 0, true);
							Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
							ParticleEffect.EXPLOSION_NORMAL.display(le, 0F, 0F, 0F, 0.2F, 15, eloc, 40);
							hit = true;
						}
					}

					// Extra hit radius
					for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
					{
						if (	!(target != null && target.getUniqueId().equals(e.getUniqueId())) &&
								Utils.canBeDamaged(player, e))
						{
							// Only count entities roughly in front of the player
							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							// At 0.75 this is the narrowest cone, about 41 degrees each side. The
							// mob 3 ahead and 3 to the side gives about 0.707 and is missed by the
							// splash.
							if (toMobVector.dot(dir) > 0.75)
							{
								LivingEntity le = (LivingEntity)e;
								data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{damage * Constants.FOUR_HIT_COMBO_MULTIPLIERS[3] * 0.2, 0}).target(le).melee(true).knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0F, 0F, 0F, 0.2F, 15, eloc, 40);
								hit = true;
							}
						}
					}

					// As in the other swings, a hit by either the ray or the splash triggers these
					// sounds.
					if (hit)
					{
						world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG, 1.25f, 0.5f);
						world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.75f);
					}
				}
			}
		));


	}
}
