/*
 * Carries out the spear's enhanced attack as two hits: an immediate arc swing and a double stab
 * scheduled four ticks later. The swing halves the incoming damage and applies it through the same
 * ray-trace-then-cone pattern as the basic steps, with a 0.66 cone. It then hands the halved
 * damage, origin, aim and range to SpearNormalDelayedAttack, which reuses them when it runs.
 */
package me.Ralvimex.abilities.weapons.attackstrings;

import me.Ralvimex.Core;
import me.Ralvimex.abilities.core.AbilityBasicAttack;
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

class SpearNormalEnhancedAttack implements AbilityBasicAttack {
	/**
	 * The owning attack string supplies the drawing helpers, both here and in the delayed task.
	 */
	final SpearNormal spear;

	SpearNormalEnhancedAttack(final SpearNormal spear) {
		this.spear = spear;
	}

	@Override
	public void attack(final Core plugin, final Player player, final PlayerData data, final RPGWeapon weapon, double damage, final boolean mirrored) {
		// The damage is split across the two hits, with no combo multiplier. An input of 10 gives
		// the primary target 5 now and 5 in the follow-up, and each cone hit 1 per hit.
		damage *= 0.5;
		final Location loc = player.getLocation().add(0.0, 1.1, 0.0);
		final World world = loc.getWorld();
		final Vector dir = loc.getDirection().normalize();
		final double range = weapon.mAttackRange;
		world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.3f);
		world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.95f);
		world.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1.25f, 1.5f);
		world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 1.0f);
		world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT, 1.25f, 0.95f);
		world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_1, 1.25f, 1.1f);
		// The arc is drawn at range - 0.4 and is drawing only; the ray and box below use the full
		// range.
		this.spear.drawSpearArc(plugin, player, loc, range - 0.4, 110.0, 40.0, 180.0, mirrored, 1.5, 8, 0.0, 0.0, 1.2f, true);
		boolean hit = false;
		Entity target = null;
		final RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
		if (result != null) {
			target = result.getHitEntity();
			if (target != null) {
				final LivingEntity le = (LivingEntity)target;
				data.abilityDamage(weapon, new double[] { damage, 0.0 }, le, 2.0, 0.0, true);
				final Location eloc = target.getLocation().add(0.0, target.getHeight() / 2.0, 0.0);
				ParticleEffect.CRIT_MAGIC.display(le, 0.0f, 0.0f, 0.0f, 0.8f, 30, eloc, 40.0);
				ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 8, eloc, 40.0);
				hit = true;
			}
		}
		for (final Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5.0, range)) {
			if ((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e)) {
				continue;
			}
			final Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
			// A threshold of 0.66 admits entities within about 48.7 degrees of the aim.
			if (!(toMobVector.dot(dir) > 0.66)) {
				continue;
			}
			final LivingEntity le = (LivingEntity)e;
			data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[] { damage * 0.2, 0.0 }).target(le).melee(true).knockbackBonus(-40.0));
			final Location eloc = e.getLocation().add(0.0, e.getHeight() / 2.0, 0.0);
			ParticleEffect.CRIT_MAGIC.display(le, 0.0f, 0.0f, 0.0f, 0.8f, 50, eloc, 40.0);
			ParticleEffect.EXPLOSION_NORMAL.display(le, 0.0f, 0.0f, 0.0f, 0.2f, 8, eloc, 40.0);
			hit = true;
		}
		if (hit) {
			world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.65f);
			world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1.25f, 0.75f);
		}
		// The follow-up is scheduled whether or not this swing hit anything, and 4L counts server
		// ticks. The same loc and dir objects are handed over, so neither may be mutated after
		// this call.
		new SpearNormalDelayedAttack(this, world, player, plugin, loc, range, mirrored, dir, data, weapon, damage).runTaskLater(plugin, 4L);
	}
}
