/*
 * Checks PlayerData.abilityDamage, in both its DamageInfo form and its argument form, against a
 * zombie with 1000 health standing two blocks ahead of the player. It also checks that
 * Utils.canBeDamaged refuses other players and dead mobs.
 */
package me.Ralvimex.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.File;

import me.Ralvimex.Core;
import me.Ralvimex.abilities.core.DamageInfo;
import me.Ralvimex.items.types.RPGWeapon;
import me.Ralvimex.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * The rules the attack strings rest on: the damage a hit deals and who it may hit.
 */
class PlayerDataTest {
    private Host mHost;
    private Player mPlayer;
    private PlayerData mData;
    private LivingEntity mMob;

    @BeforeEach
    void start() throws Exception {
        mHost = Host.start();
        Core core = (Core) mHost.loadPlugin(new File("target/classes"));
        mPlayer = mHost.join("Steve", 0.5, 64, 0.5, 0, 0);
        mData = (PlayerData) core.mEntityManager.getEntityData(mPlayer);
        mMob = mHost.spawn("Zombie", 0.5, 64, 2.5, 0.6, 1.95, 1000);
    }

    /**
     * A sword_heavy weapon with the given physical and magical damage, range 3 and attack speed 1.
     */
    private static RPGWeapon weapon(double physical, double magical) {
        return new RPGWeapon(JsonParser.parseString("{\"attack_string\": \"sword_heavy\", \"physical\": " + physical
                + ", \"magical\": " + magical + ", \"range\": 3, \"attack_speed\": 1}").getAsJsonObject());
    }

    @Test
    void hitDealsPhysicalAndMagicalTimesTheirMultipliersAndCritMultipliesTheTotal() {
        DamageInfo info = new DamageInfo().weapon(weapon(100, 40)).multipliers(new double[]{1.5, 0.5}).target(mMob);
        mData.abilityDamage(info);
        // 100 × 1.5 = 150 and 40 × 0.5 = 20; the total of 170 leaves 830 of the 1000 health.
        assertEquals(150, info.resultingPhysicalDamage);
        assertEquals(20, info.resultingMagicalDamage);
        assertFalse(info.crit);
        assertEquals(830, mMob.getHealth());

        // This call takes 300, which is 100 × 1 × 3, leaving 530.
        mData.abilityDamage(weapon(100, 0), new double[]{1, 0}, mMob, 3, 1, false);
        assertEquals(530, mMob.getHealth());
    }

    @Test
    void meleeHitPushesAwayScaledByTheKnockbackBonus() {
        mData.abilityDamage(weapon(10, 0), new double[]{1, 0}, mMob, 2, 0, false);
        // With the last argument false, the mob is not pushed at all.
        assertEquals(0, mMob.getVelocity().length());

        mData.abilityDamage(weapon(10, 0), new double[]{1, 0}, mMob, 2, 0, true);
        // The mob stands at a larger z than the player, so a push away from the player is along
        // +z.
        double push = mMob.getVelocity().getZ();
        assertTrue(push > 0);

        mData.abilityDamage(new DamageInfo().weapon(weapon(10, 0)).multipliers(new double[]{1, 0}).target(mMob).melee(true).knockbackBonus(-40));
        // A knockback bonus of −40 scales the push by 1 − 40/100 = 0.6.
        assertEquals(push * 0.6, mMob.getVelocity().getZ(), 1e-9);
    }

    @Test
    void canBeDamagedRefusesPlayersAndDeadMobs() {
        Player other = mHost.join("Alex", 2.5, 64, 0.5, 0, 0);
        assertTrue(Utils.canBeDamaged(mPlayer, mMob));
        assertFalse(Utils.canBeDamaged(mPlayer, other));

        // 1000 damage kills the full-health mob, after which it may no longer be damaged.
        mMob.damage(1000, mPlayer);
        assertFalse(Utils.canBeDamaged(mPlayer, mMob));
    }
}
