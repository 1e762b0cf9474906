package me.Ralvimex.abilities.weapons.attackstrings;

import static me.Ralvimex.Constants.FIVE_HIT_COMBO_MULTIPLIERS;
import static me.Ralvimex.Constants.FOUR_HIT_COMBO_MULTIPLIERS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import me.Ralvimex.Core;
import me.Ralvimex.items.types.RPGWeapon;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/**
 * Plays each weapon's attack string through the plug-in as the stand-in loads it, and reads the
 * damage each mob took.
 */
class AttackStringTest {
    /**
     * Large enough that no mob dies during a string, so damage taken is HEALTH minus health.
     */
    private static final double HEALTH = 10000;

    private Host mHost;
    private Core mCore;
    private Player mPlayer;
    private RPGWeapon mWeapon;
    private LivingEntity mAhead;
    private LivingEntity mCone;
    private LivingEntity mSide;
    private LivingEntity mBehind;

    @BeforeEach
    void start() throws Exception {
        mHost = Host.start();
        mCore = (Core) mHost.loadPlugin(new File("target/classes"));
        // The player stands at (0.5, 64, 0.5) looking along +z.
        mPlayer = mHost.join("Steve", 0.5, 64, 0.5, 0, 0);
    }

    /**
     * Holds the weapon and places a mob on the ray ahead, one beside the ray inside every swing's
     * cone, one square to the side and one behind.
     */
    private void hold(Material material) {
        mHost.hold(mPlayer, material);
        mWeapon = mCore.mWeapons.get(material);
        // Ahead sits one block along the ray. Cone sits one block aside, 0.2 short of the attack
        // range. Side is two blocks across, and Behind is 1.5 back.
        mAhead = spawn("Ahead", 0.5, 1.5);
        mCone = spawn("Cone", 1.5, 0.5 + mWeapon.mAttackRange - 0.2);
        mSide = spawn("Side", 2.5, 0.5);
        mBehind = spawn("Behind", 0.5, -1.0);
    }

    private LivingEntity spawn(String name, double x, double z) {
        return mHost.spawn(name, x, 64, z, 0.6, 1.95, HEALTH);
    }

    /**
     * Clicks, then waits out the weapon's attack time.
     */
    private void click() {
        mHost.leftClick(mPlayer);
        // Waiting the full attack time lets the next click start the next swing; an earlier click
        // does nothing.
        mHost.tick(mWeapon.getAttackSpeedTime());
    }

    private void sneakClick(int ticks) {
        mHost.setSneaking(mPlayer, true);
        mHost.leftClick(mPlayer);
        mHost.tick(ticks);
    }

    /**
     * @return The damage of a hit of the weapon with this multiplier
     */
    private double hit(double multiplier) {
        // Each hit is rounded on its own, so a string's total is a sum of rounded hits.
        return Math.round(mWeapon.getAttackParameters().getPhysicalDamage() * multiplier);
    }

    /**
     * @return The damage of the swings on the ray and, with a share of 0.2, of their splash
     */
    private double swings(double[] multipliers, double share) {
        double total = 0;
        for (double multiplier : multipliers) {
            // The share multiplies before rounding: a 1.1 swing splashes hit(0.22), not 0.2 *
            // hit(1.1).
            total += hit(multiplier * share);
        }
        return total;
    }

    private void assertTaken(double ahead, double cone, double side, double behind) {
        assertEquals(ahead, HEALTH - mAhead.getHealth(), "ahead");
        assertEquals(cone, HEALTH - mCone.getHealth(), "cone");
        assertEquals(side, HEALTH - mSide.getHealth(), "side");
        assertEquals(behind, HEALTH - mBehind.getHealth(), "behind");
        // Health 20 means no swing ever hurt the player.
        assertEquals(20, mPlayer.getHealth(), "player");
    }

    /**
     * Clicks through the whole string, each swing hitting the mob ahead and splashing the one in
     * its cone.
     */
    private void clickThrough(double[] multipliers) {
        for (int i = 0; i < multipliers.length; i++) {
            click();
        }
        assertTaken(swings(multipliers, 1), swings(multipliers, 0.2), 0, 0);
    }

    /**
     * A heavy string has no enhanced attack: sneaking, the string starts again with its first swing.
     */
    private void assertHeavyStringSwingsNormallyOnSneak(Material material) {
        hold(material);
        clickThrough(FOUR_HIT_COMBO_MULTIPLIERS);
        sneakClick(mWeapon.getAttackSpeedTime());
        // After the full string, the sneak click lands as a plain 1.0 swing with its 0.2 splash.
        assertTaken(swings(FOUR_HIT_COMBO_MULTIPLIERS, 1) + hit(1.0), swings(FOUR_HIT_COMBO_MULTIPLIERS, 0.2) + hit(0.2), 0, 0);
    }

    @Test
    void axeHeavySwingsItsFourHitsAndSwingsNormallyOnSneak() {
        assertHeavyStringSwingsNormallyOnSneak(Material.IRON_AXE);
    }

    @Test
    void swordHeavySplashesAFifthOfEachSwingAndSwingsNormallyOnSneak() {
        assertHeavyStringSwingsNormallyOnSneak(Material.IRON_SWORD);
    }

    @Test
    void axeLightEnhancedAttackStrikesTwiceAtTheFinisher() {
        hold(Material.GOLDEN_AXE);
        clickThrough(FIVE_HIT_COMBO_MULTIPLIERS);
        double ahead = swings(FIVE_HIT_COMBO_MULTIPLIERS, 1);
        double cone = swings(FIVE_HIT_COMBO_MULTIPLIERS, 0.2);

        sneakClick(1);
        // The enhanced strike lands 1.5 (0.3 splash) within a tick and again by tick 3.
        assertTaken(ahead + hit(1.5), cone + hit(0.3), 0, 0);
        mHost.tick(2);
        assertTaken(ahead + 2 * hit(1.5), cone + 2 * hit(0.3), 0, 0);
    }

    @Test
    void daggerThirdSwingSlashesAgainHalfwayAndEnhancedSlashesThrice() {
        hold(Material.GOLDEN_SWORD);
        int attackTime = mWeapon.getAttackSpeedTime();
        click();
        click();
        mHost.leftClick(mPlayer);
        // The third swing's 0.6 lands on the click. One tick short of half the attack time, its
        // second slash has not landed yet.
        mHost.tick(attackTime / 2 - 1);
        double ahead = hit(1.0) + hit(1.0) + hit(0.6);
        double cone = hit(0.2) + hit(0.2) + hit(0.12);
        assertTaken(ahead, cone, 0, 0);

        mHost.tick(1);
        ahead += hit(0.6);
        cone += hit(0.12);
        assertTaken(ahead, cone, 0, 0);

        // This completes the third swing's attack time: (attackTime/2 - 1) + 1 + (attackTime -
        // attackTime/2) = attackTime.
        mHost.tick(attackTime - attackTime / 2);
        click();
        click();
        ahead += hit(1.2) + hit(1.5);
        cone += hit(0.24) + hit(0.3);
        assertTaken(ahead, cone, 0, 0);

        // Three slashes at half damage, a quarter of the attack time apart.
        sneakClick(attackTime / 4);
        assertTaken(ahead + hit(0.75), cone + hit(0.15), 0, 0);
        // After attackTime/4 + attackTime/2 ticks, all three slashes have landed.
        mHost.tick(attackTime / 2);
        assertTaken(ahead + 3 * hit(0.75), cone + 3 * hit(0.15), 0, 0);
    }

    @Test
    void scytheEnhancedSpinHitsEveryMobInRange() {
        hold(Material.IRON_HOE);
        clickThrough(FIVE_HIT_COMBO_MULTIPLIERS);

        sneakClick(5);
        // The spin hits all four mobs at the full 1.5, with no 0.2 share for the cone.
        assertTaken(swings(FIVE_HIT_COMBO_MULTIPLIERS, 1) + hit(1.5), swings(FIVE_HIT_COMBO_MULTIPLIERS, 0.2) + hit(1.5), hit(1.5), hit(1.5));
    }

    @Test
    void spearEnhancedSweepsThenStabsFourTicksLater() {
        hold(Material.TRIDENT);
        clickThrough(FIVE_HIT_COMBO_MULTIPLIERS);
        double ahead = swings(FIVE_HIT_COMBO_MULTIPLIERS, 1);
        double cone = swings(FIVE_HIT_COMBO_MULTIPLIERS, 0.2);

        // The sweep of 0.5 lands within 3 ticks, and the stab lands on tick 4.
        sneakClick(3);
        assertTaken(ahead + hit(0.5), cone + hit(0.1), 0, 0);
        mHost.tick(1);
        assertTaken(ahead + 2 * hit(0.5), cone + 2 * hit(0.1), 0, 0);
    }

    @Test
    void clickInsideTheAttackTimeDoesNothing() {
        hold(Material.IRON_SWORD);
        mHost.leftClick(mPlayer);
        // A click one tick before the attack time ends is dropped. The click exactly at its end
        // counts as the 1.1 second swing.
        mHost.tick(mWeapon.getAttackSpeedTime() - 1);
        mHost.leftClick(mPlayer);
        assertTaken(hit(1.0), hit(0.2), 0, 0);

        mHost.tick(1);
        mHost.leftClick(mPlayer);
        assertTaken(hit(1.0) + hit(1.1), hit(0.2) + hit(0.22), 0, 0);
    }
}
