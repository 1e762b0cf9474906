/*
 * Builds one player's light-axe combo: five swings in the inherited mAttacks list plus a separate
 * enhanced finisher in mEnhancedAttack. Each list entry plays swing sounds and draws an arc with
 * drawAxeArc. It then ray-traces along the look direction for one primary target at full step
 * damage. Next it sweeps a box of nearby entities and strikes those inside a forward cone for a
 * fifth of that damage. Entry i reads FIVE_HIT_COMBO_MULTIPLIERS[i], and the finisher hands the
 * hit logic to AxeLightEnhancedRunnable, which repeats it over two timed sweeps.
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
 * Each instance belongs to one player; the constructor fills the inherited fields that hold the
 * combo steps.
 */
public class AxeLight extends AutoAttackString {

    public AxeLight(Core plugin, Player player) {
        super("axe_light", plugin, player);
        // List order is combo order: the entry at index i scales damage by
        // FIVE_HIT_COMBO_MULTIPLIERS[i], so inserting or reordering entries moves every later
        // swing onto a different multiplier.
        mAttacks = new ArrayList<>(Arrays.asList(
                new AbilityBasicAttack() {

                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double finalDamage, boolean mirrored) {

                        // Raises the origin 1.1 blocks above the feet so the ray trace and cone
                        // test start near chest height; the copy keeps the player's yaw and pitch,
                        // which getDirection reads next.
                        Location loc = player.getLocation().add(0, 1.1, 0);
                        World world = loc.getWorld();
                        // Unit look vector that includes pitch, so looking down tilts both the ray
                        // and the cone axis downward.
                        Vector dir = loc.getDirection().normalize();

                        // Swing sounds play before any hit check, so they sound even on a miss;
                        // each list entry uses its own pitches.
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP,  1.25f, 0.85f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE,  1.25f, 0.9f);
                        world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT,  1.25f, 0.7f);

                        // The weapon's attack range bounds the arc, the ray length and the
                        // horizontal half-size of the nearby-entity box.
                        double range = weapon.mAttackRange;
                        drawAxeArc(plugin, player, loc, range, 240, 0, 135, mirrored, 1.25, 4, 0, 0, 1f, false);

                        // hit only gates the impact sounds at the end; target remembers the
                        // ray-trace hit so the cone loop can skip it.
                        boolean hit = false;
                        Entity target = null;

                        // The ray runs range blocks from the raised origin; the 0.5 ray size
                        // widens each entity's hit box, and the filter drops anything canBeDamaged
                        // rejects, so the first damageable entity on the line becomes the primary
                        // target.
                        RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
                        // A null result and a result without an entity both mean no primary
                        // target; the cone sweep below runs either way.
                        if(result != null) {
                            target = result.getHitEntity();
                            if(target != null) {
                                LivingEntity le = (LivingEntity) target;

                                // Primary hit takes the full step multiplier: with finalDamage 50
                                // and a multiplier of 1.2 the first array slot is 60, while each
                                // cone hit below gets 60 × 0.2 = 12.
                                data.abilityDamage(weapon, new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[0], 0}, le, 2, 0, true);

                                // Particles are centred halfway up the entity's height rather than
                                // at its feet.
                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                hit = true;
                            }
                        }

                        // getNearbyEntities takes half-sizes, so this box spans range blocks each
                        // way horizontally and 5 up and down around the feet; with no further
                        // distance check, an entity in a box corner up to about 1.41 × range away
                        // horizontally can still pass the cone test.
                        for(Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {

                            //The target entity was already hit by the ray trace, so don't hit it again.
                            //or the entity the player is attacking can't be damaged
                            if((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e)) {
                                continue;
                            }

                            // Direction from the raised origin to the entity's feet, normalized so
                            // its dot product with the unit dir equals the cosine of the angle
                            // between them.
                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // 0.6 is the cosine of about 53 degrees. Example: an entity 3 blocks
                            // straight ahead on level ground gives (0, -1.1, 3), normalized to
                            // about (0, -0.34, 0.94), a dot of 0.94 with a level dir, so it is
                            // struck.
                            if(toMobVector.dot(dir) > 0.6) {

                                LivingEntity le = (LivingEntity) e;
                                // Cone hits take a fifth of the primary damage through the
                                // DamageInfo builder, flagged melee with knockbackBonus -40,
                                // unlike the positional overload used for the ray-trace target.
                                data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[0] * 0.2, 0}).target(le)
                                        .melee(true).knockbackBonus(-40));

                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                hit = true;
                            }
                        }

                        // Impact sounds play once per swing however many entities were struck, and
                        // not at all on a whiff.
                        if(hit) {
                            world.playSound(loc, Sound.ITEM_AXE_STRIP,  1.25f, 1.1f);
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG,  1.25f, 0.65f);
                        }
                    }

                },
                new AbilityBasicAttack() {

                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double finalDamage, boolean mirrored) {

                        Location loc = player.getLocation().add(0, 1.1, 0);
                        World world = loc.getWorld();
                        Vector dir = loc.getDirection().normalize();

                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP,  1.25f, 0.7f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE,  1.25f, 0.75f);
                        world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT,  1.25f, 0.6f);

                        double range = weapon.mAttackRange;
                        // Same flow as the first swing; it differs in the first angle passed to
                        // drawAxeArc (315 rather than 240), its sound pitches and multiplier index
                        // 1.
                        drawAxeArc(plugin, player, loc, range, 315, 0, 135, mirrored, 1.25, 4, 0, 0, 1f, false);

                        boolean hit = false;
                        Entity target = null;

                        RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
                        if(result != null) {
                            target = result.getHitEntity();
                            if(target != null) {
                                LivingEntity le = (LivingEntity) target;

                                // Index 1 ties this entry to the second combo multiplier; the cone
                                // hits below use the same index.
                                data.abilityDamage(weapon, new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[1], 0}, le, 2, 0, true);

                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                hit = true;
                            }
                        }

                        for(Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {

                            //The target entity was already hit by the ray trace, so don't hit it again.
                            //or the entity the player is attacking can't be damaged
                            if((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e)) {
                                continue;
                            }

                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // Same 0.6 cone as the first swing, about 53 degrees either side of
                            // the look direction.
                            if(toMobVector.dot(dir) > 0.6) {
                                LivingEntity le = (LivingEntity) e;

                                data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[1] * 0.2, 0}).target(le)
                                        .melee(true).knockbackBonus(-40));

                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                hit = true;
                            }
                        }

                        if(hit) {
                            world.playSound(loc, Sound.ITEM_AXE_STRIP,  1.25f, 1.1f);
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG,  1.25f, 0.65f);
                        }
                    }

                },

                new AbilityBasicAttack() {

                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double finalDamage, boolean mirrored) {

                        Location loc = player.getLocation().add(0, 1.1, 0);
                        World world = loc.getWorld();
                        Vector dir = loc.getDirection().normalize();

                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP,  1.25f, 0.8f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE,  1.25f, 0.8f);
                        world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT,  1.25f, 0.65f);

                        double range = weapon.mAttackRange;
                        // This arc has a wider sweep (195) and an extra offset of 15. The cone is
                        // widened to match below.
                        drawAxeArc(plugin, player, loc, range, 170, 0, 195, mirrored, 1.25, 4, 15, 0, 1f, false);

                        boolean hit = false;
                        Entity target = null;

                        RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
                        if(result != null) {
                            target = result.getHitEntity();
                            if(target != null) {
                                LivingEntity le = (LivingEntity) target;

                                // Index 2 ties this entry to the third combo multiplier.
                                data.abilityDamage(weapon, new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2], 0}, le, 2, 0, true);

                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                hit = true;
                            }
                        }

                        for(Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {

                            //The target entity was already hit by the ray trace, so don't hit it again.
                            //or the entity the player is attacking can't be damaged
                            if((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e)) {
                                continue;
                            }

                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // 0.4 is the cosine of about 66 degrees, wider than the first two
                            // swings: an entity 60 degrees off the look direction (dot 0.5) is
                            // struck here but not by them.
                            if(toMobVector.dot(dir) > 0.4) {

                                LivingEntity le = (LivingEntity) e;
                                data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2] * 0.2, 0}).target(le)
                                        .melee(true).knockbackBonus(-40));

                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                hit = true;
                            }
                        }

                        if(hit) {
                            world.playSound(loc, Sound.ITEM_AXE_STRIP,  1.25f, 1.1f);
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG,  1.25f, 0.65f);
                        }
                    }

                },

                new AbilityBasicAttack() {

                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double finalDamage, boolean mirrored) {

                        Location loc = player.getLocation().add(0, 1.1, 0);
                        World world = loc.getWorld();
                        Vector dir = loc.getDirection().normalize();

                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP,  1.25f, 1f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE,  1.25f, 1f);
                        world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT,  1.25f, 0.8f);

                        double range = weapon.mAttackRange;
                        drawAxeArc(plugin, player, loc, range, 70, 15, 180, mirrored, 1.25, 4, 0, 20, 1f, false);

                        boolean hit = false;
                        Entity target = null;

                        RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
                        if(result != null) {
                            target = result.getHitEntity();
                            if(target != null) {
                                LivingEntity le = (LivingEntity) target;

                                // Index 3 ties this entry to the fourth combo multiplier.
                                data.abilityDamage(weapon, new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[3], 0}, le, 2, 0, true);

                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                hit = true;
                            }
                        }

                        for(Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {

                            //The target entity was already hit by the ray trace, so don't hit it again.
                            //or the entity the player is attacking can't be damaged
                            if((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e)) {
                                continue;
                            }

                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // 0.66 is the cosine of about 49 degrees, narrower than the first
                            // three swings: an entity 50 degrees off axis (dot about 0.64) escapes
                            // this swing but would be hit by the first.
                            if(toMobVector.dot(dir) > 0.66) {

                                LivingEntity le = (LivingEntity) e;
                                data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[3] * 0.2, 0}).target(le)
                                        .melee(true).knockbackBonus(-40));

                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                hit = true;
                            }
                        }

                        if(hit) {
                            world.playSound(loc, Sound.ITEM_AXE_STRIP,  1.25f, 1.1f);
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_STRONG,  1.25f, 0.65f);
                        }
                    }

                },

                new AbilityBasicAttack() {

                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double finalDamage, boolean mirrored) {

                        Location loc = player.getLocation().add(0, 1.1, 0);
                        World world = loc.getWorld();
                        Vector dir = loc.getDirection().normalize();

                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP,  1.25f, 0.7f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE,  1.25f, 0.7f);
                        world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT,  1.25f, 0.55f);
                        // Only this last list entry adds the zombie-infect cue, which the enhanced
                        // attack and its runnable also play.
                        world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT,  1.25f, 1.75f);

                        double range = weapon.mAttackRange;
                        // Only this last list entry passes true as the final drawAxeArc argument,
                        // the same value the enhanced runnable passes on each sweep.
                        drawAxeArc(plugin, player, loc, range, 285, -15, 165, mirrored, 1.25, 4, 0, 20, 1f, true);

                        boolean hit = false;
                        Entity target = null;

                        RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
                        if(result != null) {
                            target = result.getHitEntity();
                            if(target != null) {
                                LivingEntity le = (LivingEntity) target;

                                // Index 4, the last multiplier, is also the one
                                // AxeLightEnhancedRunnable applies on both of its sweeps.
                                data.abilityDamage(weapon, new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4], 0}, le, 2, 0, true);

                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                // This finisher adds explosion particles on top of the crit
                                // particles for the primary target and for cone targets.
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 10, eloc, 40);
                                hit = true;
                            }
                        }

                        for(Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {

                            //The target entity was already hit by the ray trace, so don't hit it again.
                            //or the entity the player is attacking can't be damaged
                            if((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e)) {
                                continue;
                            }

                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // Same 0.66 cone as the fourth swing, about 49 degrees either side of
                            // the look direction.
                            if(toMobVector.dot(dir) > 0.66) {

                                LivingEntity le = (LivingEntity) e;

                                data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4] * 0.2, 0}).target(le)
                                        .melee(true).knockbackBonus(-40));

                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 10, eloc, 40);
                                // Cone targets here get 40 crit particles rather than the 30 used
                                // by the earlier swings.
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 40, eloc, 40);
                                hit = true;
                            }
                        }

                        if(hit) {
                            // The finisher swaps the strong-attack sound for the crit sound and
                            // lowers the strip pitch to 0.85.
                            world.playSound(loc, Sound.ITEM_AXE_STRIP,  1.25f, 0.85f);
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT,  1.25f, 1.15f);
                        }
                    }

                }
        ));

        // mEnhancedAttack sits outside the five-entry list and deals no damage itself; it plays
        // its cue sounds and starts the runnable that performs the hits.
        mEnhancedAttack = new AbilityBasicAttack() {

            @Override
            public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double finalDamage, boolean mirrored) {

                // loc and dir are computed once here and handed to the runnable, so the ray traces
                // and cone tests of both delayed sweeps use where the player stood and looked at
                // this moment, though its nearby-entity box is centred on the player's current
                // location.
                Location loc = player.getLocation().add(0, 1.1, 0);
                World world = loc.getWorld();
                Vector dir = loc.getDirection().normalize();

                world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK,  1.25f, 0.75f);
                world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE,  1.25f, 0.7f);
                world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT,  1.25f, 0.8f);
                // The runnable below starts with no delay and repeats every 2 ticks; it cancels
                // itself on its second run, so exactly two sweeps land about 2 ticks apart, and
                // passing this lets it call drawAxeArc on this attack.
                world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT,  1.25f, 1.5f);

                (new AxeLightEnhancedRunnable(this, weapon, world, player, plugin, loc, mirrored, dir, data, finalDamage)).runTaskTimer(plugin, 0, 2);
            }
        };
    }

}
