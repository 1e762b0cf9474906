/*
 * Builds a five-step scythe combo and an enhanced finisher for one player, storing the steps in
 * the inherited mAttacks list and the finisher in mEnhancedAttack. Each combo step plays swing
 * sounds and draws an arc. It ray-traces along the look direction for one primary target, which
 * takes the step's full combo multiplier. It then scans nearby entities inside a forward cone for
 * splash hits at a fifth of that multiplier, and plays impact sounds once if anything was hit. The
 * finisher instead hits every damageable entity within a sphere around the player and schedules a
 * one-shot follow-up effect two ticks later.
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

public class ScytheNormal extends AutoAttackString {
    /**
     * Passes the fixed identifier "scythe_normal" to the parent. The constructor only assigns
     * mAttacks and mEnhancedAttack and does no other work.
     */
    public ScytheNormal(Core plugin, Player player) {
        super("scythe_normal", plugin, player);
        // List position is the combo step. Step i always reads FIVE_HIT_COMBO_MULTIPLIERS[i], so
        // the list and that array must keep the same length and order.
        mAttacks = new ArrayList<>(Arrays.asList(
                new AbilityBasicAttack() {
                    // Step one is a wide swing: arc values 210, -30, 150 and a splash cone of dot
                    // > 0.4.
                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
                        // Bukkit's getLocation returns a copy, so adding 1.1 here does not move
                        // the player. The copy keeps the player's yaw and pitch, so getDirection
                        // follows where they look, including up or down.
                        Location loc = player.getLocation().add(0, 1.1, 0);
                        World world = loc.getWorld();
                        // The direction is normalized so the dot product in the splash loop is a
                        // plain cosine of the angle to each entity.
                        Vector dir = loc.getDirection().normalize();

                        // Swing sounds play at the player's feet whether or not anything is hit.
                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.95f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.85f);
                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_1, 1.25f, 1.1f);

                        // The weapon's attack range sets the ray length, the horizontal half-size
                        // of the splash search box and the arc size.
                        double range = weapon.mAttackRange;
                        drawScytheArc(plugin, player, loc, range, 210, -30, 150, mirrored);

                        boolean hit = false;
                        Entity target = null;
                        // The ray starts at the raised origin, runs up to range blocks with a 0.5
                        // hit box expansion, and only considers entities that canBeDamaged
                        // accepts. It returns null if none is found.
                        RayTraceResult result = world.rayTraceEntities(loc,
                                dir, range, 0.5, (entity -> Utils.canBeDamaged(player, entity)));
                        if (result != null) {
                            target = result.getHitEntity();
                            if (target != null) {
                                // The cast relies on canBeDamaged accepting only LivingEntity
                                // instances.
                                LivingEntity le = (LivingEntity) target;
                                // The primary target takes damage times the step multiplier. For
                                // example, with damage 10 and a multiplier of 1.0, the entry is
                                // 10, while each splash victim gets 10 × 1.0 × 0.2 = 2.
                                data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[0], 0}, le, 2.0, 0, true);

                                // The effect point is raised by half the entity's height so
                                // particles appear at mid-body rather than at the feet.
                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);

                                hit = true;
                            }
                        }
                        // The search box is centred on the player's feet, not the raised origin.
                        // It spans range blocks horizontally on each axis and 5 up and down.
                        // Because it is square, an entity at a corner can be up to range × √2
                        // away.
                        for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
                            // The ray-traced target is skipped so it is not damaged a second time
                            // at splash strength.
                            if ((target != null && target.getUniqueId().equals(e.getUniqueId()))
                                    || !Utils.canBeDamaged(player, e)) continue;
                            // The vector is aimed at the entity's feet. If the entity stands
                            // exactly at the origin, normalize yields NaN, the dot test below is
                            // false, and the entity is skipped.
                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // A cosine above 0.4 means the entity lies within about 66 degrees of
                            // the look direction, measured in 3D, so height difference also
                            // narrows the cone.
                            if (toMobVector.dot(dir) > 0.4) {
                                LivingEntity le = (LivingEntity) e;
                                // Splash hits use a fifth of the primary multiplier, are marked
                                // melee, and get a knockback bonus of -40.
                                data.abilityDamage(new DamageInfo().weapon(weapon)
                                        .multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[0] * 0.2, 0})
                                        .target(le).melee(true).knockbackBonus(-40));
                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 50, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
                                hit = true;
                            }
                        }

                        // Impact sounds play once per swing, however many entities were hit.
                        if (hit) {
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.75f);
                            world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.8f);
                            world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.85f);
                        }
                    }
                },
                new AbilityBasicAttack() {
                    // Step two is a lower swing from 0.95 above the feet with arc values 0, -30,
                    // 180 and a slightly wider cone of dot > 0.35.
                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
                        Location loc = player.getLocation().add(0, 0.95, 0);
                        World world = loc.getWorld();
                        Vector dir = loc.getDirection().normalize();

                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.8f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.75f);
                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_1, 1.25f, 1.f);

                        double range = weapon.mAttackRange;
                        // Only the first arc value and the sweep span differ from step one; the
                        // middle value stays -30.
                        drawScytheArc(plugin, player, loc, range, 0, -30, 180, mirrored);

                        boolean hit = false;
                        Entity target = null;
                        RayTraceResult result = world.rayTraceEntities(loc,
                                dir, range, 0.5, (entity -> Utils.canBeDamaged(player, entity)));
                        if (result != null) {
                            target = result.getHitEntity();
                            if (target != null) {
                                LivingEntity le = (LivingEntity) target;
                                // This step uses multiplier index 1; otherwise the primary hit
                                // matches step one.
                                data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[1], 0}, le, 2.0, 0, true);

                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);

                                hit = true;
                            }
                        }
                        for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
                            if ((target != null && target.getUniqueId().equals(e.getUniqueId()))
                                    || !Utils.canBeDamaged(player, e)) continue;
                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // A threshold of 0.35 admits entities within about 69.5 degrees of the
                            // look direction.
                            if (toMobVector.dot(dir) > 0.35) {
                                LivingEntity le = (LivingEntity) e;
                                data.abilityDamage(new DamageInfo().weapon(weapon)
                                        .multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[1] * 0.2, 0})
                                        .target(le).melee(true).knockbackBonus(-40));
                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 50, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
                                hit = true;
                            }
                        }

                        if (hit) {
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.75f);
                            world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.8f);
                            world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.85f);
                        }
                    }
                },
                new AbilityBasicAttack() {
                    // Step three swings from 1.1 above the feet with arc values 120, -30, 150. Its
                    // cone is the narrowest of the five, at dot > 0.75.
                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
                        Location loc = player.getLocation().add(0, 1.1, 0);
                        World world = loc.getWorld();
                        Vector dir = loc.getDirection().normalize();

                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 1.1f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 1.1f);
                        // The higher pitches and the RIPTIDE_2 sound set this step apart audibly
                        // from the first two.
                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_2, 1.25f, 1.25f);

                        double range = weapon.mAttackRange;
                        drawScytheArc(plugin, player, loc, range, 120, -30, 150, mirrored);

                        boolean hit = false;
                        Entity target = null;
                        RayTraceResult result = world.rayTraceEntities(loc,
                                dir, range, 0.5, (entity -> Utils.canBeDamaged(player, entity)));
                        if (result != null) {
                            target = result.getHitEntity();
                            if (target != null) {
                                LivingEntity le = (LivingEntity) target;
                                // This step uses multiplier index 2.
                                data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2], 0}, le, 2.0, 0, true);

                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                // Unlike the other steps, the primary target here gets only the
                                // CRIT_MAGIC burst, with no EXPLOSION_NORMAL puff.
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);

                                hit = true;
                            }
                        }
                        for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
                            if ((target != null && target.getUniqueId().equals(e.getUniqueId()))
                                    || !Utils.canBeDamaged(player, e)) continue;
                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // 0.75 restricts splash to roughly 41 degrees either side of the look
                            // direction, so entities off to the side are missed even within range.
                            if (toMobVector.dot(dir) > 0.75) {
                                LivingEntity le = (LivingEntity) e;
                                data.abilityDamage(new DamageInfo().weapon(weapon)
                                        .multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[2] * 0.2, 0})
                                        .target(le).melee(true).knockbackBonus(-40));
                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 50, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
                                hit = true;
                            }
                        }

                        if (hit) {
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.75f);
                            world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.8f);
                            world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.85f);
                        }
                    }
                },
                new AbilityBasicAttack() {
                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
                        // Step four starts from 1.2 above the feet and sweeps with arc values -30,
                        // 0, 210, the only step whose middle value is not -30.
                        Location loc = player.getLocation().add(0, 1.2, 0);
                        World world = loc.getWorld();
                        Vector dir = loc.getDirection().normalize();

                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.8f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.75f);
                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_2, 1.25f, 1.05f);

                        double range = weapon.mAttackRange;
                        drawScytheArc(plugin, player, loc, range, -30, 0, 210, mirrored);

                        boolean hit = false;
                        Entity target = null;
                        RayTraceResult result = world.rayTraceEntities(loc,
                                dir, range, 0.5, (entity -> Utils.canBeDamaged(player, entity)));
                        if (result != null) {
                            target = result.getHitEntity();
                            if (target != null) {
                                LivingEntity le = (LivingEntity) target;
                                // This step uses multiplier index 3.
                                data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[3], 0}, le, 2.0, 0, true);

                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);

                                hit = true;
                            }
                        }
                        for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
                            if ((target != null && target.getUniqueId().equals(e.getUniqueId()))
                                    || !Utils.canBeDamaged(player, e)) continue;
                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // A threshold of 0.5 gives a splash cone of about 60 degrees either
                            // side of the look direction.
                            if (toMobVector.dot(dir) > 0.5) {
                                LivingEntity le = (LivingEntity) e;
                                data.abilityDamage(new DamageInfo().weapon(weapon)
                                        .multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[3] * 0.2, 0})
                                        .target(le).melee(true).knockbackBonus(-40));
                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 50, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);
                                hit = true;
                            }
                        }

                        if (hit) {
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.75f);
                            world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.8f);
                            world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.85f);
                        }
                    }
                },
                new AbilityBasicAttack() {
                    // Step five, the last regular step, swings from 1.25 above the feet and adds a
                    // dragon-flap sound. It also uses the longer drawScytheArc form with extra
                    // shape arguments.
                    @Override
                    public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
                        Location loc = player.getLocation().add(0, 1.25, 0);
                        World world = loc.getWorld();
                        Vector dir = loc.getDirection().normalize();

                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.75f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.8f);
                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_3, 1.25f, 0.95f);
                        world.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_FLAP, 1.25f, 1.15f);

                        double range = weapon.mAttackRange;
                        // Beyond the three arc values and mirrored, this call passes 1.75, 8, 0,
                        // -10, 1.1f and true. The finisher passes the same values except 25 and
                        // -12 in the third and fourth extra slots.
                        drawScytheArc(plugin, player, loc, range, 195, -30, 200,
                                mirrored, 1.75, 8, 0, -10, 1.1f, true);

                        boolean hit = false;
                        Entity target = null;
                        RayTraceResult result = world.rayTraceEntities(loc,
                                dir, range, 0.5, (entity -> Utils.canBeDamaged(player, entity)));
                        if (result != null) {
                            target = result.getHitEntity();
                            if (target != null) {
                                LivingEntity le = (LivingEntity) target;
                                // This step uses multiplier index 4, the last entry of the
                                // five-element combo table.
                                data.abilityDamage(weapon, new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4], 0}, le, 2.0, 0, true);

                                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 30, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 8, eloc, 40);

                                hit = true;
                            }
                        }
                        for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
                            if ((target != null && target.getUniqueId().equals(e.getUniqueId()))
                                    || !Utils.canBeDamaged(player, e)) continue;
                            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
                            // 0.33 is the widest cone of the five steps, about 71 degrees either
                            // side of the look direction.
                            if (toMobVector.dot(dir) > 0.33) {
                                LivingEntity le = (LivingEntity) e;
                                data.abilityDamage(new DamageInfo().weapon(weapon)
                                        .multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4] * 0.2, 0})
                                        .target(le).melee(true).knockbackBonus(-40));
                                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                                // Splash victims get larger particle bursts here (65 and 15) than
                                // in earlier steps (50 and 8).
                                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 65, eloc, 40);
                                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 15, eloc, 40);
                                hit = true;
                            }
                        }

                        if (hit) {
                            world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.75f);
                            // Two trident-hit sounds at different pitches, plus the berry-bush and
                            // axe-strip sounds, give this step a heavier impact than the
                            // three-sound set used earlier.
                            world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.7f);
                            world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.f);
                            world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 0.85f);
                            world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.75f);
                        }
                    }
                }
        ));

        // The enhanced attack has no ray trace and no direction test. Every damageable entity near
        // the player takes the full step-five multiplier, with no primary and splash split.
        mEnhancedAttack = new AbilityBasicAttack() {
            @Override
            public void attack(Core plugin, Player player, PlayerData data, RPGWeapon weapon, double damage, boolean mirrored) {
                Location loc = player.getLocation().add(0, 1.1, 0);
                // Pitch is zeroed so the arc drawn from this location stays level even when the
                // player looks up or down.
                loc.setPitch(0);
                World world = loc.getWorld();
                // The finisher reaches half a block farther than the weapon's normal range.
                double range = weapon.mAttackRange + 0.5;

                world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.75f);
                world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_3, 1.25f, 0.85f);
                world.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_FLAP, 1.25f, 1.f);

                // The arc is drawn at range - 0.25, which is mAttackRange + 0.25, the same radius
                // as the sphere used for the hit test below.
                drawScytheArc(plugin, player, loc, range - 0.25, -10, 130, 450,
                        mirrored, 1.75, 8, 25, -12, 1.1f, true);

                boolean hit = false;
                // The box uses the extended range horizontally and 5 vertically around the feet.
                // For example, with mAttackRange 3, the box half-width is 3.5 and the sphere
                // radius is 3.75, so the box edges are the binding limit along each axis.
                for (Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {
                    // Both tests must pass: the entity's feet must lie within range + 0.25 of the
                    // raised origin, which also bounds height more tightly than the box's 5
                    // blocks.
                    if (Utils.canBeDamaged(player, e) && e.getLocation().toVector().isInSphere(loc.toVector(), range + 0.25)) {
                        LivingEntity le = (LivingEntity) e;
                        data.abilityDamage(new DamageInfo().weapon(weapon)
                                .multipliers(new double[]{damage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4], 0})
                                .target(le).melee(true).knockbackBonus(-40));
                        Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);

                        ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 5, eloc, 40);
                        ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 45, eloc, 40);
                        hit = true;
                    }
                }

                // As in the combo steps, the impact sound set plays once if at least one entity
                // was damaged.
                if (hit) {
                    world.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.25f, 0.75f);
                    world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 0.7f);
                    world.playSound(loc, Sound.ITEM_TRIDENT_HIT, 1.25f, 1.f);
                    world.playSound(loc, Sound.ENTITY_PLAYER_HURT_SWEET_BERRY_BUSH, 1.25f, 0.85f);
                    world.playSound(loc, Sound.ITEM_AXE_STRIP, 1.25f, 0.75f);
                }

                // The follow-up runs once, two ticks after the swing, because it is scheduled with
                // runTaskLater rather than as a repeating task.
                new BukkitRunnable() {
                    int t = 0;
                    @Override
                    public void run() {
                        t++;
                        // These sounds use the player's location when the task runs, so they
                        // follow the player if they moved during the delay.
                        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_THROW, 1.25f, 0.75f);
                        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.25f, 0.75f);
                        world.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_FLAP, 1.25f, 0.85f);

                        // The effect point sits 0.15 above the feet at run time. Zeroing pitch and
                        // yaw makes the particle circles take the same orientation whichever way
                        // the player faces.
                        Location l = player.getLocation().add(0, 0.15, 0);
                        l.setPitch(0);
                        l.setYaw(0);
                        Utils.drawParticleCircleExplosion(player, l, 0, 0.5, 0, 0, 0, 0, 0, 65, 1.5f, false, ParticleEffect.CRIT_MAGIC);
                        Utils.drawParticleCircleExplosion(player, l, 0, 0.5, 0, 0, 0, 0, 0, 50, 0.4f, false, ParticleEffect.SMOKE_NORMAL);
                        // The closing puff is centred on the player's feet at the moment the task
                        // runs.
                        ParticleEffect.EXPLOSION_NORMAL.display(player, 0, 0, 0, 0.15f, 15, player.getLocation(), 40);
                    }
                }.runTaskLater(plugin, 2);
            }
        };
    }
}
