/*
 * Drives a Skill subclass through whole casts on a new Host and checks the tick on which a
 * channelled cast succeeds, what a failed cast leaves untouched, how cooldown, charges and mana
 * change, and what the icon's name and lore show. Time moves only through mHost.tick, so each
 * assertion depends on the exact number of ticks since beginCast, and every cast test calls
 * prepareUser before beginCast. SkillData, potency, newInstance and FallbackArrayList are checked
 * on their own, without a cast. Lore is compared after ChatColor.stripColor, so colour codes never
 * affect the text checks.
 */
package me.Ralvimex.abilities.core.refactor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import me.Ralvimex.Core;
import me.Ralvimex.abilities.core.refactor.observers.SkillObserver;
import me.Ralvimex.player.PlayerData;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

class SkillTest {
    /**
     * Rebuilt in setUp before each test, so no tick count, cooldown or spent mana carries over
     * from another test.
     */
    private Host mHost;
    private Core mCore;
    private Player mPlayer;
    /**
     * The entity data the plugin keeps for mPlayer; mana spending is read from here.
     */
    private PlayerData mData;
    private TestSkill mSkill;

    /**
     * A skill author's subclass: a one-second channel, a three-second cooldown and two multipliers.
     */
    static class TestSkill extends Skill {
        /**
         * Raised once per successful cast; tests compare it with the number of casts expected
         * after each batch of ticks.
         */
        int mSuccesses = 0;

        public TestSkill(Core plugin) {
            super(plugin);
            mId = "test_strike";
            mName = "Test Strike";
            mShortName = "TS";
            mDescription = "Deals %d%% damage and heals %d%%.";
            mLevel = 5;
            // Counted in ticks: at 20 ticks per second, 60 shows in the lore as 3s and the 20
            // channel ticks as 1s.
            mCooldown = 60;
            // Shown in the lore as "30⭐ Mana Cost"; a player's successful cast lowers getMana by
            // exactly 30, while a mob's cast takes nothing.
            mMana = 30;
            mChannelTime = 20;
            // 0.5 + 0.1 * 3s = 0.8, and 0.2 + 0.05 * (3s + 1s channel) = 0.4, at potency 1.0
            mSkillMultipliers.add(new SkillMultiplier(0.5, 0.1, false));
            mSkillMultipliers.add(new SkillMultiplier(0.2, 0.05, true));
        }

        @Override
        protected void onSuccessfulCast() {
            mSuccesses++;
        }
    }

    /**
     * Records how often each observer hook fires, so tests can check one begin, one tick per
     * channel tick, and exactly one finish or one fail.
     */
    static class CountingObserver implements SkillObserver {
        int mBegins = 0;
        int mTicks = 0;
        int mFinishes = 0;
        int mFails = 0;

        @Override
        public void onChannelBegin() {
            mBegins++;
        }

        @Override
        public void onChannelTick(int ticks) {
            mTicks++;
        }

        @Override
        public void onChannelFinish() {
            mFinishes++;
        }

        @Override
        public void onChannelFail() {
            mFails++;
        }
    }

    @BeforeEach
    void setUp() throws Exception {
        // The plugin is loaded from target/classes, so the main classes must be compiled before
        // these tests run.
        mHost = Host.start();
        mCore = (Core) mHost.loadPlugin(new File("target/classes"));
        mPlayer = mHost.join("Steve", 0, 64, 0, 0f, 0f);
        mData = (PlayerData) mCore.mEntityManager.getEntityData(mPlayer);
        mSkill = new TestSkill(mCore);
    }

    @Test
    void castSucceedsOnTheLastChannelTickThenCoolsDown() {
        CountingObserver observer = new CountingObserver();
        mSkill.addSkillObserver(observer);
        int mana = mData.getMana();
        mSkill.prepareUser(mPlayer, mPlayer.getLocation());
        mSkill.beginCast();

        // 19 of the 20 channel ticks: the cast is still running, with one observer tick per server
        // tick and nothing spent yet.
        mHost.tick(19);
        assertEquals(19, mSkill.getChannelTicks());
        assertTrue(mSkill.isCasting());
        assertEquals(0, mSkill.mSuccesses);
        assertEquals(mana, mData.getMana());
        assertEquals(1, observer.mBegins);
        assertEquals(19, observer.mTicks);

        // The 20th tick completes the cast: one success, the channel counter back at 0, and the
        // only charge and 30 mana spent.
        mHost.tick(1);
        assertEquals(1, mSkill.mSuccesses);
        assertEquals(1, observer.mFinishes);
        assertEquals(0, mSkill.getChannelTicks());
        assertEquals(0, mSkill.getCharges());
        assertEquals(mana - 30, mData.getMana());
        assertTrue(mSkill.isOnCooldown());

        // The 60-tick cooldown counts from the success: still on after 59 ticks and off after the
        // 60th.
        mHost.tick(59);
        assertTrue(mSkill.isOnCooldown());
        mHost.tick(1);
        assertFalse(mSkill.isOnCooldown());
    }

    @Test
    void overriddenChannelTimeGovernsTheCastAndTheIcon() {
        // The getter returns 20 while the field is set to 0, so the test shows that the cast
        // timing and the lore both follow getChannelTime rather than mChannelTime.
        TestSkill skill = new TestSkill(mCore) {
            @Override
            public int getChannelTime() {
                return 20;
            }
        };
        skill.mChannelTime = 0;
        skill.prepareUser(mPlayer, mPlayer.getLocation());
        skill.beginCast();

        mHost.tick(19);
        assertEquals(0, skill.mSuccesses);
        mHost.tick(1);
        assertEquals(1, skill.mSuccesses);
        // the same lore as the 20-tick field gives: channel line and the channel multiplier
        assertEquals(stripped(mSkill.getIcon(false).getItemMeta().getLore()),
                stripped(skill.getIcon(false).getItemMeta().getLore()));
    }

    @Test
    void failCastStopsTheChannelWithoutSpendingAnything() {
        CountingObserver observer = new CountingObserver();
        mSkill.addSkillObserver(observer);
        int mana = mData.getMana();
        mSkill.prepareUser(mPlayer, mPlayer.getLocation());
        mSkill.beginCast();
        // Five channel ticks pass before the fail, which fixes the observer tick count at 5.
        mHost.tick(5);

        // System.out is redirected because the world reports sounds by printing them; the finally
        // restores it even if failCast throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            mSkill.failCast();
        } finally {
            System.setOut(stdout);
        }
        // These 30 ticks go past the point where the 20-tick channel would have completed, which
        // shows that the failed channel never finishes later.
        mHost.tick(30);

        assertEquals(0, mSkill.getChannelTicks());
        assertFalse(mSkill.isCasting());
        assertEquals(5, observer.mTicks);
        assertEquals(1, observer.mFails);
        assertEquals(0, observer.mFinishes);
        assertEquals(0, mSkill.mSuccesses);
        assertEquals(mana, mData.getMana());
        assertEquals(1, mSkill.getCharges());
        assertFalse(mSkill.isOnCooldown());
        assertTrue(out.toString().contains("[sound] BLOCK_FIRE_EXTINGUISH at"), out::toString);
        assertTrue(out.toString().contains("[sound] ENTITY_EVOKER_CAST_SPELL at"), out::toString);
    }

    @Test
    void castWhileOnCooldownDoesNotExtendIt() {
        mSkill.prepareUser(mPlayer, mPlayer.getLocation());
        mSkill.beginCast();
        mHost.tick(40); // first cast succeeds on tick 20, cooldown ends on tick 80
        mSkill.beginCast();
        mHost.tick(20); // second cast succeeds on tick 60

        // Had the second success restarted the cooldown, it would end at tick 120; the checks
        // below require it to end at tick 80.
        assertEquals(2, mSkill.mSuccesses);
        mHost.tick(19);
        assertTrue(mSkill.isOnCooldown());
        mHost.tick(1);
        assertFalse(mSkill.isOnCooldown());
    }

    @Test
    void mobCastSucceedsWithoutTakingMana() {
        // A zombie is the caster: the cast still succeeds after 20 ticks and starts the cooldown,
        // while the player's mana stays unchanged.
        LivingEntity mob = mHost.spawn("Zombie", 3, 64, 3, 0.6, 1.95, 20);
        int mana = mData.getMana();
        mSkill.prepareUser(mob, mob.getLocation());
        mSkill.beginCast();
        mHost.tick(20);

        assertEquals(1, mSkill.mSuccesses);
        assertTrue(mSkill.isOnCooldown());
        assertEquals(mana, mData.getMana());
    }

    @Test
    void setChargesIsClampedToZeroAndMax() {
        // With three maximum charges, 5 is clamped down to 3 and −1 up to 0.
        mSkill.mMaxCharges = 3;
        mSkill.setCharges(5);
        assertEquals(3, mSkill.getCharges());
        mSkill.setCharges(-1);
        assertEquals(0, mSkill.getCharges());
    }

    @Test
    void iconShowsNameLevelRequirementAndStats() {
        ItemStack icon = mSkill.getIcon(true);
        ItemMeta meta = icon.getItemMeta();
        assertEquals(Material.PAPER, icon.getType());
        assertEquals(SkillRole.PHYISCAL.getCustomModelData(), meta.getCustomModelData());
        assertEquals("Test Strike [TS] [Requires Lvl. 5]", ChatColor.stripColor(meta.getDisplayName()));
        // At skill level 0 the potency is 1.0, giving 80% and 40%. The description wraps onto two
        // lines, followed by a blank line and the stat lines, and no charges line appears with the
        // default charges.
        assertEquals(List.of("Skill Lv. 0", "Deals 80% damage and", "heals 40%.", "",
                " 3s Cooldown", " 1s Channel Time", " 30⭐ Mana Cost"), stripped(meta.getLore()));

        // With false, the level requirement is left out of the name.
        assertEquals("Test Strike [TS]", ChatColor.stripColor(mSkill.getIcon(false).getItemMeta().getDisplayName()));
    }

    @Test
    void iconFollowsSkillLevelChannelAndCharges() {
        mSkill.getSkillData().setSkillLevel(3);
        // A 30-tick channel shows as 1.5s, and two maximum charges add a charges line that the
        // default icon lacks.
        mSkill.mChannelTime = 30;
        mSkill.mMaxCharges = 2;

        // potency 1.3: 1.3 * 0.8 and 1.3 * (0.2 + 0.05 * 4.5s)
        assertEquals(List.of("Skill Lv. 3", "Deals 104% damage and", "heals 55%.", "",
                " 3s Cooldown", " 1.5s Channel Time", " 2 Maximum Charges", " 30⭐ Mana Cost"),
                stripped(mSkill.getIcon(false).getItemMeta().getLore()));
    }

    @Test
    void skillDataRoundTripsThroughJson() {
        // Gson's JsonObject equality compares content, so the round trip must reproduce the level
        // and the exact upgrade array.
        JsonObject json = JsonParser.parseString("{\"level\":4,\"upgrades\":[1,0,2]}").getAsJsonObject();
        SkillData data = new SkillData(json);

        assertEquals(4, data.getSkillLevel());
        assertEquals(json, data.getAsJsonObject());
    }

    @Test
    void skillLevelIsClampedAndResetKeepsSlots() {
        // Four upgrade slots. Levels clamp to the range 0 to 10, and reset zeroes the level and
        // every choice but keeps all four slots.
        SkillData data = new SkillData(4, new int[] {1, 0, 2, 1});
        data.setSkillLevel(11);
        assertEquals(10, data.getSkillLevel());
        data.setSkillLevel(-1);
        assertEquals(0, data.getSkillLevel());

        data.setSkillLevel(6);
        data.reset();
        assertEquals(0, data.getSkillLevel());
        assertArrayEquals(new int[4], data.getUpgradeChoices());
    }

    @Test
    void loadDataNullGivesFreshDataAndPotencyFollowsLevel() {
        // Level 3 gives a potency of 1.3 and level 0 gives 1.0, which is 1 + 0.1 per level.
        mSkill.loadData(new SkillData(3, new int[3]));
        assertEquals(1.3, mSkill.getSkillPotency(), 1e-9);

        // A null load gives level 0 and three upgrade slots, the same count as the data loaded
        // just before.
        mSkill.loadData(null);
        assertEquals(0, mSkill.getSkillData().getSkillLevel());
        assertEquals(3, mSkill.getSkillData().getUpgradeChoices().length);
        assertEquals(1.0, mSkill.getSkillPotency(), 1e-9);
    }

    @Test
    void newInstanceGivesANewObjectOfTheSubclass() {
        // The copy must be a distinct object of the runtime class, so a copy of a subclass is
        // still a TestSkill.
        Skill copy = mSkill.newInstance();

        assertNotSame(mSkill, copy);
        assertSame(TestSkill.class, copy.getClass());
    }

    @Test
    void fallbackListReturnsFallbackOutsideItsElements() {
        // Indices 1 and −1 lie outside the single element and return the fallback instead of
        // throwing.
        FallbackArrayList<String> list = new FallbackArrayList<>("none");
        list.add("first");

        assertEquals("first", list.get(0));
        assertEquals("none", list.get(1));
        assertEquals("none", list.get(-1));
    }

    /**
     * Strips colour codes so lore compares as plain text; the unmodifiable result is compared
     * element by element with List.of.
     */
    private static List<String> stripped(List<String> lines) {
        return lines.stream().map(ChatColor::stripColor).toList();
    }
}
