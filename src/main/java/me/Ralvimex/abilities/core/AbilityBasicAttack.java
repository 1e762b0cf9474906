package me.Ralvimex.abilities.core;

import me.Ralvimex.Core;
import me.Ralvimex.items.types.RPGWeapon;
import me.Ralvimex.player.PlayerData;
import me.Ralvimex.utils.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * One attack of a weapon, with the arc drawings the attacks show. The drawings are visual only.
 */
public interface AbilityBasicAttack {
	
	/**
	 * @param damage   Multiplier of the weapon's damage
	 * @param mirrored Whether the player's main hand is left
	 */
	void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored);
	
	/**
	 * Axe, spear and sword arcs all show CRIT; they differ only in the arguments callers pass.
	 */
	default void drawAxeArc(Core plugin, Player player, Location loc, double range, double angle, double tilt, double span, boolean mirrored,
			double width, int density, double roll, double offset, float speed, boolean finisher) {
		drawArc(ParticleEffect.CRIT, player, loc, range, angle, tilt, span, mirrored, width, density, roll, offset, speed, finisher);
	}
	
	/**
	 * Width 1.25 gives a particle spread of 0.125. The other defaults are density 4, no roll or
	 * offset, speed 1 and no finisher.
	 */
	default void drawDaggerArc(Core plugin, Player player, Location loc, double range, double angle, double tilt, double span, boolean mirrored) {
		drawDaggerArc(plugin, player, loc, range, angle, tilt, span, mirrored, 1.25, 4, 0, 0, 1f, false);
	}
	
	default void drawDaggerArc(Core plugin, Player player, Location loc, double range, double angle, double tilt, double span, boolean mirrored,
			double width, int density, double roll, double offset, float speed, boolean finisher) {
		drawArc(ParticleEffect.CRIT_MAGIC, player, loc, range, angle, tilt, span, mirrored, width, density, roll, offset, speed, finisher);
	}
	
	/**
	 * Same defaults as the short dagger arc.
	 */
	default void drawScytheArc(Core plugin, Player player, Location loc, double range, double angle, double tilt, double span, boolean mirrored) {
		drawScytheArc(plugin, player, loc, range, angle, tilt, span, mirrored, 1.25, 4, 0, 0, 1f, false);
	}
	
	default void drawScytheArc(Core plugin, Player player, Location loc, double range, double angle, double tilt, double span, boolean mirrored,
			double width, int density, double roll, double offset, float speed, boolean finisher) {
		drawArc(ParticleEffect.SPELL_WITCH, player, loc, range, angle, tilt, span, mirrored, width, density, roll, offset, speed, finisher);
	}
	
	default void drawSpearArc(Core plugin, Player player, Location loc, double range, double angle, double tilt, double span, boolean mirrored,
			double width, int density, double roll, double offset, float speed, boolean finisher) {
		drawArc(ParticleEffect.CRIT, player, loc, range, angle, tilt, span, mirrored, width, density, roll, offset, speed, finisher);
	}
	
	default void drawSwordArc(Core plugin, Player player, Location loc, double range, double angle, double tilt, double span, boolean mirrored,
			double width, int density, double roll, double offset, float speed, boolean finisher) {
		drawArc(ParticleEffect.CRIT, player, loc, range, angle, tilt, span, mirrored, width, density, roll, offset, speed, finisher);
	}
	
	default void drawCurvedStab(Core plugin, Player player, Location loc, double start, double end, double angle, double tilt, double curve,
			boolean mirrored, int density, double roll, double offset, float speed, boolean finisher) {
		drawCurvedStab(plugin, player, loc, start, end, angle, tilt, curve, mirrored, density, roll, offset, speed, finisher, false);
	}
	
	/**
	 * Draws a stab along the look direction from start to end blocks out, bowed toward the side
	 * that angle turns to by curve percent of half a block at its middle, and leaned by tilt and
	 * offset degrees.
	 *
	 * @param tip Whether a burst marks the stab's point
	 */
	default void drawCurvedStab(Core plugin, Player player, Location loc, double start, double end, double angle, double tilt, double curve,
			boolean mirrored, int density, double roll, double offset, float speed, boolean finisher, boolean tip) {
		// The stab follows loc's own direction, not the player's.
		Vector forward = loc.getDirection();
		Vector side = sideOf(forward, angle + roll, mirrored);
		double lean = Math.toRadians(tilt + offset);
		// forward and side are square unit vectors, so line is a unit vector and d counts blocks.
		Vector line = forward.clone().multiply(Math.cos(lean)).add(side.clone().multiply(Math.sin(lean)));
		// From 1 to 3 blocks, a plain stab shows 9 points and a finisher shows 17.
		double step = finisher ? 0.125 : 0.25;
		for (double d = start; d <= end; d += step) {
			// The bow is 0 at both ends and peaks at the middle, where a curve of 100 gives half a
			// block. The max keeps start == end from dividing by zero. If end is less than start,
			// nothing is drawn.
			double bow = Math.sin(Math.PI * (d - start) / Math.max(end - start, step)) * curve / 200;
			Location point = loc.clone().add(line.clone().multiply(d)).add(side.clone().multiply(bow));
			ParticleEffect.CRIT.display(player, 0.05f, 0.05f, 0.05f, speed * 0.1f, density, point, 40);
		}
		if (tip) {
			// line is no longer needed after the loop, so it is scaled in place.
			ParticleEffect.CRIT.display(player, 0.1f, 0.1f, 0.1f, speed * 0.2f, density * 3, loc.clone().add(line.multiply(end)), 40);
		}
	}
	
	/**
	 * Draws an arc of span degrees at range around the look direction, starting at angle (plus
	 * offset) degrees from it, in a plane tilted by tilt (plus roll) degrees from level; a mirrored
	 * arc turns the other way. Each point shows density particles spread by width; a finisher's
	 * points stand twice as close.
	 */
	private void drawArc(ParticleEffect effect, Player player, Location loc, double range, double angle, double tilt, double span, boolean mirrored,
			double width, int density, double roll, double offset, float speed, boolean finisher) {
		Vector forward = loc.getDirection();
		// Here tilt and roll turn the arc's plane; angle only sets where the sweep starts. An
		// angle of 0 points straight ahead.
		Vector side = sideOf(forward, tilt + roll, mirrored);
		// A 90-degree span shows 7 points, or 13 for a finisher. A negative span shows none.
		double step = finisher ? 7.5 : 15;
		for (double a = 0; a <= span; a += step) {
			double rad = Math.toRadians(angle + offset + a);
			Vector point = forward.clone().multiply(Math.cos(rad)).add(side.clone().multiply(Math.sin(rad))).multiply(range);
			float spread = (float) width * 0.1f;
			effect.display(player, spread, spread, spread, speed * 0.1f, density, loc.clone().add(point), 40);
		}
	}
	
	/**
	 * @return The unit vector square to the look direction, turned from the player's right toward
	 *         up by the given degrees, and flipped when mirrored.
	 */
	private static Vector sideOf(Vector forward, double degrees, boolean mirrored) {
		// Facing +z, this gives -x.
		Vector right = forward.clone().crossProduct(new Vector(0, 1, 0));
		// Looking straight up or down makes the cross product zero. +x stands in so that normalize
		// does not divide by zero.
		if (right.lengthSquared() == 0) {
			right = new Vector(1, 0, 0);
		}
		right.normalize();
		// For a level look this is world up.
		Vector up = right.clone().crossProduct(forward).normalize();
		double rad = Math.toRadians(degrees);
		// right and up are local copies, so they are scaled in place.
		Vector side = right.multiply(Math.cos(rad)).add(up.multiply(Math.sin(rad)));
		// Flipping the whole vector makes arcs sweep, and stabs bow, to the other side.
		return mirrored ? side.multiply(-1) : side;
	}
}
