/*
 * Builds a five-step dagger combo as a list of basic attacks, each of which plays swing sounds,
 * draws a slash effect, then damages entities in front of the player. Every step follows the same
 * pattern: a widened ray trace along the player's aim picks one primary target for the full step
 * multiplier, then a box search around the player adds each other damageable entity inside a cone
 * around the aim for a fifth of that amount. The third step splits its damage across two slashes,
 * the second one scheduled to run later. A separate enhanced attack object is attached after the
 * list is built.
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
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * The combo lives only in the inherited mAttacks list and mEnhancedAttack field; the entry at list
 * index i reads FIVE_HIT_COMBO_MULTIPLIERS[i], so reordering the entries without changing those
 * indices would swap damage between steps.
 */
public class DaggerNormal extends AutoAttackString
{
	public DaggerNormal(Core plugin, Player player)
	{
		super("dagger_normal", plugin, player);

		// Copying Arrays.asList into an ArrayList gives a resizable list; the five anonymous
		// attacks below are stored in the order written.
		mAttacks = new ArrayList<>(Arrays.asList(

				// First Swing
				new AbilityBasicAttack()
				{
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
					{
						// The origin sits 1.1 blocks above the feet, so the ray and the cone test
						// start near chest height rather than at ground level, and it carries the
						// player's current look direction.
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						// With dir at unit length, each dot product below equals the cosine of the
						// angle between the aim and the direction to an entity.
						Vector dir = loc.getDirection().normalize();
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.2f);
						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.4f);
						double range = weapon.mAttackRange;
						// The arc is purely visual and is drawn before any damage, whether or not
						// anything is hit; the 220 here against 70 in the second swing is what
						// makes those two slashes look different.
						drawDaggerArc(plugin, player, loc, range, 220, 0, 135, mirrored);

						boolean hit = false;
						Entity target = null;
						// The 0.5 ray size widens the trace so entities slightly off the crosshair
						// still count, and the filter only lets through entities
						// Utils.canBeDamaged accepts for this player.
						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, (entity) -> Utils.canBeDamaged(player, entity));
						// A null result leaves target null, so no entity is excluded and every
						// candidate goes through the cone loop instead.
						if (result != null)
						{
							target = result.getHitEntity();
							if (target != null)
							{
								LivingEntity le = (LivingEntity) target;
								// The primary target takes the full first-step multiplier: with
								// damage 10 and a step multiplier M it receives 10·M, while each
								// side target below gets 2·M.
								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[0], 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}

						// The search box reaches range blocks horizontally and 5 blocks up and
						// down around the player's feet, so entities behind the player are found
						// too and must be removed by the cone test.
						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
						{
							// The ray-trace target is skipped by UUID so it is not damaged a
							// second time at the reduced rate.
							if (target != null && target.getUniqueId().equals(e.getUniqueId()))
							{
								continue;
							}

							if (!Utils.canBeDamaged(player, e))
							{
								continue;
							}

							// Measured from the raised origin to the entity's feet and normalized,
							// so the dot product with dir tests only the angle, not the distance.
							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();

							// A dot product above 0.6 keeps entities within about 53 degrees of
							// the aim (cos 53° ≈ 0.6); an entity straight to the side gives 0 and
							// one behind gives a negative value, so both are skipped.
							if (toMobVector.dot(dir) > 0.6)
							{
								LivingEntity le = (LivingEntity) e;

								// Side targets take 20% of the step multiplier plus the negative
								// knockback bonus, so a cone hit is weaker than the direct one.
								data.abilityDamage(
										new DamageInfo().weapon(weapon)
												.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[0] * 0.2, 0})
												.target(le)
												.melee(true)
												.knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}
						// Impact sounds play once per swing however many entities were struck, and
						// not at all on a miss.
						if (hit)
						{
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.7f);
							world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 2f);
						}
					}
				},

				// Second Swing
				new AbilityBasicAttack()
				{
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
					{
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						Vector dir = loc.getDirection().normalize();
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.4f);
						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.5f);
						double range = weapon.mAttackRange;
						// Same flow as the first swing, with a different arc angle and multiplier
						// index 1.
						drawDaggerArc(plugin, player, loc, range, 70, 0, 135, mirrored);

						boolean hit = false;
						Entity target = null;
						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, (entity) -> Utils.canBeDamaged(player, entity));
						if (result != null)
						{
							target = result.getHitEntity();
							if (target != null)
							{
								LivingEntity le = (LivingEntity) target;
								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[1], 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}

						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
						{
							if (target != null && target.getUniqueId().equals(e.getUniqueId()))
							{
								continue;
							}

							if (!Utils.canBeDamaged(player, e))
							{
								continue;
							}

							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();

							// The 0.75 threshold narrows side hits to about 41 degrees of the aim,
							// tighter than the first swing's 0.6.
							if (toMobVector.dot(dir) > 0.75)
							{
								LivingEntity le = (LivingEntity) e;

								data.abilityDamage(
										new DamageInfo().weapon(weapon)
												.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[1] * 0.2, 0})
												.target(le)
												.melee(true)
												.knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}
						if (hit)
						{
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.7f);
							world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 2f);
						}
					}
				},

				// Third Swing
				new AbilityBasicAttack()
				{
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
					{
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						Vector dir = loc.getDirection().normalize();
						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.75f);
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.6f);
						double range = weapon.mAttackRange;
						// Both slashes of this swing use the longer drawDaggerArc overload with
						// matching settings except the starting angle (-210 here, -80 later) and
						// one later argument, so they appear at different positions.
						drawDaggerArc(plugin, player, loc, range, -210, 15, 150, mirrored, 1.25, 4, 0, 0, 0.65f, false);

						boolean hit = false;
						Entity target = null;
						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, (entity) -> Utils.canBeDamaged(player, entity));
						if (result != null)
						{
							target = result.getHitEntity();
							if (target != null)
							{
								LivingEntity le = (LivingEntity) target;
								// Each of the two slashes deals half the third-step multiplier, so
								// a target caught by both gets the full amount: with damage 10,
								// 5·M per slash and 10·M in total.
								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2] / 2, 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}

						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
						{
							if (target != null && target.getUniqueId().equals(e.getUniqueId()))
							{
								continue;
							}

							if (!Utils.canBeDamaged(player, e))
							{
								continue;
							}

							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();

							if (toMobVector.dot(dir) > 0.6)
							{
								LivingEntity le = (LivingEntity) e;

								// Side targets get a fifth of the halved amount: with damage 10,
								// 1·M per slash.
								data.abilityDamage(
										new DamageInfo().weapon(weapon)
												.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2] * 0.2 / 2, 0})
												.target(le)
												.melee(true)
												.knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}
						if (hit)
						{
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.7f);
							world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 2f);
						}
						// Second slash of this swing, halfway through the attack time
						new BukkitRunnable()
						{
							// Captures player, weapon, data, damage and mirrored from this call
							// but rereads the player's position and aim when it runs, so the
							// second slash follows wherever the player faces at that moment.
							@Override
							public void run()
							{
								// The origin is raised to 1.35 instead of 1.1, so the second slash
								// is traced slightly higher than the first.
								Location loc = player.getLocation().add(0, 1.35, 0);
								World world = loc.getWorld();
								Vector dir = loc.getDirection().normalize();
								world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.75f);
								world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.6f);
								double range = weapon.mAttackRange;
								drawDaggerArc(plugin, player, loc, range, -80, 15, 150, mirrored, 1.25, 4, 0, 30, 0.65f, false);

								boolean hit = false;
								Entity target = null;
								// The primary target is found again, independently of the first
								// slash, so the same entity can be hit by both halves.
								RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, (entity) -> Utils.canBeDamaged(player, entity));
								if (result != null)
								{
									target = result.getHitEntity();
									if (target != null)
									{
										LivingEntity le = (LivingEntity) target;
										data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2] / 2, 0}, le, 2, 0, true);
										Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
										ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
										hit = true;
									}
								}

								for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
								{
									if (target != null && target.getUniqueId().equals(e.getUniqueId()))
									{
										continue;
									}

									if (!Utils.canBeDamaged(player, e))
									{
										continue;
									}

									Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();

									// This half uses the narrower 0.75 cone, while the first half
									// used 0.6.
									if (toMobVector.dot(dir) > 0.75)
									{
										LivingEntity le = (LivingEntity) e;

										data.abilityDamage(
												new DamageInfo().weapon(weapon)
														.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2] * 0.2 / 2, 0})
														.target(le)
														.melee(true)
														.knockbackBonus(-40));
										Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
										ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
										hit = true;
									}
								}
								if (hit)
								{
									world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.7f);
									world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 2f);
								}
							}
						}.runTaskLater(plugin, weapon.getAttackSpeedTime() / 2);
					}
				},

				// Fourth Swing
				new AbilityBasicAttack()
				{
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
					{
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						Vector dir = loc.getDirection().normalize();
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.9f);
						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.9f);
						double range = weapon.mAttackRange;
						// Draws a curved stab rather than an arc for the visual; damage still
						// comes only from the ray trace and cone test below.
						drawCurvedStab(plugin, player, loc, 0.5, range - 0.25, 175, -20, 100, mirrored, 4, 0, 10, 1f, false);

						boolean hit = false;
						Entity target = null;
						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, (entity) -> Utils.canBeDamaged(player, entity));
						if (result != null)
						{
							target = result.getHitEntity();
							if (target != null)
							{
								LivingEntity le = (LivingEntity) target;
								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[3], 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}

						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
						{
							if (target != null && target.getUniqueId().equals(e.getUniqueId()))
							{
								continue;
							}

							if (!Utils.canBeDamaged(player, e))
							{
								continue;
							}

							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();

							// Side hits again use the narrower 0.75 cone.
							if (toMobVector.dot(dir) > 0.75)
							{
								LivingEntity le = (LivingEntity) e;

								data.abilityDamage(
										new DamageInfo().weapon(weapon)
												.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[3] * 0.2, 0})
												.target(le)
												.melee(true)
												.knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}
						if (hit)
						{
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.7f);
							world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 2f);
						}
					}
				},

				// Fifth Swing
				new AbilityBasicAttack()
				{
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored)
					{
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						Vector dir = loc.getDirection().normalize();
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.1f);
						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.2f);
						// The last entry adds a third swing sound here and, on a hit, a third
						// impact sound, with lower pitches than the earlier steps.
						world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT, 1.25f, 1.8f);
						double range = weapon.mAttackRange;
						drawDaggerArc(plugin, player, loc, range, 15, 40, 180, mirrored, 1.25, 4, 0, 0, 0.8f, true);

						boolean hit = false;
						Entity target = null;
						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, (entity) -> Utils.canBeDamaged(player, entity));
						if (result != null)
						{
							target = result.getHitEntity();
							if (target != null)
							{
								LivingEntity le = (LivingEntity) target;
								// Index 4 is the last one read, so FIVE_HIT_COMBO_MULTIPLIERS must
								// hold at least five entries or this step throws
								// ArrayIndexOutOfBoundsException.
								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4], 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}

						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range))
						{
							if (target != null && target.getUniqueId().equals(e.getUniqueId()))
							{
								continue;
							}

							if (!Utils.canBeDamaged(player, e))
							{
								continue;
							}

							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();

							if (toMobVector.dot(dir) > 0.6)
							{
								LivingEntity le = (LivingEntity) e;

								data.abilityDamage(
										new DamageInfo().weapon(weapon)
												.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4] * 0.2, 0})
												.target(le)
												.melee(true)
												.knockbackBonus(-40));
								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
								hit = true;
							}
						}
						// The lower-pitched impacts plus ENTITY_PLAYER_ATTACK_STRONG set this hit
						// apart from the other four.
						if (hit)
						{
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.4f);
							world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 1.3f);
							world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG, 1.25f, 1.0f);
						}
					}
				}
		));

		// Stored in the inherited mEnhancedAttack field as a separate object, not as a sixth entry
		// of mAttacks.
		mEnhancedAttack = new DaggerNormalEnhanced();
	}
}
