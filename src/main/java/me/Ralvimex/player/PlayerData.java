package me.Ralvimex.player;

import me.Ralvimex.Core;
import me.Ralvimex.abilities.core.AutoAttackString;
import me.Ralvimex.abilities.core.DamageInfo;
import me.Ralvimex.entities.AttackParameters;
import me.Ralvimex.entities.EntityData;
import me.Ralvimex.items.types.RPGWeapon;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * The data the plug-in keeps on a player: mana, the attack string in play, and the damage the
 * player deals.
 */
public class PlayerData extends EntityData {
    /**
     * Attack parameters of a player holding no weapon.
     */
    private static final AttackParameters DEFAULT_PARAMETERS = new AttackParameters(1, 1, 3, 1, null);
    /**
     * This is the speed of a push at a knockback bonus of 0.
     */
    private static final double KNOCKBACK = 0.4;
    private static final int MAX_MANA = 100;

    public final Player mPlayer;
    private final Core mPlugin;
    /**
     * Mana starts full.
     */
    private int mMana = MAX_MANA;

    /**
     * The attack string of the weapon last swung, and the tick from which it may swing again.
     */
    public AutoAttackString mAttackString = null;
    /**
     * Tick 0 lets the first click through.
     */
    public int mNextAttackTick = 0;

    public PlayerData(Core plugin, Player player) {
        mPlugin = plugin;
        mPlayer = player;
    }

    /**
     * @return The parameters of the weapon in the main hand, or the default ones without one
     */
    @Override
    public AttackParameters getAttackParameters() {
        // This reads the main hand at call time, not the weapon that began the swing.
        RPGWeapon weapon = mPlugin.mWeapons.get(mPlayer.getInventory().getItemInMainHand().getType());
        return weapon != null ? weapon.getAttackParameters() : DEFAULT_PARAMETERS;
    }

    public int getMana() {
        return mMana;
    }

    /**
     * Adds the delta to the player's mana, kept between 0 and the maximum.
     */
    public void updateMana(int delta) {
        // 90 + 30 gives 100; 10 - 25 gives 0.
        mMana = Math.max(0, Math.min(MAX_MANA, mMana + delta));
    }

    public void abilityDamage(RPGWeapon weapon, double[] multipliers, LivingEntity target, double critMult, double critChance, boolean melee) {
        DamageInfo info = new DamageInfo().weapon(weapon).multipliers(multipliers).target(target).melee(melee);
        info.critMult = critMult;
        info.critChance = critChance;
        abilityDamage(info);
    }

    /**
     * Deals the weapon's physical and magical damage times the two multipliers to the target, a
     * crit multiplying the total, and pushes a melee target away from the player.
     */
    public void abilityDamage(DamageInfo info) {
        AttackParameters parameters = info.weapon.getAttackParameters();
        // multipliers needs at least two entries: [0] physical and [1] magical. Each part is
        // rounded on its own; 7 physical at 1.25 is 8.75, which becomes 9.
        info.resultingPhysicalDamage = (int) Math.round(parameters.getPhysicalDamage() * info.multipliers[0]);
        info.resultingMagicalDamage = (int) Math.round(parameters.getMagicalDamage() * info.multipliers[1]);
        double total = info.resultingPhysicalDamage + info.resultingMagicalDamage;
        // A chance of 0 never crits, and 1 always crits, since Math.random is below 1.
        info.crit = Math.random() < info.critChance;
        if (info.crit) {
            // The crit multiplies the already-rounded total, so the damage dealt may be
            // fractional.
            total *= info.critMult;
        }
        info.entity.damage(total, mPlayer);

        if (info.melee) {
            // A knockback bonus of -40 pushes 60% as far.
            Vector push = info.entity.getLocation().toVector().subtract(mPlayer.getLocation().toVector()).setY(0);
            // A target exactly under or over the player has no direction to be pushed in.
            if (push.lengthSquared() > 0) {
                // A bonus of 50 gives 0.6, and -100 gives no push.
                info.entity.setVelocity(push.normalize().multiply(KNOCKBACK * (100 + info.knockbackBonus) / 100));
            }
        }
    }
}
