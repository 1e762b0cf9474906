/*
 * Timer task that performs the three slashes of the enhanced dagger attack, one per run. Each run
 * picks the next arc angle, plays sounds with rising pitch, draws the arc through the owning
 * DaggerNormalEnhanced, and applies the same ray-trace-plus-cone damage as the normal combo using
 * the fifth-step multiplier. Origin and aim stay fixed from construction, while the entity search
 * centres on the player's current position. The third run adds a particle burst and cancels the
 * task.
 */
package me.Ralvimex.abilities.weapons.attackstrings;

import me.Ralvimex.Constants;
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

class EnhancedDaggerTask extends BukkitRunnable
{

	final RPGWeapon weapon;
	final World world;
	final Player player;
	final Core plugin;
	final Location loc;
	final boolean mirrored;
	final Vector dir;
	final PlayerData data;
	final double finalDamage;
	/**
	 * Kept only to call drawDaggerArc, which this task does not define itself.
	 */
	final DaggerNormalEnhanced enhancedAttack;

	EnhancedDaggerTask(DaggerNormalEnhanced enhancedAttack, RPGWeapon weapon, World world, Player player, Core plugin, Location loc, boolean mirrored,
	                          Vector dir, PlayerData data, double damage)
	{
		this.enhancedAttack = enhancedAttack;
		this.weapon = weapon;
		this.world = world;
		this.player = player;
		this.plugin = plugin;
		this.loc = loc;
		this.mirrored = mirrored;
		this.dir = dir;
		this.data = data;
		this.finalDamage = damage;

		// Assigning the final range field here is legal even though it is declared below the
		// constructor.
		range = weapon.mAttackRange;
	}

	final double range;
	/**
	 * Run counter: it indexes angles before it is incremented, so the runs read 220, 315, then
	 * 160.
	 */
	int t = 0;
	final int[] angles = new int[]{220, 315, 160};

	@Override
	public void run()
	{

		int angle = angles[t];

		t++;
		world.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 1.25f, 1f);
		// Because t is incremented first, pitches use 1 to 3; this sound goes 1.6, 1.8, then 2.0.
		world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.4f+(0.2f*t));
		world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.1f+(0.2f*t));
		world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.75f+(0.1f*t));

		// cancel() only stops future runs, so this run still draws its arc and deals damage below;
		// without it a fourth run would read angles[3] and throw.
		if (t >= 3)
		{
			world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_2, 1.25f, 1.65f);
			world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT, 1.25f, 1.8f);

			Location l = player.getLocation().add(0, 0.1, 0);
			// Zeroing pitch and yaw gives the particle circle a fixed orientation, whatever
			// direction the player is looking.
			l.setPitch(0);
			l.setYaw(0);
			Utils.drawParticleCircleExplosion(player, l,
					0, 0.5, 0,
					0, 0.1, 0,
					0D, 70, 2f, false, ParticleEffect.CRIT_MAGIC);
			ParticleEffect.EXPLOSION_NORMAL.display(player, 0, 0, 0, 0.15f, 12, player.getLocation(), 40D);

			cancel();
		}
		enhancedAttack.drawDaggerArc(plugin, player, loc, range, angle, 0, 135, mirrored, 0.75, 3, 0, 0, 0.75f, true);

		boolean hit = false;
		Entity target = null;
		RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, (entity) -> Utils.canBeDamaged(player, entity));
		if (result != null)
		{
			target = result.getHitEntity();
			if (target != null)
			{
				LivingEntity le = (LivingEntity) target;
				// With damage 100 passed to the enhanced attack, finalDamage is 50, so a primary
				// target takes 50·M per slash and side targets 10·M, where M is
				// FIVE_HIT_COMBO_MULTIPLIERS[4].
				data.abilityDamage(weapon, new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4], 0}, le, 2, 0, true);
				Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
				ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40.0);
				hit = true;
			}
		}

		// The cone uses the stored loc and dir, but the search box follows the player's live
		// position, so the two can drift apart if the player moves.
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
								.multipliers(new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4] * 0.2, 0})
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
			world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.4f);
			world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 1.3f);
			// On the final run t is 3, so the crit sound replaces the strong-attack sound.
			world.playSound(loc, ((t >= 3) ? Sound.ENTITY_PLAYER_ATTACK_CRIT : Sound.ENTITY_PLAYER_ATTACK_STRONG), 1.25f, 1.0f);
		}
	}
}
