package me.Ralvimex.abilities.weapons.attackstrings;

import me.Ralvimex.Constants;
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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * This runnable runs exactly two strikes, one per entry in angles. It cancels itself during the
 * second run.
 */
class AxeLightEnhancedRunnable extends BukkitRunnable {

    /**
     * Construct the enhanced attack string runnable
     * @param owner The attack that draws the arcs
     * @param weapon The weapon this attack string belongs to
     * @param world The world this attack string will be displayed
     * @param player The player attacking
     * @param plugin The plugin the attack belongs to
     * @param loc The location the player is attacking from
     * @param mirrored Whether the attack is mirrored
     * @param dir The direction of the player
     * @param data The player's {@link PlayerData}
     * @param finalDamage The final damage of the attack
     */
    AxeLightEnhancedRunnable(AbilityBasicAttack owner, RPGWeapon weapon, World world, Player player, Core plugin, Location loc, boolean mirrored, Vector dir, PlayerData data, double finalDamage) {
        this.owner = owner;
        this.weapon = weapon;
        this.world = world;
        this.player = player;
        this.plugin = plugin;
        this.loc = loc;
        this.mirrored = mirrored;
        this.dir = dir;
        this.data = data;
        this.finalDamage = finalDamage;

        // The range is read once at construction, so a weapon change mid-attack does not alter it.
        range = this.weapon.mAttackRange;
    }

    /**
     * The RPGWeapon this attack string belongs too
     */
    private final RPGWeapon weapon;

    /**
     * The world the attack is being performed in
     */
    private final World world;

    /**
     * The player performing the attack
     */
    private final Player player;

    /**
     * The plugin the attack belongs to
     */
    private final Core plugin;

    /**
     * The location the player is attacking from
     */
    private final Location loc;

    /**
     * Whether the attack is being rendered mirrored
     */
    private final boolean mirrored;

    /**
     * The angles the attack should render at
     */
    private final int[] angles = {190, 285};

    /**
     * The current t-value of the runnable
     */
    private int t = 0;

    /**
     * The direction the player is attacking
     */
    private final Vector dir;

    /**
     * The range of the attack
     */
    private final double range;

    /**
     * The {@link PlayerData} of the player attacking
     */
    private final PlayerData data;

    /**
     * The final damage of the last hit in the combo
     */
    private final double finalDamage;

    /**
     * The attack that draws the arcs
     */
    private final AbilityBasicAttack owner;

    @Override
    public void run() {

        // This read must come before t++, because t indexes angles. A third run would throw
        // ArrayIndexOutOfBounds, so the cancel below is required.
        int angle = angles[t];

        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_NODAMAGE,  1.25f, 0.7f);
        // Pitch drops with each strike. For example, t=0 gives 1.65 and t=1 gives 1.50.
        world.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_INFECT,  1.25f, 1.65f - t * 0.15f);
        world.playSound(player.getLocation(), Sound.ENTITY_ARROW_SHOOT,  1.25f, 0.8f - t * 0.3f);
        world.playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP,  1.25f, 0.9f - t * 0.3f);

        t++;

        // After the increment, t is 2 on the second run. That run plays the closing burst and
        // cancels.
        if(t >= 2) {

            world.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_FLAP, 1.25f, 0.8f);

            Location l = player.getLocation().add(0, 0.15, 0);
            // Zeroing pitch and yaw keeps the ground circles flat and independent of where the
            // player is looking.
            l.setPitch(0);
            l.setYaw(0);
            Utils.drawParticleCircleExplosion(player, l, 0, 0.5, 0, 0, 0, 0, 0, 65, 1.5f, false, ParticleEffect.CRIT_MAGIC);
            Utils.drawParticleCircleExplosion(player, l, 0, 0.5, 0, 0, 0, 0, 0, 50, 0.4f, false, ParticleEffect.SMOKE_NORMAL);
            ParticleEffect.EXPLOSION_NORMAL.display(player, 0, 0, 0, 0.15f, 15, player.getLocation(), 40);

            // cancel() only stops future runs. The rest of this method still executes, so the
            // final strike below still lands.
            this.cancel();
        }

        // The arc is drawn 0.25 beyond the damage range, so the visual reaches slightly past what
        // can actually be hit.
        owner.drawAxeArc(plugin, player, loc, range + 0.25, angle, 0, 165, mirrored, 1.25, 4, 0, 0, 1.1f, true);

        boolean hit = false;
        Entity target = null;

        // The ray uses the stored loc and dir, not the player's current position.
        RayTraceResult result = world.rayTraceEntities(loc, dir, range, 0.5, entity -> Utils.canBeDamaged(player, entity));
        if(result != null) {
            target = result.getHitEntity();
            if(target != null) {
                LivingEntity le = (LivingEntity) target;

                // Both strikes use the finisher multiplier, so a target hit twice takes twice the
                // last-hit damage.
                data.abilityDamage(weapon, new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4], 0}, le, 2, 0, true);

                Location eloc = target.getLocation().add(0, target.getHeight() / 2, 0);
                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 5, eloc, 40);
                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 45, eloc, 40);
                hit = true;
            }
        }

        // The box is centred on the player's current feet, but the cone test below measures from
        // the stored loc. Moving between strikes shifts the two apart.
        for(Entity e : loc.getWorld().getNearbyEntities(player.getLocation(), range, 5, range)) {

            //The target entity was already hit by the ray trace, so don't hit it again.
            //or the entity the player is attacking can't be damaged
            if((target != null && target.getUniqueId().equals(e.getUniqueId())) || !Utils.canBeDamaged(player, e)) {
                continue;
            }

            Vector toMobVector = e.getLocation().toVector().subtract(loc.toVector()).normalize();
            // A threshold of 0.3 is the widest cone in this file, about 73 degrees.
            if(toMobVector.dot(dir) > 0.3) {

                LivingEntity le = (LivingEntity) e;

                data.abilityDamage(new DamageInfo().weapon(weapon).multipliers(new double[]{finalDamage * Constants.FIVE_HIT_COMBO_MULTIPLIERS[4] * 0.2, 0}).target(le)
                        .melee(true).knockbackBonus(-40));

                Location eloc = e.getLocation().add(0, e.getHeight() / 2, 0);
                ParticleEffect.EXPLOSION_NORMAL.display(le, 0, 0, 0, 0.2f, 5, eloc, 40);
                ParticleEffect.CRIT_MAGIC.display(le, 0, 0, 0, 0.8f, 45, eloc, 40);
                hit = true;
            }
        }

        if(hit) {
            world.playSound(loc, Sound.ITEM_AXE_STRIP,  1.25f, 0.8f);
            // Because t was already incremented, the second strike plays CRIT and the first plays
            // KNOCKBACK.
            world.playSound(loc, t >= 2 ? Sound.ENTITY_PLAYER_ATTACK_CRIT : Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK,  1.25f, 0.75f);
        }
    }
}
