/*
 * Builds the spear's five-step basic attack string and its enhanced attack by filling the
 * inherited mAttacks list with five AbilityBasicAttack implementations and setting
 * mEnhancedAttack. Each step runs the same pipeline. It takes an origin above the player's feet
 * and the look direction, plays swing sounds, and draws the swing with a drawing helper. It then
 * ray-traces the first damageable entity along the look line for full damage. Finally it sweeps a
 * box around the player for other damageable entities inside a forward cone, which take a fifth of
 * that damage. The steps differ in sounds, drawing shape, multiplier index, cone width and, for
 * the last, reach.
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
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * SpearNormal declares no drawing methods of its own, yet SpearNormalEnhancedAttack calls
 * drawCurvedStab and drawSpearArc on it, so those helpers come from the superclass chain.
 */
public class SpearNormal extends AutoAttackString {

	public SpearNormal(Core plugin, Player player) {
		super("spear_normal", plugin, player);

		// Entry i reads FIVE_HIT_COMBO_MULTIPLIERS[i]. Moving an entry therefore means changing
		// its index, and the constant array needs at least five elements.
		mAttacks = new ArrayList<>(Arrays.asList(
				new AbilityBasicAttack() {
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
						// Both the ray and the cone test measure from this origin, 1.1 blocks
						// above the feet, while the nearby-entity box below is centred on the feet
						// themselves.
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						// The direction follows both yaw and pitch, so looking up or down tilts
						// the ray and the cone. As a unit vector, its dot product with another
						// unit vector is a cosine.
						Vector dir = loc.getDirection().normalize();

						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.5f);
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.2f);
						world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.5f);
						world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 1.2f);

						// One weapon value sets both the ray length and the horizontal half-size
						// of the sweep box, so changing mAttackRange widens both.
						double range = weapon.mAttackRange;

						// This call is drawing only, and mirrored is used by nothing else in this
						// method, so it never changes who gets hit.
						drawCurvedStab(plugin, player, loc, 0.25, range - 0.25, 175, -20, 100, mirrored, 5, 0, 0, 1.3f, true);

						boolean hit = false;
						Entity target = null;

						// World.rayTraceEntities checks entities only, so blocks do not stop it.
						// The 0.5 widening lets near misses count, and entities rejected by the
						// filter are passed through rather than blocking. A null result means
						// nothing was met within range.
						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
						if (result != null) {
							target = result.getHitEntity();
							if (target != null) {
								// The cast assumes every entity accepted by Utils.canBeDamaged is
								// a LivingEntity; any other type would throw ClassCastException
								// here.
								LivingEntity le = (LivingEntity) target;

								// The primary hit takes the full step-0 multiplier. For damage 10
								// and a multiplier of 1.0 it gets 10, and each cone hit below gets
								// 10 × 1.0 × 0.20 = 2.
								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[0], 0}, le, 2, 0, true);
								// Effects are centred at the target's mid-height rather than at
								// its feet.
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
								hit = true;
							}
						}

						// The half-sizes are range, 5 and range, so with range 4 the box is 8
						// wide, 8 deep and 10 tall around the feet. Entities behind the player
						// pass this box and are removed by the cone test.
						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
							// The UUID comparison keeps the ray-traced target from being damaged a
							// second time in the same swing.
							if ((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e))
								continue;

							// If an entity's feet sit exactly at the origin, the zero vector
							// normalizes to NaN components. The comparison below is then false, so
							// that entity is skipped.
							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							// A dot product above 0.9 admits entities within about 25.8 degrees of
							// the aim. The angle is measured to the entity's feet from an origin
							// 1.1 blocks up, so a very close entity appears further below the aim
							// than a distant one.
							if (toMobVector.dot(dir) > 0.9) {
								LivingEntity le = (LivingEntity) e;
								// Cone hits go through the DamageInfo builder overload rather than
								// the positional one used for the primary target. They take 20
								// percent of the step's damage with a knockback bonus of -40.
								data.abilityDamage(new DamageInfo()
										.weapon(weapon)
										.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[0] * 0.20, 0d})
										.target(le)
										.melee(true)
										.knockbackBonus(-40d));

								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 50, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
								hit = true;
							}
						}

						// Whether one entity or several were hit, the confirmation sound plays
						// once per swing.
						if (hit) {
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.75f);
						}
					}
				},

				new AbilityBasicAttack() {
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
						// This step starts 1.0 block above the feet instead of 1.1, so its ray and
						// cone start slightly lower than in the other steps.
						Location loc = player.getLocation().add(0, 1, 0);
						World world = loc.getWorld();
						Vector dir = loc.getDirection().normalize();

						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.25f);
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.1f);
						world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.3f);
						world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 1.1f);

						double range = weapon.mAttackRange;

						// This uses the same stab helper as step one with different arguments and
						// is likewise drawing only.
						drawCurvedStab(plugin, player, loc, 0.25, range - 0.25, 35, -20, 100, mirrored, 5, 0, 4, 1.3f, true);

						boolean hit = false;
						Entity target = null;

						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
						if (result != null) {
							target = result.getHitEntity();
							if (target != null) {
								LivingEntity le = (LivingEntity) target;

								// This step reads multiplier index 1, matching its position in the
								// list.
								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[1], 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
								hit = true;
							}
						}

						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
							if ((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e))
								continue;

							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							if (toMobVector.dot(dir) > 0.9) {
								LivingEntity le = (LivingEntity) e;
								data.abilityDamage(new DamageInfo()
										.weapon(weapon)
										.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[1] * 0.20, 0d})
										.target(le)
										.melee(true)
										.knockbackBonus(-40d));

								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 50, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
								hit = true;
							}
						}

						if (hit) {
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.75f);
						}
					}
				},

				new AbilityBasicAttack() {
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						Vector dir = loc.getDirection().normalize();

						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.1f);
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.85f);
						world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.4f);
						world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 0.9f);
						world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0.85f);

						double range = weapon.mAttackRange;

						// This step draws with drawSpearArc instead of a stab, and its cone test
						// below is wider than in the first two steps.
						drawSpearArc(plugin, player, loc, range, 120, 0, 180, mirrored, 2, 8, 0, -10, 1.2f, true);

						boolean hit = false;
						Entity target = null;

						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
						if (result != null) {
							target = result.getHitEntity();
							if (target != null) {
								LivingEntity le = (LivingEntity) target;

								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2], 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
								hit = true;
							}
						}

						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
							if ((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e))
								continue;

							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							// A threshold of 0.66 widens the cone to about 48.7 degrees from the
							// aim.
							if (toMobVector.dot(dir) > 0.66) {
								LivingEntity le = (LivingEntity) e;
								data.abilityDamage(new DamageInfo()
										.weapon(weapon)
										.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2] * 0.20, 0d})
										.target(le)
										.melee(true)
										.knockbackBonus(-40d));

								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 50, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
								hit = true;
							}
						}

						// From this step on, a hit adds a second confirmation sound.
						if (hit) {
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.65f);
							world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG, 1.25f, 0.75f);
						}
					}
				},

				new AbilityBasicAttack() {
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						Vector dir = loc.getDirection().normalize();

						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.0f);
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.7f);
						world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.2f);
						world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 0.8f);
						world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0.7f);

						double range = weapon.mAttackRange;

						drawSpearArc(plugin, player, loc, range, -14, 0, 180, mirrored, 2, 8, 0, 0, 1.3f, true);

						boolean hit = false;
						Entity target = null;

						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
						if (result != null) {
							target = result.getHitEntity();
							if (target != null) {
								LivingEntity le = (LivingEntity) target;

								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[3], 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
								hit = true;
							}
						}

						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
							if ((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e))
								continue;

							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							// A threshold of 0.45 admits entities up to about 63.3 degrees off the
							// aim, the widest cone of the five steps.
							if (toMobVector.dot(dir) > 0.45) {
								LivingEntity le = (LivingEntity) e;
								data.abilityDamage(new DamageInfo()
										.weapon(weapon)
										.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[3] * 0.20, 0d})
										.target(le)
										.melee(true)
										.knockbackBonus(-40D));

								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 50, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
								hit = true;
							}
						}

						if (hit) {
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.65f);
							world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG, 1.25f, 0.75f);
						}
					}
				},

				new AbilityBasicAttack() {
					@Override
					public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
						Location loc = player.getLocation().add(0, 1.1, 0);
						World world = loc.getWorld();
						Vector dir = loc.getDirection().normalize();

						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.4f);
						world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.1f);
						world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.4f);
						world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_1, 1.25f, 1.2f);
						world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 1.1f);

						// The last step reaches 0.5 further: with mAttackRange 4, the ray and the
						// box both use 4.5.
						double range = weapon.mAttackRange + 0.5;

						// The drawing calls receive range - 0.5, which is the unextended
						// mAttackRange, while the hit tests use the extended range. The second
						// call differs from the first in one angle argument, 45 against -135.
						drawCurvedStab(plugin, player, loc, 0, range - 0.5, 45, -15, 100, mirrored, 3, 0, 0, 1.3f, true, true);
						drawCurvedStab(plugin, player, loc, 0, range - 0.5, -135, -15, 100, mirrored, 3, 0, 0, 1.3f, true, true);

						boolean hit = false;
						Entity target = null;

						RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
						if (result != null) {
							target = result.getHitEntity();
							if (target != null) {
								LivingEntity le = (LivingEntity) target;

								data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4], 0}, le, 2, 0, true);
								Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 15, eloc, 40);
								ParticleEffect.SMOKE_NORMAL.display(le, 0, 0, 0, 0.2f, 20, eloc, 40);
								hit = true;
							}
						}

						for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
							if ((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e))
								continue;

							Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
							// A threshold of 0.8 gives a cone of about 36.9 degrees.
							if (toMobVector.dot(dir) > 0.8) {
								LivingEntity le = (LivingEntity) e;
								data.abilityDamage(new DamageInfo()
										.weapon(weapon)
										.multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4] * 0.20, 0d})
										.target(le)
										.melee(true)
										.knockbackBonus(-40D));

								Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
								ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 65, eloc, 40);
								ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 15, eloc, 40);
								ParticleEffect.SMOKE_NORMAL.display(le, 0, 0, 0, 0.2f, 20, eloc, 40);
								hit = true;
							}
						}

						// The final step plays three confirmation sounds on a hit.
						if (hit) {
							world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.65f);
							world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1.25f, 0.75f);
							world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.75f);
						}
					}
				}
		));

		// Passing this lets the enhanced attack call the drawing helpers. One instance is built
		// per SpearNormal and reused by every enhanced swing.
		mEnhancedAttack = new SpearNormalEnhancedAttack(this);
	}
}
