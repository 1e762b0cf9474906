/*
 * Runs the second half of the spear's enhanced attack as a scheduled task. All its inputs are
 * captured at construction, so when run fires it reuses the earlier swing's origin, aim and range
 * rather than where the player now stands or looks. It draws two curved stabs through the spear
 * held by the enhanced attack. It then ray-traces a primary target for the full captured damage
 * and gives other damageable entities in a forward cone a fifth of it.
 */
package me.Ralvimex.abilities.weapons.attackstrings;

import me.Ralvimex.Core;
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

// Follow-up double stab of the enhanced attack, scheduled a few ticks after it.
class SpearNormalDelayedAttack extends BukkitRunnable {
	final World world;
	final Player player;
	final Core plugin;
	/**
	 * This origin is the same Location object the enhanced swing used, so run clones it before
	 * subtracting and leaves the shared value unchanged.
	 */
	final Location loc;
	final double range;
	final boolean mirrored;
	/**
	 * The aim is fixed at swing time, so turning during the delay does not redirect the follow-up.
	 */
	final Vector dir;
	final PlayerData data;
	final RPGWeapon weapon;
	/**
	 * The damage arrives already halved by the enhanced attack and is used as-is, with no combo
	 * multiplier applied here.
	 */
	final double finalDamage;
	/**
	 * This reference serves only to reach the spear's drawing helpers.
	 */
	final SpearNormalEnhancedAttack enhancedAttack;

	SpearNormalDelayedAttack(final SpearNormalEnhancedAttack enhancedAttack, final World world, final Player player, final Core plugin, final Location loc, final double range, final boolean mirrored, final Vector dir, final PlayerData data, final RPGWeapon weapon, final double finalDamage) {
		this.enhancedAttack = enhancedAttack;
		this.world = world;
		this.player = player;
		this.plugin = plugin;
		this.loc = loc;
		this.range = range;
		this.mirrored = mirrored;
		this.dir = dir;
		this.data = data;
		this.weapon = weapon;
		this.finalDamage = finalDamage;
	}

	/**
	 * Each run does its own ray trace and sweep, so an entity struck by the first swing can be
	 * struck again here.
	 */
	public void run() {
		this.world.playSound(this.player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.5f);
		this.world.playSound(this.player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.15f);
		this.world.playSound(this.player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.4f);
		this.world.playSound(this.player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_1, 1.25f, 1.35f);
		this.world.playSound(this.player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 1.1f);
		// These stabs receive the full range, because the enhanced attack passes the unextended
		// mAttackRange, unlike the basic finisher's range + 0.5.
		this.enhancedAttack.spear.drawCurvedStab(this.plugin, this.player, this.loc, 0.0, this.range, 45.0, -15.0, 100.0, this.mirrored, 3, 0.0, 0.0, 1.3f, true, true);
		this.enhancedAttack.spear.drawCurvedStab(this.plugin, this.player, this.loc, 0.0, this.range, -135.0, -15.0, 100.0, this.mirrored, 3, 0.0, 0.0, 1.3f, true, true);
		boolean hit = false;
		Entity target = null;
		final RayTraceResult result = this.world.rayTraceEntities(this.loc, this.dir, this.range, 0.5, entity -> Utils.canBeDamaged(this.player, entity));
		if (result != null) {
			target = result.getHitEntity();
			if (target != null) {
				final LivingEntity le = (LivingEntity)target;
				// The primary target takes the whole finalDamage: 5 when the enhanced swing
				// started from 10.
				this.data.abilityDamage(this.weapon, new double[] { this.finalDamage, 0.0 }, le, 2.0, 0.0, true);
				final Location eloc = target.getLocation().add(0.0, target.getHeight() / 2.0, 0.0);
				ParticleEffect.CRIT_MAGIC.display(le, 0.0f, 0.0f, 0.0f, 0.8f, 30, eloc, 40.0);
				ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40.0);
				ParticleEffect.SMOKE_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 20, eloc, 40.0);
				hit = true;
			}
		}
		// Sounds use the player's current location; the search box, the aim and the origin use the
		// captured loc, the box centred on the feet below it as in the sweep.
		for (final Entity e : this.loc.getWorld().getNearbyEntities(this.loc.clone().subtract(0.0, 1.1, 0.0), this.range, 5.0, this.range)) {
			if ((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(this.player, e)) {
				continue;
			}
			final Vector toMobVector = e.getLocation().toVector().subtract(this.loc.toVector()).normalize();
			// The threshold of 0.8 gives the same cone, about 36.9 degrees, as the basic finisher.
			if (!(toMobVector.dot(this.dir) > 0.8)) {
				continue;
			}
			final LivingEntity le = (LivingEntity)e;
			// Each cone hit takes 20 percent of finalDamage: 5 × 0.2 = 1.
			this.data.abilityDamage(new DamageInfo().weapon(this.weapon).multipliers(new double[] { this.finalDamage * 0.2, 0.0 }).target(le).melee(true).knockbackBonus(-40.0));
			final Location eloc = e.getLocation().add(0.0, e.getHeight() / 2.0, 0.0);
			ParticleEffect.CRIT_MAGIC.display(le, 0.0f, 0.0f, 0.0f, 0.8f, 65, eloc, 40.0);
			ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 15, eloc, 40.0);
			ParticleEffect.SMOKE_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 20, eloc, 40.0);
			hit = true;
		}
		if (hit) {
			this.world.playSound(this.loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.65f);
			this.world.playSound(this.loc, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1.25f, 0.75f);
			this.world.playSound(this.loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.75f);
		}
	}
}
